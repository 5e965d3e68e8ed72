/*
 * Holds one community post for display: author, fan group, text, images, address, activity times,
 * like and comment counts, live status and charge type, plus a list of users tied to the post.
 * Most accessors store and return values directly; setUserBeanList differs by copying elements
 * into a list the bean creates itself and never replaces. Defaults matter to readers: praiseCount
 * and livingNum start at 0, livingStatus at an empty string rather than null, userBeanList at an
 * empty list, while attachedImgList stays null until set. It extends BaseBean and is Serializable,
 * so serialization also writes the image and user bean elements.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SocialCommunityForumBean extends BaseBean implements Serializable {

    private String postId; // 社区post_id
    private String iconPath; // 头像url
    private String userName; // nickname
    private String publishTime; // 发布时间
    private String fansGroupName; // 类型分区名称
    private boolean isHead;// 是否显示title块
    private String description; // 描述内容
    /**
     * Stored and returned by reference with no copy; null until setAttachedImgList runs, so
     * readers must check before iterating.
     */
    private List<SocialCommunityForumImageBean> attachedImgList; // 图片列表
    private String address; // 地址
    private String endTime;//结束时间
    private boolean isPraised;// 是否已点赞
    private int commentCount;// 评论数
    private int praiseCount = 0;// 点赞数
    private boolean isJoined;// 是否加入
    private int idx;
    private int isActivity; // 是否是社区活动 0:不是 1:是
    /**
     * The status is kept as a string code, so compare it as text; the empty default is what
     * readers see before any status is set.
     */
    private String livingStatus = ""; // 直播状态 0:未开始 1:直播中 2:回放中 3:暂时离开
    /**
     * Created once with the bean and never reassigned, so getUserBeanList never returns null.
     */
    private ArrayList<SocialCommunityHotActivityUserBean> userBeanList = new ArrayList<>();
    private String contentUrl; //活动外链
    private String startTime;//开始时间
    private int livingNum = 0;
    private String fansGroupId;

    private int chargeType = 0;//收费类型 0 免费，1 点度，2 金额
    private boolean isTop;//是否置顶
    private String jumpLink;

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public void setFansGroupName(String fansGroupName) {
        this.fansGroupName = fansGroupName;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<SocialCommunityForumImageBean> getAttachedImgList() {
        return attachedImgList;
    }

    public void setAttachedImgList(List<SocialCommunityForumImageBean> attachedImgList) {
        this.attachedImgList = attachedImgList;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * Uses get rather than is for this boolean, so the JavaBeans property name is isJoined, unlike
     * isPraised and isTop whose properties are praised and top.
     */
    public boolean getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public String getLivingStatus() {
        return livingStatus;
    }

    public void setLivingStatus(String livingStatus) {
        this.livingStatus = livingStatus;
    }

    /**
     * Returns the bean's own list, not a copy, so adding or removing through the result changes
     * the bean.
     */
    public List<SocialCommunityHotActivityUserBean> getUserBeanList() {
        return userBeanList;
    }

    /**
     * Appends each element of the argument to the existing list rather than replacing it; calling
     * it twice with the same two users leaves four entries. A null argument throws
     * NullPointerException at the size() call.
     */
    public void setUserBeanList(List<SocialCommunityHotActivityUserBean> userBeanList) {
        for (int i = 0; i < userBeanList.size(); i++) {
            this.userBeanList.add(userBeanList.get(i));
        }
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public int getLivingNum() {
        return livingNum;
    }

    public void setLivingNum(int livingNum) {
        this.livingNum = livingNum;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getFansGroupId() {
        return fansGroupId;
    }

    public void setFansGroupId(String fansGroupId) {
        this.fansGroupId = fansGroupId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
