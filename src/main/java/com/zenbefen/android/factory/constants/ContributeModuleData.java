/*
 * Lists the configuration keys that the contribute module reads. Each key is a path under attrs/,
 * the same form of key that ModuleData passes to ConfigureUtils.getMultiValue.
 */
package com.zenbefen.android.factory.constants;

/**
 * Configuration keys of the contribute (news tip) module.
 */
public class ContributeModuleData {
    public static final String contributeEditNavbarTitle = "attrs/contributeEditNavbarTitle";
    public static final String hiddenComment = "attrs/hiddenComment";
    public static final String hotShotRecordTime = "attrs/hotShotRecordTime";
    public static final String isNeedPhoneNum = "attrs/isNeedPhoneNum";
    public static final String isShowColumnBrief = "attrs/isShowColumnBrief";
    public static final String isTabBarPattern = "attrs/isTabBarPattern";
}
