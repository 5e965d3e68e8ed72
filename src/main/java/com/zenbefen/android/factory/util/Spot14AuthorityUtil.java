/*
 * Decides whether the current user may report and may edit a given spot post, from two shared
 * static flags, the login state and the post's owner id.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.variable.Variable;

public class Spot14AuthorityUtil {
    /**
     * Public and mutable; with these defaults canReport returns false until hasReportAuthority
     * becomes true or reportIsNeedPermission false.
     */
    public static  boolean hasReportAuthority = false;
    public static  boolean reportIsNeedPermission= true;


    public static boolean canReport() {
        return  hasReportAuthority || !reportIsNeedPermission;
    }

    public static boolean canEditPost(SpotBean spotBean) {
        return spotBean != null && MemberManager.isUserLogin() && Spot14AuthorityUtil.canReport() && TextUtils.equals(spotBean.getUser_id(), Variable.SETTING_USER_ID);
    }

}
