/*
 * Asks MobileLoginUtil for the login platforms and turns its answer into a list of XYSnsItem, one
 * per entry with a non-empty "mark", which it hands to the callback.
 */
package com.zenbefen.android.factory.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.zenbefen.android.factory.bean.XYSnsItem;
import com.zenbefen.android.factory.util.MobileLoginUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The binding screen's platforms when the app's own member centre is used: the login
 * platforms of the member api ("mark" and "name" of each).
 */
public class BindTypeTwoViewModel extends ViewModel {

    public void getPlat(MobileLoginUtil loginUtil, final Function1<ArrayList<XYSnsItem>, Unit> callback) {
        // With no loginUtil nothing is requested and the callback is never run.
        if (loginUtil == null) {
            return;
        }
        loginUtil.getLoginPlat(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object data) {
                // A null answer is read as an empty string.
                String response = data == null ? "" : data.toString();
                // An "error:" answer ends here, and the callback is not run.
                if (response.startsWith("error:")) {
                    return;
                }
                ArrayList<XYSnsItem> items = new ArrayList<>();
                try {
                    // Accepts either a bare JSON array or an object whose "data" holds the array.
                    // An object without "data" gives a null array and an empty list; for example
                    // [{"mark":"a","name":"A"}] gives one item with key "a" and title "A".
                    JSONArray array = response.trim().startsWith("[")
                            ? new JSONArray(response) : new JSONObject(response).optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        // Entries that are not objects, or that have no mark, are skipped.
                        if (obj == null || TextUtils.isEmpty(obj.optString("mark"))) {
                            continue;
                        }
                        XYSnsItem item = new XYSnsItem();
                        item.setConfig_key(obj.optString("mark"));
                        item.setConfig_title(obj.optString("name"));
                        items.add(item);
                    }
                } catch (Exception e) {
                    // On a parse failure the items read so far are still passed on. An empty
                    // answer throws here, and the callback gets an empty list.
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.invoke(items);
                }
            }
        });
    }
}
