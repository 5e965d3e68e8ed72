/*
 * Parses server JSON for the login screens: the register/login configuration list and the
 * graphic-code (captcha) data. parseJsonBykey is the shared reader. It turns a null object, a
 * missing key or a conversion error into "", so callers test for emptiness instead of catching
 * exceptions.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.bean.UserConfigBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginJsonUtil {
    public static String parseJsonBykey(JSONObject mJson, String key) {
        String s = "";
        if (mJson != null && mJson.has(key)) {
            try {
                // getString also converts non-string values, such as nested objects, into their
                // text, so a nested section can be tested for emptiness.
                s = mJson.getString(key);
            } catch (JSONException e) {
                return "";
            }
        }
        return s;
    }

	/**
	 * 获取系统注册和登录的配置信息
	 * 
	 * @param data
	 *            接口数据
	 * @return
	 */
	public static ArrayList<UserConfigBean> getSettingConfigList(String data) throws Exception {
		ArrayList<UserConfigBean> list = new ArrayList<UserConfigBean>();
		// Empty input gives an empty list, but a payload without "config" returns null (see the
		// else branch), so callers must handle both results.
		if (TextUtils.isEmpty(data)) {
			return list;
		}
		// Malformed top-level JSON throws out of this method, as declared.
		JSONObject json_all = new JSONObject(data);
		if (!TextUtils.isEmpty(parseJsonBykey(json_all, "config"))) {
			JSONObject json = new JSONObject(parseJsonBykey(json_all, "config"));
			// Each section has its own try block, so a bad regConfig does not stop loginConfig
			// from being read.
			try {
				if (!Util.isEmpty(parseJsonBykey(json, "regConfig"))) {
					UserConfigBean bean = new UserConfigBean();
					JSONObject mRegConfig = json.getJSONObject("regConfig");
					if (mRegConfig != null) {
						bean.setType("register");
						bean.setUrl(parseJsonBykey(mRegConfig, "url"));
						// The raw "close" string is stored through setOpened without any
						// conversion.
						bean.setOpened(parseJsonBykey(mRegConfig, "close"));
						bean.setText(parseJsonBykey(mRegConfig, "title"));
						list.add(bean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (!Util.isEmpty(parseJsonBykey(json, "loginConfig"))) {
					UserConfigBean bean = new UserConfigBean();
					JSONObject mLoginConfig = json.getJSONObject("loginConfig");
					if (mLoginConfig != null) {
						bean.setType("login");
						bean.setUrl(parseJsonBykey(mLoginConfig, "url"));
						bean.setOpened(parseJsonBykey(mLoginConfig, "close"));
						bean.setText(parseJsonBykey(mLoginConfig, "title"));
						bean.setPassword_hint(parseJsonBykey(mLoginConfig, "password_hint"));//密码格式提示
						bean.setMember_name_hint(parseJsonBykey(mLoginConfig, "member_name_hint"));//账号格式提示
						list.add(bean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}
		return list;
	}

	public static GraphCodeBean getGraphCode(String ret) {
		GraphCodeBean bean = null;
		try {
			bean = new GraphCodeBean();
			// Only the first array element is read. An empty array, or a missing "img" object,
			// throws a JSONException that is caught, and the bean is returned with only the fields
			// set before the failure.
			JSONArray array = new JSONArray(ret);
			JSONObject object = array.getJSONObject(0);
			bean.setIs_dipartite(parseJsonBykey(object,"is_dipartite"));
			bean.setSession_id(parseJsonBykey(object,"session_id"));
			JSONObject img = object.getJSONObject("img");
			if(img != null){
				// The parts are joined with no separators, so for example "h/" + "d/" + "p/" +
				// "a.png" gives "h/d/p/a.png".
				String imgUrl = parseJsonBykey(img,"host") + parseJsonBykey(img,"dir")
						+ parseJsonBykey(img,"filepath") + parseJsonBykey(img,"filename");
				bean.setImg(imgUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
