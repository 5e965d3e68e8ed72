/*
 * Serializable detail record for one assist question. It holds the asker's text and images, the
 * rating and comment left on it, and its list of replies. It adds an idx and a comment flag on top
 * of BaseBean's fields.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AssistDetailBean extends BaseBean implements Serializable {
    private String assistId;
    private String state;
    private String askUserName;
    private String askCatalog;
    private String askTime;
    private String askTitle;
    private String askDes;
    /**
     * Starts as an empty list, so getListImgs returns non-null unless setListImgs is given null.
     */
    private ArrayList<String> listImgs = new ArrayList<>();
    private String commentTime;
    /**
     * Defaults to 0.0 when no rating has been set.
     */
    private float score;
    private String commentDes;
    private String shareUrl;
    private String commentId;
    /**
     * Also starts empty; the setter stores the passed list itself, so later changes to that list
     * show up here.
     */
    private ArrayList<AssistReplyBean> listReply = new ArrayList<>();
    private int idx;
    private boolean isComment;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getAssistId() {
        return assistId;
    }

    public void setAssistId(String assistId) {
        this.assistId = assistId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAskUserName() {
        return askUserName;
    }

    public void setAskUserName(String askUserName) {
        this.askUserName = askUserName;
    }

    public String getAskCatalog() {
        return askCatalog;
    }

    public void setAskCatalog(String askCatalog) {
        this.askCatalog = askCatalog;
    }

    public String getAskTime() {
        return askTime;
    }

    public void setAskTime(String askTime) {
        this.askTime = askTime;
    }

    public String getAskTitle() {
        return askTitle;
    }

    public void setAskTitle(String askTitle) {
        this.askTitle = askTitle;
    }

    public String getAskDes() {
        return askDes;
    }

    public void setAskDes(String askDes) {
        this.askDes = askDes;
    }

    public ArrayList<String> getListImgs() {
        // Returns the live list, so a caller adding to it changes this bean.
        return listImgs;
    }

    public void setListImgs(ArrayList<String> listImgs) {
        this.listImgs = listImgs;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getCommentDes() {
        return commentDes;
    }

    public void setCommentDes(String commentDes) {
        this.commentDes = commentDes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public ArrayList<AssistReplyBean> getListReply() {
        return listReply;
    }

    public void setListReply(ArrayList<AssistReplyBean> listReply) {
        this.listReply = listReply;
    }

    /**
     * The is/set pair follows the boolean bean pattern, so introspection sees the property as
     * "comment", not "isComment".
     */
    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }
}
