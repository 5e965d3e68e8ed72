/*
 * Holds request names for the contribution feature as bare strings, most of them beginning with
 * contribute_. They are compile-time constants, so each value is copied into its callers.
 */
package com.zenbefen.android.factory.constants;

public class ContributeApi {

    public static final String CONTRIBUTE = "contribute";
    public static final String CONTRIBUTE_SHOW = "contribute_show";
    public static final String CONTRIBUTE_SHOW_SELF = "contribute_show_self";
    public static final String CONTRIBUTE_DETAIL = "contribute_detail";
    public static final String CONTRIBUTE_DELETE = "contribute_delete";
    public static final String CONTRIBUTE_SUPPORT = "contribute_support";
    public static final String CONTRIBUTE_FASTINPUT = "contribute_fastinput";
    public static final String CONTRIBUTE_COLUMN = "contribute_column";
    public static final String CONTRIBUTE_SORT = "contribute_sort";//互动传声 分类
    public static final String CONTRIBUTE_XIEYI = "contribute_xieyi";//互动传声 协议
    public static final String CONTRIBUTE_TOP_PIC = "contribute_top_pic";//互动传声 图片
    public static final String CONTRIBUTE_VERIFYCODE = "contribute_verifycode";//图形验证码
    public static final String CONTRIBUTE_DEPTLIST = "contribute_deptlist";//部门列表
    public static final String CONTRIBUTE_GETUSERRIGHT = "contribute_getUserRight";//用户权限相关
    public static final String CONTRIBUTE_SILDE = "contribute_silde";//代表轮播 -根据接口返回isSlidePic的值
    public static final String CONTRIBUTE_PROCESS = "contribute_process";//审核流程

    public static final String CONTRIBUTE_PROTOCOL_ALL = "contribute_protocol_all";//多协议
    public static final String CONTRIBUTE_UPDATE_SATISFY = "contribute_update_satisfy";//已解决


    /**
     * These two lack the publish/ prefix that CompReportApi uses for constants with the same
     * names, so importing the other class gives a different key.
     */
    public static final String REPORT_REASON = "report_reason"; // 举报理由
    public static final String REPORT_CREATE = "report_create"; // 举报
    /**
     * Unlike the rest of the file, this value starts with get_ rather than contribute_.
     */
    public static final String GET_CONTRIBUTE_AUTH = "get_contribute_auth"; // 我要爆料发布权限


    /**
     * The name lacks the CONTRIBUTE prefix, but the value has it.
     */
    public static final String TOP_MODULE = "contribute_top_module";
}
