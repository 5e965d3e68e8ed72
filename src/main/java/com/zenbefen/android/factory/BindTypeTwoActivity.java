/*
 * Shows the user's account bindings: a header with mobile and email rows, and a list of
 * third-party platforms that can each be bound or unbound. onCreate picks one of two backends from
 * Variable.USE_XY_MEMBER. The XY path uses XYThirdPlatUtil and LiveData from XYLoginViewModel; the
 * other path uses ThirdPlatUtil with MobileLoginUtil callbacks. Only one of bindUtil and
 * mXYThirdPlatUtil is assigned, and most methods branch on which one is non-null. After a bind or
 * unbind, refreshUserInfo reloads the user, redraws the header and adapter, and posts the
 * bound-platform list on the event bus. The list stays hidden behind the loading layout until data
 * arrives.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenbefen.android.factory.adapter.BindPlatAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.XYSnsCheckBindResult;
import com.zenbefen.android.factory.bean.XYSnsItem;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.UserApiRepo;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.XYThirdPlatUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.viewmodel.BindTypeTwoViewModel;
import com.zenbefen.android.factory.viewmodel.XYLoginViewModel;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's bind and unbind callback, and as the receiver of tokens from
 * XYThirdPlatUtil on the XY path.
 */
public class BindTypeTwoActivity extends BaseSimpleActivity implements BindPlatAdapter.BindCallback, XYThirdPlatUtil.IThirdPlat {

    private ListView mListView;
    private RelativeLayout bind_mobile_layout, bind_email_layout;
    private ImageView bind_mobile_img, bind_email_img;
    private TextView bind_mobile_text, bind_email_text, bind_other_header_tv;
    private View bind_other_header_line;

    private MobileLoginUtil loginUtil;
    private BindPlatAdapter adapter;
    /**
     * Starts true, so the first onResume loads the user. onBindAction clears it, so returning from
     * a third-party auth screen does not refresh in onResume; the bind callbacks refresh instead.
     * Tapping an unbound mobile or email row sets it back to true.
     */
    private boolean isGetUserInfo = true;
    private ThirdPlatUtil bindUtil;
    //绑定平台数据
    private List<BindPlatBean> bindBeans;
    /**
     * Read from the launch bundle. When true, the title names third-party platforms and the
     * mobile/email header is not added to the list.
     */
    private boolean isShowHeader = false;

    private BindTypeTwoViewModel mBindViewModel;
    private XYLoginViewModel mXYLoginViewModel;
    private XYThirdPlatUtil mXYThirdPlatUtil;
    /**
     * Starts empty so the row click handlers can read it before the first refresh. Any flag not
     * equal to "1" counts as unbound.
     */
    private UserBean mUserBean = new UserBean();

    /**
     * Looks up views inside the separately inflated header, not the activity layout, so it must
     * run before setListener and the styling in initHeaderView.
     */
    private void assignViews(View v) {
        bind_mobile_layout = (RelativeLayout) v.findViewById(R.id.bind_mobile_layout);
        bind_mobile_img = (ImageView) v.findViewById(R.id.bind_mobile_img);
        bind_mobile_text = (TextView) v.findViewById(R.id.bind_mobile_text);
        bind_email_layout = (RelativeLayout) v.findViewById(R.id.bind_email_layout);
        bind_email_img = (ImageView) v.findViewById(R.id.bind_email_img);
        bind_email_text = (TextView) v.findViewById(R.id.bind_email_text);
        bind_other_header_tv = (TextView) v.findViewById(R.id.bind_other_header_tv);
        bind_other_header_line = v.findViewById(R.id.bind_other_header_line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        this.setContentView(R.layout.login0_bind_2_layout);
        mBindViewModel = new ViewModelProvider(this).get(BindTypeTwoViewModel.class);
        mXYLoginViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(XYLoginViewModel.class);
        initBaseViews();
        EventUtil.getInstance().register(this);
        String login_version = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "");
        loginUtil = MobileLoginUtil.getInstance(mActivity, 2);
        // The assignment both stores the flag and picks the title. It has to happen before
        // initHeaderView, which reads isShowHeader.
        if (isShowHeader = bundle.getBoolean("isShowHeader")) {
            actionBar.setTitle(mContext.getString(R.string.user_bind_third_plat));
        } else {
            actionBar.setTitle(mContext.getString(R.string.user_bind_account));
        }
        mListView = (ListView) this.findViewById(R.id.list_view);
        // The loading layout covers the screen until updatePlats or refreshUserInfo reveals the
        // list.
        Util.setVisibility(mRequestLayout, View.VISIBLE);
        Util.setVisibility(mListView, View.GONE);
        if (Variable.USE_XY_MEMBER) {
            mXYThirdPlatUtil = XYThirdPlatUtil.getInstance(mActivity, this);
        } else {
            // On the non-XY path, the user data returned by third-party auth is bound to the
            // account through loginUtil, and the user is then reloaded so the list reflects the
            // new binding.
            bindUtil = ThirdPlatUtil.getInstance(mActivity, new ThirdPlatUtil.IThirdPlat() {
                @Override
                public void callBack(String name, String avatar, String type, String uid, ThirdBean third) {
                    loginUtil.onBindAction(uid, type, avatar, name, new MobileLoginUtil.IMobileLogin() {

                        @Override
                        public void callBack(Object message) {
                            refreshUserInfo();
                        }
                    }, third);
                }

                @Override
                public void callBack(String name, String avatar, UserBean userBean, String platform_id, ThirdBean bean) {

                }
            });
        }
        // initHeaderView creates the adapter and header views that setListener, updatePlats and
        // refreshUserInfo all use, so it must come first.
        initHeaderView();
        setListener();
        subscribeUI();
        // On the XY path the platforms arrive through the sns list LiveData observed in
        // subscribeUI; otherwise they arrive through this callback.
        if (Variable.USE_XY_MEMBER) {
            mXYLoginViewModel.getThirdPlat();
        } else {
            mBindViewModel.getPlat(loginUtil, new Function1<ArrayList<XYSnsItem>, Unit>() {
                @Override
                public Unit invoke(ArrayList<XYSnsItem> xySnsItems) {
                    updatePlats(xySnsItems);
                    return null;
                }
            });
        }
    }

    /**
     * Loads the user asynchronously. A null result leaves everything unchanged. Otherwise it
     * stores the user, redraws the mobile/email rows, pushes the user into the adapter, and
     * publishes the bound-platform list under this screen's sign as "updatePlat".
     */
    private void refreshUserInfo() {
        UserApiRepo.getUserInfo(new Function1<UserBean, Unit>() {
            @Override
            public Unit invoke(UserBean userBean) {
                if (userBean != null) {
                    mUserBean = userBean;
                    initHeaderItem(userBean);
                    if (adapter != null) {
                        adapter.setUserBean(userBean);
                        adapter.notifyDataSetChanged();
                        // The reveal is posted only while the list is still hidden. This avoids
                        // queuing a redundant delayed toggle on each later refresh.
                        if (mListView.getVisibility() == View.GONE) {
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Util.setVisibility(mRequestLayout, View.GONE);
                                    Util.setVisibility(mListView, View.VISIBLE);
                                }
                            }, 1000);
                        }
                    }
                    // Replaced by a fresh list on every refresh; removeBindPlats edits this same
                    // list between refreshes.
                    bindBeans = userBean.getBindPlats();
                    EventUtil.getInstance().post(new EventBean(sign, "updatePlat", bindBeans));
                }
                return null;
            }
        });
    }

    /**
     * Observers are bound to this activity's lifecycle. The bind-check result itself is ignored
     * and only triggers a reload, and an unbind emits the platform mark that unBindSuccess
     * expects.
     */
    private void subscribeUI() {
        mXYLoginViewModel.getSnsListLiveData().observe(this, new Observer<List<XYSnsItem>>() {
            @Override
            public void onChanged(List<XYSnsItem> items) {
                // Copied because updatePlats takes an ArrayList while the LiveData holds a List.
                updatePlats(new ArrayList<>(items));
            }
        });
        mXYLoginViewModel.getSnsCheckBindPhoneLiveData().observe(this, new Observer<XYSnsCheckBindResult>() {
            @Override
            public void onChanged(XYSnsCheckBindResult bindResult) {
                refreshUserInfo();
            }
        });
        mXYLoginViewModel.getUnbindThirdLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String mark) {
                unBindSuccess(mark);
            }
        });
    }

    /**
     * Shows the other-platforms heading and appends the items to the adapter. It then swaps the
     * loading layout for the list after one second, whether or not the list is already visible.
     */
    private void updatePlats(ArrayList<XYSnsItem> items) {
        Util.setVisibility(bind_other_header_line, View.VISIBLE);
        Util.setVisibility(bind_other_header_tv, View.VISIBLE);
        adapter.appendData(items);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Util.setVisibility(mRequestLayout, View.GONE);
                Util.setVisibility(mListView, View.VISIBLE);
            }
        }, 1000);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start; the matching unregister happens only in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
    }

    /**
     * Each row opens the bind screen with an opration_type that depends on whether it is already
     * bound ("1"). Mobile uses 9 when bound and 4 when not; email uses 10 and 5. Only the unbound
     * branch sets isGetUserInfo, so onResume reloads the user after returning.
     */
    private void setListener() {

        bind_mobile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(mUserBean.getIs_bind_mobile())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 9);
                    Go2Util.goBindActivity(mContext, sign, bundle);
                } else {
                    isGetUserInfo = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 4);
                    Go2Util.goBindActivity(mContext, sign, bundle);
                }
            }
        });
        bind_email_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(mUserBean.getIs_bind_email())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 10);
                    Go2Util.goBindActivity(mContext, sign, bundle);
                } else {
                    isGetUserInfo = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 5);
                    Go2Util.goBindActivity(mContext, sign, bundle);
                }
            }
        });
    }

    /**
     * The header views are styled with the configured colorScheme (default white) even when
     * isShowHeader keeps the header out of the list. The adapter is created here with the same
     * colour.
     */
    private void initHeaderView() {
        View header = LayoutInflater.from(mContext).inflate(R.layout.login0_bind_2_header_layout, null);
        assignViews(header);
        if (!isShowHeader) {
            mListView.addHeaderView(header);
        }
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        adapter = new BindPlatAdapter(this, color);
        adapter.setBindCallback(this);
        mListView.setAdapter(adapter);
        bind_mobile_text.setTextColor(color);
        bind_email_text.setTextColor(color);
        ThemeUtil.setStrokeBg(bind_mobile_text, color, Util.dip2px(5));
        ThemeUtil.setStrokeBg(bind_email_text, color, Util.dip2px(5));
    }

    /**
     * Each row takes the bound look when its flag is "1" and the grey unbound look otherwise.
     */
    private void initHeaderItem(UserBean userInfo) {
        resetItem(userInfo.getIs_bind_email(), mContext.getString(R.string.user_update_email), bind_email_img, bind_email_text, R.drawable.bind_email_gray, R.drawable.bind_email);
        resetItem(userInfo.getIs_bind_mobile(), mContext.getString(R.string.user_update_mobile), bind_mobile_img, bind_mobile_text, R.drawable.bind_mobile_gray, R.drawable.bind_mobile);
    }

    /**
     * Forwards activity results to whichever third-party utility is active, so SDK auth flows that
     * return through this activity can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bindUtil != null) {
            bindUtil.onActivityResultAction(mActivity, requestCode, resultCode, data);
        } else if (mXYThirdPlatUtil != null) {
            mXYThirdPlatUtil.onActivityResultAction(mActivity, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped after onBindAction, because the bind callback triggers the reload itself.
        if (isGetUserInfo) {
            refreshUserInfo();
        }
    }

    /**
     * Example: status "0" or null takes the unbound branch with unBindRes; "1" takes the bound
     * branch with opName and bindRes.
     */
    private void resetItem(String status, String opName, ImageView imgView, TextView txtView, int unBindRes, int bindRes) {
        if (!"1".equals(status)) {
            adapter.resetItemOfUnBind(imgView, txtView, unBindRes);
        } else {
            adapter.resetItemOfBind(opName, imgView, txtView, bindRes);
        }
    }

    /**
     * "qq" and "sina" are matched explicitly; any other mark, including null, falls through to the
     * WeChat flow.
     */
    @Override
    public void onBindAction(final String mark) {
        isGetUserInfo = false;
        if (TextUtils.equals("qq", mark)) {
            if (bindUtil != null) {
                bindUtil.setUserBean(null);
                bindUtil.getQQData(mActivity);
            } else if (mXYThirdPlatUtil != null) {
                mXYThirdPlatUtil.loginByQQ(mActivity);
            }
        } else if (TextUtils.equals("sina", mark)) {
            if (bindUtil != null) {
                bindUtil.getSinaData(mActivity);
            } else if (mXYThirdPlatUtil != null) {
                mXYThirdPlatUtil.loginBySina(mActivity);
            }

        } else {
            if (bindUtil != null) {
                bindUtil.bindOfWeixin(mActivity);
            } else if (mXYThirdPlatUtil != null) {
                mXYThirdPlatUtil.loginByWx(mContext);
            }
        }
    }

    /**
     * Asks for confirmation first; cancel has no listener and only closes the dialog. The XY path
     * unbinds by mark, and the result comes back through the unbind LiveData. The other path also
     * passes platform_id and calls unBindSuccess from its callback.
     */
    @Override
    public void onUnBindAction(final String mark, final String platform_id) {
        new CustomDialog(mContext).setTitle(mContext.getString(R.string.user_confirm_unbind)).addButton(mContext.getString(R.string.user_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXYThirdPlatUtil != null) {
                    mXYLoginViewModel.unbindThird(mark);
                } else if (loginUtil != null) {
                    loginUtil.onUnbindAction(mark, platform_id, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object message) {
                            unBindSuccess(mark);
                        }
                    });
                }
            }
        }).addButton(mContext.getString(R.string.user_cancel), null).show();
    }

    /**
     * Clears the local SDK session for "sina", "tencent" or "qq"; other marks skip that step but
     * are still removed from bindBeans. A user reload follows in every case.
     */
    private void unBindSuccess(String mark) {
        ToastUtil.showToast(mContext, "解除绑定成功");
        if (bindUtil != null) {
            if (TextUtils.equals("sina", mark)) {
                bindUtil.unBindSina(mContext);
            } else if (TextUtils.equals("tencent", mark)) {
                bindUtil.unBindTencent(mContext);
            } else if (TextUtils.equals("qq", mark)) {
                bindUtil.unBindQQ(mContext);
            }
            removeBindPlats(mark);
        } else if (mXYThirdPlatUtil != null) {
            if (TextUtils.equals("sina", mark)) {
                mXYThirdPlatUtil.unBindSina(mContext);
            } else if (TextUtils.equals("tencent", mark)) {
                mXYThirdPlatUtil.unBindTencent(mContext);
            } else if (TextUtils.equals("qq", mark)) {
                mXYThirdPlatUtil.unBindQQ(mContext);
            }
            removeBindPlats(mark);
        }
        refreshUserInfo();
    }

    /**
     * Removes only the first bean whose type equals mark. Null or empty lists return without
     * posting. Otherwise the list is posted even when nothing matched.
     */
    private void removeBindPlats(String mark) {
        if (bindBeans == null || bindBeans.size() <= 0) {
            return;
        }
        for (BindPlatBean bean : bindBeans) {
            if (mark.equals(bean.getType())) {
                bindBeans.remove(bean);
                // Leaving the for-each right after remove keeps the iterator from stepping over
                // the modified list, which would throw ConcurrentModificationException.
                break;
            }
        }
        EventUtil.getInstance().post(new EventBean(sign, "updatePlat", bindBeans));
    }

    /**
     * The WeChat entry event carries the auth code as a String. The non-XY path hands it to
     * bindUtil; the XY path treats it as the token with no extra data.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, "weixin", "weixin_entry_action")) {
            if (bindUtil != null) {
                bindUtil.getCode((String) eventBean.object);
            } else if (mXYThirdPlatUtil != null) {
                this.onGetThirdPlatToken("weixin", (String) eventBean.object, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases whichever utility was created and undoes both registrations: LoginUtil from
        // onStart and EventUtil from onCreate.
        super.onDestroy();
        if (bindUtil != null) {
            bindUtil.destory();
        }
        if (mXYThirdPlatUtil != null) {
            mXYThirdPlatUtil.destroy();
        }
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Used on the XY path. The check result is observed in subscribeUI and triggers
     * refreshUserInfo.
     */
    @Override
    public void onGetThirdPlatToken(String sns, String token, Map<String, String> extra) {
        mXYLoginViewModel.checkSnsBindPhone(sns, token, extra);
    }

}
