/*
 * Stores and looks up hot-spot content praise records in a local FinalDb table, matched by sign,
 * content id and user id; saving stamps each row with the current time and the global user token.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

/**
 * Description: 热点内容点赞数据缓存工具类
 */
public class SpotPraiseDataUtil {

    /**
     * 保存点赞数据到数据库
     * @param dbFinal
     * @param sign
     * @param contentId
     * @param userId
     */
    public static void saveSupportDate(FinalDb dbFinal,String sign, String contentId, String userId){
        SpotPraiseBean bean=new SpotPraiseBean();
        // Save time is kept as epoch milliseconds in string form.
        bean.setSavetime(System.currentTimeMillis()+"");
        bean.setSign(sign);
        bean.setContentId(contentId);
        bean.setUserId(userId);
        bean.setAccess_token(Variable.SETTING_USER_TOKEN);
        dbFinal.save(bean);
    }

    /**
     * 查询已点赞数据
     * @param dbFinal
     * @param sign
     * @param contentId
     * @param userId
     * @return
     */
    public static ArrayList<SpotPraiseBean> getSupportDate(FinalDb dbFinal, String sign, String contentId, String userId){
        // Returns null rather than an empty list when the content or user id is empty or the user
        // id is "0", so callers must check for null before iterating.
        if(TextUtils.isEmpty(contentId)||TextUtils.isEmpty(userId)||userId.equals("0"))return null;
        ArrayList<SpotPraiseBean> temp=new ArrayList<>();
        String[] where = new String[]{"sign","contentId","userId"};
        String[] values = new String[]{sign,contentId,userId};
        // Matching rows are copied into a fresh list, which is empty when nothing matches.
        temp.addAll(dbFinal.findAllByWhere(SpotPraiseBean.class, where, values));
        return temp;
    }
}
