/*
 * Holds one 拍客 post: author, words, topic, place, cover, media (FileBean), counters and several
 * int codes (state, type, readFlag). Nearly every field is read-only. likeCount and isLike have
 * setters so MyPaiKeActivity can flip a like on the shown row after the server accepts it, and
 * content can also be replaced.
 */
package com.zenbefen.android.hz24.activity.paike.bean;

import com.zenbefen.android.hz24.activity.live.bean.FileBean;
import java.util.List;

public class BlogBean {
    private int state;
    private String description;
    private String indexPicUrl;
    private String portrait;
    private String username;
    private String addTime;
    private String topicName;
    private long topicId;
    private String address;
    private int commentCount;
    private int likeCount;
    /**
     * MyPaiKeActivity's toggle treats 0 as not liked and any other value as liked, and writes back
     * 1 or 0.
     */
    private int isLike;
    private List<FileBean> fileList;
    /**
     * Sent as the blogId extra to PaiKeDetailActivity and, as text, as the blogId of delete and
     * like requests.
     */
    private long id;
    private String picUrl;
    private int type;
    private String content;
    private String nickname;
    private int readFlag;

    public int getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public String getIndexPicUrl() {
        return indexPicUrl;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getUsername() {
        return username;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getTopicName() {
        return topicName;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getAddress() {
        return address;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public List<FileBean> getFileList() {
        return fileList;
    }

    public long getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public int getReadFlag() {
        return readFlag;
    }
}
