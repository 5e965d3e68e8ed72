/*
 * Names the endpoints of the assist feature: question ranking, departments, org click stats,
 * public opinion, question catalog, attachment upload, feedback creation and listing, evaluation,
 * public information, appeal detail, privacy terms, latest settlement and completed review. Each
 * is a bare segment with no slash.
 */
package com.zenbefen.android.factory.constants;

/**
 * Assist API
 *
 */
public class AssistApi {

    /**
     * The generic segment "api", with no Javadoc, unlike the endpoint-specific names that follow.
     */
    public static final String Api = "api";
    /**
     *  问题排行接口
     */
    public static final String RANKING_URL = "ranking" ;

    /**
     *  部门列表接口
     */
    public static final String DEPARTMENT_URL = "department" ;

    /**
     * Org click statistics endpoint, the one endpoint name here without a Javadoc.
     */
    public static final String CLICK_ORG_STAT_URL = "click_org_stat" ;

    /**
     *  民情民意接口
     */
    public static final String POPULAR_SENTIMENTS_URL = "popular_sentiments" ;


    /**
     *  问题目录列表接口
     */
    public static final String CATALOG_LIST_URL = "cataloglist" ;

    /**
     *  附件上传接口
     */
    public static final String UPLOAD_ATTACH_URL = "upload_attach" ;

    /**
     *  提交新建页面接口
     */
    public static final String FEEDBACK_CREATE_URL = "feedback_create" ;

    /**
     *  我的反馈接口
     */
    public static final String MYFEEDBACK_URL = "myfeedback" ;

    /**
     *  帮办首页接口
     */
    public static final String BANGBAN_HOME_URL = "bangban_home" ;

    /**
     *  客服评价接口
     */
    public static final String EVALUATION_URL = "evaluation" ;

    /**
     *  公开信息接口
     */
    public static final String PUBLIC_INFORMATION_URL = "public_Information" ;

    /**
     *  申诉详情接口
     */
    public static final String APPEAL_DETAIL_URL = "appeal_detail" ;

    /**
     *  隐私协议接口
     */
    public static final String BANGBAN_PRIVACY_URL = "bangbanprivacy" ;

    /**
     *  最新结算接口
     */
    public static final String FINISH_URL = "latestsettlement" ;

    /**
     *  已办复核接口
     */
    public static final String COMPLETEDLIST_URL = "completedlist" ;

}
