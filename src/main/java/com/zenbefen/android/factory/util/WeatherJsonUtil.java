/*
 * Turns JSON text from a weather and news feed into app beans: a weather page bean, a per-city
 * summary, a constellation bean, a list of city names and news list items. Every parser builds its
 * result step by step with JsonUtil.parseJsonBykey and catches its own exceptions, so on bad input
 * a caller gets either null or a bean filled only partly. parseImages is the shared step that
 * turns an image object of host, dir, filepath and filename parts into one URL with a size.
 * getNewsBeanList also uses a FinalDb handle to mark items already read, by matching their ids
 * against stored DBReadedBean rows.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherJsonUtil {

	/**
	 * 解析天气Json数据
	 */
	public static WeatherStye1Bean getWeather(String json) {
		// The bean is created before any parsing, and the method runs in two passes. A failure in
		// the first pass returns null. A failure in the second pass still returns this bean with
		// the first pass's fields set.
		WeatherStye1Bean bean = new WeatherStye1Bean();
		try {
			JSONObject objectRoot = new JSONObject(json);
			JSONObject objectBasic = objectRoot.optJSONObject("basic");
			
			// objectBasic comes from optJSONObject and is not checked. A root without "basic"
			// fails here, is caught below, and the method returns null.
			bean.setUpdate_timestamp(JsonUtil.parseJsonBykey(objectBasic, "update_timestamp"));
			
			JSONObject objectNow = objectBasic.optJSONObject("now");
			if (objectNow!=null) {
				
				//tmp
				bean.setNow_tmp(JsonUtil.parseJsonBykey(objectNow, "tmp"));
				//  风力
				bean.setNow_sc(JsonUtil.parseJsonBykey(objectNow.optJSONObject("wind"), "sc"));
				//  天气
				bean.setTxt(JsonUtil.parseJsonBykey(objectNow.optJSONObject("cond"), "txt"));
			}
			
			JSONArray arrayHourly_forecast = objectBasic.optJSONArray("hourly_forecast");
			if (arrayHourly_forecast!=null) {
				// getJSONObject(0) throws on an empty array, so an empty hourly_forecast also ends
				// the method with null. Only the first hour's humidity is kept.
				JSONObject objectHourly = arrayHourly_forecast.getJSONObject(0);
				//湿度
				bean.setHum(JsonUtil.parseJsonBykey(objectHourly, "hum"));
			}
			
			// Air quality values stay unset when "aqi" is missing or is not an object.
			if (objectBasic.has("aqi")) {
				JSONObject objectAqi = objectBasic.optJSONObject("aqi");
				if (objectAqi!=null) {
					JSONObject objectCity = objectAqi.optJSONObject("city");
					//o3
					bean.setO3(JsonUtil.parseJsonBykey(objectCity, "o3"));
					//co
					bean.setCo(JsonUtil.parseJsonBykey(objectCity, "co"));
					//aqi
					bean.setAqi(JsonUtil.parseJsonBykey(objectCity, "aqi"));
					//no2
					bean.setNo2(JsonUtil.parseJsonBykey(objectCity, "no2"));
					//pm10
					bean.setPm10(JsonUtil.parseJsonBykey(objectCity, "pm10"));
					//so2
					bean.setSo2(JsonUtil.parseJsonBykey(objectCity, "so2"));
					//qlty
					bean.setQlty(JsonUtil.parseJsonBykey(objectCity, "qlty"));
					//pm25
					bean.setPm25(JsonUtil.parseJsonBykey(objectCity, "pm25"));
				}
				
			}
			
			//suggestion
			JSONObject objectSuggestion = objectBasic.optJSONObject("suggestion");
			if (objectSuggestion!=null) {
				//comf 舒适度
				JSONObject objectComf = objectSuggestion.optJSONObject("comf");
				// optJSONObject gives null for a missing tip, and the result goes to
				// parseJsonBykey as it is, so each tip relies on that helper's handling of a null
				// object.
				bean.setComf_txt(JsonUtil.parseJsonBykey(objectComf, "txt"));
				bean.setComf_brf(JsonUtil.parseJsonBykey(objectComf, "brf"));
				//cw 洗衣
				JSONObject objectCw = objectSuggestion.optJSONObject("cw");
				bean.setCw_txt(JsonUtil.parseJsonBykey(objectCw, "txt"));
				bean.setCw_brf(JsonUtil.parseJsonBykey(objectCw, "brf"));
				//uv 紫外线
				JSONObject objectUv = objectSuggestion.optJSONObject("uv");
				bean.setUv_txt(JsonUtil.parseJsonBykey(objectUv, "txt"));
				bean.setUv_brf(JsonUtil.parseJsonBykey(objectUv, "brf"));
				//drsg 穿衣
				JSONObject objectDrsg = objectSuggestion.optJSONObject("drsg");
				bean.setDrsg_txt(JsonUtil.parseJsonBykey(objectDrsg, "txt"));
				bean.setDrsg_brf(JsonUtil.parseJsonBykey(objectDrsg, "brf"));
				//sport 运动
				JSONObject objectSport = objectSuggestion.optJSONObject("sport");
				bean.setSport_txt(JsonUtil.parseJsonBykey(objectSport, "txt"));
				bean.setSport_brf(JsonUtil.parseJsonBykey(objectSport, "brf"));
				//trav 旅游
				JSONObject objectTrav = objectSuggestion.optJSONObject("trav");
				bean.setTrav_txt(JsonUtil.parseJsonBykey(objectTrav, "txt"));
				bean.setTrav_brf(JsonUtil.parseJsonBykey(objectTrav, "brf"));
				//flu 感冒
				JSONObject objectFlu = objectSuggestion.getJSONObject("flu");
				bean.setFlu_txt(JsonUtil.parseJsonBykey(objectFlu, "txt"));
				bean.setFlu_brf(JsonUtil.parseJsonBykey(objectFlu, "brf"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			// The second pass parses the text again and uses getJSONObject here. A missing "basic"
			// would already have returned null in the first pass.
			JSONObject objectRoot = new JSONObject(json);
			JSONObject objectBasic = objectRoot.getJSONObject("basic");
			
			String jsonBackground = JsonUtil.parseJsonBykey(objectBasic, "background");
			// The key is first read as a string to check that it is present and non-empty, then
			// read again as an object. A string value gives a null object, and the background is
			// left unset.
			if (!Util.isEmpty(jsonBackground)) {
				JSONObject objectBackground = objectBasic.optJSONObject("background");
				if (objectBackground != null) {
					bean.setBackground(parseImages(objectBackground));
				}
			}
			
			JSONArray daily_forecast = objectBasic.optJSONArray("daily_forecast");
			// The list is set on the bean only if the second pass reaches the end. A failure
			// before that leaves dailyBean unset, not empty.
			List<WeatherDayBean> listDaily = new ArrayList<WeatherDayBean>();
			if (daily_forecast != null) {
				int len = daily_forecast.length();
				JSONObject object;
				WeatherDayBean dayBean;
				for (int i = 0; i < len; i++) {
					object = daily_forecast.getJSONObject(i);
					dayBean = new WeatherDayBean();
					dayBean.setDate(JsonUtil.parseJsonBykey(object, "date"));
					dayBean.setHum(JsonUtil.parseJsonBykey(object, "hum"));
					dayBean.setPop(JsonUtil.parseJsonBykey(object, "pop"));
					dayBean.setPres(JsonUtil.parseJsonBykey(object, "pres"));
					//tmp
					try {
						if (object.has("tmp")) {
							JSONObject objectTmp = object.optJSONObject("tmp");
							dayBean.setTmpMax(JsonUtil.parseJsonBykey(objectTmp, "max"));
							dayBean.setTmpMin(JsonUtil.parseJsonBykey(objectTmp, "min"));
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					//wind
					try {
						if (object.has("wind")) {
							JSONObject objectWind = object.optJSONObject("wind");
							dayBean.setDeg(JsonUtil.parseJsonBykey(objectWind, "deg"));
							dayBean.setDir(JsonUtil.parseJsonBykey(objectWind, "dir"));
							dayBean.setSc(JsonUtil.parseJsonBykey(objectWind, "sc"));
							dayBean.setSpd(JsonUtil.parseJsonBykey(objectWind, "spd"));
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					//cond
					try {
						if (object.has("cond")) {
							JSONObject objectCond = object.optJSONObject("cond");
							dayBean.setTxt_d(JsonUtil.parseJsonBykey(objectCond, "txt_d"));
							dayBean.setTxt_n(JsonUtil.parseJsonBykey(objectCond, "txt_n"));
							//icon_d
							try {
								// Same check as for the background: the icon is parsed only when
								// the key holds a non-empty value that is also a JSON object.
								if (!Util.isEmpty(JsonUtil.parseJsonBykey(objectCond, "icon_d"))) {
									JSONObject objectIconD = objectCond.optJSONObject("icon_d");
									if (objectIconD != null) {
										dayBean.setIcon_d(parseImages(objectIconD));
									}
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							//icon_n
							try {
								if (!Util.isEmpty(JsonUtil.parseJsonBykey(objectCond, "icon_n"))) {
									JSONObject objectIconN = objectCond.optJSONObject("icon_n");
									if (objectIconN != null) {
										dayBean.setIcon_n(parseImages(objectIconN));
									}
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					// Days are added in array order, one bean for each element, so index 0 is the
					// first forecast day.
					listDaily.add(dayBean);
				}
			}
			
			bean.setDailyBean(listDaily);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 获取城市气温 图片
	 */
	public static WeatherCityBean getCityWeatherBean(String json, String city_name){
		WeatherCityBean bean = null;
		try {
			// Malformed text throws before the bean exists, so the method returns null. Any later
			// exception returns the bean holding only what was set up to that point, at least the
			// city name.
			JSONObject objectRoot = new JSONObject(json);
			bean = new WeatherCityBean();
			bean.setCity_name(city_name);
			
			JSONObject basic = objectRoot.optJSONObject("basic");
			JSONArray daily_forecast = basic.optJSONArray("daily_forecast");
			// A response without daily_forecast returns null, not a bean holding only the name.
			if (daily_forecast == null) {
				return null;
			}
			// Only the first forecast day is used for the city summary.
			JSONObject object = daily_forecast.optJSONObject(0);
			if (object != null) {
				JSONObject tmp = object.optJSONObject("tmp");
				//tmp
				if (tmp != null) {
					String min = JsonUtil.parseJsonBykey(tmp, "min");
					String max = JsonUtil.parseJsonBykey(tmp, "max");
					// The text is min, a slash, max, then the Celsius degree sign. For example,
					// min 12 and max 20 give "12/20℃".
					bean.setCity_temp(min + "/" + max + "\u2103");
				}
				//cond
				JSONObject cond = object.optJSONObject("cond");
				if (cond != null && cond.optJSONObject("icon_d")!=null) {
					JSONObject iconD = cond.optJSONObject("icon_d");
					// The image is the day icon's joined URL. Its size from parseImages is
					// dropped.
					bean.setCity_img(parseImages(iconD).getUrl());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return bean;
	}
	
	
	/**
	 * Expects a JSON array and reads only its first element. Any exception, including a missing
	 * element 0, returns null.
	 */
	public static WeatherConsBean getConstellation(String constellationStr) {
		try {
			WeatherConsBean constellationBean = new WeatherConsBean();
			JSONArray ja = new JSONArray(constellationStr);
			JSONObject obj = ja.getJSONObject(0);
			JSONObject objGzzk = obj.optJSONObject("gzzk");
			// Newlines are removed from each text value before it is stored. The gzzk object gives
			// both a rank and a cn value.
			constellationBean.setGzzk(JsonUtil.parseJsonBykey(objGzzk, "rank").replaceAll("\n", ""));
			constellationBean.setCn(JsonUtil.parseJsonBykey(objGzzk, "cn"));
			
			JSONObject objStzs = obj.optJSONObject("stzs");
			constellationBean.setStzs(JsonUtil.parseJsonBykey(objStzs, "value").replaceAll("\n", ""));
			
			JSONObject objXysz = obj.optJSONObject("xysz");
			constellationBean.setXysz(JsonUtil.parseJsonBykey(objXysz, "value").replaceAll("\n", ""));
			
			JSONObject objZhys = obj.optJSONObject("zhys");
			constellationBean.setZhys(JsonUtil.parseJsonBykey(objZhys, "rank").replaceAll("\n", ""));

			JSONObject objAqys = obj.optJSONObject("aqys");
			constellationBean.setAqys(JsonUtil.parseJsonBykey(objAqys, "rank").replaceAll("\n", ""));
			
			JSONObject objXyys = obj.optJSONObject("xyys");
			constellationBean.setXyys(JsonUtil.parseJsonBykey(objXyys, "value").replaceAll("\n", ""));
			
			JSONObject objSpxz = obj.optJSONObject("spxz");
			constellationBean.setSpxz(JsonUtil.parseJsonBykey(objSpxz, "value").replaceAll("\n", ""));
			
			JSONObject objLctz = obj.optJSONObject("lctz");
			constellationBean.setLctz(JsonUtil.parseJsonBykey(objLctz, "rank").replaceAll("\n", ""));
			
			JSONObject objZhgs = obj.optJSONObject("zhgs");
			// zhgs is the one value stored without removing newlines.
			constellationBean.setZhgs(JsonUtil.parseJsonBykey(objZhgs, "value"));
			
			JSONObject objJkzs = obj.optJSONObject("jkzs");
			constellationBean.setJkzs(JsonUtil.parseJsonBykey(objJkzs, "value").replaceAll("\n", ""));
			return constellationBean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 获取城市名集合
	 */
	public static List<String> getCity(String json){
		// Returns city_name from each element, in array order. Malformed input or a non-object
		// element returns null rather than a partial list.
		try {
			JSONArray ja = new JSONArray(json);
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(JsonUtil.parseJsonBykey(ja.getJSONObject(i), "city_name"));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The URL is the four parts joined with no separator, so each part must carry its own slashes.
	 * For example, host "h/", dir "d/", filepath "p/" and filename "f.jpg" give "h/d/p/f.jpg".
	 */
	public static ImageData parseImages(JSONObject objJson) {
		ImageData bean = new ImageData();
		bean.setUrl(JsonUtil.parseJsonBykey(objJson, "host") + JsonUtil.parseJsonBykey(objJson, "dir")
				+ JsonUtil.parseJsonBykey(objJson, "filepath") + JsonUtil.parseJsonBykey(objJson, "filename"));
		try {
			// Height and width are set only when their keys exist. If conversion throws, the value
			// is set to 0, and any other field set so far is kept.
			if (objJson.has("imgheight")) {
				bean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(objJson, "imgheight")));
			}
		} catch (Exception e) {
			bean.setHeight(0);
		}
		try {
			if (objJson.has("imgwidth")) {
				bean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(objJson, "imgwidth")));
			}
		} catch (Exception e) {
			bean.setWidth(0);
		}
		return bean;
	}

	/**
	 * Accepts either a JSON object, with optional module and slide arrays and a required list
	 * array, or a bare JSON array of list items. Module and slide items come first, then list
	 * items. Any failure returns the items collected up to that point.
	 */
	public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String json, int offset) {
		ArrayList<NewsBean> listData = new ArrayList<NewsBean>();
		JSONArray ja;
		try {
			// The form is chosen only by the first character. Leading whitespace before "{" sends
			// the text to the array branch.
			if (json.startsWith("{")) {
				JSONObject object = new JSONObject(json);
				// Module and slide items are added only when offset is zero or negative. Later
				// pages carry only list items.
				if (offset <= 0) {
					try {
						// 第一部分 module
						if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "module"))) {
							ja = object.getJSONArray("module");
							int len = ja.length();
							JSONObject objectItem;
							NewsBean dataBeanIM;
							for (int i = 0; i < len; i++) {
								dataBeanIM = new NewsBean();
								objectItem = ja.getJSONObject(i);
								dataBeanIM.setOutlink(JsonUtil.parseJsonBykey(objectItem, "outlink"));
								dataBeanIM.setModule_id(JsonUtil.parseJsonBykey(objectItem, "module_id"));
								// indexpic is read as a string and parsed again as an object. A
								// missing or non-object value is ignored silently, and imgUrl
								// stays unset.
								try {
									JSONObject indexpic = new JSONObject(JsonUtil
											.parseJsonBykey(objectItem, "indexpic"));
									StringBuilder sb = new StringBuilder();
									dataBeanIM.setImgUrl(sb.append(JsonUtil.parseJsonBykey(indexpic, "host"))
											.append(JsonUtil.parseJsonBykey(indexpic, "dir"))
											.append(JsonUtil.parseJsonBykey(indexpic, "filepath"))
											.append(JsonUtil.parseJsonBykey(indexpic, "filename")).toString());
								} catch (Exception e) {
								}
								// The module and slide flags mark which section an item came from.
								// Slide items are never checked against the read table.
								dataBeanIM.setModule(true);
								listData.add(dataBeanIM);
							}
						}
						// 第二部分 slide
						if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "slide"))) {
							ja = object.getJSONArray("slide");
							int len = ja.length();
							JSONObject objectItem;
							NewsBean dataBean;
							for (int i = 0; i < len; i++) {
								dataBean = new NewsBean();
								objectItem = ja.getJSONObject(i);
								dataBean.setId(JsonUtil.parseJsonBykey(objectItem, "id"));
								dataBean.setTitle(JsonUtil.parseJsonBykey(objectItem, "title"));
								dataBean.setBrief(JsonUtil.parseJsonBykey(objectItem, "brief"));
								dataBean.setModule_id(JsonUtil.parseJsonBykey(objectItem, "module_id"));
								dataBean.setOutlink(JsonUtil.parseJsonBykey(objectItem, "outlink"));
								dataBean.setPublish_time(JsonUtil.parseJsonBykey(objectItem, "publish_time"));
								dataBean.setPublish_user(JsonUtil.parseJsonBykey(objectItem, "publish_user"));
								dataBean.setSource(JsonUtil.parseJsonBykey(objectItem, "source"));
								dataBean.setCssid(JsonUtil.parseJsonBykey(objectItem, "cssid"));
								dataBean.setContent_fromid(JsonUtil.parseJsonBykey(objectItem, "content_fromid"));
								dataBean.setSub_title(JsonUtil.parseJsonBykey(objectItem, "subtitle"));
								dataBean.setColumn_name(JsonUtil.parseJsonBykey(objectItem, "column_name"));
								dataBean.setColumn_id(JsonUtil.parseJsonBykey(objectItem, "column_id"));
								dataBean.setBundle_id(JsonUtil.parseJsonBykey(objectItem, "bundle_id"));
								dataBean.setIsComment(JsonUtil.parseJsonBykey(objectItem, "iscomment"));
								dataBean.setAuthor(JsonUtil.parseJsonBykey(objectItem, "author"));
								dataBean.setComment_num(JsonUtil.parseJsonBykey(objectItem, "comment_num"));
								dataBean.setClick_num(JsonUtil.parseJsonBykey(objectItem, "click_num"));
								try {
									JSONObject indexpic = new JSONObject(JsonUtil
											.parseJsonBykey(objectItem, "indexpic"));
									StringBuilder sb = new StringBuilder();
									dataBean.setImgUrl(sb.append(JsonUtil.parseJsonBykey(indexpic, "host"))
											.append(JsonUtil.parseJsonBykey(indexpic, "dir"))
											.append(JsonUtil.parseJsonBykey(indexpic, "filepath"))
											.append(JsonUtil.parseJsonBykey(indexpic, "filename")).toString());
								} catch (Exception e) {
								}
								try {
									if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(objectItem, "video"))) {
										JSONObject video = new JSONObject(JsonUtil.parseJsonBykey(objectItem, "video"));
										StringBuilder sb_video = new StringBuilder();
										// Unlike image URLs, a "/" is put between dir and filepath
										// in the video URL.
										dataBean.setVideo(sb_video.append(JsonUtil.parseJsonBykey(video, "host"))
												.append(JsonUtil.parseJsonBykey(video, "dir")).append("/")
												.append(JsonUtil.parseJsonBykey(video, "filepath"))
												.append(JsonUtil.parseJsonBykey(video, "filename")).toString());
									}
								} catch (Exception e) {
								}
								List<String> list_child_datas = new ArrayList<String>();
								// For slides, child_datas is set only when the key is non-empty.
								// List items below always get a list, which may be empty.
								if (!Util.isEmpty(JsonUtil.parseJsonBykey(objectItem, "childs_data"))) {
									JSONArray array = new JSONArray(JsonUtil.parseJsonBykey(objectItem, "childs_data"));
									int array_len = array.length();
									for (int j = 0; j < array_len; j++) {
										JSONObject obj = array.getJSONObject(j);
										// Child entries without a host are skipped, so the list
										// can be shorter than the JSON array.
										if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "host"))) {
											list_child_datas.add(JsonUtil.parseJsonBykey(obj, "host")
													+ JsonUtil.parseJsonBykey(obj, "dir")
													+ JsonUtil.parseJsonBykey(obj, "filepath")
													+ JsonUtil.parseJsonBykey(obj, "filename"));
										}
									}
									dataBean.setChild_datas(list_child_datas);
								}
								dataBean.setSlide(true);
								listData.add(dataBean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// getJSONArray throws when "list" is missing. The outer catch then returns only
				// the module and slide items.
				ja = object.getJSONArray("list");
			} else {
				ja = new JSONArray(json);
			}
			StringBuilder needReadIds = new StringBuilder();
			// Maps each item id to its bean so that rows from the read table can be matched back.
			// With duplicate ids the map keeps the last bean, so only that bean can be marked
			// read.
			HashMap<String, NewsBean> map = new HashMap<String, NewsBean>();

			int len = ja.length();
			for (int i = 0; i < len; i++) {
				NewsBean bean = new NewsBean();
				JSONObject object = ja.getJSONObject(i);
				String id = JsonUtil.parseJsonBykey(object, "id");
				bean.setId(id);
				bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
				bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
				bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
				bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
				bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
				bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(object, "publish_time_stamp"));
				bean.setCssid(JsonUtil.parseJsonBykey(object, "cssid"));
				bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
				bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
				bean.setAuthor(JsonUtil.parseJsonBykey(object, "author"));
				bean.setCreate_user(JsonUtil.parseJsonBykey(object, "create_user"));
				bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
				bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));
				bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
				bean.setIsComment(JsonUtil.parseJsonBykey(object, "iscomment"));
				bean.setKeywords(JsonUtil.parseJsonBykey(object, "keywords"));
				bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
				bean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));
				bean.setIs_have_content_tuji(JsonUtil.parseJsonBykey(object, "is_have_content_tuji"));
				bean.setIs_have_content_video(JsonUtil.parseJsonBykey(object, "is_have_content_video"));
				bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));

				try {
					// Each list item is built the same way as a slide. It also reads duration from
					// the video object and publish_time_stamp, keywords, create_user and
					// content_url.
					JSONObject indexpic = new JSONObject(JsonUtil.parseJsonBykey(object, "indexpic"));
					StringBuilder sb = new StringBuilder();
					bean.setImgUrl(sb.append(JsonUtil.parseJsonBykey(indexpic, "host"))
							.append(JsonUtil.parseJsonBykey(indexpic, "dir"))
							.append(JsonUtil.parseJsonBykey(indexpic, "filepath"))
							.append(JsonUtil.parseJsonBykey(indexpic, "filename")).toString());
				} catch (Exception e) {
				}

				try {
					if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "video"))) {
						JSONObject video = new JSONObject(JsonUtil.parseJsonBykey(object, "video"));
						bean.setDuration(JsonUtil.parseJsonBykey(video, "duration"));
						StringBuilder sb_video = new StringBuilder();
						bean.setVideo(sb_video.append(JsonUtil.parseJsonBykey(video, "host"))
								.append(JsonUtil.parseJsonBykey(video, "dir")).append("/")
								.append(JsonUtil.parseJsonBykey(video, "filepath"))
								.append(JsonUtil.parseJsonBykey(video, "filename")).toString());
					}
				} catch (Exception e) {
				}

				List<String> child_data = new ArrayList<String>();
				try {
					// No emptiness check here. A missing childs_data throws inside this try, is
					// caught, and leaves child_data empty.
					JSONArray array = new JSONArray(JsonUtil.parseJsonBykey(object, "childs_data"));
					int array_len = array.length();
					for (int j = 0; j < array_len; j++) {
						JSONObject obj = array.getJSONObject(j);
						if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "host"))) {
							child_data.add(JsonUtil.parseJsonBykey(obj, "host")
									+ JsonUtil.parseJsonBykey(obj, "dir")
									+ JsonUtil.parseJsonBykey(obj, "filepath")
									+ JsonUtil.parseJsonBykey(obj, "filename"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				bean.setChild_datas(child_data);

				// 单引号转义后拼入查询条件
				needReadIds.append(",'" + String.valueOf(id).replace("'", "''") + "'");
				// Every list item starts as unread. Only ids found in the read table are set to
				// true below.
				bean.setRead(false);

				listData.add(bean);
				map.put(id, bean);
			}
			// With no list items there is nothing to look up, so the database is not queried.
			if (needReadIds.length() <= 0) {
				return listData;
			}

			// Removes the leading comma. ",'12','o''k'" becomes "'12','o''k'" for the dataId in
			// (...) condition.
			String ids = needReadIds.substring(1);
			try {
				// Any failure in the lookup or in marking is ignored, and the list is returned
				// with every item still unread.
				List<DBReadedBean> list_readed = fdb.findAllByWhere(DBReadedBean.class, "dataId in (" + ids + ")");

				if ((list_readed != null) && (list_readed.size() >= 0)) {
					int len_readed = list_readed.size();
					for (int i = 0; i < len_readed; i++) {
						// Each stored row's dataId is used as a key into the map to set its item
						// to read.
						map.get(list_readed.get(i).getDataId()).setRead(true);
					}
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
	}
	
}
