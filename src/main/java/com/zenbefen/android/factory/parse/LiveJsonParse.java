/*
 * Turns JSON text from a live-video backend into bean lists: live entries, playable schedules,
 * program lists, full channel details, interactive message feeds and a tab list. Every method is
 * static, creates a fresh list, walks a JSON array one entry at a time and reads plain fields
 * through JsonUtil.parseJsonBykey. Each optional nested block (logo, program, stream list, ad,
 * share data, media) sits in its own try, so a missing block leaves only its own fields unset.
 * Image URLs are built the same way throughout, by joining an image object's host, dir, filepath
 * and filename. The three schedule parsers also write the static nowPosition, and the methods
 * differ in what they return when the input as a whole fails.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.LiveBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.LiveMessageBean;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.bean.ShareBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state; callers use the static methods directly, and nowPosition is the only
 * state shared between calls.
 */
public class LiveJsonParse {

	/**
	 * Index in the most recently parsed schedule array of the entry whose "zhi_play" is "1". It is
	 * written by parseJsonPlayData, parseJsonData2 and parseJsonData. None of them resets it
	 * first, so an array with no marked entry leaves the value from an earlier parse in place, and
	 * an array with several marked entries leaves the index of the last one. Read it right after
	 * the parse it should describe.
	 */
	public static int nowPosition;

	/**
	 * Parses a JSON array of live entries into LiveBean objects, one per element and in array
	 * order. The outer catch clears the list, so input that isn't an array, or any element that
	 * can't be read as an object, gives an empty list rather than a partial one.
	 */
	public static ArrayList<LiveBean> getLiveData(String key) {
		ArrayList<LiveBean> liveBeans = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(key);
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject detailObj = jsonArray.getJSONObject(i);
				LiveBean liveBean = new LiveBean();
				liveBean.setId(JsonUtil.parseJsonBykey(detailObj, "id"));
				liveBean.setModule_id(JsonUtil.parseJsonBykey(detailObj,
						"module_id"));
				liveBean.setName(JsonUtil.parseJsonBykey(detailObj, "name"));
				liveBean.setAudio_only(JsonUtil.parseJsonBykey(detailObj,
						"audio_only"));
				liveBean.setOutlink(JsonUtil.parseJsonBykey(detailObj,
						"outlink"));

				// cur_program is optional. getJSONObject throws when it is missing or is not an
				// object, and the empty catch leaves program and time unset; the entry is still
				// added.
				try {
					JSONObject cur_program = detailObj
							.getJSONObject("cur_program");
					liveBean.setProgram(JsonUtil.parseJsonBykey(cur_program,
							"program"));
					liveBean.setTime(JsonUtil.parseJsonBykey(cur_program,
							"start_time"));
				} catch (Exception e) {

				}
				// Handled independently of the current program, so either of the two can be
				// present without the other.
				try {
					JSONObject next_program = detailObj
							.getJSONObject("next_program");
					liveBean.setNextprogram(JsonUtil.parseJsonBykey(
							next_program, "program"));
					liveBean.setNexttime(JsonUtil.parseJsonBykey(next_program,
							"start_time"));
				} catch (Exception e) {

				}
				// Only the rectangle variant of the logo is read. A missing logo or rectangle
				// skips both the split-image flag and the logo URL.
				try {
					JSONObject logo = detailObj.getJSONObject("logo")
							.getJSONObject("rectangle");
					String url = "";
					StringBuilder sb = new StringBuilder(url);
					// An empty dir marks the entry with the split-image flag. The URL below is
					// still built, just without that segment.
					if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(logo, "dir"))) {
						liveBean.setSplitiImg(true);
					}

					// Example: host "H/", dir "", filepath "P/" and filename "f.png" give
					// "H/P/f.png".
					sb.append(JsonUtil.parseJsonBykey(logo, "host"))
							.append(JsonUtil.parseJsonBykey(logo, "dir"))
							.append(JsonUtil.parseJsonBykey(logo, "filepath"))
							.append(JsonUtil.parseJsonBykey(logo, "filename"));
					liveBean.setLogo(sb.toString());
				} catch (Exception e) {

				}
				liveBeans.add(liveBean);
			}
		} catch (Exception e) {
			liveBeans.clear();
		}
		return liveBeans;
	}

	/**
	 * Parses a schedule array into PlayBean items and decides which ones may be played. Every
	 * entry up to and including the first one whose "zhi_play" is "1" gets canplay true, and every
	 * entry after it gets false. If no entry is marked, all entries get true. Trace for zhi_play
	 * values 0,0,1,0: canplay is true, true, true, false, and nowPosition ends at 2.
	 */
	public static ArrayList<PlayBean> parseJsonPlayData(String key) {
		ArrayList<PlayBean> newsItems = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(key);
			boolean first = true;
			int activeFirst=0;
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject detailObj = jsonArray.getJSONObject(i);
				// first turns false at a marked entry, and from then on it stays false.
				// activeFirst counts the marked entries seen so far.
				if (JsonUtil.parseJsonBykey(detailObj, "zhi_play").equals("1")) {
					nowPosition = i;
					first=false;
					activeFirst+=1;
				}

				PlayBean newsItem = new PlayBean();
				newsItem.setCanplay(first);
				// This branch runs only for the first marked entry. activeFirst is 1 just once,
				// and the increment to 2 keeps the branch from matching again. For zhi_play values
				// 0,1,0,1, the second marked entry brings activeFirst to 3 and gets false, so
				// canplay is true, true, false, false while nowPosition ends at 3.
				if(activeFirst==1){
					newsItem.setCanplay(true);
					activeFirst+=1;
				}
				newsItem.setId(JsonUtil.parseJsonBykey(detailObj, "id"));
				newsItem.setChannel_id(JsonUtil.parseJsonBykey(detailObj,
                        "channel_id"));
				newsItem.setChannel_name(JsonUtil.parseJsonBykey(detailObj,
                        "channel_name"));
				newsItem.setTheme(JsonUtil.parseJsonBykey(detailObj, "theme"));
				newsItem.setDisplay(JsonUtil.parseJsonBykey(detailObj,
						"display"));
				newsItem.setZhi_play(JsonUtil.parseJsonBykey(detailObj,
						"zhi_play"));
				newsItem.setM3u8(JsonUtil.parseJsonBykey(detailObj, "m3u8"));
				newsItem.setStart_time(JsonUtil.parseJsonBykey(detailObj,
						"start"));
				newsItem.setEnd_time(JsonUtil.parseJsonBykey(detailObj, "end"));
				newsItem.setDates(JsonUtil.parseJsonBykey(detailObj, "dates"));
				newsItem.setStime(JsonUtil.parseJsonBykey(detailObj, "stime"));
				newsItem.setDuration(JsonUtil.parseJsonBykey(detailObj, "toff"));
				// The numeric start stamp comes from "start_time". It is a different key from
				// "start", whose value went to start_time above.
				newsItem.setStartTimeStamp(JsonUtil.parseJsonBykey(detailObj,
						"start_time"));

				// optJSONObject returns null when "channel_logo" is absent or not an object. The
				// image then stays unset and the loop goes on with the next entries.
				JSONObject imgObject = detailObj.optJSONObject("channel_logo");

				if (imgObject != null) {
					try {
						JSONObject imgChild = imgObject.getJSONObject("rectangle");
						if (imgChild != null) {
							newsItem.setImg(JsonUtil
									.parseJsonBykey(imgChild, "host")
									+ JsonUtil.parseJsonBykey(imgChild, "dir")
									+ JsonUtil.parseJsonBykey(imgChild,
											"filepath")
									+ JsonUtil.parseJsonBykey(imgChild,
											"filename"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 视频清晰度
				try {
					// channel_stream is fetched as text and parsed again as its own array. If that
					// text isn't a JSON array, or one of its elements isn't an object, the
					// exception skips setChannel_stream, so the item ends up with no stream list
					// at all rather than a partial one.
					ArrayList<VideoRateBean> listAll = new ArrayList<>();
					JSONArray array = new JSONArray(JsonUtil.parseJsonBykey(
							detailObj, "channel_stream"));
					for (int j = 0, n = array.length(); j < n; j++) {
						JSONObject channel_streamObj = array.getJSONObject(j);
						VideoRateBean rateBean = new VideoRateBean();
						rateBean.setM3u8(JsonUtil.parseJsonBykey(
								channel_streamObj, "m3u8"));
						rateBean.setName(JsonUtil.parseJsonBykey(
								channel_streamObj, "name"));
						rateBean.setStream_name(JsonUtil.parseJsonBykey(
								channel_streamObj, "stream_name"));
						listAll.add(rateBean);
					}
					newsItem.setChannel_stream(listAll);
				} catch (Exception e) {
				}

				newsItems.add(newsItem);
			}
		} catch (JSONException e) {
		}

		// Only JSONException is caught at the outer level and the list is not cleared. An element
		// that fails partway through returns the items already parsed before it.
		return newsItems;
	}

	/**
	 * Reads the same schedule shape as parseJsonPlayData but sets the flags from each entry alone,
	 * with nothing carried from one entry to the next. live is true when "zhi_play" is "1", and
	 * canplay is true when "display" is "1". theme fills both theme and title. The result has
	 * channel_id but no channel_name and no start_time stamp.
	 */
	public static ArrayList<PlayBean> parseJsonData2(String jsonData) {

		ArrayList<PlayBean> newsItems = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject detailObj = jsonArray.getJSONObject(i);

				// This also overwrites the shared nowPosition, and the last marked entry wins.
				if (JsonUtil.parseJsonBykey(detailObj, "zhi_play").equals("1")) {
					nowPosition = i;
				}

				PlayBean newsItem = new PlayBean();

				newsItem.setId(JsonUtil.parseJsonBykey(detailObj, "id"));
				newsItem.setTheme(JsonUtil.parseJsonBykey(detailObj, "theme"));
				newsItem.setDisplay(JsonUtil.parseJsonBykey(detailObj,
						"display"));
				newsItem.setTitle(JsonUtil.parseJsonBykey(detailObj, "theme"));
				newsItem.setZhi_play(JsonUtil.parseJsonBykey(detailObj,
						"zhi_play"));
				newsItem.setM3u8(JsonUtil.parseJsonBykey(detailObj, "m3u8"));
				newsItem.setStart_time(JsonUtil.parseJsonBykey(detailObj,
						"start"));
				newsItem.setEnd_time(JsonUtil.parseJsonBykey(detailObj, "end"));
				newsItem.setDates(JsonUtil.parseJsonBykey(detailObj, "dates"));
				newsItem.setStime(JsonUtil.parseJsonBykey(detailObj, "stime"));
				newsItem.setDuration(JsonUtil.parseJsonBykey(detailObj, "toff"));
				newsItem.setChannel_id(JsonUtil.parseJsonBykey(detailObj,
						"channel_id"));

				newsItem.setLive(JsonUtil.parseJsonBykey(detailObj, "zhi_play")
						.equals("1") ? true : false);
				newsItem.setCanplay(JsonUtil.parseJsonBykey(detailObj,
						"display").equals("1") ? true : false);
				String description = JsonUtil.parseJsonBykey(detailObj, "id");
				String soundUrl = JsonUtil.parseJsonBykey(detailObj, "m3u8");

				// As in parseJsonPlayData, a missing "channel_logo" leaves the image unset and the
				// loop goes on.
				JSONObject imgObject = detailObj.optJSONObject("channel_logo");
				if (imgObject != null) {
					try {
						JSONObject imgChild = imgObject
								.getJSONObject("rectangle");
						if (imgChild != null) {
							newsItem.setImg(JsonUtil
									.parseJsonBykey(imgChild, "host")
									+ JsonUtil.parseJsonBykey(imgChild, "dir")
									+ JsonUtil.parseJsonBykey(imgChild,
											"filepath")
									+ JsonUtil.parseJsonBykey(imgChild,
											"filename"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The stream list is set only after the whole array is read. A failure at any
				// element leaves channel_stream unset.
				try {
					ArrayList<VideoRateBean> listAll = new ArrayList<>();
					JSONArray array = new JSONArray(JsonUtil.parseJsonBykey(
							detailObj, "channel_stream"));
					for (int j = 0, n = array.length(); j < n; j++) {
						JSONObject channel_streamObj = array.getJSONObject(j);
						VideoRateBean rateBean = new VideoRateBean();
						rateBean.setM3u8(JsonUtil.parseJsonBykey(
								channel_streamObj, "m3u8"));
						rateBean.setName(JsonUtil.parseJsonBykey(
								channel_streamObj, "name"));
						rateBean.setStream_name(JsonUtil.parseJsonBykey(
								channel_streamObj, "stream_name"));
						listAll.add(rateBean);
					}
					newsItem.setChannel_stream(listAll);
				} catch (Exception e) {

				}
				newsItems.add(newsItem);
			}

		} catch (JSONException e) {

		}

		// As in parseJsonPlayData, the outer catch takes only JSONException, so items parsed
		// before a later failure are returned.
		return newsItems;
	}

	/**
	 * Produces LiveProgramBean items from a schedule array. It reads the same plain fields and
	 * stream list as the PlayBean parsers, but no image and no play flags. Because it also updates
	 * nowPosition, calling it after another schedule parser replaces that parser's value.
	 */
	public static ArrayList<LiveProgramBean> parseJsonData(String key) {
		ArrayList<LiveProgramBean> newsItems = new ArrayList<>();

		try {
			JSONArray jsonArray = new JSONArray(key);
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject detailObj = jsonArray.getJSONObject(i);

				if (JsonUtil.parseJsonBykey(detailObj, "zhi_play").equals("1")) {
					nowPosition = i;
				}

				LiveProgramBean newsItem = new LiveProgramBean();

				newsItem.setId(JsonUtil.parseJsonBykey(detailObj, "id"));
				newsItem.setTheme(JsonUtil.parseJsonBykey(detailObj, "theme"));
				newsItem.setDisplay(JsonUtil.parseJsonBykey(detailObj,
						"display"));
				newsItem.setZhi_play(JsonUtil.parseJsonBykey(detailObj,
						"zhi_play"));
				newsItem.setM3u8(JsonUtil.parseJsonBykey(detailObj, "m3u8"));
				newsItem.setStart_time(JsonUtil.parseJsonBykey(detailObj,
						"start"));
				newsItem.setEnd_time(JsonUtil.parseJsonBykey(detailObj, "end"));
				newsItem.setDates(JsonUtil.parseJsonBykey(detailObj, "dates"));
				newsItem.setStime(JsonUtil.parseJsonBykey(detailObj, "stime"));
				newsItem.setDuration(JsonUtil.parseJsonBykey(detailObj, "toff"));

				// 视频清晰度
				try {
					ArrayList<VideoRateBean> listAll = new ArrayList<>();
					JSONArray array = new JSONArray(JsonUtil.parseJsonBykey(
							detailObj, "channel_stream"));
					for (int j = 0, n = array.length(); j < n; j++) {
						JSONObject channel_streamObj = array.getJSONObject(j);
						VideoRateBean rateBean = new VideoRateBean();
						rateBean.setM3u8(JsonUtil.parseJsonBykey(
								channel_streamObj, "m3u8"));
						rateBean.setName(JsonUtil.parseJsonBykey(
								channel_streamObj, "name"));
						rateBean.setStream_name(JsonUtil.parseJsonBykey(
								channel_streamObj, "stream_name"));
						listAll.add(rateBean);
					}
					newsItem.setChannel_stream(listAll);
				} catch (Exception e) {
				}

				newsItems.add(newsItem);
			}

		} catch (JSONException e) {

		}

		return newsItems;
	}

	/**
	 * Builds full channel details: plain fields, aspect ratio, snapshot, logos, current and next
	 * program, background, stream variants, ad, share data and share map. Each optional block has
	 * its own try. The array itself and the unguarded fields rely only on the outer catch, which
	 * empties the whole list on any exception, so one unreadable element discards every channel.
	 */
	public static List<LiveChannelBean> getChannelData(String key) {
		List<LiveChannelBean> liveChannelBeans = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(key);
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject detailObj = jsonArray.getJSONObject(i);
				LiveChannelBean newsItem = new LiveChannelBean();
				newsItem.setId(JsonUtil.parseJsonBykey(detailObj, "id"));
				newsItem.setName(JsonUtil.parseJsonBykey(detailObj, "name"));
				newsItem.setAudio_only(JsonUtil.parseJsonBykey(detailObj,
						"audio_only"));
				newsItem.setSave_time(JsonUtil.parseJsonBykey(detailObj,
						"save_time"));
				newsItem.setM3u8(JsonUtil.parseJsonBykey(detailObj, "m3u8"));
				newsItem.setContent_url(JsonUtil.parseJsonBykey(detailObj,
						"content_url"));
				newsItem.setShare_url(JsonUtil.parseJsonBykey(detailObj,
						"share_url"));
				newsItem.setBrief(JsonUtil.parseJsonBykey(
						detailObj, "brief"));
				newsItem.setChannel_id(JsonUtil.parseJsonBykey(
						detailObj, "channel_id"));
				newsItem.setChannel_name(JsonUtil.parseJsonBykey(detailObj,
						"channel_name"));
				newsItem.setWatch_num(JsonUtil.parseJsonBykey(detailObj,
						"watch_num"));
				newsItem.setClick_num(JsonUtil.parseJsonBykey(detailObj,
						"click_num"));

				// 设置宽高比
                try {
                    // The aspect text is split on ':' as width and height. "16:9" gives 16 and 9.
                    // "0:9" or "-1:1" falls back to 4 and 3. "16" has no second part and throws
                    // ArrayIndexOutOfBoundsException, and "a:b" throws NumberFormatException; the
                    // catch sets 4 and 3 in both cases. Anything after a second colon, as in
                    // "16:9:1", is ignored.
                    String aspect = JsonUtil.parseJsonBykey(detailObj, "aspect");
                    String[] splitApect = aspect.split(":");
                    int aspectWidth = Integer.parseInt(splitApect[0]);
                    int aspectHeight = Integer.parseInt(splitApect[1]);
                    if (aspectWidth <= 0 || aspectHeight <= 0) {
                        newsItem.setRatioWidth(4);
                        newsItem.setRatioHeight(3);
                    } else {
                        newsItem.setRatioWidth(aspectWidth);
                        newsItem.setRatioHeight(aspectHeight);
                    }
                } catch (Exception e) {
                    newsItem.setRatioWidth(4);
                    newsItem.setRatioHeight(3);
                }
                try {
                    // The snapshot URL is joined from the same four parts as the logos. A missing
                    // or non-object snap leaves it unset.
                    JSONObject snap = detailObj.getJSONObject("snap");
                    StringBuilder sb = new StringBuilder();
                    newsItem.setSnap(sb.append(JsonUtil.parseJsonBykey(snap, "host"))
                            .append(JsonUtil.parseJsonBykey(snap, "dir"))
                            .append(JsonUtil.parseJsonBykey(snap, "filepath"))
                            .append(JsonUtil.parseJsonBykey(snap, "filename"))
                            .toString());
                } catch (Exception e) {
                    //result error
                }
				try {
					// The rectangle and square logos share one try, in this order. A missing
					// rectangle means neither is set, while a missing square still leaves the
					// rectangle logo set.
					JSONObject logo = detailObj.getJSONObject("logo").getJSONObject("rectangle");
					newsItem.setLogo(JsonUtil.parseJsonBykey(logo, "host")
							+ JsonUtil.parseJsonBykey(logo, "dir")
							+ JsonUtil.parseJsonBykey(logo, "filepath")
							+ JsonUtil.parseJsonBykey(logo, "filename"));

					JSONObject logo_square = detailObj.getJSONObject("logo").getJSONObject("square");
					newsItem.setLogo_square(JsonUtil.parseJsonBykey(logo_square, "host")
							+ JsonUtil.parseJsonBykey(logo_square, "dir")
							+ JsonUtil.parseJsonBykey(logo_square, "filepath")
							+ JsonUtil.parseJsonBykey(logo_square, "filename"));
				} catch (Exception e) {

				}
				// The current and next program use separate tries, so one can be absent without
				// losing the other.
				try {
					JSONObject cur_program = detailObj
							.getJSONObject("cur_program");
					newsItem.setCur_program_time(JsonUtil.parseJsonBykey(cur_program,
							"start_time"));
					newsItem.setCur_program_name(JsonUtil.parseJsonBykey(cur_program,
							"program"));
				} catch (Exception e) {
					//result error
				}

				try {
					JSONObject next_program = detailObj
							.getJSONObject("next_program");
					newsItem.setNext_program_time(JsonUtil.parseJsonBykey(next_program,
							"start_time"));
					newsItem.setNext_program_name(JsonUtil.parseJsonBykey(next_program,
							"program"));
				} catch (Exception e) {
					//result error
				}
				// 背景图
				try {
					// Unlike the other image blocks, this uses optJSONObject, which gives null
					// instead of throwing when background is absent. What follows then depends on
					// how JsonUtil.parseJsonBykey handles a null object, and this try keeps any
					// exception from it confined to the background field.
					JSONObject background = detailObj.optJSONObject("background");
					newsItem.setBackground(JsonUtil.parseJsonBykey(background,
							"host")
							+ JsonUtil.parseJsonBykey(background, "dir")
							+ JsonUtil.parseJsonBykey(background, "filepath")
							+ JsonUtil.parseJsonBykey(background, "filename"));
				} catch (Exception e) {
					//result error
				}

				// 视频清晰度
				ArrayList<VideoRateBean> listAll = new ArrayList<>();
				// listAll is created before this try and set after it whatever happens. A broken
				// stream array therefore leaves the channel with the streams parsed before the
				// failure, possibly none, rather than with no list. Here each stream also carries
				// clarity and an integer is_main read through parseIntJsonBykey.
				try {
					JSONArray array = new JSONArray(JsonUtil.parseJsonBykey(
							detailObj, "channel_stream"));
					for (int j = 0, n = array.length(); j < n; j++) {
						JSONObject channel_streamObj = array.getJSONObject(j);
						VideoRateBean rateBean = new VideoRateBean();
						rateBean.setM3u8(JsonUtil.parseJsonBykey(
								channel_streamObj, "m3u8"));
						rateBean.setName(JsonUtil.parseJsonBykey(
								channel_streamObj, "name"));
						rateBean.setStream_name(JsonUtil.parseJsonBykey(
								channel_streamObj, "stream_name"));
						rateBean.setClarity(JsonUtil.parseJsonBykey(
								channel_streamObj, "clarity"));
						rateBean.setIs_main(JsonUtil.parseIntJsonBykey(
								channel_streamObj, "is_main"));
						listAll.add(rateBean);
					}
				} catch (Exception e) {
				}
				newsItem.setChannel_stream(listAll);
				// 广告
				try {
					// Ad parsing is handed to ADJsonUtil.getAdBean. A missing or non-object "ad"
					// leaves the ad bean unset.
					JSONObject adJsonObject = detailObj.getJSONObject("ad");
					newsItem.setAdbean(ADJsonUtil.getAdBean(adJsonObject));
				} catch (Exception e) {
				}

				// 分享
				try {
					// The share block is read only when the "share" value is non-empty by
					// Util.isEmpty, and getJSONObject still throws if that value isn't an object.
					// The bean is attached only at the end, so a failure in the nested indexpic or
					// smallProgram block also drops the title, brief and link already read.
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(detailObj, "share"))) {
						JSONObject shareObj = detailObj.getJSONObject("share");
						if (shareObj != null) {
							ShareBean shareBean = new ShareBean();
							shareBean.setTitle(JsonUtil.parseJsonBykey(shareObj, "title"));
							shareBean.setSmallprogram_pic(JsonUtil.parseJsonBykey(shareObj, "smallprogram_pic"));

							shareBean.setBrief(JsonUtil.parseJsonBykey(shareObj, "brief"));
							// The share content URL comes from the "link" key, not from
							// content_url.
							shareBean.setContent_url(JsonUtil.parseJsonBykey(shareObj, "link"));

							if (!Util.isEmpty(JsonUtil.parseJsonBykey(shareObj, "indexpic"))) {
								JSONObject logo = shareObj.getJSONObject("indexpic");
								shareBean.setIndexpic(JsonUtil.parseJsonBykey(logo, "host") + JsonUtil.parseJsonBykey(logo, "dir") + JsonUtil.parseJsonBykey(logo, "filepath") + JsonUtil.parseJsonBykey(logo, "filename"));
							}

							if (!Util.isEmpty(JsonUtil.parseJsonBykey(shareObj, "smallProgram"))) {
								JSONObject program = shareObj.getJSONObject("smallProgram");
								shareBean.setMiniprogram_username(JsonUtil.parseJsonBykey(program, "userName"));
								shareBean.setMiniprogram_path(JsonUtil.parseJsonBykey(program, "path"));
							}

							newsItem.setShareBean(shareBean);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// These two calls are outside any inner try. An exception from either reaches the
				// outer catch and empties the whole result.
				newsItem.setCopywriting_credit(JsonUtil.parseJsonBykey(detailObj, "copywriting_credit"));

				newsItem.setShareMap(JsonUtil.getShareMap(detailObj));

				liveChannelBeans.add(newsItem);
			}

		} catch (Exception e) {
			liveChannelBeans.clear();
		}
		return liveChannelBeans;
	}

    /**
     * Variant of getChannelData that tags each channel with position as a string in listfid;
     * position 3 gives "3". It reads the same core fields, aspect, snapshot, logos, programs,
     * streams, ad, copywriting credit and share map. It skips watch and click counts, background,
     * the share object, and the clarity and is_main stream fields. Its outer catch also clears the
     * list on any exception.
     */
    public static List<LiveChannelBean> getChannelData(String key, int position) {
        List<LiveChannelBean> liveChannelBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(key);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject detailObj = jsonArray.getJSONObject(i);
                LiveChannelBean newsItem = new LiveChannelBean();
                newsItem.setId(JsonUtil.parseJsonBykey(detailObj, "id"));
                newsItem.setListfid(position + "");

                newsItem.setName(JsonUtil.parseJsonBykey(detailObj, "name"));
                newsItem.setAudio_only(JsonUtil.parseJsonBykey(detailObj,
                        "audio_only"));
                newsItem.setSave_time(JsonUtil.parseJsonBykey(detailObj,
                        "save_time"));
                newsItem.setM3u8(JsonUtil.parseJsonBykey(detailObj, "m3u8"));
                newsItem.setContent_url(JsonUtil.parseJsonBykey(detailObj,
                        "content_url"));
                newsItem.setShare_url(JsonUtil.parseJsonBykey(detailObj,
                        "share_url"));
                newsItem.setBrief(JsonUtil.parseJsonBykey(
                        detailObj, "brief"));
                newsItem.setChannel_id(JsonUtil.parseJsonBykey(
                        detailObj, "channel_id"));
                newsItem.setChannel_name(JsonUtil.parseJsonBykey(detailObj,
                        "channel_name"));
                // 设置宽高比
                try {
                    String aspect = JsonUtil.parseJsonBykey(detailObj, "aspect");
                    String[] splitApect = aspect.split(":");
                    int aspectWidth = Integer.parseInt(splitApect[0]);
                    int aspectHeight = Integer.parseInt(splitApect[1]);
                    if (aspectWidth <= 0 || aspectHeight <= 0) {
                        newsItem.setRatioWidth(4);
                        newsItem.setRatioHeight(3);
                    } else {
                        newsItem.setRatioWidth(aspectWidth);
                        newsItem.setRatioHeight(aspectHeight);
                    }
                } catch (Exception e) {
                    newsItem.setRatioWidth(4);
                    newsItem.setRatioHeight(3);
                }
                try {
                    JSONObject snap = detailObj.getJSONObject("snap");
                    StringBuilder sb = new StringBuilder();
                    newsItem.setSnap(sb.append(JsonUtil.parseJsonBykey(snap, "host"))
                            .append(JsonUtil.parseJsonBykey(snap, "dir"))
                            .append(JsonUtil.parseJsonBykey(snap, "filepath"))
                            .append(JsonUtil.parseJsonBykey(snap, "filename"))
                            .toString());
                } catch (Exception e) {
                    //result error
                }
                try {
                    JSONObject logo = detailObj.getJSONObject("logo").getJSONObject("rectangle");
                    newsItem.setLogo(JsonUtil.parseJsonBykey(logo, "host")
                            + JsonUtil.parseJsonBykey(logo, "dir")
                            + JsonUtil.parseJsonBykey(logo, "filepath")
                            + JsonUtil.parseJsonBykey(logo, "filename"));

                    JSONObject logo_square = detailObj.getJSONObject("logo").getJSONObject("square");
                    newsItem.setLogo_square(JsonUtil.parseJsonBykey(logo_square, "host")
                            + JsonUtil.parseJsonBykey(logo_square, "dir")
                            + JsonUtil.parseJsonBykey(logo_square, "filepath")
                            + JsonUtil.parseJsonBykey(logo_square, "filename"));
                } catch (Exception e) {

                }
                try {
                    JSONObject cur_program = detailObj
                            .getJSONObject("cur_program");
                    newsItem.setCur_program_time(JsonUtil.parseJsonBykey(cur_program,
                            "start_time"));
                    newsItem.setCur_program_name(JsonUtil.parseJsonBykey(cur_program,
                            "program"));
                } catch (Exception e) {
                    //result error
                }

                try {
                    JSONObject next_program = detailObj
                            .getJSONObject("next_program");
                    newsItem.setNext_program_time(JsonUtil.parseJsonBykey(next_program,
                            "start_time"));
                    newsItem.setNext_program_name(JsonUtil.parseJsonBykey(next_program,
                            "program"));
                } catch (Exception e) {
                    //result error
                }

                // 视频清晰度
                ArrayList<VideoRateBean> listAll = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(JsonUtil.parseJsonBykey(
                            detailObj, "channel_stream"));
                    for (int j = 0, n = array.length(); j < n; j++) {
                        JSONObject channel_streamObj = array.getJSONObject(j);
                        VideoRateBean rateBean = new VideoRateBean();
                        rateBean.setM3u8(JsonUtil.parseJsonBykey(
                                channel_streamObj, "m3u8"));
                        rateBean.setName(JsonUtil.parseJsonBykey(
                                channel_streamObj, "name"));
                        rateBean.setStream_name(JsonUtil.parseJsonBykey(
                                channel_streamObj, "stream_name"));
                        listAll.add(rateBean);
                    }
                } catch (Exception e) {
                }
                newsItem.setChannel_stream(listAll);
                // 广告
                try {
                    JSONObject adJsonObject = detailObj.getJSONObject("ad");
                    newsItem.setAdbean(ADJsonUtil.getAdBean(adJsonObject));
                } catch (Exception e) {
                }

                newsItem.setCopywriting_credit(JsonUtil.parseJsonBykey(detailObj, "copywriting_credit"));

				newsItem.setShareMap(JsonUtil.getShareMap(detailObj));

                liveChannelBeans.add(newsItem);
            }

        } catch (Exception e) {
            liveChannelBeans.clear();
        }
        return liveChannelBeans;
    }

	/**
	 * Parses a JSON object whose "messages" array holds interactive messages into LiveMessageBean
	 * objects. Input that isn't an object, has no "messages" array, or has a non-object element
	 * ends in the outer catch, which clears the list. The avatar, tag image, images, audio and
	 * video are each optional and fail independently of one another.
	 */
	public static List<LiveMessageBean> parseInteractiveMessageData(String key) {
		List<LiveMessageBean> liveMessageBeans = new ArrayList<>();
		try {
			JSONObject jObject = new JSONObject(key);
			JSONArray jsonArray = jObject.getJSONArray("messages");
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject detailObj = jsonArray.getJSONObject(i);
				LiveMessageBean newsItem = new LiveMessageBean();
				newsItem.setId(JsonUtil.parseJsonBykey(detailObj, "id"));
				newsItem.setSession_id(JsonUtil.parseJsonBykey(detailObj,
						"session_id"));
				newsItem.setSend_uid(JsonUtil.parseJsonBykey(detailObj,
						"send_uid"));
				newsItem.setSend_uname(JsonUtil.parseJsonBykey(detailObj,
						"send_uname"));
				newsItem.setSend_time(JsonUtil.parseJsonBykey(detailObj,
						"send_time"));
				newsItem.setMessage(JsonUtil.parseJsonBykey(detailObj,
						"message"));
				// Longitude comes from the key "longtitude". parseInteractiveMessageData_New reads
				// the same key, so the two must change together.
				newsItem.setLongitude(JsonUtil.parseJsonBykey(detailObj,
						"longtitude"));
				newsItem.setLatitude(JsonUtil.parseJsonBykey(detailObj,
						"latitude"));
				newsItem.setLocation(JsonUtil.parseJsonBykey(detailObj,
						"location"));

				try {
					JSONObject send_uavatar = detailObj
							.getJSONObject("send_uavatar");
					// The avatar URL is the four parts joined. A missing or non-object
					// send_uavatar leaves it unset.
					String url = JsonUtil.parseJsonBykey(send_uavatar, "host")
							+ JsonUtil.parseJsonBykey(send_uavatar, "dir")
							+ JsonUtil.parseJsonBykey(send_uavatar, "filepath")
							+ JsonUtil
									.parseJsonBykey(send_uavatar, "filename");
					newsItem.setSend_uavatar(url);
				} catch (Exception e) {
					//result error
				}
				try {
					// The tag URL needs both tag_info and its indexpic. If either is missing, the
					// tag URL stays unset.
					JSONObject tag_info = detailObj.getJSONObject("tag_info");
					JSONObject indexpic = tag_info.getJSONObject("indexpic");
					String tag_url = JsonUtil.parseJsonBykey(indexpic, "host")
							+ JsonUtil.parseJsonBykey(indexpic, "dir")
							+ JsonUtil.parseJsonBykey(indexpic, "filepath")
							+ JsonUtil.parseJsonBykey(indexpic, "filename");
					newsItem.setTag_url(tag_url);
				} catch (Exception e) {
				}

				// 图片
				try {
					// setImgs runs only after every element has been read. One image entry that
					// isn't an object drops the whole image list for that message, while an empty
					// array gives an empty list.
					JSONArray imgs = detailObj.getJSONArray("imgs");
					ArrayList<String> img = new ArrayList<>();
					for (int s = 0, len1 = imgs.length(); s < len1; s++) {
						JSONObject imgobj = imgs.getJSONObject(s);

						String url = JsonUtil
								.parseJsonBykey(imgobj, "host")
								+ JsonUtil.parseJsonBykey(imgobj, "dir")
								+ JsonUtil.parseJsonBykey(imgobj, "filepath")
								+ JsonUtil
										.parseJsonBykey(imgobj, "filename");
						img.add(url);
					}
					newsItem.setImgs(img);
				} catch (Exception e) { // result error
				}
				// 音频
				try {
					// Only the first audio is used. An empty array makes getJSONObject(0) throw,
					// which leaves the audio URL and duration unset.
					JSONArray audios = detailObj.getJSONArray("audios");
					JSONObject audiosobj = audios.getJSONObject(0);
					String audio_url = JsonUtil.parseJsonBykey(audiosobj,
							"host")
							+ JsonUtil.parseJsonBykey(audiosobj, "dir")
							+ JsonUtil.parseJsonBykey(audiosobj, "filepath")
							+ JsonUtil.parseJsonBykey(audiosobj, "filename");

					String audio_duration = JsonUtil.parseJsonBykey(audiosobj,
							"audio_duration");
					newsItem.setAudio_url(audio_url);
					newsItem.setAudio_duration(audio_duration);
				} catch (Exception e) {
				}
				// 视频
				try {
					JSONArray videos = detailObj.getJSONArray("videos");
					// video_url is set before the thumbnail is looked up, so a video without an
					// img object keeps its URL but gets no picture URL.
					JSONObject videoobj = videos.getJSONObject(0);
					String video_mp4 = JsonUtil.parseJsonBykey(videoobj,
							"video_mp4");
					newsItem.setVideo_url(video_mp4);
					JSONObject video_img = videoobj
							.getJSONObject("img");
					String video_img_url = JsonUtil.parseJsonBykey(video_img,
							"host")
							+ JsonUtil.parseJsonBykey(video_img, "dir")
							+ JsonUtil.parseJsonBykey(video_img, "filepath")
							+ JsonUtil
									.parseJsonBykey(video_img, "filename");
					newsItem.setVideo_pic_url(video_img_url);
				} catch (Exception e) {
				}
				liveMessageBeans.add(newsItem);
			}

		} catch (Exception e) {
			liveMessageBeans.clear();
		}
		return liveMessageBeans;
	}

	/**
	 * Same message parsing as parseInteractiveMessageData, plus praise, reply and is_my fields and
	 * reply images, audio and video. Its outer catch takes only JSONException and does not clear
	 * the list. A failure at element 5 therefore returns elements 0 to 4, and other runtime
	 * exceptions from the loop escape to the caller.
	 */
	public static List<LiveMessageBean> parseInteractiveMessageData_New(String key) {
		List<LiveMessageBean> liveMessageBeans = new ArrayList<>();
		try {
			JSONObject jObject = new JSONObject(key);
			JSONArray jsonArray = jObject.getJSONArray("messages");
			for (int i = 0; i < jsonArray.length(); i++) {
				LiveMessageBean newsItem = new LiveMessageBean();
				JSONObject detailObj = jsonArray.getJSONObject(i);
				newsItem.setId(JsonUtil.parseJsonBykey(detailObj, "id"));
				newsItem.setSession_id(JsonUtil.parseJsonBykey(detailObj,"session_id"));
				newsItem.setSend_uid(JsonUtil.parseJsonBykey(detailObj,"send_uid"));
				newsItem.setSend_uname(JsonUtil.parseJsonBykey(detailObj,"send_uname"));
				newsItem.setSend_time(JsonUtil.parseJsonBykey(detailObj,"send_time"));
				newsItem.setMessage(JsonUtil.parseJsonBykey(detailObj,"message"));
				newsItem.setLongitude(JsonUtil.parseJsonBykey(detailObj,"longtitude"));
				newsItem.setLatitude(JsonUtil.parseJsonBykey(detailObj,"latitude"));
				newsItem.setLocation(JsonUtil.parseJsonBykey(detailObj,"location"));
				newsItem.setIsPraise(JsonUtil.parseJsonBykey(detailObj,"isPraise"));
				newsItem.setPraise_num(JsonUtil.parseJsonBykey(detailObj,"praise_num"));
				newsItem.setReply_uid(JsonUtil.parseJsonBykey(detailObj,"reply_uid"));
				newsItem.setReply_uname(JsonUtil.parseJsonBykey(detailObj,"reply_uname"));
				newsItem.setReply_message(JsonUtil.parseJsonBykey(detailObj,"reply_message"));
				newsItem.setReply_time(JsonUtil.parseJsonBykey(detailObj,"reply_time"));
				newsItem.setIs_my(JsonUtil.parseJsonBykey(detailObj,"is_my"));


				try {
					JSONObject send_uavatar = detailObj
							.getJSONObject("send_uavatar");
					String url = JsonUtil.parseJsonBykey(send_uavatar, "host")
							+ JsonUtil.parseJsonBykey(send_uavatar, "dir")
							+ JsonUtil.parseJsonBykey(send_uavatar, "filepath")
							+ JsonUtil
							.parseJsonBykey(send_uavatar, "filename");
					newsItem.setSend_uavatar(url);
				} catch (Exception e) {
					//result error
				}
				try {
					JSONObject tag_info = detailObj.getJSONObject("tag_info");
					JSONObject indexpic = tag_info.getJSONObject("indexpic");
					String tag_url = JsonUtil.parseJsonBykey(indexpic, "host")
							+ JsonUtil.parseJsonBykey(indexpic, "dir")
							+ JsonUtil.parseJsonBykey(indexpic, "filepath")
							+ JsonUtil.parseJsonBykey(indexpic, "filename");
					newsItem.setTag_url(tag_url);
				} catch (Exception e) {
				}

				// 图片
				try {
					JSONArray imgs = detailObj.getJSONArray("imgs");
					ArrayList<String> img = new ArrayList<>();
					for (int s = 0, len1 = imgs.length(); s < len1; s++) {
						JSONObject imgobj = imgs.getJSONObject(s);

						String url = JsonUtil
								.parseJsonBykey(imgobj, "host")
								+ JsonUtil.parseJsonBykey(imgobj, "dir")
								+ JsonUtil.parseJsonBykey(imgobj, "filepath")
								+ JsonUtil
								.parseJsonBykey(imgobj, "filename");
						img.add(url);
					}
					newsItem.setImgs(img);
				} catch (Exception e) { // result error
				}
				// 音频
				try {
					JSONArray audios = detailObj.getJSONArray("audios");
					JSONObject audiosobj = audios.getJSONObject(0);
					String audio_url = JsonUtil.parseJsonBykey(audiosobj, "host")
							+ JsonUtil.parseJsonBykey(audiosobj, "dir")
							+ JsonUtil.parseJsonBykey(audiosobj, "filepath")
							+ JsonUtil.parseJsonBykey(audiosobj, "filename");

					String audio_duration = JsonUtil.parseJsonBykey(audiosobj, "audio_duration");
					newsItem.setAudio_url(audio_url);
					newsItem.setAudio_duration(audio_duration);
				} catch (Exception e) {
				}
				// 视频
				try {
					JSONArray videos = detailObj.getJSONArray("videos");
					JSONObject videoobj = videos.getJSONObject(0);
					String video_mp4 = JsonUtil.parseJsonBykey(videoobj, "video_mp4");
					newsItem.setVideo_url(video_mp4);
					JSONObject video_img = videoobj.getJSONObject("img");
					String video_img_url = JsonUtil.parseJsonBykey(video_img, "host")
							+ JsonUtil.parseJsonBykey(video_img, "dir")
							+ JsonUtil.parseJsonBykey(video_img, "filepath")
							+ JsonUtil .parseJsonBykey(video_img, "filename");
					newsItem.setVideo_pic_url(video_img_url);
				} catch (Exception e) {
				}

				// 回复图片
				try {
					// Every reply image URL is built, but only the first is stored. An empty array
					// makes img.get(0) throw IndexOutOfBoundsException, which is caught here, so
					// reply_imgs stays unset.
					JSONArray imgs = detailObj.getJSONArray("reply_imgs");
					ArrayList<String> img = new ArrayList<>();
					for (int s = 0, len1 = imgs.length(); s < len1; s++) {
						JSONObject imgobj = imgs.getJSONObject(s);

						String url = JsonUtil.parseJsonBykey(imgobj, "host") + JsonUtil.parseJsonBykey(imgobj, "dir") + JsonUtil.parseJsonBykey(imgobj, "filepath")
								+ JsonUtil .parseJsonBykey(imgobj, "filename");
						img.add(url);
					}
					newsItem.setReply_imgs(img.get(0));
				} catch (Exception e) { // result error
				}
				// 回复音频
				try {
					// Only the first reply audio is used, and no duration is read for it, unlike
					// the message audio above.
					JSONArray audios = detailObj.getJSONArray("reply_audios");
					JSONObject audiosobj = audios.getJSONObject(0);
					String audio_url = JsonUtil.parseJsonBykey(audiosobj, "host") + JsonUtil.parseJsonBykey(audiosobj, "dir") + JsonUtil.parseJsonBykey(audiosobj, "filepath")
							+ JsonUtil.parseJsonBykey(audiosobj, "filename");
					newsItem.setReply_audios(audio_url);
				} catch (Exception e) {
				}
				// 回复视频
				try {
					// As with the message video, the reply video URL is set before the thumbnail,
					// so a missing img keeps the URL and leaves the thumbnail unset.
					JSONArray videos = detailObj.getJSONArray("reply_videos");
					JSONObject videoobj = videos.getJSONObject(0);
					String video_mp4 = JsonUtil.parseJsonBykey(videoobj, "video_mp4");
					newsItem.setReply_videos(video_mp4);
					JSONObject video_img = videoobj.getJSONObject("img");
					String video_img_url = JsonUtil.parseJsonBykey(video_img,
							"host")	+ JsonUtil.parseJsonBykey(video_img, "dir") + JsonUtil.parseJsonBykey(video_img, "filepath") + JsonUtil.parseJsonBykey(video_img, "filename");
					newsItem.setReply_video_img_url(video_img_url);
				} catch (Exception e) {
				}

				liveMessageBeans.add(newsItem);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return liveMessageBeans;
	}

	/***
	 * 直播大厅tab标签列表
	 */
	public static ArrayList<TagBean> parseLiveTabList(String json) {
		// Null or empty input, as TextUtils.isEmpty judges it, returns the empty list before any
		// parsing.
		ArrayList<TagBean> newsItems = new ArrayList<>();
		if (TextUtils.isEmpty(json)) {
			return newsItems;
		}
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject gives null for an element that isn't an object. That null goes on
				// to JsonUtil.parseJsonBykey, and how it handles null decides what this tab gets.
				JSONObject itemObj = jsonArray.optJSONObject(i);
				TagBean itemBean = new TagBean();
				itemBean.setId(JsonUtil.parseJsonBykey(itemObj, "id"));
				itemBean.setName(JsonUtil.parseJsonBykey(itemObj, "name"));
				// The tab's name fills both name and title.
				itemBean.setTitle(JsonUtil.parseJsonBykey(itemObj, "name"));
				String type = JsonUtil.parseJsonBykey(itemObj, "type");
				// A tab with an empty type is treated as a channel tab.
				if (TextUtils.isEmpty(type)) {
					type = "channel";
				}
				itemBean.setSign(type);
				newsItems.add(itemBean);
			}
		} catch (JSONException e) {
			// Text that isn't a JSON array ends here, and the returned list is empty.
			e.printStackTrace();
		}
		return newsItems;
	}
}
