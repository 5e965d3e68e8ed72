/*
 * Holds a set of short string keys as public static fields that are not final, so code anywhere
 * can reassign them at runtime and every later reader sees the new value. Each value equals its
 * field name except donation and videoCache.
 */
package com.zenbefen.android.factory.constants;

public class SolidifyData {
    public static String inviterUser = "inviterUser";//邀请注册
    public static String recommendUser = "recommendUser";//推荐用户
    public static String userProtocal = "userProtocal";//用户协议
    public static String privacyPolicy = "privacyPolicy";//隐私政策
    public static String guide = "guide";//使用指南
    public static String qrcode = "qrcode";//二维码
    /**
     * neightStyle, NightMode and nightStyle hold three different strings, so a string compared
     * against one of them never equals either of the others, even though two carry the same note.
     */
    public static String neightStyle = "neightStyle";//夜间模式
    public static String textSize = "textSize";//字体大小
    public static String huancun = "huancun";//缓存
    public static String Version = "Version";//版本
    public static String Cancellation = "Cancellation";
    public static String mineService = "mineService";//我的服务
    public static String collect = "collect";//收藏
    public static String mineRelease = "mineRelease";
    public static String newsFont = "newsFont";//新闻字号
    public static String pingfen = "pingfen";//评分鼓励
    public static String jubao = "jubao";//举报
    public static String tuisong = "tuisong";//推送
    public static String newActivity = "newActivity";//最新活动
    public static String our = "our";//关于我们
    public static String yijian = "yijian";//意见反馈
    public static String myMessage = "myMessage";//我的消息
    /**
     * The value is "myDonation", not "donation", so a comparison against the field's name as a
     * literal string fails.
     */
    public static String donation = "myDonation";//赞赏的稿件
    public static String myBaoLiao = "myBaoLiao";//我的报料
    public static String creditsshop = "creditsshop";//积分商城
    public static String myComment = "myComment";//我的评论
    public static String userHelp = "userHelp";//使用帮助
    public static String myglod = "myglod";//记录
    public static String weather = "weather";//天气
    public static String versionUpdate = "versionUpdate";//版本更新
    public static String jifen = "jifen";//积分
    public static String renwu = "renwu";//任务
    public static String checkin = "checkin";//签到
    public static String browseHistory = "browseHistory";//浏览历史
    /**
     * The value is all lower case, "videocache", and String.equals is case-sensitive, so
     * "videoCache" does not match it.
     */
    public static String videoCache = "videocache";//缓存视频
    public static String usercentermessage = "usercentermessage";//新版用户中心新闻消息
    public static String userAndSettings = "userAndSettings";
    public static String tuijian = "tuijian";//分享给好友
    public static String NightMode = "NightMode";//夜间模式
    public static String rewardList = "rewardList";  //打赏列表
    public static String search = "search";
    public static String downLoadImage = "downLoadImage";
    public static String meitu = "meitu";
    public static String nightStyle = "nightStyle";

}
