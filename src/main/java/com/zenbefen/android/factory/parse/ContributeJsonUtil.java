/*
 * Static, stateless helpers for the contribution screens. They build rounded or bordered
 * GradientDrawables, pick a display name for a user, format post times, parse JSON arrays of
 * contribution data into beans, build a statistics bean and send a click report, and measure file
 * or directory sizes in KB. getSubmitList does most of the work: each array element becomes one
 * ContributeBean, and each media block sits in its own try block. A failure in one block leaves
 * the fields set before it and lets later blocks run. Later blocks overwrite earlier ones, so the
 * order of the blocks decides which value wins.
 */
package com.zenbefen.android.factory.parse;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeModuleBean;
import com.zenbefen.android.factory.bean.ContributeReportBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributeJsonUtil {

	/**
	 * 生成drawable能生成圆角背景和多边形背景
	 * 
	 * @param color
	 *            背景颜色
	 * @param radius
	 *            圆角半径
	 * @return GradientDrawable
	 */
	public static GradientDrawable getGradientDrawable(int color, int radius) {
		// The eight corner radii are x/y pairs for the four corners. Putting radius in every slot
		// gives four identical circular corners, in pixels, and a radius of 0 gives square
		// corners.
		GradientDrawable drawable = new GradientDrawable();
		// 生成背景
		drawable.setColor(color);
		// 设置圆角
		drawable.setCornerRadii(new float[] { radius, radius, radius, radius,
				radius, radius, radius, radius });
		return drawable;
	}

	/**
	 * 生成drawable能生成边框背景
	 * 
	 * @param radius
	 *            圆角半径
	 * @param bgWidth
	 *            边框宽
	 * @param color
	 *            边框颜色
	 * @return GradientDrawable
	 */
	public static GradientDrawable getGradientDrawable(int radius,
			int bgWidth, int color) {

		// Overloads are told apart only by how many ints they take, and this one orders them
		// (radius, width, colour) while the four-int one orders them (fill, border colour, radius,
		// width). Swapped arguments still compile, so check the order. The fill here is always
		// white, taken from the two-argument overload.
		GradientDrawable drawable = getGradientDrawable(
				Color.parseColor("#ffffff"), radius);
		// Stroke width is in pixels, and a width of 0 draws no visible border.
		drawable.setStroke(bgWidth, color);
		return drawable;

	}

	/**
	 * 生成drawable能生成圆角多边形背景
	 * 
	 * @param color
	 *            背景颜色
	 * @param bgColor
	 *            边框颜色
	 * @param radius
	 *            圆角半径
	 * @param bgWidth
	 *            边框宽
	 * @return GradientDrawable
	 */
	public static GradientDrawable getGradientDrawable(int color, int bgColor,
			int radius, int bgWidth) {
		// Does the same as the white-filled bordered overload, but lets the caller choose the fill
		// colour instead of white.
		GradientDrawable drawable = new GradientDrawable();
		// 生成背景
		drawable.setColor(color);
		//设置边框
		drawable.setStroke(bgWidth, bgColor);
		// 设置圆角
		drawable.setCornerRadii(new float[] { radius, radius, radius, radius,
				radius, radius, radius, radius });
		return drawable;
	}

	/**
	 * 获取用户名称 如果用户没设置昵称，名称为空或者为系统默认的 Android客户端 或者 ios客户端 则用 用户手机号中间4位用*号代替
	 * 
	 * @param nickName
	 * @param name
	 * @param tel
	 * @param client
	 * @return
	 */
	public static String getUNameText(String nickName, String name,
			String tel, String client) {
		// 如果用户没设置昵称，名称为空或者为系统默认的 Android客户端 或者 ios客户端
		if (!Util.isEmpty(nickName)) {
			// The nickname wins whenever it is non-empty, even if it equals one of the default
			// client labels checked below.
			return nickName;
		} else if (!Util.isEmpty(name)
				&& (!"Android客户端".equals(name))
				&& (!"ios客户端".equals(name))) {
			// The name is used only when it is non-empty and is not one of the two default client
			// labels; otherwise the masked phone is tried.
			return name;
		} else if (!Util.isEmpty(tel)) {// 用户手机号中间4位用*号代替
			try {
				// Keeps the first three and last four characters, e.g. "12345678901" gives
				// "123****8901". A number shorter than four characters makes substring throw.
				return tel.substring(0, 3) + "****" + tel.substring(tel.length()-4,tel.length());
			} catch (Exception e) {
				e.printStackTrace();
				// A failed mask returns an empty string and does not fall through to the
				// client-based label.
				return "";
			}
		} else {// 显示为“android用户”或者“ios用户” 
			// Chosen only when nickname, name and phone all failed. Any client other than the two
			// exact labels, including null, gives "其他用户".
			if ("Android客户端".equals(client) ){
				return "Android 用户" ;
			}else if ("ios客户端".equals(client)){
				return "iOS 用户";
			}else return "其他用户";
		}
	}
	
	
	// 转换时间
	public static Long converTime(String originTime) {
		// Returns epoch milliseconds for text in "yyyy-MM-dd HH:mm:ss", read in the device's
		// default time zone. It returns null instead of throwing when the text does not match. The
		// formatter is created per call, so no instance is shared between threads.
		Date d = null;
		Long getTime = null;
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			d = sdf.parse(originTime);
			getTime = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getTime;
	}

	// 根据原始时间返回发布时间，当天显示为“今天HH:mm”，否则显示为“MM月dd日 HH:mm”
	public static String getConverTime(String originTime) {
		// Formats both the post time and the current time with the same pattern. It then compares
		// only the "MM月dd日" part before the space, and swaps that part for "今天" when they match.
		String dateString = "";
		String pointString = "";
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
		Long time = converTime(originTime);
		// A null from converTime means the text did not parse, so the result is an empty string
		// rather than a formatted date.
		if (time == null) {
			return dateString;
		}
		dateString = sdf.format(new Date(time));
		pointString = sdf.format(new Date(System.currentTimeMillis()));
		if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(pointString)) {
			String getString[] = pointString.split(" ");
			String getString2[] = dateString.split(" ");
			if (!TextUtils.isEmpty(getString2[0])
					&& !TextUtils.isEmpty(getString[0])) {
				if (getString2[0].equals(getString[0])) {
					// Takes the "HH:mm" part after the space. A post at 09:30 today becomes
					// "今天09:30", with no space after "今天".
					dateString = "今天" + dateString.split(" ")[1];
				}
			}
		}
		return dateString;
	}
	
	/**
	 * Unlike getSubmitList, this method does not catch anything. Malformed JSON or a non-object
	 * element makes the JSONException reach the caller, and no partial list is returned. An empty
	 * array gives an empty list.
	 */
	public static ArrayList<ContributeTagBean> getSubmitTag(String data) throws Exception{
		JSONArray dataArr = new JSONArray(data);
		ArrayList<ContributeTagBean> tagBeans = new ArrayList<ContributeTagBean>();
		int dataLength = dataArr.length();
		for (int i = 0; i < dataLength; i++) {
			ContributeTagBean tag = new ContributeTagBean();
			JSONObject item = dataArr.getJSONObject(i);
			tag.setDataId(JsonUtil.parseJsonBykey(item, "id"));
			tag.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
			tag.setName(JsonUtil.parseJsonBykey(item, "name"));
			tag.setPy(JsonUtil.parseJsonBykey(item, "py"));
			tag.setIs_file(JsonUtil.parseJsonBykey(item, "is_file"));
			tag.setWord_num(JsonUtil.parseJsonBykey(item, "word_num"));
			// limit_size is read with optString rather than the JsonUtil helper, so a missing key
			// yields an empty string, which is optString's default.
			tag.setLimit_size(item.optString("limit_size"));
			tag.setLimit_size_clew(JsonUtil.parseJsonBykey(item, "limit_size_clew"));
			tag.setClew_title(JsonUtil.parseJsonBykey(item, "clew_title"));
			tagBeans.add(tag);
		}
		return tagBeans;

	}
	/**
	 * Keeps only id and name from each element. Parse errors reach the caller, as in getSubmitTag.
	 */
	public static ArrayList<TagBean> getContributeTag(String data) throws Exception{
		JSONArray dataArr = new JSONArray(data);
		ArrayList<TagBean> tagBeans = new ArrayList<TagBean>();
		int dataLength = dataArr.length();
		for (int i = 0; i < dataLength; i++) {
			TagBean tag = new TagBean();
			JSONObject item = dataArr.getJSONObject(i);
			tag.setId(JsonUtil.parseJsonBykey(item, "id"));
			tag.setName(JsonUtil.parseJsonBykey(item, "name"));
			tagBeans.add(tag);
		}
		return tagBeans;

	}

	/**
		 * 解析投稿列表SubmitList
		 * @param data
		 * @return
		 */
		public static ArrayList<ContributeBean> getSubmitList(String data) {
			// The result stays null when the text is not a JSON array. It is also null for an
			// empty array, unlike the other parsers, which return empty lists, so callers must
			// check for null. If an element is not an object, the list built so far is returned.
			ArrayList<ContributeBean> conList = null;
			try {
				JSONArray jsonArray = new JSONArray(data);
				if (jsonArray.length() <= 0) {
					return null;
				}
				conList = new ArrayList<ContributeBean>();
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					ContributeBean contributeBean = new ContributeBean();
					JSONObject item = jsonArray.getJSONObject(i);

					contributeBean.setId(JsonUtil.parseJsonBykey(item, "id"));
					contributeBean.setSort_id(JsonUtil.parseJsonBykey(item, "sort_id"));
					contributeBean.setPublish_time(JsonUtil.parseJsonBykey(item, "publish_time"));
					contributeBean.setContent_url(JsonUtil.parseJsonBykey(item, "content_url"));
					contributeBean.setUserName(JsonUtil.parseJsonBykey(item, "user_name"));
					contributeBean.setUser_id(JsonUtil.parseJsonBykey(item, "user_id"));
					contributeBean.setMember_id(JsonUtil.parseJsonBykey(item, "member_id"));
					contributeBean.setNickName(JsonUtil.parseJsonBykey(item, "nick_name"));
					contributeBean.setCreate_time(JsonUtil.parseJsonBykey(item, "create_time"));
					contributeBean.setUpdate_time(JsonUtil.parseJsonBykey(item, "update_time"));
					contributeBean.setName(JsonUtil.parseJsonBykey(item, "name"));
					contributeBean.setText(JsonUtil.parseJsonBykey(item, "text"));
					contributeBean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
					contributeBean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
					contributeBean.setOpinion(JsonUtil.parseJsonBykey(item, "opinion"));
					contributeBean.setDuration(JsonUtil.parseJsonBykey(item, "duration"));
					contributeBean.setDuration_format(JsonUtil.parseJsonBykey(item, "duration_format"));

					contributeBean.setDname(JsonUtil.parseJsonBykey(item, "dname"));
					contributeBean.setClient(JsonUtil.parseJsonBykey(item, "client"));
					contributeBean.setComm_num(JsonUtil.parseJsonBykey(item, "comm_num"));

					contributeBean.setLikes(JsonUtil.parseJsonBykey(item, "likes"));
					contributeBean.setComments(JsonUtil.parseJsonBykey(item, "comments"));
					contributeBean.setSupport_num(JsonUtil.parseJsonBykey(item, "support_num"));
					contributeBean.setIs_support(JsonUtil.parseJsonBykey(item, "is_support"));
					contributeBean.setIs_accept(JsonUtil.parseJsonBykey(item, "is_accept"));

					// Some responses carry the location under "address" instead of "addr". The
					// second key is used only when the first is empty.
					String addr = JsonUtil.parseJsonBykey(item, "addr");
					if (TextUtils.isEmpty(addr)) {
						addr = JsonUtil.parseJsonBykey(item, "address");
					}
					contributeBean.setAddr(addr);
					contributeBean.setAudit(JsonUtil.parseJsonBykey(item, "audit"));
					// A numeric "clicks" value of 1 or more wins. For anything below 1 the string
					// "click_num" is used instead.
					int clicks = JsonUtil.parseIntJsonBykey(item, "clicks");
					if(clicks>=1){
						contributeBean.setClick_num(String.valueOf(clicks));
					}else{
						contributeBean.setClick_num(JsonUtil.parseJsonBykey(item, "click_num"));
					}
					//发布时间
					int nowyear = DataConvertUtil.getNowYear();
					// The month and day labels come from update_time, not from publish_time or
					// create_time.
					String time = contributeBean.getUpdate_time();

					if (!TextUtils.isEmpty(time)) {
						long longTime = ConvertUtils.toLong(time) * 1000;//时间戳为秒，要乘以1000转为毫秒
						if(nowyear != ConvertUtils.toInt(DataConvertUtil.timestampToString(longTime, "yyyy"))){
							contributeBean.setMouth(DataConvertUtil.timestampToString(longTime, "yyyy年"));
						}
						contributeBean.setMouth(DataConvertUtil.timestampToString(longTime, "MM月"));
						contributeBean.setDay(DataConvertUtil.timestampToString(longTime, "dd"));
					}


					//设置是否匿名
					contributeBean.setIfAnonymous(JsonUtil.parseJsonBykey(item, "ifAnonymous"));
					contributeBean.setColor(JsonUtil.parseJsonBykey(item, "color"));
					contributeBean.setReply(JsonUtil.parseJsonBykey(item, "reply"));
					contributeBean.setSvideo(ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(item,"is_svideo")));
					//增加设备上手机名称
					contributeBean.setDeviceName(JsonUtil.parseJsonBykey(item, "phone_models"));
					contributeBean.setStatus_text(JsonUtil.parseJsonBykey(item, "status_text"));
					// status is parsed as an int, while every other field here is kept as a
					// string.
					contributeBean.setStatus(JsonUtil.parseIntJsonBykey(item, "status"));
					contributeBean.setUnreviewed_color(JsonUtil.parseJsonBykey(item, "unreviewed_color"));
					contributeBean.setAudited_color(JsonUtil.parseJsonBykey(item, "audited_color"));
					contributeBean.setBack_color(JsonUtil.parseJsonBykey(item, "back_color"));
					contributeBean.setReply_tag(JsonUtil.parseJsonBykey(item, "reply_text"));
					//海报图url
					contributeBean.setPoster_img(JsonUtil.parseJsonBykey(item, "poster_img"));
					// Builds the cover image URL from host + dir + path + name with no separators
					// added, so the server's values must carry their own slashes. For example,
					// "h/" + "d/" + "p/" + "a.jpg" gives "h/d/p/a.jpg". When indexpic is missing
					// or not an object, optJSONObject returns null and indexPic stays unset.
					try{
						JSONObject indexpic = item.optJSONObject("indexpic");
						if (indexpic != null) {
							String filepath = "";
							String filename = "";
							// has() tests only that the key exists. A present but empty "filepath"
							// therefore still wins over "file_path", and the same goes for
							// "filename".
							if (indexpic.has("filepath")){
								filepath = JsonUtil.parseJsonBykey(indexpic,"filepath");
							}else {
								filepath = JsonUtil.parseJsonBykey(indexpic,"file_path");
							}
							if (indexpic.has("filename")){
								filename = JsonUtil.parseJsonBykey(indexpic,"filename");
							}else {
								filename = JsonUtil.parseJsonBykey(indexpic,"file_name");
							}
							String indexPic = indexpic.optString("host") + indexpic.optString("dir")
									+ filepath + filename;
							contributeBean.setIndexPic(indexPic);
						}
					} catch (Exception e){
						e.printStackTrace();
					}
					try {
						// The avatar value is read back as a string and parsed again into a
						// JSONObject. Any failure, such as a missing key or text that is not JSON,
						// leaves the avatar null.
						JSONObject avatarObj = new JSONObject(JsonUtil.parseJsonBykey(item, "avatar"));
						ImageData avatarUrl = new ImageData();
						String pic = JsonUtil.parseJsonBykey(avatarObj, "host") + JsonUtil.parseJsonBykey(avatarObj, "dir")
								+ JsonUtil.parseJsonBykey(avatarObj, "filepath") + JsonUtil.parseJsonBykey(avatarObj, "filename");
						avatarUrl.url = pic;
						avatarUrl.height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(avatarObj, "imgheight"), 0);
						avatarUrl.width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(avatarObj, "imgwidth"), 0);
						contributeBean.setAvatarUrl(avatarUrl);
					} catch (Exception e){
						contributeBean.setAvatarUrl(null);
					}

					//多图的情况，列表返回图片集合
					try{
						// The list view takes its images from "pic". If the value is not an array,
						// or an element is not an object, the exception skips both setters,
						// because they run only after the loop.
						if (!Util.isEmpty(JsonUtil.parseJsonBykey(item,"pic"))){
							JSONArray piclistArray = item.getJSONArray("pic");
							ArrayList<String> picImgLists = new ArrayList<String>();
							ArrayList<ImageData> picImageDataLists = new ArrayList<>();
							for (int k = 0; k < piclistArray.length(); k++) {
								JSONObject picObj = piclistArray.getJSONObject(k);
								ImageData imageData = new ImageData();
								try {
									if (picObj.has("imgheight")) {
										// Height and width are set only when their keys exist. A
										// value that fails conversion is stored as 0.
										imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
									}
								} catch (Exception e){
									imageData.setHeight(0);
								}
								try {
									if (picObj.has("imgwidth")) {
										imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
									}
								} catch (Exception e){
									imageData.setWidth(0);
								}
								// Unlike indexpic, nothing is appended when neither spelling of
								// the path or name key exists, so the URL may be just host + dir.
								String picUrl = JsonUtil.parseJsonBykey(picObj, "host") +
												JsonUtil.parseJsonBykey(picObj, "dir");
								if (picObj.has("filepath")) {
									picUrl += JsonUtil.parseJsonBykey(picObj, "filepath");
								} else if (picObj.has("file_path")) {
									picUrl += JsonUtil.parseJsonBykey(picObj, "file_path");
								}

								if (picObj.has("filename")) {
									picUrl += JsonUtil.parseJsonBykey(picObj, "filename");

								} else if (picObj.has("file_name")) {
									picUrl += JsonUtil.parseJsonBykey(picObj, "file_name");
								}
								imageData.setUrl(picUrl);
								picImageDataLists.add(imageData);
								// picImageDataLists keeps every entry, even those with an empty
								// URL, while picImgLists keeps only non-empty URLs. The two lists
								// can therefore differ in length and no longer line up by index.
								if(!TextUtils.isEmpty(picUrl)){
									picImgLists.add(picUrl);
								}
							}
							contributeBean.setPicImageDataLists(picImageDataLists);
							contributeBean.setPicList(picImgLists);
						}
					}catch (Exception e){
						e.printStackTrace();
					}

					//多图的情况，详情返回图片集合
					try{
						// The detail view reads "pics", builds URLs the same way as for "pic", and
						// keeps only the non-empty ones as strings.
						if (!Util.isEmpty(JsonUtil.parseJsonBykey(item,"pics"))){
							JSONArray piclistArray = item.getJSONArray("pics");
							ArrayList<String> picLists = new ArrayList<String>();
							for (int j = 0; j < piclistArray.length(); j++) {
								JSONObject picItem = piclistArray.getJSONObject(j);
								String picUrl = JsonUtil.parseJsonBykey(picItem, "host")
												+ JsonUtil.parseJsonBykey(picItem, "dir");
								if (picItem.has("filepath")) {
									picUrl += JsonUtil.parseJsonBykey(picItem, "filepath");
								} else if (picItem.has("file_path")) {
									picUrl += JsonUtil.parseJsonBykey(picItem, "file_path");
								}
								if (picItem.has("filename")) {
									picUrl += JsonUtil.parseJsonBykey(picItem, "filename");

								} else if (picItem.has("file_name")) {
									picUrl += JsonUtil.parseJsonBykey(picItem, "file_name");
								}
								if(!TextUtils.isEmpty(picUrl)){
									picLists.add(picUrl);
								}
							}
							contributeBean.setPicsList(picLists);
						}
					}catch (Exception e){
						e.printStackTrace();
					}


					//视频图片解析（video_url中的第一个视频）
					try {
						// Only the first element of video_url is used. A missing key, a non-array
						// value or an empty array throws here, and the video fields stay as they
						// were.
						JSONArray videoArr = item.getJSONArray("video_url");
						JSONObject video_url = videoArr.getJSONObject(0);
						if (video_url != null) {
							setVideoData(contributeBean, video_url);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					//视频图片解析（video_info）
					try{
						// This runs after the video_url block. When both blocks exist,
						// video_info's m3u8, is_audio, duration, duration_format, thumbnail and
						// ratio replace those values, and duration also replaces the top-level
						// value set earlier. videoAspect is set only from video_url.
						JSONObject video_info = item.getJSONObject("video_info");
						if (video_info != null) {
							contributeBean.setVideoSource(JsonUtil.parseJsonBykey(video_info, "m3u8"));
							contributeBean.setIs_audio(JsonUtil.parseJsonBykey(video_info, "is_audio"));
							contributeBean.setDuration(JsonUtil.parseJsonBykey(video_info, "duration"));
							contributeBean.setDuration_format(JsonUtil.parseJsonBykey(video_info, "duration_format"));
							try {
								JSONObject imgInfo = video_info.getJSONObject("imgInfo");
								if (imgInfo != null) {
									String imgUrl = JsonUtil.parseJsonBykey(imgInfo, "host")
											+ JsonUtil.parseJsonBykey(imgInfo, "dir")
											+ JsonUtil.parseJsonBykey(imgInfo, "filepath")
											+ JsonUtil.parseJsonBykey(imgInfo, "filename");
									contributeBean.setVideoImgUrl(imgUrl);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								// For example, "16:9" gives 16 and 9, and "0:9" gives 4 and 9.
								// "16" without a colon, non-numeric parts or a missing value land
								// in the catch block, which resets both sides to 4:3, even if the
								// width was already stored.
								String aspect = JsonUtil.parseJsonBykey(video_info, "aspect");
								String str[] = aspect.split(":");
								int w = Integer.parseInt(str[0]);
								if (w <= 0) {
									contributeBean.setRatioWidth("4");
								} else {
									contributeBean.setRatioWidth(str[0]);
								}
								int h = Integer.parseInt(str[1]);
								if (h <= 0) {
									contributeBean.setRatioHeight("3");
								} else {
									contributeBean.setRatioHeight(str[1]);
								}
							} catch (Exception e) {
								contributeBean.setRatioWidth("4");
								contributeBean.setRatioHeight("3");
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					//增加视频播放记录
					contributeBean.setVideolog(JsonUtil.parseJsonBykey(item, "videolog"));
					//是否是图集
					try{
						// photolog is set to "1" only when "pics" is a non-empty array; otherwise
						// it is left unset.
						if (!Util.isEmpty(JsonUtil.parseJsonBykey(item,"pics"))){
							JSONArray piclistArray = item.getJSONArray("pics");
							if (piclistArray != null && piclistArray.length() > 0) {
								contributeBean.setPhotolog("1");
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					//再次解析video_info
					try{
						// Reads the same video_info fields again, now after videolog and photolog
						// are set. The input is the same, so the bean ends with video_info's
						// values whenever that object is present.
						JSONObject videoObj = item.getJSONObject("video_info");
						if (videoObj != null) {
							contributeBean.setVideoSource(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
							contributeBean.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
							contributeBean.setDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));
							contributeBean.setDuration_format(JsonUtil.parseJsonBykey(videoObj, "duration_format"));

							try {
								JSONObject imgInfo = videoObj.getJSONObject("imgInfo");
								if (imgInfo != null) {
									String imgUrl = JsonUtil.parseJsonBykey(imgInfo, "host")
											+ JsonUtil.parseJsonBykey(imgInfo, "dir")
											+ JsonUtil.parseJsonBykey(imgInfo, "filepath")
											+ JsonUtil.parseJsonBykey(imgInfo, "filename");
									contributeBean.setVideoImgUrl(imgUrl);
								}
							} catch (Exception  e) {
								e.printStackTrace();
							}

							try{
								String[] aspect = JsonUtil.parseJsonBykey(videoObj, "aspect").split(":");
								int w = Integer.parseInt(aspect[0]);
								if (w <= 0) {
									contributeBean.setRatioWidth("4");
								} else {
									contributeBean.setRatioWidth(aspect[0]);
								}
								int h = Integer.parseInt(aspect[1]);
								if (h <= 0) {
									contributeBean.setRatioHeight("3");
								} else {
									contributeBean.setRatioHeight(aspect[1]);
								}
							} catch (Exception e){
								contributeBean.setRatioWidth("4");
								contributeBean.setRatioHeight("3");
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					// The bean is added after every block has run, so an item still appears in the
					// list when its media blocks failed.
					contributeBean.setShareMap(JsonUtil.getShareMap(item));
					conList.add(contributeBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return conList;
		}

	/**
	 * Copies the video fields from one video_url entry. It also stores the raw "aspect" text as
	 * videoAspect, which the video_info blocks never overwrite.
	 */
	private static void setVideoData(ContributeBean contributeBean, JSONObject video_url) {
		contributeBean.setVideoSource(JsonUtil.parseJsonBykey(video_url, "m3u8"));
		contributeBean.setIs_audio(JsonUtil.parseJsonBykey(video_url, "is_audio"));
		contributeBean.setDuration(JsonUtil.parseJsonBykey(video_url, "duration"));
		contributeBean.setDuration_format(JsonUtil.parseJsonBykey(video_url, "duration_format"));
		contributeBean.setVideoAspect(JsonUtil.parseJsonBykey(video_url, "aspect"));
		//视频缩略图
		try {
			JSONObject imgInfo = video_url.getJSONObject("imgInfo");
			if (imgInfo != null) {
				// Only the "filepath" and "filename" spellings are read here. A missing part adds
				// whatever the helper returns for an absent key.
				String imgUrl = JsonUtil.parseJsonBykey(imgInfo, "host")
						+ JsonUtil.parseJsonBykey(imgInfo, "dir")
						+ JsonUtil.parseJsonBykey(imgInfo, "filepath")
						+ JsonUtil.parseJsonBykey(imgInfo, "filename");
				contributeBean.setVideoImgUrl(imgUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//视频播放页宽高比
		try {
			// Uses the same rule as in getSubmitList: a part that is not positive falls back to 4
			// or 3, and a parse failure gives 4:3 overall.
			String aspect = JsonUtil.parseJsonBykey(video_url, "aspect");
			String str[] = aspect.split(":");
			int w = Integer.parseInt(str[0]);
			if (w <= 0) {
				contributeBean.setRatioWidth("4");
			} else {
				contributeBean.setRatioWidth(str[0]);
			}
			int h = Integer.parseInt(str[1]);
			if (h <= 0) {
				contributeBean.setRatioHeight("3");
			} else {
				contributeBean.setRatioHeight(str[1]);
			}
		} catch (Exception e) {
			contributeBean.setRatioWidth("4");
			contributeBean.setRatioHeight("3");
		}
	}



	// 解析原因列表
	public static ArrayList<ContributeReportBean> getReportReason(String data) {
		// Always returns a list, never null. Beans are added as they are parsed, so a failure
		// partway through returns the entries before it, and the exception is swallowed without
		// logging.
		ArrayList<ContributeReportBean> contributeReportBean = new ArrayList<ContributeReportBean>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			int conLength = jsonArray.length();
			for (int i = 0; i < conLength; i++) {
				ContributeReportBean conReportBean = new ContributeReportBean();
				JSONObject item = jsonArray.getJSONObject(i);
				conReportBean
						.setReason_id(JsonUtil.parseJsonBykey(item, "id"));
				conReportBean.setReason(JsonUtil
						.parseJsonBykey(item, "reason"));
				contributeReportBean.add(conReportBean);
			}
		} catch (Exception e) {
		}

		return contributeReportBean;
	}

	/**
	 * 解析模块数据
	 * 
	 * @param data
	 * @return
	 */
	public static ArrayList<ContributeModuleBean> getModuleList(String data) {
		// At most the first four modules are kept. For example, an array of six yields the entries
		// at indices 0 to 3. Like getReportReason, it returns an empty or partial list instead of
		// throwing.
		ArrayList<ContributeModuleBean> conModuleBeanList = new ArrayList<ContributeModuleBean>();
		try {
			JSONArray modulearray = new JSONArray(data);
			int mlength = modulearray.length();
			for (int j = 0; j < mlength; j++) {
				/** 最多只取前4条 **/
				if (j >= 4) {
					break;
				}
				ContributeModuleBean moduleBean = new ContributeModuleBean();
				JSONObject moduleObj = modulearray.getJSONObject(j);
				moduleBean.setId(JsonUtil.parseJsonBykey(moduleObj, "id"));
				moduleBean.setBundle_id(JsonUtil.parseJsonBykey(moduleObj,
						"bundle_id"));
				moduleBean.setModule_id(JsonUtil.parseJsonBykey(moduleObj,
						"module_id"));
				moduleBean.setContent_fromid(JsonUtil.parseJsonBykey(moduleObj,
						"content_fromid"));
				moduleBean
						.setOutlink(JsonUtil.parseJsonBykey(moduleObj, "outlink"));
				moduleBean.setTitle(JsonUtil.parseJsonBykey(moduleObj, "title"));
				try {
					// indexpic is read as a string and parsed again, and only the filepath and
					// filename spellings are used. Only the height is taken, not the width, and it
					// falls back to 0 when conversion throws.
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(moduleObj,"indexpic"))) {
						JSONObject indexPicObj = new JSONObject(JsonUtil.parseJsonBykey(moduleObj,"indexpic"));
						ImageData indexPic = new ImageData();
						String indexPicStr = JsonUtil.parseJsonBykey(indexPicObj, "host")
								+ JsonUtil.parseJsonBykey(indexPicObj, "dir")
								+ JsonUtil.parseJsonBykey(indexPicObj, "filepath")
								+ JsonUtil.parseJsonBykey(indexPicObj, "filename");
						indexPic.setUrl(indexPicStr);
						try {
							if (indexPicObj.has("imgheight")) {
								indexPic.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(indexPicObj, "imgheight")));
							}
						} catch (Exception e){
							indexPic.setHeight(0);
						}

						moduleBean.setIndexpic(indexPic);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				conModuleBeanList.add(moduleBean);
			}
		} catch (Exception e) {

		}
		return conModuleBeanList;
	}

	/**
	 * Nothing is sent when shareBean is null. Otherwise the default content parameters are sent
	 * with the click event type as a string.
	 */
	public static void onContributeStatic(Context mContext, CloudStatisticsShareBean shareBean) {
		if (shareBean != null) {
			//新统计SDK
			HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getDefaultContentParams(mContext, shareBean, String.valueOf(StatsEventType.click)));
		}

	}

	/**
	 * 获取云统计对象
	 * @param detailBean
	 * @return
	 */
	public static CloudStatisticsShareBean getCloudBean(ContributeBean detailBean) {
		// Returns null for a null input. The column id comes from sort_id and the column name from
		// name. bundle_id is fixed to "contribute", and the statistics sign and content type are
		// fixed to "default".
		CloudStatisticsShareBean cloudBean = null;
		if(detailBean != null){
			cloudBean = new CloudStatisticsShareBean();
			cloudBean.setId(detailBean.getId());
			cloudBean.setBundle_id("contribute");
			cloudBean.setTitle(detailBean.getTitle());
			cloudBean.setColumn_id(detailBean.getSort_id());
			cloudBean.setColumn_name(detailBean.getName());
			cloudBean.setPublish_time(detailBean.getPublish_time());

			cloudBean.setStsatis_sign("default");
			cloudBean.setContent_type("default");
		}
		return cloudBean;
	}

    /**
     * 根据投稿协议配置解析内容，转换成展示文本
     * @param response
     * @return
     */
	public static String getProtocolContent(String response) {
		// Only the first array element is read. The result is null for malformed JSON, an empty
		// array or a non-object first element, and an empty string when "content_read" is absent,
		// which is optString's default.
		try {
			JSONArray jsonArray = new JSONArray(response);
			JSONObject jsonObject = jsonArray.optJSONObject(0);
			if (jsonObject == null) {
				return null;
			}
			return jsonObject.optString("content_read");
		} catch (JSONException e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取文件或目录的大小，单位KB
	 * @param path
	 * @return
	 */
	public static double getFileOrFilesSize(String path) {
		// The size in bytes is divided by 1024.0, so 2048 bytes gives 2.0. A missing path is not a
		// directory and gives 0.0. Any exception, even deep in a directory tree, leaves blockSize
		// at 0 and returns 0.0.
		File file = new File(path);
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getFileSizes(file);
			} else {
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("FileSizeLog", "获取文件大小失败!");
		}
		return blockSize/1024.0;
	}

	/**
	 * 获取目录下所有文件的总大小
	 * @param f
	 * @return
	 * @throws Exception
	 */
	private static long getFileSizes(File f) throws Exception{
		// Recurses into subdirectories and sums regular file sizes. listFiles returns null for a
		// directory that cannot be read, and the resulting exception reaches getFileOrFilesSize.
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSizes(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * 取得文件大小
	 * @param file
	 * @return
	 * @throws Exception
	 */
	private static long getFileSize(File file) throws Exception{
		// Only an existing regular file is measured, through its channel's size in bytes. A
		// missing path, a directory or an IOException gives 0.
		long size = 0;
		FileChannel fc = null;
		try {
			if (file.exists() && file.isFile()) {
				FileInputStream fis = null;
				fis = new FileInputStream(file);
				fc = fis.getChannel();
				size = fc.size();
			}
		} catch (FileNotFoundException e) {
			 e.printStackTrace();
		} catch (IOException e) {
			 e.printStackTrace();
		} finally {
			try {
				if (fc != null) {
					fc.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return size;
	}

	/**
	 * 转换文件大小
	 * @param fileS
	 * @return
	 */
	private static double FormetFileSize(long fileS) {//转换文件大小，除以1024并保留两位小数
		// Divides by 1024 and rounds to two decimals through the "#.00" text, then parses that
		// text back. For example, 1536 gives "1.50", which becomes 1.5, and 0 gives ".00", which
		// becomes 0.0.
		DecimalFormat df = new DecimalFormat("#.00");
		return Double.valueOf(df.format((double) fileS / 1024));
	}
}
