/*
 * Turns JSON text from the paid-video endpoints into TollVodVipBean and TollVodBean objects.
 * getTollVodVipBean reads the member block, then passes its "content" array to one of the two list
 * parsers, picked by the isVip flag. getOrderList flattens the "items" of each order into one
 * list. Every method catches its own exceptions and returns whatever it has built so far: a bean
 * or list that may be empty or partly filled, never null.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.TollVodBean;
import com.zenbefen.android.factory.bean.TollVodVipBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TollVodUtil {
	/**
	 * Builds the bean in order (avatar, name, vip flag, then the content list), so a failure
	 * partway leaves the later fields unset.
	 */
	public static TollVodVipBean getTollVodVipBean(String json, boolean isVip) {
		TollVodVipBean bean = new TollVodVipBean();
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject member_info = obj.optJSONObject("member_info");
			// If "member_info" is absent, optJSONObject returns null and this call throws a
			// NullPointerException; the catch below then returns a bean with nothing set.
			JSONObject icon = member_info.optJSONObject("avatar");
			String s1 = JsonUtil.parseJsonBykey(icon, "host");
			String s2 = JsonUtil.parseJsonBykey(icon, "dir");
			String s3 = JsonUtil.parseJsonBykey(icon, "filepath");
			String s4 = JsonUtil.parseJsonBykey(icon, "filename");
			// The avatar URL is the four parts joined exactly as given, with no separator added,
			// for example "h/" + "d/" + "p/" + "f.jpg" gives "h/d/p/f.jpg".
			bean.setAvatar(s1 + s2 + s3 + s4);
			bean.setMember_name(JsonUtil.parseJsonBykey(member_info, "member_name"));
			bean.setVip(JsonUtil.parseJsonBykey(member_info, "vip"));
			JSONArray content = obj.optJSONArray("content");
			bean.setTollVodBeanList(isVip ? getVipTollVodBeanList(content) : getBuyTollVodBeanList(content));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	/**
	 * Returns an empty list when content is null or empty. One try wraps the whole loop, so an
	 * exception on element i keeps beans 0 to i-1 and drops the rest.
	 */
	public static ArrayList<TollVodBean> getVipTollVodBeanList(JSONArray content) {
		ArrayList<TollVodBean> tollVodBeans = new ArrayList<TollVodBean>();
		if (content != null && content.length() > 0) {
			try {
				for (int i = 0; i < content.length(); i++) {
					TollVodBean bean = new TollVodBean();
					JSONObject object = content.optJSONObject(i);
					bean.setId(JsonUtil.parseJsonBykey(object, "id"));
					bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
					bean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
					bean.setDuration(JsonUtil.parseJsonBykey(object, "duration"));
					// The validity period is filled from the same "duration" key as the duration,
					// so both fields hold the same value.
					bean.setValidity_period(JsonUtil.parseJsonBykey(object, "duration"));
					bean.setFee(JsonUtil.parseJsonBykey(object, "fee"));
					bean.setIs_open(JsonUtil.parseJsonBykey(object, "is_open"));
					bean.setLogo(JsonUtil.parseJsonBykey(object, "logo"));
					bean.setPre_fee(JsonUtil.parseJsonBykey(object, "pre_fee"));
					bean.setOid(JsonUtil.parseJsonBykey(object, "oid"));
					bean.setApp_uniqueid(JsonUtil.parseJsonBykey(object, "app_uniqueid"));
					bean.setMod_uniqueid(JsonUtil.parseJsonBykey(object, "mod_uniqueid"));
					tollVodBeans.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tollVodBeans;
	}

	/**
	 * Unlike the member list, the id comes from "content_fromid", and fee and validity period come
	 * from the nested "catalog" object.
	 */
	public static ArrayList<TollVodBean> getBuyTollVodBeanList(JSONArray content) {
		ArrayList<TollVodBean> tollVodBeans = new ArrayList<TollVodBean>();
		if (content != null) {
			try {
				if (content.length() > 0) {
					for (int i = 0; i < content.length(); i++) {
						TollVodBean bean = new TollVodBean();
						JSONObject object = content.optJSONObject(i);
						bean.setId(JsonUtil.parseJsonBykey(object, "content_fromid"));
						bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
						// The catalog and picture blocks each have their own try, so an error in
						// either is logged and the bean is still added with the fields read so
						// far.
						try {
							JSONObject catalog = object.optJSONObject("catalog");
							bean.setFee(JsonUtil.parseJsonBykey(catalog, "fee"));
							bean.setValidity_period(JsonUtil.parseJsonBykey(catalog, "validity_period"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							JSONObject indexpic = object.optJSONObject("indexpic");
							String s1 = JsonUtil.parseJsonBykey(indexpic, "host");
							String s2 = JsonUtil.parseJsonBykey(indexpic, "dir");
							String s3 = JsonUtil.parseJsonBykey(indexpic, "filepath");
							String s4 = JsonUtil.parseJsonBykey(indexpic, "filename");
							bean.setIndex_pic(s1 + s2 + s3 + s4);
						} catch (Exception e) {
							e.printStackTrace();
						}
						tollVodBeans.add(bean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tollVodBeans;
	}

	/**
	 * Expects a top-level JSON array of orders, each with an "items" array. Items from all orders
	 * are appended in order, so two orders with 2 and 3 items give a list of 5 beans.
	 */
	public static ArrayList<TollVodBean> getOrderList(String json) {
		ArrayList<TollVodBean> tollVodBeans = new ArrayList<TollVodBean>();
		try {
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					// A null element makes the next call throw, which the outer catch turns into
					// the end of parsing, keeping only the items already added.
					JSONObject object = array.optJSONObject(i);
					JSONArray items = object.optJSONArray("items");
					if (items != null && items.length() > 0) {
						for (int j = 0; j < items.length(); j++) {
							JSONObject item = items.optJSONObject(j);
							TollVodBean bean = new TollVodBean();
							bean.setContent_rid(JsonUtil.parseJsonBykey(item, "content_rid"));
							bean.setId(JsonUtil.parseJsonBykey(item, "id"));
							bean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
							// The "cc" value is stored as the module id and "departdate" as the
							// content_fromid, exactly as the item provides them.
							bean.setModule_id(JsonUtil.parseJsonBykey(item, "cc"));
							bean.setContent_fromid(JsonUtil.parseJsonBykey(item, "departdate"));
							bean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
							try {
								JSONObject indexpic = item.optJSONObject("indexpic");
								String s1 = JsonUtil.parseJsonBykey(indexpic, "host");
								String s2 = JsonUtil.parseJsonBykey(indexpic, "dir");
								String s3 = JsonUtil.parseJsonBykey(indexpic, "filepath");
								String s4 = JsonUtil.parseJsonBykey(indexpic, "filename");
								bean.setIndex_pic(s1 + s2 + s3 + s4);
							} catch (Exception e) {
								e.printStackTrace();
							}
							bean.setValidity_period(JsonUtil.parseJsonBykey(item, "validity_period"));
							tollVodBeans.add(bean);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tollVodBeans;
	}
}
