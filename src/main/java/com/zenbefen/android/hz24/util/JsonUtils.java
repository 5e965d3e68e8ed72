package com.zenbefen.android.hz24.util;

import com.google.gson.Gson;
import com.zenbefen.android.hz24.net.data.BaseResult;

/**
 * Json工具类
 */

public class JsonUtils {

	/**
	 * Shared and reassigned on each call, so the field only ever holds the last Gson instance
	 * made.
	 */
	public static Gson gson;

	/**
	 * Serializes the name of the Class object passed in, not an instance of it.
	 */
	public static <T> String pojoToJson(Class<T> cls) {
		gson=new Gson();
		return gson.toJson(cls.getName());
	}

	public static String pojoToJson(BaseResult cls) {
		gson = new Gson();
		return gson.toJson(cls);
	}



}
