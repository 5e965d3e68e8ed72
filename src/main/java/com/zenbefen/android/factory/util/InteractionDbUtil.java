/*
 * Both methods select rows of the stored interaction bean by its content_id column, through a
 * FinalDb handle that the caller opens and passes in; a null id is sent as the empty string, not
 * as null.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.CompLiveInteractionDbBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * The played flags of the interactive live chat's voice messages, kept per message id.
 */
public class InteractionDbUtil {

    public static List<CompLiveInteractionDbBean> getDataById(FinalDb fdb, String contentId) {
        // The column names and their values are paired by position in the two arrays.
        return fdb.findAllByWhere(CompLiveInteractionDbBean.class, new String[]{"content_id"},
                new String[]{contentId == null ? "" : contentId});
    }

    public static void deleteById(FinalDb fdb, String contentId) {
        // Uses the same where clause as getDataById, so it removes the rows that getDataById would
        // return for the same id.
        fdb.deleteByWhere(CompLiveInteractionDbBean.class, new String[]{"content_id"},
                new String[]{contentId == null ? "" : contentId});
    }
}
