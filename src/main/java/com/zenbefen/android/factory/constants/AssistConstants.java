/*
 * Holds the assist sign string, two action names and the fixed option lists for the work order
 * query form. The education and age lists run from lowest to highest, and the area list has 13
 * districts and counties.
 */
package com.zenbefen.android.factory.constants;

/**
 * Assist constants
 *
 */
public class AssistConstants {

    /**
     * Sign string "assist", matching the feature name used by AssistApi and AssistHomeData.
     */
    public static final String ASSIST_SIGN = "assist";

    /**
     *  首页问一问
     */
    public static final String ACTION_HOME_ASK = "action_home_ask";

    /**
     *  个人中心删除上传列表
     */
    public static final String ACTION_UPLOAD_DELETE = "upload_delete";

    /**
     *  工单受理查询学历选项
     */
    public static final String[] EDUCATION = {"小学", "初中", "高中", "大专", "本科", "研究生"};

    /**
     *  工单受理查询区域选项
     */
    public static final String[] AREA = {"上城区", "拱墅区", "西湖区", "滨江区", "萧山区", "余杭区", "临平区", "钱塘区",
    "富阳区","临安区", "桐庐县", "淳安县", "建德市"};

    /**
     *  工单受理查询年龄选项
     */
    public static final String[] AGE = {"18~25", "26~35", "36~45", "46~55", "55以上"};

}
