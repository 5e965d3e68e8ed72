/*
 * Routes a user-center link string to the screen it names. goBuiltInLink first resolves a module
 * sign into the static usersign, then tests outLink against a chain of substring and equality
 * checks, and the first match decides the target. Matched entries open a detail screen under
 * usersign, a configured URL, the scanner or the search page, and anything unmatched goes to
 * Go2Util.goTo with the raw link. For several entries, when no member is logged in, a login
 * listener is registered, login starts, and the target opens only from onLoginSuccess. usersign
 * persists between calls, so a call with an empty defaulOutLink reuses the sign left by the
 * previous call.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

public class UserCenterGo2Util {

    private static final String TAG = "UserCenterGo2Util";

    /**
     * Module sign handed to the detail screens and login calls below; being static, it is shared
     * by all callers and overwritten only when defaulOutLink is non-empty or the value is still
     * empty.
     */
    private static String usersign;

    /**
     * defaulOutLink supplies both the sign and the fallback link. For example, defaulOutLink
     * "mine/collect" with an empty outLink gives usersign "mine", outLink "mine/collect", and
     * matches the collect branch.
     */
    public static void goBuiltInLink(final Context c, final String defaulOutLink, String outLink, Bundle intentBundle) {
        if (!TextUtils.isEmpty(defaulOutLink)) {
            // A slash-separated link carries the sign as its first segment, so "news/list" gives
            // "news"; a leading slash yields an empty segment, which the default below turns into
            // "mine".
            if (defaulOutLink.contains("/")) {
                usersign = defaulOutLink.split("/")[0];
            } else {
                // Without a slash, a bundle's "sign" extra wins, and the bare link is used as the
                // sign only when no bundle was passed.
                if (intentBundle != null) {
                    usersign = intentBundle.getString("sign");
                    if (TextUtils.isEmpty(usersign)) {
                        usersign = "mine";
                    }
                } else {
                    usersign = defaulOutLink;
                }
            }
        }

        // Also covers a first call with an empty defaulOutLink, when nothing above has set the
        // sign.
        if (TextUtils.isEmpty(usersign)) {
            usersign = "mine";
        }

        // Both links empty means nothing opens, although usersign may already have been updated
        // above.
        if (Util.isEmpty(outLink)) {
            outLink = defaulOutLink;
        }

        if (Util.isEmpty(outLink)) {
            return;
        }

        // Order matters throughout this chain: the first matching test wins, so a link containing
        // several keywords goes to the earliest one.
        if (outLink.contains("RightSlideList")) {
            Go2Util.gotoRightSlideList(c);
            return;
        }

        // qrScanList must be a prefix, while my/Scan may appear anywhere in the link.
        if (outLink.startsWith("qrScanList") || outLink.contains("my/Scan")) {
            LogUtil.i(TAG, "go scanning");
            Go2Util.gotoEWM(c);
        } else if (outLink.contains("duihuan")) {
            // The credits shop URL comes from the base config and is passed both as the link and
            // inside the bundle, next to the localized title.
            String creditsurl = ConfigureUtils.getUrl(ConfigureUtils.config_map, "baseset/creditsshopurl");
            Bundle bundle = new Bundle();
            bundle.putString("url", creditsurl);
            bundle.putSerializable("title", Util.getString(R.string.score_mall));
            Go2Util.goTo(c, "", creditsurl, "", bundle);
        } else if (outLink.contains("yijian")) {
            // loads the module's api config into ConfigureUtils.api_map
            ConfigureUtils.toMap(ConfigureUtils.getModuleData(usersign).get("api"));
            // With the empty default, a missing feedback entry opens nothing.
            String feedback_url = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/feedback_mobile", "");
            if (!TextUtils.isEmpty(feedback_url))
                Go2Util.goTo(c, "", feedback_url, null, null);
        } else if (outLink.contains("message")) {
            Go2Util.startDetailActivity(c, usersign, "UserMessage", null, null);
        } else if (defaulOutLink != null && defaulOutLink.contains("search") && !outLink.startsWith("http://")) {
            Go2Util.goTo(c, Go2Util.join(SolidifyData.search, "", null), SolidifyData.search + "#", "", null);
        } else if (outLink.contains("renwu")) {

            // Login-gated entry: the listener is registered before goLogin and unregistered inside
            // onLoginSuccess after the screen opens; the same pattern repeats for myComment,
            // jifen, invitationCode, guanzhu, songli, xxFecharge and bindHarves.
            if (!MemberManager.isUserLogin()) {

                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        // usersign is read when the callback runs, so another call made before
                        // login finishes changes which sign this screen gets.
                        Go2Util.startDetailActivity(c, usersign, "MyMission", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                Go2Util.startDetailActivity(c, usersign, "MyMission", null, null);
            }
        } else if (outLink.contains("myComment")) {
            if (!MemberManager.isUserLogin()) {
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(c, usersign, "ModUserCenterDefaultMyComment", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                Go2Util.startDetailActivity(c, usersign, "ModUserCenterDefaultMyComment", null, null);
            }
        } else if (outLink.contains("jifen")) {

            if (!MemberManager.isUserLogin()) {

                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(c, usersign, "JiFenCenter", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                Go2Util.startDetailActivity(c, usersign, "JiFenCenter", null, null);
            }
        } else if (outLink.contains("meitu")) {
            // The image screen opens only if an ad image URL is stored under AD_IMG; otherwise a
            // no_ad toast is shown.
            String adUrl = SharedPreferenceService.getInstance(c).get("AD_IMG", "");
            if (!TextUtils.isEmpty(adUrl)) {
                Go2Util.goTo(c, Go2Util.join(usersign, "TodayImg", null), "", "", null);
            } else {
                Go2Util.showToast(c, c.getResources().getString(com.zenbefen.android.factory.usercenter.R.string.no_ad));
            }
        } else if (outLink.contains("browseHistory")) {//浏览记录
            Go2Util.startDetailActivity(c, usersign, "BrowseHistory", null, null);
        } else if (TextUtils.equals("mycache", outLink)) {//我的缓存
            Go2Util.startDetailActivity(c, usersign, "HGVideoCache", null, null);
        } else if (outLink.contains("collect")) {
            Go2Util.startDetailActivity(c, usersign, "ModUserCenterDefaultFavorite", null, null);
        } else if (outLink.contains("EnterApply")) {
            Go2Util.startDetailActivity(c, usersign, "ModUserCenterEnterApply", null, null);
        } else if (outLink.contains("invitationCode")) {//邀请码
            if (!MemberManager.isUserLogin()) {

                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(c, usersign, "InvitePersonNew", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                Go2Util.startDetailActivity(c, usersign, "InvitePersonNew", null, null);
            }
        } else if (outLink.contains(Constants.guanzhu)) {//我的关注
            if (!MemberManager.isUserLogin()) {

                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(c, usersign, "ModXingXiuFollowsAnchor", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                Go2Util.startDetailActivity(c, usersign, "ModXingXiuFollowsAnchor", null, null);
            }
        } else if (outLink.contains(Constants.songli)) {//送礼排行
            if (!MemberManager.isUserLogin()) {

                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(c, usersign, "ModXingXiuSendGift", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                Go2Util.startDetailActivity(c, usersign, "ModXingXiuSendGift", null, null);
            }
        } else if (outLink.contains(Constants.xxFecharge)) {//充值中心
            if (!MemberManager.isUserLogin()) {

                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(c, usersign, "ModUserCenterRechargeDialog", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                Go2Util.startDetailActivity(c, usersign, "ModUserCenterRechargeDialog", null, null);
            }
        } else if (outLink.contains("bindHarves")) {//绑定收货地址
            if (!MemberManager.isUserLogin()) {
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        // A non-empty authority list selects the validation screen over the
                        // address dialog; here it is checked only after login succeeds.
                        if (ConfigureUtils.mauthorityList != null && ConfigureUtils.mauthorityList.size() > 0) {
                            Go2Util.startDetailActivity(c, usersign, "ModUserCenterHarvestValidate", null, null);
                        } else {
                            Go2Util.startDetailActivity(c, usersign, "ModUserCenterHarvestDialog", null, null);
                        }
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                if (ConfigureUtils.mauthorityList != null && ConfigureUtils.mauthorityList.size() > 0) {
                    Go2Util.startDetailActivity(c, usersign, "ModUserCenterHarvestValidate", null, null);
                } else {
                    Go2Util.startDetailActivity(c, usersign, "ModUserCenterHarvestDialog", null, null);
                }
            }
        } else if (TextUtils.equals("applyadmission",outLink)){
            Go2Util.startDetailActivity(c, usersign, "ModUserCenterApplyAdmission", null, intentBundle);//申请入驻
        }else {
            // Fallback for plain URLs and links with no known keyword; the generic router gets
            // both the default and the resolved link.
            Go2Util.goTo(c, defaulOutLink, outLink, "", null);
        }
    }

}
