/*
 * Holds one content item as a data holder: identifiers, title and brief, image and link fields,
 * subscription-column fields, author and audit labels, share data and several separate id strings.
 * Nearly every accessor only returns or assigns its field. Every instance field except imgs,
 * indexpicBean, relateImg, shareBean and shareMap is a String, so counts and times arrive as text
 * for callers to parse. The only computed value is getSubscribe_indexpic_url, which joins four
 * subscribe_indexpic parts when no full URL is stored.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

public class PhotosBean extends BaseBean {
    /**
     * Java serialization compares this value when an instance is read back; changing it makes
     * instances written with the old value fail to load.
     */
    private static final long serialVersionUID = -8711931276881989501L;
    /**
     * No constructor is declared, so every field starts null until its setter runs.
     */
    private String id;
    private String content_id;
    private String title;
    /**
     * num, comment_num and child_num hold counts as text; a caller parsing them must handle null
     * or non-numeric values.
     */
    private String num;
    private String commnets;
    private String type;
    private String img_url;
    private String comment_num;
    private String rid;
    private String keywords;
    private String module_id;
    private String brief;
    private String content_url;
    private String bundle_id;
    private String indexPic;
    /**
     * content_fromid, content_id and id are three separate strings; no accessor copies or derives
     * one from another.
     */
    private String content_fromid;
    private String child_num;
    private ArrayList<ImageData> imgs;
    private String column_id;
    private String outlink;
    /**
     * Set independently of the indexPic string field; neither accessor falls back to the other
     * when one is missing.
     */
    private IndexPicBean indexpicBean;

    private String content_urls_www;
    private String isComment;//是否可以单条评论
    private String extend_share_url;//新的分享地址


    //部分二级栏目属性---------
    private String subscribe_is_subscribe;
    private String subscribe_id;
    private String subscribe_brief;
    private String subscribe_name;
    /**
     * These four parts are joined as host, dir, filepath, filename by getSubscribe_indexpic_url,
     * and only when subscribe_indexpic_url is empty.
     */
    private String subscribe_indexpic_host;
    private String subscribe_indexpic_dir;
    private String subscribe_indexpic_filepath;
    private String subscribe_indexpic_filename;

    /**
     * Takes priority over the four parts: any non-empty value here is returned unchanged by its
     * getter.
     */
    private String subscribe_indexpic_url;
    private String subscribe_publish_time;
    private String subscribe_outlink;
    private String poster_img;

    /**
     * source, source_id and site_id are stored as given; nothing here checks that a source_id
     * matches its source name.
     */
    private String source;
    private String source_id;
    private String site_id;
    private String author_info;//写稿人信息  稿件单独模块辅助参数
    private String editor;//编辑
    private String original_statement;//原创申明


    private String author;//作者
    private String publish_time;//时间
    /**
     * Each prefix is stored apart from the name it goes with, so callers join author_prefix with
     * author, editor_prefix with editor and audit_prefix with audit_user_name themselves; no
     * method in this class combines them.
     */
    private String author_prefix;//作者前缀
    private String editor_prefix;//编辑前缀
    private String audit_prefix;//审核前缀
    private String column_name;
    private String audit_user_name;//审核人
    private String publish_user_name;//录入人

    /**
     * shareBean and shareMap are independent holders of share data; setting one does not fill or
     * clear the other.
     */
    private ShareBean shareBean;
    private Map<String, String> shareMap;
    /**
     * third_id, third_sec_id, infoId, recId, trsThirdId, xhzy_id and pushId are separate strings;
     * nothing in this class links or derives one from another.
     */
    private String third_id;
    private String third_sec_id;

    private String infoId;
    private String infoType;
    private String recId;

    private String channelTag;
    private String from;

    //数字前台 推荐接口返回值  评论点赞数
    private String praiseCount;
    private String trsThirdId;//稿件id

    private String xhzy_id;//稿件id
    //操作权限  需要根据是否有权限来判断加载哪个分类信息流
    private String operation;
    private String pushId;


    /**
     * The origin_id accessors come before the field's declaration further down; Java lets a field
     * be used anywhere in its class, so this order has no effect.
     */
    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    private String origin_id;

    public String getAuthor_info() {
        return author_info;
    }

    public void setAuthor_info(String author_info) {
        this.author_info = author_info;
    }


    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }


    public String getOriginal_statement() {
        return original_statement;
    }

    public void setOriginal_statement(String original_statement) {
        this.original_statement = original_statement;
    }

    /**
     * Returns the stored URL when it is non-empty. Otherwise TextUtils.isEmpty, which treats null
     * and the empty string alike, sends control to the fallback that concatenates the four parts.
     * Example: host "h/", dir "a/", filepath "b/" and filename "c.jpg" give "h/a/b/c.jpg".
     */
    public String getSubscribe_indexpic_url() {
        if (TextUtils.isEmpty(subscribe_indexpic_url)) {
            // Concatenation adds no separators, so each part must carry its own slashes. A part
            // that is still null is appended as the text null, so this branch never returns null.
            return subscribe_indexpic_host + subscribe_indexpic_dir + subscribe_indexpic_filepath + subscribe_indexpic_filename;
        }
        return subscribe_indexpic_url;
    }

    /**
     * Setting null or an empty string here switches the getter back to the four-part fallback.
     */
    public void setSubscribe_indexpic_url(String subscribe_indexpic_url) {
        this.subscribe_indexpic_url = subscribe_indexpic_url;
    }

    public String getSubscribe_indexpic_host() {
        return subscribe_indexpic_host;
    }

    public void setSubscribe_indexpic_host(String subscribe_indexpic_host) {
        this.subscribe_indexpic_host = subscribe_indexpic_host;
    }

    public String getSubscribe_indexpic_dir() {
        return subscribe_indexpic_dir;
    }

    public void setSubscribe_indexpic_dir(String subscribe_indexpic_dir) {
        this.subscribe_indexpic_dir = subscribe_indexpic_dir;
    }

    public String getSubscribe_indexpic_filepath() {
        return subscribe_indexpic_filepath;
    }

    public void setSubscribe_indexpic_filepath(String subscribe_indexpic_filepath) {
        this.subscribe_indexpic_filepath = subscribe_indexpic_filepath;
    }

    public String getSubscribe_indexpic_filename() {
        return subscribe_indexpic_filename;
    }

    public void setSubscribe_indexpic_filename(String subscribe_indexpic_filename) {
        this.subscribe_indexpic_filename = subscribe_indexpic_filename;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getSubscribe_brief() {
        return subscribe_brief;
    }

    public void setSubscribe_brief(String subscribe_brief) {
        this.subscribe_brief = subscribe_brief;
    }

    public String getSubscribe_is_subscribe() {
        return subscribe_is_subscribe;
    }

    public void setSubscribe_is_subscribe(String subscribe_is_subscribe) {
        this.subscribe_is_subscribe = subscribe_is_subscribe;
    }

    public String getSubscribe_publish_time() {
        return subscribe_publish_time;
    }

    public void setSubscribe_publish_time(String subscribe_publish_time) {
        this.subscribe_publish_time = subscribe_publish_time;
    }

    public String getSubscribe_outlink() {
        return subscribe_outlink;
    }

    public void setSubscribe_outlink(String subscribe_outlink) {
        this.subscribe_outlink = subscribe_outlink;
    }

    public String getContent_urls_www() {
        return content_urls_www;
    }

    public void setContent_urls_www(String content_urls_www) {
        this.content_urls_www = content_urls_www;
    }

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public ImageData getRelateImg() {
        return relateImg;
    }

    public void setRelateImg(ImageData relateImg) {
        this.relateImg = relateImg;
    }

    /**
     * Declared after its accessors; a single ImageData held alongside the imgs list, not inside
     * it.
     */
    private ImageData relateImg;//为AD

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Field, getter and setter share the spelling commnets, so any mapping keyed on property names
     * must use that spelling.
     */
    public String getCommnets() {
        return commnets;
    }

    public void setCommnets(String commnets) {
        this.commnets = commnets;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's add or remove changes this bean's
     * list; the result is null until setImgs is called.
     */
    public ArrayList<ImageData> getImgs() {
        return imgs;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setImgs(ArrayList<ImageData> imgs) {
        this.imgs = imgs;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    /**
     * Overrides BaseBean's accessor, so code holding this object as a BaseBean still reaches this
     * class's own shareMap field.
     */
    @Override
    public Map<String, String> getShareMap() {
        return shareMap;
    }

    @Override
    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }


    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }


    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getPublish_user_name() {
        return publish_user_name;
    }

    public void setPublish_user_name(String publish_user_name) {
        this.publish_user_name = publish_user_name;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getAuthor_prefix() {
        return author_prefix;
    }

    public void setAuthor_prefix(String author_prefix) {
        this.author_prefix = author_prefix;
    }

    public String getEditor_prefix() {
        return editor_prefix;
    }

    public void setEditor_prefix(String editor_prefix) {
        this.editor_prefix = editor_prefix;
    }

    public String getAudit_prefix() {
        return audit_prefix;
    }

    public void setAudit_prefix(String audit_prefix) {
        this.audit_prefix = audit_prefix;
    }

    public String getAudit_user_name() {
        return audit_user_name;
    }

    public void setAudit_user_name(String audit_user_name) {
        this.audit_user_name = audit_user_name;
    }

    public String getXhzy_id() {
        return xhzy_id;
    }

    public void setXhzy_id(String xhzy_id) {
        this.xhzy_id = xhzy_id;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getExtend_share_url() {
        return extend_share_url;
    }

    public void setExtend_share_url(String extend_share_url) {
        this.extend_share_url = extend_share_url;
    }


    public String getPoster_img() {
        return poster_img;
    }

    public void setPoster_img(String poster_img) {
        this.poster_img = poster_img;
    }

    /**
     * Static, so it returns the same constant for every instance and can be called without one; it
     * reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
