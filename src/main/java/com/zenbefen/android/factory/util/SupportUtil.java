/*
 * Keeps local support records in FinalDb so the app can tell whether content was already liked,
 * with separate save, delete and lookup paths for logged-in users and for the anonymous user id
 * held in Variable.ANONYMITY_SETTING_USER_ID. Logged-in rows also carry the current user token,
 * anonymous rows do not. Each lookup returns null when it rejects its arguments and otherwise a
 * new list of matching rows, which may be empty. A separate method reports a successful comment
 * praise to the statistics service.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class SupportUtil {

    /**
     * 保存点赞数据到数据库
     *
     * @param fb
     * @param sign
     * @param contentId
     * @param userId
     */
    public static void saveSupportDate(FinalDb fb, String sign, String contentId, String userId) {
        SupportBean sb = new SupportBean();
        // Save time is epoch milliseconds stored as a string.
        sb.setSavetime(System.currentTimeMillis() + "");
        sb.setSign(sign);
        sb.setContentId(contentId);
        sb.setUserId(userId);
        // The token is read from the global at save time, so rows already stored keep whatever
        // token was current when they were written.
        sb.setAccess_token(Variable.SETTING_USER_TOKEN);
        fb.save(sb);
    }

    public static void deleteSupportDate(FinalDb fb, String sign, String contentId, String userId) {
        // The condition uses contentId and userId only; sign is not part of it, so rows under any
        // sign for that content and user are removed.
        String[] where = new String[]{"contentId", "userId"};
        String[] values = new String[]{contentId, userId};
        fb.deleteByWhere(SupportBean.class, where, values);
    }

    /**
     * 查询单条点赞数据
     *
     * @param fb
     * @param sign
     * @param contentId
     * @param userId
     * @return
     */
    public static ArrayList<SupportBean> getSupportDate(FinalDb fb, String sign, String contentId, String userId) {
        // User id "0" is handled like a missing user and also yields null.
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(userId) || userId.equals("0"))
            return null;
        ArrayList<SupportBean> temp = new ArrayList<>();
        String[] where = new String[]{"sign", "contentId", "userId"};
        String[] values = new String[]{sign, contentId, userId};
        temp.addAll(fb.findAllByWhere(SupportBean.class, where, values));
        return temp;
    }

    /**
     * 查询所有点赞数据
     *
     * @param fb
     * @param sign
     * @param contentId
     * @return
     */
    public static ArrayList<SupportBean> getAllSupportDate(FinalDb fb, String sign, String contentId) {
        // contentId only decides whether the query runs; the query filters by sign alone,
        // returning rows for every content and user under that sign.
        if (TextUtils.isEmpty(contentId))
            return null;
        ArrayList<SupportBean> temp = new ArrayList<>();
        String[] where = new String[]{"sign"};
        String[] values = new String[]{sign};
        temp.addAll(fb.findAllByWhere(SupportBean.class, where, values));
        return temp;
    }

    /**
     * 保存未登录用户的点赞数据到数据库
     *
     * @param fb
     * @param sign
     * @param contentId
     */
    public static void saveUnLoginSupportDate(FinalDb fb, String sign, String contentId) {
        SupportBean sb = new SupportBean();
        sb.setSavetime(System.currentTimeMillis() + "");
        sb.setSign(sign);
        sb.setContentId(contentId);
        // No access token is set here, unlike saveSupportDate.
        sb.setUserId(Variable.ANONYMITY_SETTING_USER_ID);
        fb.save(sb);
    }

    /**
     * 删除未登录用户的点赞数据
     *
     * @param fb
     * @param sign
     * @param contentId
     */
    public static void deleteUnLoginSupportDate(FinalDb fb, String sign, String contentId) {
        // Deletes only the anonymous user's rows for this sign and content.
        String[] where = new String[]{"sign", "contentId", "userId"};
        String[] values = new String[]{sign, contentId, Variable.ANONYMITY_SETTING_USER_ID};
        fb.deleteByWhere(SupportBean.class, where, values);
    }

    /**
     * 查询未登录用户的点赞数据
     *
     * @param fb
     * @param sign
     * @param contentId
     * @param userId
     * @return
     */
    public static ArrayList<SupportBean> getUnLoginSupportDate(FinalDb fb, String sign, String contentId, String userId) {
        // Any user id other than the anonymous one yields null, so this lookup never reads
        // logged-in users' rows.
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(userId) || !userId.equals(Variable.ANONYMITY_SETTING_USER_ID))
            return null;
        ArrayList<SupportBean> temp = new ArrayList<>();
        String[] where = new String[]{"sign", "contentId", "userId"};
        // The constant is used instead of userId; after the check above the two are equal.
        String[] values = new String[]{sign, contentId, Variable.ANONYMITY_SETTING_USER_ID};
        temp.addAll(fb.findAllByWhere(SupportBean.class, where, values));
        return temp;
    }

    /**
     * 查询未登录用户的所有点赞数据
     *
     * @param fb
     * @param sign
     * @param contentId
     * @return
     */
    public static ArrayList<SupportBean> getAllUnLoginSupportDate(FinalDb fb, String sign, String contentId) {
        if (TextUtils.isEmpty(contentId))
            return null;
        ArrayList<SupportBean> temp = new ArrayList<>();
        // Same query as getAllSupportDate, filtering by sign only, so both logged-in and anonymous
        // rows under that sign are returned.
        String[] where = new String[]{"sign"};
        String[] values = new String[]{sign};
        temp.addAll(fb.findAllByWhere(SupportBean.class, where, values));
        return temp;
    }
    /**
     * 评论点赞云统计
     *
     * @param mContext
     * @param cloudStatisticsShareBean
     */
    public static void commentPraiseStatistic(Context mContext, CloudStatisticsShareBean cloudStatisticsShareBean) {
        // A null bean sends no report.
        if (cloudStatisticsShareBean != null) {
            // Extra data is set on HGLNewsReport before sending, so the following report for event
            // code A0021 with the comment event type can carry it.
            HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("评论页", "评论点赞成功", "评论", "C01"));
            HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0021",
                    cloudStatisticsShareBean, String.valueOf(StatsEventType.comment)), "GTZJStatistics");
        }
    }
}
