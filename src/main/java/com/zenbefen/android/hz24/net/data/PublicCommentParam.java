/*
 * Comment posting request holding relativetype, relativeid, content, commentid and userid, all as
 * strings that stay null until set.
 */
package com.zenbefen.android.hz24.net.data;

public class PublicCommentParam extends BaseParam {
    /**
     * relativetype and relativeid are write-only here, while content, commentid and userid can
     * also be read back. Code that inspects a prepared request therefore sees only those three.
     */
    private String relativetype;
    private String relativeid;
    private String content;
    private String commentid;
    private String userid;

    public void setRelativetype(String relativetype) {
        this.relativetype = relativetype;
    }

    public void setRelativeid(String relativeid) {
        this.relativeid = relativeid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
