/*
 * Plain data bean for one entry in a subject list, not tied to BaseResult. It holds ids, two long
 * sort and creation values, flag ints, picture ids and URLs, and share text. Beyond the sample in
 * the comment, it adds news_ids, top_ids and three list and picture fields.
 */
package com.zenbefen.android.hz24.net.data;

public class CurSubjectListBean {

    /**
     * cId : 1
     * createtime : 1576045469
     * id : 5
     * is_share : 1
     * is_showtime : 2
     * isvisible : 1
     * picid : 17651
     * share_intro :
     * share_picid : 17651
     * share_title : 第5期
     * sorttime : 1576045469
     * title : 第5期
     */

    private int cId;
    /**
     * Held as a long, while most numeric fields here are int.
     */
    private long createtime;
    private int id;
    /**
     * is_share, is_showtime and isvisible are int codes, with 1 or 2 in the sample; an unset field
     * reads 0, which differs from both.
     */
    private int is_share;
    private int is_showtime;
    private int isvisible;
    /**
     * picid and share_picid are separate ints, though the sample gives them the same value.
     */
    private int picid;
    private String share_intro;
    private int share_picid;
    private String share_title;
    /**
     * Held as a long like createtime; the sample gives both the same value.
     */
    private long sorttime;
    private String title;

    /**
     * news_ids and top_ids are each kept as one String, not a list; any splitting is left to
     * callers.
     */
    private String news_ids;
    private String top_ids;

    /**
     * list_picid, list_picurl and pic_url are not in the sample above; the picture id is an int
     * and the URLs are Strings.
     */
    private int list_picid;
    private String list_picurl;
    private String pic_url;

    /**
     * Accessors are named getCId and setCId, so JavaBeans introspection sees a property called
     * CId, while the field itself is cId.
     */
    public int getCId() {
        return cId;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public int getIs_showtime() {
        return is_showtime;
    }

    public void setIs_showtime(int is_showtime) {
        this.is_showtime = is_showtime;
    }

    public int getIsvisible() {
        return isvisible;
    }

    public void setIsvisible(int isvisible) {
        this.isvisible = isvisible;
    }

    public int getPicid() {
        return picid;
    }

    public void setPicid(int picid) {
        this.picid = picid;
    }

    public String getShare_intro() {
        return share_intro;
    }

    public void setShare_intro(String share_intro) {
        this.share_intro = share_intro;
    }

    public int getShare_picid() {
        return share_picid;
    }

    public void setShare_picid(int share_picid) {
        this.share_picid = share_picid;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public long getSorttime() {
        return sorttime;
    }

    public void setSorttime(long sorttime) {
        this.sorttime = sorttime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNews_ids() {
        return news_ids;
    }

    public void setNews_ids(String news_ids) {
        this.news_ids = news_ids;
    }

    public String getTop_ids() {
        return top_ids;
    }

    public void setTop_ids(String top_ids) {
        this.top_ids = top_ids;
    }

    public int getList_picid() {
        return list_picid;
    }

    public void setList_picid(int list_picid) {
        this.list_picid = list_picid;
    }

    public String getList_picurl() {
        return list_picurl;
    }

    public void setList_picurl(String list_picurl) {
        this.list_picurl = list_picurl;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
