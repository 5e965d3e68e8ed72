/*
 * Connects the login screen to the login model by forwarding view requests to an ILoginBiz and
 * sending the results back to the ILoginView. Both login paths show a progress indicator first and
 * hide it on success and on failure. Two standalone requests load the user's subscriptions and
 * followed communities into SubscribeActionUtil. Each of them calls a DoNextListener once, whether
 * the request fails or succeeds, so that a caller can chain the next step.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.model.ILoginBiz;
import com.zenbefen.android.factory.model.LoginBiz;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginPresenter {

    private ILoginBiz iLoginBiz;
    private ILoginView iLoginView;

    /**
     * The model is built here from the given database, request helper and context; the presenter
     * owns it for its whole lifetime.
     */
    public LoginPresenter(ILoginView iLoginView, FinalDb fdb, DataRequestUtil mDataRequestUtil, Context mContext) {
        this.iLoginBiz = new LoginBiz(fdb, mDataRequestUtil, mContext);
        this.iLoginView = iLoginView;
    }

    /**
     * Pure pass-through: both callbacks forward the model's platform JSON and config list directly
     * to the view.
     */
    public void getPlatDataToShow() {
        iLoginBiz.getPlatData(new LoginBiz.GetPlatListener() {
            @Override
            public void initLoginPlat(String jsonData) {
                iLoginView.initLoginPlat(jsonData);
            }

            @Override
            public void handlerPlatConfig(ArrayList<UserConfigBean> configBeans) {
                iLoginView.handlerPlatConfig(configBeans);
            }
        });
    }

    /**
     * bean is dereferenced on failure for its type, so callers are expected to pass a non-null
     * UserBean.
     */
    public void goLogin(String name, String avatar, final UserBean bean, String uid, ThirdBean third) {
        iLoginView.showLoginProgress();
        iLoginBiz.onLoginAction(name, avatar, bean, uid, third, new LoginBiz.LoginListener() {
            @Override
            public void loginSuccess(UserBean userBean) {
                iLoginView.hideLoginProgress();
                iLoginView.loginSuccessToView(userBean);
            }

            @Override
            public void loginFailure(String msg) {
                iLoginView.hideLoginProgress();
                // On failure the view only gets its progress hidden; the message goes to login
                // statistics, tagged with the login action and the bean's type, and is not shown.
                LoginBaseUtil.sendStatisticsLoginFail(String.valueOf(StatsActionType.login), bean.getType(), msg);
            }
        });
    }

    /**
     * Ticket-based login; like goLogin, but a failure only hides the progress indicator and
     * records nothing.
     */
    public void goLoginBySfb(String ticket) {
        iLoginView.showLoginProgress();
        iLoginBiz.onLoginResult(ticket, new LoginBiz.LoginListener() {
            @Override
            public void loginSuccess(UserBean userBean) {
                iLoginView.hideLoginProgress();
                iLoginView.loginSuccessToView(userBean);
            }

            @Override
            public void loginFailure(String msg) {
                iLoginView.hideLoginProgress();
            }
        });
    }

    /**
     * 获取用户订阅列表，并设置至缓存集合
     */
    public void getMySubscribtion(final Context mContext, final DoNextListener doNextListener) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The params map is empty, so the URL carries only what ConfigureUtils adds itself.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_mySubscribe", paramsMap);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // The raw response passes through ValidateHelper first, and the result is
                    // expected to be a JSON array of site entries.
                    String result = ValidateHelper.getValidDataStyle3(mContext, response, null, false);
                    JSONArray siteData = new JSONArray(result);
                    if (siteData.length() > 0) {
                        for (int i = 0; i < siteData.length(); i++) {
                            JSONObject obj = siteData.optJSONObject(i);
                            // Each entry registers its site_id as subscribed only when
                            // is_subscribe is exactly the string "1"; for example "1" gives true,
                            // while "0" or a missing field gives false.
                            SubscribeActionUtil.add(JsonUtil.parseJsonBykey(obj, "site_id"), TextUtils.equals("1", obj.optString("is_subscribe")));
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs in finally, so a parse error, which the empty catch swallows, still
                    // lets the caller continue with partial or no data added.
                    if (doNextListener != null)
                        doNextListener.doNext();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                // Network errors continue the chain the same way, so doNext runs once for each
                // request.
                if (doNextListener != null)
                    doNextListener.doNext();
            }
        });
    }

    /**
     * 获取用户关注的社区列表
     */
    public void getMyCommunityCareList(final Context mContext, final DoNextListener doNextListener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/bbs_care_list");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Unlike getMySubscribtion, the response is parsed directly as a JSON array
                    // with no ValidateHelper step.
                    JSONArray siteData = new JSONArray(response);
                    if (siteData.length() > 0) {
                        for (int i = 0; i < siteData.length(); i++) {
                            JSONObject obj = siteData.optJSONObject(i);
                            // Every listed community id is marked as cared; entries absent from
                            // the list are not touched here.
                            SubscribeActionUtil.addCare(JsonUtil.parseJsonBykey(obj, "id"), true);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (doNextListener != null)
                        doNextListener.doNext();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                if (doNextListener != null)
                    doNextListener.doNext();
            }
        });
    }

}
