/*
 * Holds one report in a live event's list: its id, author, words, time and media (FileBean), along
 * with its like state and a page of its comments. Author, text and media are read-only. The like
 * fields and the comment paging fields (page, commentList, commentCount, hasMore) have setters, so
 * they can be updated on the object after it is built.
 */
package com.zenbefen.android.hz24.activity.live.bean;

import java.util.List;

public class ReportBean {
    private long id;
    /**
     * Each report carries its own page number and hasMore flag, so comment paging state lives on
     * the report rather than on the screen.
     */
    private int page;
    private int isLike;
    private int likeCount;
    private List<CommentBean> commentList;
    private String portrait;
    private int commentCount;
    private String description;
    private String username;
    private String addTime;
    private List<FileBean> fileList;
    private int hasMore;

    public long getId() {
        return id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getDescription() {
        return description;
    }

    public String getUsername() {
        return username;
    }

    public String getAddTime() {
        return addTime;
    }

    public List<FileBean> getFileList() {
        return fileList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
