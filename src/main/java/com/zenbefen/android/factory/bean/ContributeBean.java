/*
 * Holds one contribution record as a flat set of values, nearly all strings, with getters and
 * setters that store and return them unchanged. Two getters differ: getModule_id ignores its field
 * and returns a constant, and getDeviceName turns the literal text "null" into an empty string
 * when read. Counts, flags, colors, times and sizes all stay as strings, so any arithmetic or
 * comparison on them is left to callers after parsing. The class extends BaseBean and is
 * Java-serializable, and none of its fields is transient.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also needs the ImageData objects held in picImageDataLists and
 * avatarUrl to be serializable; if they are not, writing the bean fails with
 * NotSerializableException.
 */
public class ContributeBean extends BaseBean implements Serializable {

	/**
	 * Fixed at 1L so serialized instances still read after fields are added, with new fields left
	 * at their defaults; changing this value makes earlier serialized data fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * An int kept apart from the string id below; nothing in this class keeps the two in step, and
	 * an unset _id reads as 0.
	 */
	private int _id;
	private String id;
	private String name;
	private String tel;
	private String indexPic;
	/**
	 * The time fields here and update_time are kept as raw strings with no parsing. Sorting them
	 * as text only follows time order if every value uses the same fixed-width format.
	 */
	private String create_time;
	private String title;
	private String brief;
	private String publish_time;
	private String zt_text;
	private String dname;
	/**
	 * picList, picsList and picImageDataLists are three separate lists. No getter fills one from
	 * another, so each stays null until its own setter is called.
	 */
	private ArrayList<String> picList;
	private ArrayList<ImageData> picImageDataLists;

	private String content_url;


	private String audit; //审核描述
	/**
	 * Unlike the other state fields this is a primitive int, so an unset status reads as 0 and
	 * cannot be told apart from a real 0 sent by the data source.
	 */
	private int status; // 审核状态
	private String reply; //是否可回复
	/**
	 * click_num and the counters below are strings as received. A caller that increments or
	 * compares them must parse them first and handle null or non-numeric text.
	 */
	private String click_num;
	private String comments;// 评论计数
	private String likes;// 喜欢计数
	private String comm_num;// 评论计数

	//审核状态文字说明
	private String status_text;
	//审核状态 字体颜色
	private String back_color;
	private String audited_color;
	private String unreviewed_color;
	private String reply_tag;

	private String sj_dept;// 上级
	private String user_id; //会员ID
	/**
	 * member_id and user_id are separate fields. Setting one leaves the other untouched.
	 */
	private String member_id;
	private String deviceName;


	/********** 详情视频使用 **********/
	//视频地址
	private String videoUrl;

	//视频来源
	private String videoSource;
	//视频封面
	private String videoImgUrl;
	//是否是音频
	private String is_audio;
	//时间长度
	private String duration;
	//视频方向（横屏/竖屏）
	private String videoAspect;
	private String client;

	//日期
	private String year;
	/**
	 * year, mouth and day are stored on their own and are never derived from create_time or
	 * publish_time, so they can disagree with those fields.
	 */
	private String mouth;
	private String day;
	private String videolog;
	private String photolog;
	private ArrayList<String> picsList;
	private String ifAnonymous;
	private String nickName;
	private String userName;
	private boolean isCollect;

	/*************** 视频大小尺寸  ****************/
	private String ratioWidth;
	/**
	 * Width and height are kept as separate strings and no ratio is computed here. Code that
	 * divides them must parse both values and guard against an empty or zero height.
	 */
	private String ratioHeight;
	/**
	 * Stored independently of duration; setting either one does not update the other.
	 */
	private String duration_format;

	//头像
	private ImageData avatarUrl;

	private String sort_id;

	private String text;
	// 领导批注
	private String opinion;

	private String wcolor;
	private String is_follow; //是否已关注
	private String is_follow_text; //是否关注描述
	private String is_follow_color; //关注状态颜色

	/**
	 * Like isCollect, this primitive flag is false until its setter runs, and its accessor pair is
	 * isSvideo and setSvideo.
	 */
	private boolean isSvideo;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getReply_tag() {
		return reply_tag;
	}

	public void setReply_tag(String reply_tag) {
		this.reply_tag = reply_tag;
	}

	//点赞数据
	private String support_num;
	private String is_support;

	private String color;

	// 评分
	private String satisfy;
	//满意评分分数
	private String satisfy_score;
	//不满意评分
	private String unsatisfy_score;

	// getModule_id 固定返回 "contribute"，该字段只经 setter 写入
	private String module_id;
	private String pj;//是否有评价

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUnreviewed_color() {
		return unreviewed_color;
	}

	public void setUnreviewed_color(String unreviewed_color) {
		this.unreviewed_color = unreviewed_color;
	}

	public String getBack_color() {
		return back_color;
	}

	public void setBack_color(String back_color) {
		this.back_color = back_color;
	}

	public String getAudited_color() {
		return audited_color;
	}

	public void setAudited_color(String audited_color) {
		this.audited_color = audited_color;
	}

	public String getIs_accept() {
		return is_accept;
	}

	public void setIs_accept(String is_accept) {
		this.is_accept = is_accept;
	}
	private String is_accept; //是否已采纳


	public boolean isSvideo() {
		return isSvideo;
	}

	public void setSvideo(boolean svideo) {
		isSvideo = svideo;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getClick_num() {
		return click_num;
	}

	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}

	public String getComm_num() {
		return comm_num;
	}

	public void setComm_num(String comm_num) {
		this.comm_num = comm_num;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	private String addr;//地址

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}


	private String update_time;//投稿更新时间

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getWcolor() {
		return wcolor;
	}

	public void setWcolor(String wcolor) {
		this.wcolor = wcolor;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}


	/**
	 * Returns the stored list object itself, not a copy. Adding or removing items through the
	 * result changes this bean, and null comes back until setPicImageDataLists has been called.
	 */
	public ArrayList<ImageData> getPicImageDataLists() {
		return picImageDataLists;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through the getter.
	 */
	public void setPicImageDataLists(ArrayList<ImageData> picImageDataLists) {
		this.picImageDataLists = picImageDataLists;
	}


	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	private String is_top;//是否置顶

	public String getIs_follow_color() {
		return is_follow_color;
	}

	public void setIs_follow_color(String is_follow_color) {
		this.is_follow_color = is_follow_color;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSatisfy() {
		return satisfy;
	}

	public void setSatisfy(String satisfy) {
		this.satisfy = satisfy;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSatisfy_score() {
		return satisfy_score;
	}

	public void setSatisfy_score(String satisfy_score) {
		this.satisfy_score = satisfy_score;
	}

	public String getUnsatisfy_score() {
		return unsatisfy_score;
	}

	public void setUnsatisfy_score(String unsatisfy_score) {
		this.unsatisfy_score = unsatisfy_score;
	}

	public String getIs_follow_text() {
		return is_follow_text;
	}

	public void setIs_follow_text(String is_follow_text) {
		this.is_follow_text = is_follow_text;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getRatioWidth() {
		return ratioWidth;
	}

	public void setRatioWidth(String ratioWidth) {
		this.ratioWidth = ratioWidth;
	}

	public String getRatioHeight() {
		return ratioHeight;
	}

	public void setRatioHeight(String ratioHeight) {
		this.ratioHeight = ratioHeight;
	}

	public String getSj_dept() {
		return sj_dept;
	}

	public void setSj_dept(String sj_dept) {
		this.sj_dept = sj_dept;
	}

	public String getPj() {
		return pj;
	}

	public void setPj(String pj) {
		this.pj = pj;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * Every instance reports "contribute" no matter what JSON or setModule_id supplied. Grouping
	 * or routing by this value therefore cannot tell contribution records apart.
	 */
	public String getModule_id() {
		return "contribute";
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getZt_text(){
		return zt_text;
	}

	public void setZt_text(String zt_text) {
		this.zt_text = zt_text;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getSort_id() {
		return sort_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public ImageData getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(ImageData avatarUrl) {
		this.avatarUrl = avatarUrl;
	}


	public String getIndexPic() {
		return indexPic;
	}

	public void setIndexPic(String indexPic) {
		this.indexPic = indexPic;
	}

	public String getAudit() {
		return audit;
	}

	public void setAudit(String audit) {
		this.audit = audit;
	}


	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	/**
	 * Hands out the stored list itself, so mutations by the caller change this bean. It returns
	 * null when nothing has been set.
	 */
	public ArrayList<String> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public String getVideoImgUrl() {
		return videoImgUrl;
	}

	public void setVideoImgUrl(String videoImgUrl) {
		this.videoImgUrl = videoImgUrl;
	}



	public String getIs_audio() {
		return is_audio;
	}

	public void setIs_audio(String is_audio) {
		this.is_audio = is_audio;
	}


	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getVideoAspect() {
		return videoAspect;
	}

	public void setVideoAspect(String videoAspect) {
		this.videoAspect = videoAspect;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}


	public String getVideolog() {
		return videolog;
	}

	public void setVideolog(String videolog) {
		this.videolog = videolog;
	}

	public String getPhotolog() {
		return photolog;
	}

	public void setPhotolog(String photolog) {
		this.photolog = photolog;
	}

	/**
	 * Same sharing as getPicList: the list returned is the one stored, and it is unrelated to
	 * picList.
	 */
	public ArrayList<String> getPicsList() {
		return picsList;
	}

	public void setPicsList(ArrayList<String> picsList) {
		this.picsList = picsList;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSupport_num() {
		return support_num;
	}

	public void setSupport_num(String support_num) {
		this.support_num = support_num;
	}

	public String getIs_support() {
		return is_support;
	}

	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}

	public String getIfAnonymous() {
		return ifAnonymous;
	}

	public void setIfAnonymous(String ifAnonymous) {
		this.ifAnonymous = ifAnonymous;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean collect) {
		isCollect = collect;
	}

	/**
	 * Only the exact texts "null" and "Null" become an empty string, and other spellings such as
	 * "NULL" pass through unchanged. A field that is really null comes back as null, because
	 * TextUtils.equals(null, "null") is false. Example: a stored "Null" yields "", and a stored
	 * "phone A" yields "phone A".
	 */
	public String getDeviceName() {
		return TextUtils.equals(deviceName, "null")||TextUtils.equals(deviceName, "Null")?"":deviceName;
	}

	/**
	 * Stores the raw value, since the "null" mapping happens only on read. Serialization and
	 * direct field access therefore still see the raw text.
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMouth() {
		return mouth;
	}

	public void setMouth(String mouth) {
		this.mouth = mouth;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDuration_format() {
		return duration_format;
	}

	public void setDuration_format(String duration_format) {
		this.duration_format = duration_format;
	}
	private String poster_img;

	public String getPoster_img() {
		return poster_img;
	}

	public void setPoster_img(String poster_img) {
		this.poster_img = poster_img;
	}

	/**
	 * Static accessor that returns the same 1L for every instance. It is not tied to any object
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
