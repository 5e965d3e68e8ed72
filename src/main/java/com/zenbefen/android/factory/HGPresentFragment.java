/*
 * Shows a full-screen dialog where the user picks a gift from paged grids and sends it to the item
 * and user passed in the arguments, with the user's currency balance shown beside the pager.
 * Arguments are read in onCreate, views are bound in onCreateView, and the gift list is then
 * fetched, after which show builds the pager adapter. The adapter's send callback runs
 * onClickSendGift, which checks the cached balance, posts the reward, broadcasts the result on the
 * event bus under sign, deducts the cost and redraws the balance. The fragment stays registered on
 * the bus from onCreate to onDestroy, so a recharge-success event for the same sign also redraws
 * the balance.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.IListener.OnSendGiftListener;
import com.zenbefen.android.factory.adapter.PresentPagerAdapter;
import com.zenbefen.android.factory.bean.PresentBean;
import com.zenbefen.android.factory.bean.PresentGiftBackBean;
import com.zenbefen.android.factory.bean.PresentLiveListGiftBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.PresentApiUtils;
import com.zenbefen.android.factory.util.PresentUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.viewpagerindicator.CirclePageIndicatorView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HGPresentFragment extends DialogFragment {
    private static final String TAG = "HGPresentFragment";

    private ViewPager mViewPager;
    private CirclePageIndicatorView mCirclePageIndicatorView;
    private PresentPagerAdapter mGiftPagerAdapter;
    private List<PresentBean> giftListBeans;
    private ImageView gift_money_icon;
    private TextView tv_gold;
    private TextView tv_gold_balance;
    private RelativeLayout rl_root;

    private boolean isShowRecharge;
    /**
     * Scopes both the module config lookup for the experience URL and every event this dialog
     * posts or accepts; it is null when no arguments were given.
     */
    private String sign;
    private String type;
    private String origin_id;
    private String origin_title;
    private String origin_user_id;
    private Button btn_gift_recharge;
    private String coinTypeUrl;
    private String giftListUrl;
    private String score_icon;
    private Context mContext;
    /**
     * Set only when the gift list is shown, and read by the balance check and by the cost
     * deduction after a send.
     */
    private String currencyType;
    private DataRequestUtil mDataRequestUtil;
    private Bundle bundle;
    /**
     * Quantity that multiplies a gift's value in the balance check; it stays 1 unless setNum is
     * called.
     */
    private int num = 1;
    /**
     * Filled by updateBalance with the label for the current currency, then passed to the recharge
     * screen.
     */
    private String score_name = "";

    public static HGPresentFragment newInstance(Bundle bundle) {
        HGPresentFragment f = new HGPresentFragment();
        // With a null bundle no arguments are set, so getIntentData leaves sign, type and the
        // origin fields null and isShowRecharge false.
        if (null != bundle) {
            f.setArguments(bundle);
        }
        LogUtil.i(TAG, "newInstance() run");
        return f;
    }

    @Override
    public void onAttach(Context context) {
        // Picks the context wrapper from the global font flag: the ViewPump wrapper when a custom
        // font is active, otherwise the language-adjusting base context.
        super.onAttach(Variable.HAS_NEW_FONT ? ViewPumpContextWrapper.wrap(context) : AppLanguageUtils.attachBaseContext(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        setStyle(STYLE_NO_TITLE, R.style.PresentBottomFragmentDialog);
        getIntentData();
        // Registration here is balanced by the unregister in onDestroy, so events arrive for the
        // whole fragment lifetime, not only while views exist.
        EventUtil.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after this method returns the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.present_pager_layout, container, false);
        // initViews must come first: a cached list would make initData call show at once, which
        // uses mViewPager. setListener also needs rl_root bound.
        initViews(view);
        initData();
        setListener();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog window's size can only be set once the window exists, so it is widened to
        // match the parent here rather than in onCreate.
        setFullScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a balance changed elsewhere, such as by recharging in another
        // screen, is fetched again when the user comes back.
        forceRefreshingUserInfo();
    }


    private void getIntentData() {
        bundle = getArguments();
        if (bundle != null) {
            sign = bundle.getString("sign");
            isShowRecharge = bundle.getBoolean("isShowRecharge");
            type = bundle.getString("type");
            origin_id = bundle.getString("origin_id");
            origin_title = bundle.getString("origin_title");
            origin_user_id = bundle.getString("origin_user_id");
        }
        // Both URLs are resolved even without arguments, so later calls always get the configured
        // endpoints.
        coinTypeUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/coin_type");
        giftListUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/giftList");
    }

    private void setFullScreen() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initData() {
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        giftListBeans = new ArrayList<>();
        // Called before the gift list request, whose callback reads the currency type through the
        // same coinTypeUrl.
        PresentApiUtils.initCurrenyType(mContext, coinTypeUrl);
        initGiftByOnlineParams(false);
    }

    protected void initViews(View v) {
        rl_root = (RelativeLayout) v.findViewById(R.id.rl_root);
        mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
        gift_money_icon = (ImageView) v.findViewById(R.id.gift_money_icon);
        tv_gold = (TextView) v.findViewById(R.id.tv_gold);
        tv_gold_balance = (TextView) v.findViewById(R.id.tv_gold_balance);
        btn_gift_recharge = (Button) v.findViewById(R.id.btn_gift_recharge);
        mCirclePageIndicatorView = (CirclePageIndicatorView) v.findViewById(R.id.pageindicator);
        // The recharge button shows only when the caller asked for it; missing arguments hide it.
        if (isShowRecharge) {
            Util.setVisibility(btn_gift_recharge, View.VISIBLE);
        } else {
            Util.setVisibility(btn_gift_recharge, View.GONE);
        }
    }

    /**
     * With init true the list is only fetched and cached, not shown; each call in this class
     * passes false.
     */
    private void initGiftByOnlineParams(final boolean init) {
        // A non-empty cached list skips the network and goes straight to show.
        if (null != giftListBeans && giftListBeans.size() > 0) {
            if (!init) {
                currencyType =  PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
                show(giftListBeans);
            }
            return;
        }
        // Adds paging to the URL so the request asks for the first 50 gifts from offset 0.
        giftListUrl += "&count=50&offset=0";
        mDataRequestUtil.request(giftListUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // Invalid responses end here without feedback, leaving the pager empty.
                if (!ValidateHelper.isValidData(mContext, result, false))
                    return;
                PresentLiveListGiftBean json = PresentApiUtils.getGiftLists(result);
                if (null != json) {
                    // The stored list is replaced only by a non-empty result; an empty one reaches
                    // show, which returns early.
                    if (null != json.getResult() && json.getResult().size() > 0) {
                        giftListBeans = json.getResult();
                    }
                    if (!init) {
                        currencyType = PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
                        show(giftListBeans);
                    }
                }
            }
        }, null);
    }

    protected void setListener() {
        // A tap on the root layout closes the dialog.
        rl_root.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });

        btn_gift_recharge.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //充值
                PresentUtil.go2Recharge(mContext, sign, score_name);
                dismiss();
            }
        });
    }

    public void onClickSendGift() {
        // The adapter exists only after show has run; this method is reached through that
        // adapter's callback, so it is set by then.
        PresentBean present = mGiftPagerAdapter.getSelectedItem();
        if (present != null) {
            int gold = 0;
            // An empty cached balance counts as zero, so any gift with a positive value then fails
            // the check.
            if (!Util.isEmpty(PresentApiUtils.getCurrenyByType(currencyType)))
                gold = Integer.parseInt(PresentApiUtils.getCurrenyByType(currencyType));
            // Cost is value times quantity: a gift worth "10" with num 3 needs 30, so a balance of
            // 25 opens the low-balance dialog and 30 goes on to send.
            int goldLimit = Integer.parseInt(present.getValue()) * num;
            if (gold < goldLimit) {
                PresentUtil.showSpotSendGiftNoMoneyDialog(mContext, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        ToastUtil.showToast(mContext, "该功能暂未开放");
                        dismiss();
                    }
                });
                return;
            }
            sendGiftData(present, num, goldLimit);
            // Experience is requested right after the reward request is issued, without waiting
            // for the server's answer.
            addExperienceWithGift();
        }
    }

    /**
     * 赠送礼物接口实现
     */
    private void sendGiftData(final PresentBean present, final int giftNum, final int goldLimit) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/reward");
        // The request carries the gift id plus the type and origin fields taken from the
        // arguments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("goods_id", present.getId());
        map.put("origin_id", origin_id);
        map.put("origin_title", origin_title);
        map.put("origin_user_id", origin_user_id);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result, false))
                    return;
                PresentGiftBackBean bean = PresentApiUtils.PresentGiftBack(result);
                // An error code of 0 marks a successful send; any other code gets the failure
                // toast and leaves the balance alone.
                if (bean.getError_code() == 0) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_success_remind), 0);
                    //将赠送礼物的信息通过广播发出
                    Bundle b = new Bundle();
                    b.putString("goods_name", bean.getResult().getGoods_name());
                    b.putString("goods_id", bean.getResult().getGoods_id() + "");
                    b.putString("goods_icon_host", bean.getResult().getGoods_icon().getHost());
                    b.putString("goods_icon_dir", bean.getResult().getGoods_icon().getDir());
                    b.putString("goods_icon_filepath", bean.getResult().getGoods_icon().getFilepath());
                    b.putString("goods_icon_filename", bean.getResult().getGoods_icon().getFilename());
                    b.putString("goods_icon_imgwidth", bean.getResult().getGoods_icon().getImgwidth() + "");
                    b.putString("goods_icon_imgheight", bean.getResult().getGoods_icon().getImgheight() + "");
                    b.putString("goods_image_host", bean.getResult().getGoods_img().getHost());
                    b.putString("goods_image_dir", bean.getResult().getGoods_img().getDir());
                    b.putString("goods_image_filepath", bean.getResult().getGoods_img().getFilepath());
                    b.putString("goods_image_filename", bean.getResult().getGoods_img().getFilename());
                    b.putString("goods_image_imgwidth", bean.getResult().getGoods_img().getImgwidth() + "");
                    b.putString("goods_image_imgheight", bean.getResult().getGoods_img().getImgheight() + "");
                    b.putString("goods_img_type", bean.getResult().getGoods_img().getMtype());
                    // Posted under this dialog's sign, so only listeners on the same module act on
                    // it.
                    EventUtil.getInstance().post(sign, "send_gift_msg", b);
                    // 更新余额;
                    PresentApiUtils.updateCostByType(currencyType, Integer.parseInt(bean.getResult().getGoods_value()));
                    updateBalance();
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_error_remind), 0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // Network failures show the same message as a rejected send.
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_error_remind), 0);
            }
        }, map);
    }

    /**
     * Each call rebuilds the adapter from the given list; a null or empty list stores it but keeps
     * whatever pager was there.
     */
    public void show(final List<PresentBean> giftListBeans) {
        this.giftListBeans = giftListBeans;
        if (null == giftListBeans || giftListBeans.size() <= 0) {
            return;
        }
        mGiftPagerAdapter = new PresentPagerAdapter(mContext, giftListBeans);
        mGiftPagerAdapter.setOnSendGiftListener(new OnSendGiftListener() {
            @Override
            public void sendGift() {
                onClickSendGift();
            }

            @Override
            public void onSendGift(PresentBean present, int num) {
            }
        });
        mViewPager.setAdapter(mGiftPagerAdapter);
        mCirclePageIndicatorView.setViewPager(mViewPager);
        // Keeps every gift page alive at once, so swiping does not recreate page views.
        mViewPager.setOffscreenPageLimit(mGiftPagerAdapter.getCount());
        // Loads the currency icon at 20 by 16 dp, with the gold icon as placeholder.
        ImageLoaderUtil.loadingImg(mContext, score_icon, gift_money_icon, R.drawable.present_icon_gold, Util.dip2px(20), Util.dip2px(16));
        updateBalance();
    }

    /**
     * Package-private; sets the quantity used by the next cost check.
     */
    void setNum(int num) {
        this.num = num;
    }

    public void updateBalance() {
        // Without a coin type URL there is no currency to look up, so the balance text is left as
        // it is.
        if(TextUtils.isEmpty(coinTypeUrl)){
            return;
        }
        // Resolves the currency again instead of using the currencyType field, so it also works
        // before the gift list has loaded.
        String currency = PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
        if (!Util.isEmpty(PresentApiUtils.getCurrenyByType(currency))) {
            // The credit1 currency gets the points label; every other type gets the gold coin
            // label.
            if (PresentApiUtils.CURRENCY_TYPE.credit1.name().equals(currency)) {
                score_name = "积分";
            } else {
                score_name = "金币";
            }
            int gold = Integer.parseInt(PresentApiUtils.getCurrenyByType(currency));
            // A negative cached balance shows as 0: a cache of "-5" displays 0.
            if (gold < 0) {
                gold = 0;
            }
            tv_gold.setText(String.format(mContext.getString(R.string.sendgift_text_gold), score_name));
            tv_gold_balance.setText(String.valueOf(gold));
        }
    }

    // 赠送礼物后增加经验
    public void addExperienceWithGift() {
        Map<String, String> data = ConfigureUtils.getModuleData(sign);
        Map<String, String> api = null;
        // With no module config for sign, api stays null and is still passed to getUrl to look up
        // the experience endpoint.
        if (data != null) {
            api = ConfigureUtils.toMap(data.get("api"));
        }
        String url = ConfigureUtils.getUrl(api, "addExperience");
        // Calls the static addExperience(Context, String, String, String) by reflection, with the
        // class name built from the general package name, passing the URL, the source "gift" and
        // the receiving user's id.
        ReflectUtil.invokeByStaticMethod(Variable.GENERAL_PACKAGE_NAME + "util.AnchorShow1LevelUtil", "addExperience", new Class<?>[]{Context.class, String.class, String.class, String.class}, new Object[]{mContext, url, "gift", origin_user_id});
    }

    /**
     * 强制更新缓存数据
     */
    private void forceRefreshingUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                // The balance is redrawn only when the user info loads; on error the last shown
                // balance stays.
                updateBalance();
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering before super keeps bus events from reaching a fragment that is being
        // destroyed.
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, sign, "present_pay_success")) {
            // The event object must be a Boolean; only true, a successful recharge, redraws the
            // balance.
            if ((Boolean) event.object) {//充值成功后，刷新余额
                updateBalance();
            }
        }
    }

    public void showDialog(FragmentManager fm, String tag) {
        // Only forwards to DialogFragment.show with the caller's manager and tag.
        show(fm, tag);
    }
}
