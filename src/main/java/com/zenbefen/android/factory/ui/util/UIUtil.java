/*
 * Returns the ids of numbered drawables preName01, preName02 and onward, in order, and stops at
 * the first lookup that returns 0.
 */
package com.zenbefen.android.factory.ui.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UIUtil {
    public static List<Integer> getLoadingPicPath(Context mContext, String preName) {
        List<Integer> res = new ArrayList<>();
        int id = 1;
        while (true) {
            // Numbers below 10 get a leading zero, so 9 gives preName09 and 10 gives preName10; a
            // gap in the numbering ends the list there.
            Integer resID = ReflectResourceUtil.getDrawableId(mContext, preName + (id >= 10 ? "" : "0") + id);
            if (resID.intValue() == 0) {
                return res;
            }
            res.add(resID);
            id++;
        }
    }
}
