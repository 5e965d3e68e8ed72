/*
 * Turns recharge server replies into usable data. getValidateData hands the raw reply to
 * ValidateHelper with this API's error_code, error_message and result field names. getPackageList
 * parses a JSON array string into PlusRechargeBean packages.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.PlusRechargeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeJsonUtil {

    public static String getValidateData(Context mContext, String data){
        return ValidateHelper.getSpecialValidData(mContext, data,null, true,"error_code","error_message","result");

    }

    public static ArrayList<PlusRechargeBean> getPackageList(String data){
        ArrayList<PlusRechargeBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int length = jsonArray.length();
            JSONObject object;
            PlusRechargeBean bean;
            for (int i = 0; i < length; i++) {
                object = jsonArray.optJSONObject(i);
                bean = new PlusRechargeBean();
                // optString yields an empty string for a missing key, so absent fields leave empty
                // values rather than failing the parse.
                bean.setId(object.optString("id"));
                bean.setName(object.optString("name"));
                bean.setCost(object.optString("cost"));
                bean.setValue(object.optString("value"));
                bean.setSlug(object.optString("slug"));
                bean.setSlug_text(object.optString("slug_text"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
