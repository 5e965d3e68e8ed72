/*
 * Shows a full-screen, paged gift picker that reads its target and options from the launching
 * intent's "extra" bundle, loads the gift list, pages it through a ViewPager with a circle
 * indicator, and shows the user's balance in the current currency. To send a gift it compares the
 * balance with the selected gift's value times num, posts a reward request, broadcasts the sent
 * gift through EventUtil under the sign key, then deducts the returned value and refreshes the
 * balance. The activity registers with EventUtil in onCreate and unregisters in onDestroy, and
 * refreshes the balance when a matching payment-success event arrives.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.PresentPagerAdapter;
import com.zenbefen.android.factory.bean.PresentBean;
import com.zenbefen.android.factory.bean.PresentGiftBackBean;
import com.zenbefen.android.factory.bean.PresentLiveListGiftBean;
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
import com.zenbefen.android.util.ResourceUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 送礼物页面，分页展示礼物列表，num 表示礼物的数目
 */
public class HGPresentActivity extends Activity {

    private RelativeLayout rl_root;
    private ViewPager mViewPager;
    private ImageView gift_money_icon;
    private TextView tv_gold_balance;
    private TextView tv_gold;
    private Button btn_gift_recharge;
    private Bundle bundle;
    private PresentPagerAdapter mGiftPagerAdapter;

    private CirclePageIndicatorView mCirclePageIndicatorView;
    private Context mContext;

    /**
     * Routing key passed in by the caller; it scopes both the outgoing send_gift_msg event and the
     * incoming present_pay_success event, and is handed to the recharge screen.
     */
    private String sign;
    private String type;
    private String coinTypeUrl;
    private String giftListUrl;
    private String score_icon;
    private String currencyType;
    /**
     * Starts empty and is only filled by updateBalance, so the recharge button passes an empty
     * name until a balance has been shown.
     */
    private String score_name = "";
    private String origin_id;
    private String origin_title;
    private String origin_user_id;
    /**
     * Quantity multiplied by the gift value when checking affordability; stays 1 unless setNum
     * changes it.
     */
    private int num = 1;//礼物数目

    private boolean isShowRecharge;
    /**
     * Cached gift list; initGiftByOnlineParams skips the network when it is non-empty.
     */
    private List<PresentBean> giftListBeans;
    private DataRequestUtil mDataRequestUtil;

    @Override
    protected void attachBaseContext(Context newBase) {
        // With the new-font flag the context is wrapped for ViewPump font inflation; otherwise the
        // app language is applied to it.
        super.attachBaseContext(Variable.HAS_NEW_FONT ? ViewPumpContextWrapper.wrap(newBase) : AppLanguageUtils.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.present_pager_layout);
        mContext = this;
        setFullScreen();
        // Must run before initViews, which reads isShowRecharge to show or hide the recharge
        // button.
        getIntentData();
        initViews();
        // Runs after initViews because show() writes into the ViewPager, indicator and balance
        // views.
        initData();
        setListener();
        EventUtil.getInstance().register(this);

    }

    private void getIntentData() {
        // Without an "extra" bundle every origin field and sign stays null and isShowRecharge
        // stays false, so the recharge button is hidden.
        bundle = getIntent().getBundleExtra("extra");
        if (bundle != null) {
            sign = bundle.getString("sign");
            isShowRecharge = bundle.getBoolean("isShowRecharge");
            type = bundle.getString("type");
            origin_id = bundle.getString("origin_id");
            origin_title = bundle.getString("origin_title");
            origin_user_id = bundle.getString("origin_user_id");
        }
        // Both URLs are resolved from the API map whether or not the bundle exists; updateBalance
        // does nothing if coinTypeUrl comes back empty.
        coinTypeUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/coin_type");
        giftListUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/giftList");
    }

    /**
     * Stretches the window to match the screen in both directions so the root layout covers the
     * whole screen and can catch outside taps.
     */
    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    private void initData() {
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        giftListBeans = new ArrayList<>();
        // Loads the currency type for coinTypeUrl; later getCurrenyType calls read it back with
        // the same URL.
        PresentApiUtils.initCurrenyType(mContext, coinTypeUrl);
        // Passing false means the list is shown once loaded; since giftListBeans was just created
        // empty, this always takes the network branch.
        initGiftByOnlineParams(false);
    }

    protected void initViews() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        gift_money_icon = (ImageView) findViewById(R.id.gift_money_icon);
        tv_gold = (TextView) findViewById(R.id.tv_gold);
        tv_gold_balance = (TextView) findViewById(R.id.tv_gold_balance);
        btn_gift_recharge = (Button) findViewById(R.id.btn_gift_recharge);
        mCirclePageIndicatorView = (CirclePageIndicatorView) findViewById(R.id.pageindicator);
        if (isShowRecharge) {
            Util.setVisibility(btn_gift_recharge, View.VISIBLE);
        } else {
            Util.setVisibility(btn_gift_recharge, View.GONE);
        }
    }

    /**
     * 获取礼物列表
     */
    private void initGiftByOnlineParams(final boolean initData) {

        if (giftListBeans != null && giftListBeans.size() > 0) {
            if (!initData) {
                currencyType = PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
                show(giftListBeans);
            }
        } else {
            mDataRequestUtil.request(giftListUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    // An invalid response returns quietly, leaving the pager empty.
                    if(!ValidateHelper.isValidData(mContext,json,false)){
                        return;
                    }else {
                        PresentLiveListGiftBean giftPagerListBeans = PresentApiUtils.getGiftLists(json);
                        if (giftPagerListBeans != null) {
                            // An empty or missing result keeps the previous list, and show() then
                            // returns early without building an adapter.
                            if (giftPagerListBeans.getResult() != null && giftPagerListBeans.getResult().size() > 0) {
                                giftListBeans = giftPagerListBeans.getResult();
                            }
                            if (!initData) {
                                currencyType = PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
                                show(giftListBeans);
                            }
                        }
                    }

                }
            }, null);
        }
    }

    protected void setListener() {
        rl_root.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The root layout fills the window, so a tap that no child view handles closes the
                // picker.
                finish();
            }
        });
        btn_gift_recharge.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                PresentUtil.go2Recharge(mContext, sign, score_name);
                finish();
            }
        });
    }

    /**
     * 对礼物进行送礼
     */
    public void onClickSendGift() {
        // Nothing happens when no gift is selected.
        PresentBean presentbean = mGiftPagerAdapter.getSelectedItem();
        if (presentbean != null) {
            int currency = 0;
            // A missing balance is treated as 0, so any gift with a positive value opens the
            // not-enough-money dialog.
            if (!Util.isEmpty(PresentApiUtils.getCurrenyByType(currencyType))) {
                currency = Integer.parseInt(PresentApiUtils.getCurrenyByType(currencyType));
            }
            int dvalue = Integer.parseInt(presentbean.getValue());
            // Example: a gift value of "10" with num 3 gives cost 30; a balance of 25 shows the
            // dialog, while a balance of 30 or more sends the gift.
            int cost = dvalue * num;
            if (currency < cost) {
                PresentUtil.showSpotSendGiftNoMoneyDialog(mContext, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        // The dialog's confirm action only shows a toast and closes the picker; it
                        // does not open recharge.
                        ToastUtil.showToast(mContext, "该功能暂未开放");
                        finish();
                    }
                });
            } else {
                sendGiftData(presentbean, num, cost);
            }

        }
    }

    /**
     * 发送礼物
     *
     * @param presentbean 选中的礼物
     * @param num         礼物数目
     * @param cost        花费
     */
    private void sendGiftData(final PresentBean presentbean, int num,
                              int cost) {
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/reward");
        // The request identifies the gift by id and the receiving content by type and the origin
        // fields taken from the intent bundle.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("goods_id", presentbean.getId());
        params.put("origin_id", origin_id);
        params.put("origin_title", origin_title);
        params.put("origin_user_id", origin_user_id);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if(!ValidateHelper.isValidData(mContext,json,false)){
                    return;
                }else {
                    PresentGiftBackBean giftBean = PresentApiUtils.PresentGiftBack(json);
                    // Only error_code 0 counts as success; any other code shows the failure toast
                    // and leaves the balance unchanged.
                    if (giftBean.getError_code() == 0) {
                        CustomToast.showToast(mContext,ResourceUtils.getString(R.string.sendgift_success_remind), 0);
                        Bundle bundle = new Bundle();
                        // The gift's name, id and icon parts are flattened into strings so
                        // listeners can rebuild the gift message.
                        bundle.putString("goods_name", giftBean.getResult().getGoods_name());
                        bundle.putString("goods_id", "" + giftBean.getResult().getGoods_id());
                        bundle.putString("goods_icon_host", giftBean.getResult().getGoods_icon().getHost());
                        bundle.putString("goods_icon_dir", giftBean.getResult().getGoods_icon().getDir());
                        bundle.putString("goods_icon_filepath", giftBean.getResult().getGoods_icon().getFilepath());
                        bundle.putString("goods_icon_filename", giftBean.getResult().getGoods_icon().getFilename());
                        bundle.putString("goods_icon_imgwidth", "" + giftBean.getResult().getGoods_icon().getImgwidth());
                        bundle.putString("goods_icon_imgheight", "" + giftBean.getResult().getGoods_icon().getImgheight());
                        // Posted under sign so that only subscribers checking the same key react
                        // to it.
                        EventUtil.getInstance().post(sign, "send_gift_msg", bundle);
                        // Deducts the goods_value returned by the server from the cached balance
                        // of the current currency, then updateBalance shows the new amount.
                        PresentApiUtils.updateCostByType(currencyType, Integer.parseInt(giftBean.getResult().getGoods_value()));
                        updateBalance();
                    } else {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_error_remind),0);
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String json) {
                // Transport failures show the same failure toast as a non-zero error code.
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_error_remind), 0);
            }
        }, params);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the picker close without a transition.
        overridePendingTransition(0, 0);
    }

    public void show(List<PresentBean> list) {
        // The list is stored even when it is empty or null, but no adapter is built in that case.
        this.giftListBeans = list;
        if (list == null || list.size() <= 0) {
            return;
        }
        mGiftPagerAdapter = new PresentPagerAdapter(mContext, list);
        mViewPager.setAdapter(mGiftPagerAdapter);
        mCirclePageIndicatorView.setViewPager(mViewPager);
        // Setting the offscreen limit to the page count keeps every page loaded, so paging back
        // and forth does not recreate the pages.
        mViewPager.setOffscreenPageLimit(mGiftPagerAdapter.getCount());
        // Loads the currency icon at 20×16 dp, with the gold drawable as the placeholder.
        ImageLoaderUtil.loadingImg(mContext, score_icon, gift_money_icon, R.drawable.present_icon_gold,Util.dip2px(20.0F),Util.dip2px(16.0F));
        updateBalance();
    }

    void setNum(int num) {
        this.num = num;
    }

    /**
     * 更新余额
     */
    public void updateBalance() {
        // Without a coin-type URL there is no currency to look up, so the labels keep their layout
        // text.
        if(TextUtils.isEmpty(coinTypeUrl)){
            return;
        }
        // This local variable hides the field; it is re-read from the cached type each time.
        String currencyType = PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
        if (!Util.isEmpty(PresentApiUtils.getCurrenyByType(currencyType))) {
            // The credit1 type is labelled as points; any other type is labelled as gold coins.
            if (PresentApiUtils.CURRENCY_TYPE.credit1.name().equals(currencyType)) {
                score_name = "积分";
            } else {
                score_name = "金币";
            }
            int balance = Integer.parseInt(PresentApiUtils.getCurrenyByType(currencyType));
            // A negative stored balance is shown as 0.
            if (balance < 0) {
                balance = 0;
            }
            tv_gold.setText(String.format(mContext.getString(R.string.sendgift_text_gold), score_name));
            tv_gold_balance.setText(String.valueOf(balance));

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        //充值成功,更新余额信息
        if (EventUtil.isEvent(event, sign, "present_pay_success")) {
            // The event payload is cast to Boolean, and the balance is refreshed only when it is
            // true.
            if ((Boolean) event.object) {
                updateBalance();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
        // activity.
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

}
