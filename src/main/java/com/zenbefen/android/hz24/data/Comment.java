/*
 * Holds one comment: author name and portraits, content, times, ids, an int type, picture fields
 * and its list of ReplyBean replies. content, addtime, sorttime, commentid, type and id have
 * setters, so a caller can build or patch a comment locally; the other fields are only read.
 */
package com.zenbefen.android.hz24.data;

import java.util.List;

public class Comment {
    /**
     * userportrait and portrait are separate fields, and each getter returns only its own one.
     */
    private String userportrait;
    private String username;
    private String createtime;
    private String content;
    /**
     * Null until filled; nothing here creates an empty list, so callers iterating replies must
     * check for null.
     */
    private List<ReplyBean> commentlist;
    private String addtime;
    private String sorttime;
    private String commentid;
    private int type;
    private String id;
    private String portrait;
    private String picurls;
    private String images;

    public String getUserportrait() {
        return userportrait;
    }

    public String getUsername() {
        return username;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ReplyBean> getCommentlist() {
        return commentlist;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getSorttime() {
        return sorttime;
    }

    public void setSorttime(String sorttime) {
        this.sorttime = sorttime;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPicurls() {
        return picurls;
    }

    public String getImages() {
        return images;
    }
}
