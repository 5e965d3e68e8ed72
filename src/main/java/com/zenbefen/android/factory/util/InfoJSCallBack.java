/*
 * Pairs a table of string action names with the methods a host implements to carry out such
 * actions. The actions cover navigation, login, sharing, media, payments and device features. The
 * constants only hold the names and nothing here maps a name to a method, so each implementer does
 * its own dispatch. Several values differ from their constant names: JS_wuhu_unify_pay holds
 * "UnifyPay" and JS_goToRealPersonAuthAction holds "goToRealPersionAuth", so any lookup must use
 * the string values exactly as written.
 */
package com.zenbefen.android.factory.util;

public interface InfoJSCallBack {
    //用户信息
    public static final String JS_GetUserInfo = "getUserInfo";
    //应用信息
    public static final String JS_GetSystemInfo = "getSystemInfo";
    //请求头信息
    public static final String JS_GetRequestHeader = "getRequestHeader";
    //分享到第三方
    public static final String JS_ShowShareBtn = "showShareBtn";
    //点击分享到XX时
    public static final String JS_ShareTo = "shareTo";
    //查看原图 浏览单个图片时使用 点击电子报页面跳转图片
    public static final String JS_ClickImage = "clickImage";
    //预览图片
    public static final String JS_PreviewImage = "previewImage";
    //保存图片
    public static final String JS_SaveImage = "saveImage";
    //获取位置信息
    public static final String JS_GetLocation = "getLocation";
    //通过js打开某个APP
    public static final String JS_OpenApp = "openApp";
    public static final String JS_Logout = "logout";
    //是否登录
    public static final String JS_GoLogin = "goLogin";
    //绑定手机号
    public static final String JS_GoBind = "goBind";
    //绑定微信
    public static final String JS_BINDING_WECAT = "bindingWeChat";
    //加入会员
    public static final String JS_GoRoot = "goRoot";
    //个人中心
    public static final String JS_GoUcenter = "goUcenter";
    //播放语音
    public static final String JS_PlayVoice = "playVoice";
    //语音播放时间监听
    public static final String JS_VoiceTimeObserver = "voiceTimeObserver";
    //暂停播放
    public static final String JS_PauseVoice = "pauseVoice";
    //分享成功
    public static final String JS_OnShareSuccess = "onShareSuccess";
    //开始录音
    public static final String JS_StartRecord = "startRecord";
    //停止录音
    public static final String JS_StopRecord = "stopRecord";
    //隐藏头部试图
    public static final String JS_HideTopView = "hideTopView";
    //无刷新返回
    public static final String JS_GoAbort = "goAbort";
    //统一支付
    public static final String JS_wuhu_unify_pay = "UnifyPay";
    //扫描二维码
    public static final String JS_SCAN_QR = "scanQRCode";
    //数据埋点
    public static final String JS_sendAnalysisData = "sendAnalysisData";
    //选择图片
    public static final String JS_ChooseImage = "chooseImage";
    //生成快捷方式
    public static final String JS_createShortCut = "createShortCut";
    //选择视频
    public static final String JS_chooseVideo = "chooseVideo";
    //拍摄视频
    public static final String JS_videoRecording = "videoRecording";
    // 上传文件
    public static final String JS_uploadFile = "uploadFile";
    //返回
    public static final String JS_GoBack = "goBack";
    //渲染视频播放器
    public static final String JS_embedVideoPlayer = "embedVideoPlayer";
    /**
     * This is the teardown name that pairs with JS_embedVideoPlayer just above.
     */
    public static final String JS_destroyVideoPlayer = "destroyVideoPlayer";
    //获取读写缓存数据
    public static final String JS_readCollectionData = "readCollectionData";
    /**
     * This name and the next sit in the same cache-data group as JS_readCollectionData.
     */
    public static final String JS_addCollectionData = "addCollectionData";
    public static final String JS_cancelCollectionData = "cancelCollectionData";
    /**
     * Only the action name lives here, while the interface declares two dialing methods, makeTel
     * and makeTelephone, each taking one content string.
     */
    public static final String JS_MakeCall = "makeCall";
    //发邮件
    public static final String JS_SendMail = "sendMail";
    //发短信
    public static final String JS_SendSMS = "sendSMS";

    //播放视频
    public static final String JS_FullScreenPlay = "fullScreenPlay";


    //登录判断
    public static final String JS_GoToAuthentication = "goToAuthentication";

    //无痕模式
    public static final String JS_canScreenshot = "canScreenshot";

    //三星专用优化
    public static final String JS_InteractivePopDisabled = "interactivePopDisabled";

    /**
     * The interface's linkTo(String targetUrl) method carries the same name as this value.
     */
    public static final String JS_LinkTo = "linkTo";

    public static final String JS_OptionalAreaForPhotos = "optionalAreaForPhotos";

    public static final String JS_GoMap = "goMap";

    public static final String JS_ClearHistory = "clearHistory";

    public static final String JS_GoToCamera = "goToCamera";

    public static final String JS_ReadH5NewsContent = "readH5NewsContent";

    public static final String JS_GetViewPagerInfo = "getViewPagerInfo";


    /**
     * 第三方接入平台读写用户JS接口
     **/
    public static final String JS_hanJsSdkRealNameAction = "realNameAction";
    /**
     * The constant name and value differ: the string is "goUniWallet".
     */
    public static final String JS_UniWallet = "goUniWallet";


    public static final String JS_getWeiXinInfo = "getWeiXinInfo";


    public static final String JS_linkToSubApp = "linkToSubApp";

    public static final String JS_creditRulesUpdate = "creditRulesUpdate";


    /**
     * 天气，定位城市，界面的出现消失监听
     **/
    public static final String JS_getWeather = "getWeather";
    /**
     * This name and JS_setLocationCity form a read and write pair for the same city value.
     */
    public static final String JS_getLocationCity = "getLocationCity";
    public static final String JS_setLocationCity = "setLocationCity";
    public static final String JS_applicationState = "applicationState";

    /**启动微信小程序
     *
     */
    public static final String JS_launchWXMiniProgram = "launchWXMiniProgram";

    /**
     * 获取服务页面
     */
    public static final String JS_getServicePage = "getServicePage";

    /**
     * 打开app智能界面
     */
    public static final String JS_openSmartDialog = "openSmartDialog";

    /**
     * 启动硬件加速
     */
    public static final String JS_OpenHardwareSpeed = "openHardwareSpeed";


    public static final String JS_getStepDayData = "getStepDayData";

    public static final String JS_getHealthDayData = "getHealthDayData";

    public static final String JS_goToRealPersonAuthAction = "goToRealPersionAuth";
    public static final String JS_requestApi = "requestApi";
    public static final String JS_vibrateFeedback = "vibrateFeedback";
    public static final String JS_listenNews = "listenNews";
    public static final String JS_showKakuAnimations = "showKakuAnimations";

    public static final String JS_screenshots = "screenshots";

    public static final String JS_stopUnload = "stopUnload";
    
    /**
     * Unlike every other constant here, this one and the next lack the JS_ prefix, though each
     * string still matches its constant name.
     */
    public static final String goToJXMealCardSafetyKeyboard = "goToJXMealCardSafetyKeyboard";
    public static final String goToJXMealCardLivingStyle = "goToJXMealCardLivingStyle";

    public static final String JS_GoToLivingStyle = "goToLivingStyle";

    /***支付*******************************************************************************************************************************************************************/

    //支付宝支付
    @Deprecated
    public static final String JS_AppALiPay = "appALiPay";
    //通用支付
    public static final String JS_AppCommonPay = "appCommonPay";
    //银联支付
    public static final String JS_AppUnionPay = "appUnionPay";
    //通联聚合支付
    public static final String JS_AppTLUnifyAllinpay = "appTLUnifyAllinpay";

    /**
     * This name belongs to the payment group, yet among the payment names only appALiPay and
     * appCommonPay have matching methods in this interface.
     */
    public static final String JS_appCCBPay = "appCCBPay";

    //关闭当前界面
    void goBack();

    //刷新
    void onRefresh();

    //隐藏头部试图
    void hideTopView(boolean isVideo);

    void checkLoginAction();

    //进入会员界面
    void goHome();

    //进入个人中心
    void goUcenter();

    /**
     * callLocation, callUserInfo and callSystemInfo take no arguments and return void, so whatever
     * they produce is not handed back to the caller.
     */
    void callLocation();

    //获取用户信息
    void getUserInfo();

    /**
     * Declared beside getUserInfo with the same empty signature; the interface itself does not
     * distinguish the two.
     */
    void callUserInfo();

    void callSystemInfo();

    //安装应用
    void installApp(String packageName);

    //分享
    void showShareBtn(String url, String podCast, String title, String picurl);

    //拨号
    void makeTel(String content);

    //拨号
    void makeTelephone(String content);

    //发邮件
    void makeMail(String emailAccount);

    //发短信
    void makeMsm(String content);

    //分享
    void sharePlatsAction(String shareTitle, String shareUrl, String shareImgUrl);

    //打开第三方APP
    void openApp(String packageName, String pamars);

    /**
     * This overload of openApp adds a download URL and, unlike the two-argument form, returns a
     * boolean.
     */
    boolean openApp(String packageName, String pamars, String downUrl);

    //支付宝支付
    void appALiPay(String data);

    //通用支付
    void appCommonPay(String data);


    //点击原图
    void clickImage(String url);

    //打开地图
    void goToMap(String lat, String lng, String sourceURL, String title);

    //外链跳转
    void goOutlink(String targetUrl);

    //拍照
    void showPhotoActionSheet();

    /**
     * Declared with the same empty signature as showPhotoActionSheet.
     */
    void showVideoActionSheet();

    /**
     * 打开连接
     *
     * @param targetUrl 待打开的链接
     */
    void linkTo(String targetUrl);

    //震动反馈
    void vibrateFeedback(String level);


    /**
     * Returns a boolean for a package name, as does the three-argument openApp; the explicit
     * public modifier has no effect on an interface method.
     */
    public boolean getAppState(String packageName);
}
