/*
 * Orders VodBean items newest first by content_update_time parsed as a long.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.VodBean;

import java.util.Comparator;

public class VodComparator implements Comparator<VodBean> {
    public VodComparator() {
    }

    public int compare(VodBean objL, VodBean objR) {
        // Times that are missing, non-numeric or not positive stay at or below 0 and count as
        // absent. Beans with a valid time sort before those, and two absent times compare equal.
        // E.g. 200 vs 100 gives -1, so 200 comes first.
        long id_l = -1;
        long id_r = -1;
        try {
            id_l = Long.parseLong(objL.getContent_update_time());
        } catch (Exception e) {
        }

        try {
            id_r = Long.parseLong(objR.getContent_update_time());
        } catch (Exception e) {
        }
        int result = 0;
        if (id_l > 0 && id_r > 0) {
            // Compare the full long values.
            result = Long.compare(id_l, id_r);
            if (result > 0) {
                return -1;
            } else if (result < 0) {
                return 1;
            }
        } else if (id_l > 0) {
            return -1;
        } else if (id_r > 0) {
            return 1;
        }
        return 0;
    }
}
