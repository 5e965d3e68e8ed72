package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpotDBbean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 数据库查询工具类
 *
 */
public class SpotDBUtil {

    /**
     * 保存或更新(删除之前数据)限制不同风格的点击判断
     */
    public static void saveState(FinalDb fdb, SpotDBbean spotDBbean) {
        // Deletes the current user's rows of this noticetype before saving, so one row per
        // noticetype and user remains.
        fdb.deleteByWhere(SpotDBbean.class, new String[]{"noticetype","user_id"}, new String[]{spotDBbean.getNoticetype(),Variable.SETTING_USER_ID});
        fdb.save(spotDBbean);
    }

    /**
     * 取得限制不同风格的点击判断所有数据
     */
    public static List<SpotDBbean> findData(FinalDb fdb) {
        return fdb.findAll(SpotDBbean.class);
    }
    /**
     * 取得限制不同风格的点击判断一条信息
     */
    public static SpotDBbean findDataById(FinalDb fdb, String noticetype) {
        // Filters by the current user as well as noticetype, like the delete in saveState.
        List<SpotDBbean> list = fdb.findAllByWhere(SpotDBbean.class, new String[]{"noticetype","user_id"}, new String[]{noticetype,Variable.SETTING_USER_ID});
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

}
