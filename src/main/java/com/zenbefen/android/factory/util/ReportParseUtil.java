package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ReportReason;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

/**
 * Parses the report screen's answers.
 */
public class ReportParseUtil {

    /**
     * The reasons (id, reason) of the answer's list; empty for an answer of another shape.
     */
    public static ArrayList<ReportReason> getReportReasonList(String response) {
        return JsonUtil.getJsonList(response, ReportReason.class);
    }
}
