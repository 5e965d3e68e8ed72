/*
 * Shows a recharge dialog: the account balance, a grid of recharge plans and a grid of payment
 * methods. Cached JSON for four endpoints is read from the local database and shown first. Fresh
 * requests then save each response and reparse it only when it differs from the cached copy. The
 * pay button is enabled only while both a plan and a method are selected. Pressing it posts the
 * plan to the server to create an order, then reflectively calls a payment helper for alipay or
 * weixin. A successful payment adds the plan's value to the global balance and closes the dialog.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.adapter.PayMethodItemAdapter;
import com.zenbefen.android.factory.adapter.PlanItemAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.bean.PlanBean;
import com.zenbefen.android.factory.bean.RechargeBean;
import com.zenbefen.android.factory.constants.CompLoginConstant;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModUserCenterRechargeDialogActivity extends BaseActivity {
    /**
     * Base prefix joined with Variable.API_KEY and a path to form the score, plan, currency-type
     * and order URLs; the payment-method URL comes from ConfigureUtils instead.
     */
    protected static String API_CUSTOM = "http://api.example/clientapi/";

    private TextView mTv_recharge_account;
    private TextView mTv_account_name;
    private ImageView mTv_coin_icon;
    private TextView mTv_account_balance;
    private GridView mGv_recharge;
    private GridView mGv_paymethod;
    private RelativeLayout mRl_recharge;
    private TextView mTv_recharge;
    private ImageView mIv_recharge_close;

    /**
     * Each URL also serves as the cache key for its response in fdb. The matching Json field holds
     * the copy read at startup, which the network callbacks compare against to decide whether to
     * reparse.
     */
    private String mScoreUrl;
    private String mScoreJson = "";
    private String mChargePlanUrl;
    private String mChargePlanJson = "";
    private String mCurrentTypeUrl;
    private String mCurrentTypeJson = "";
    private String mPayMethodUrl;
    private String mPayMethodJson = "";

    /**
     * The current plan and payment method chosen in the grids; both must be non-null before an
     * order can be submitted.
     */
    private PlanBean planBean;
    private OrderPayBean payMethodBean;
    private RechargeBean mRechargeBean;

    private PlanItemAdapter planAdapter;
    private PayMethodItemAdapter payMethodAdapter;

    /**
     * These lists are replaced wholesale by the parse methods rather than mutated. New lists are
     * therefore handed to the adapters explicitly, and the item click handlers index into them by
     * grid position.
     */
    private ArrayList<PlanBean> mPlanBeanList = new ArrayList<>();
    private ArrayList<OrderPayBean> mPayMothodList = new ArrayList<>();

    /**
     * Unit label appended directly to the balance text; empty until score data is parsed, or set
     * to the R.string.glod text on a parse or request failure.
     */
    private String coinName = "";
    private String coinIcon;
    private String pay_way;
    private String is_bc;
    /**
     * Selects which global balance, MEMBER_GOLD or GOLD_OR_JIFEN, is shown and incremented; while
     * still "" the non-gold branch is taken.
     */
    private String currencyType = "";

    /**
     * Filled in initData from the "xxlive" module configuration.
     */
    protected Map<String, String> module_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners and data loading because both use the view fields; the
        // zero transitions suppress the open animation, matching finish().
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.usercenter0_dialog_recharge_layout);
        assignViews();
        setWindowSize();
        initListener();
        initData();
    }

    private void assignViews() {
        mTv_recharge_account = (TextView) findViewById(R.id.tv_recharge_account);
        mTv_account_name = (TextView) findViewById(R.id.tv_account_name);
        mTv_coin_icon = (ImageView) findViewById(R.id.tv_coin_icon);
        mTv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        mGv_recharge = (GridView) findViewById(R.id.gv_recharge);
        mGv_paymethod = (GridView) findViewById(R.id.gv_paytypes);
        mRl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);
        mTv_recharge = (TextView) findViewById(R.id.tv_recharge);
        mIv_recharge_close = (ImageView) findViewById(R.id.iv_recharge_close);
        // The pay button starts disabled and is enabled only by the item click handlers once both
        // selections exist.
        mRl_recharge.setEnabled(false);
    }

    private void setWindowSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog width is 80% of Variable.WIDTH, truncated by the int cast; for example, 1081
        // gives 864.8, stored as 864.
        params.width = (int) (Variable.WIDTH * 0.8);
        getWindow().setAttributes(params);
    }

    private void initData() {
        // These three URLs and the payment-method URL are also the cache keys used in
        // initChargeParams and the request callbacks.
        mScoreUrl = API_CUSTOM + Variable.API_KEY + "/score/";
        mChargePlanUrl = API_CUSTOM + Variable.API_KEY + "/charge_plans/";
        mCurrentTypeUrl = API_CUSTOM + Variable.API_KEY + "/currency_type/";
        mPayMethodUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/chargeStyleAPI");

        // Adapters start with empty lists and the initial empty coinName, then are refreshed as
        // cached or fresh data arrives.
        planAdapter = new PlanItemAdapter(mContext,mPlanBeanList,coinName);
        mGv_recharge.setAdapter(planAdapter);
        payMethodAdapter = new PayMethodItemAdapter(mContext,mPayMothodList);
        mGv_paymethod.setAdapter(payMethodAdapter);
        module_data = ConfigureUtils.getModuleData("xxlive");
        // Must run last, after the URLs and adapters exist, because it fills the adapters and
        // starts the requests.
        initChargeParams();
    }

    private void initChargeParams() {
        // Util.find looks up the row stored under this URL; a missing row leaves the cached JSON
        // as "".
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, mScoreUrl);
        mScoreJson = bean != null ? bean.getData() : "";

        DBDetailBean planbean = Util.find(fdb, DBDetailBean.class, mChargePlanUrl);
        mChargePlanJson = planbean != null ? planbean.getData() : "";

        DBDetailBean paymethodbean = Util.find(fdb, DBDetailBean.class, mPayMethodUrl);
        mPayMethodJson = paymethodbean != null ? paymethodbean.getData() : "";

        DBDetailBean currencytypebean = Util.find(fdb, DBDetailBean.class, mCurrentTypeUrl);
        mCurrentTypeJson = currencytypebean != null ? currencytypebean.getData() : "";

        // Cached data is rendered first so the dialog has content before any network reply
        // arrives.
        if (!Util.isEmpty(mScoreJson)) {
            parseGlobalScoreJson(mScoreJson);
        }
        if (!Util.isEmpty(mChargePlanJson)) {
            parseChargePlansJson(mChargePlanJson);
            planAdapter.updateDatas(mPlanBeanList, coinName);
        }

        if (!Util.isEmpty(mPayMethodJson)) {
            parsePayMethodJson(mPayMethodJson);
            payMethodAdapter.updateData(mPayMothodList);
        }

        // The balance line is drawn from cache only when a cached currency type exists; otherwise
        // it waits for initCurrenyType.
        if (!Util.isEmpty(mCurrentTypeJson)) {
            parseCurrenyTypeJson(mCurrentTypeJson);
            setUserInfo();
        }
        // The four requests run independently, and their replies may arrive in any order; each
        // handler updates the adapters or balance line itself.
        initGlobalScore();
        initChargePlans();
        initPayMethod();
        initCurrenyType();
    }

    /**
     * 获取全局金币数据
     */
    private void initGlobalScore() {
        // The response is saved under mScoreUrl before the comparison; unlike the other three
        // handlers, there is no empty check first.
        DataRequestUtil.getInstance(mContext).xxrequest(mScoreUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Util.save(fdb, DBDetailBean.class, response, mScoreUrl);
                // This compares against the startup cache, not the previous network reply, because
                // mScoreJson is not updated here.
                if (!mScoreJson.equals(response)) {
                    parseGlobalScoreJson(response);
                    planAdapter.updateDatas(mPlanBeanList, coinName);
                    setUserInfo();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure only the label falls back; the adapter and the balance text are not
                // refreshed here.
                coinName = mContext.getResources().getString(R.string.glod);
            }
        });
    }

    private void parseGlobalScoreJson(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // The icon is kept only when the key is non-empty, so an icon read earlier from cache
            // stays otherwise.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "icon"))) {
                coinIcon = JsonUtil.parseJsonBykey(obj, "icon");
            }
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "name"))) {
                String name = JsonUtil.parseJsonBykey(obj, "name");
                // A hyphenated name keeps the part after the first hyphen; for example,
                // "site-Coins" gives "Coins", and "a-b-c" gives "b".
                if (name.contains("-")) {
                    coinName = name.split("-")[1];
                } else {
                    coinName = name;
                }
            } else {
                coinName = mContext.getResources().getString(R.string.glod);
            }
        } catch (JSONException e) {
            coinName = mContext.getResources().getString(R.string.glod);
        }
    }

    /**
     * 获取充值套餐数据
     */
    private void initChargePlans() {
        // The plan list arrives as a JSON array parsed into PlanBean objects; an empty reply is
        // neither saved nor parsed.
        DataRequestUtil.getInstance(mContext).xxrequest(mChargePlanUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBDetailBean.class, response, mChargePlanUrl);
                    if (!mChargePlanJson.equals(response)) {
                        parseChargePlansJson(response);
                        // The list is checked for null before being handed to the adapter.
                        if (mPlanBeanList != null) {
                            planAdapter.updateDatas(mPlanBeanList, coinName);
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    private void parseChargePlansJson(String response) {
        mPlanBeanList = JsonUtil.getJsonList(response, PlanBean.class);
    }

    private void initPayMethod() {
        // This request goes through request rather than xxrequest, which the other three loads
        // use.
        DataRequestUtil.getInstance(mContext).request(mPayMethodUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBDetailBean.class, response, mPayMethodUrl);
                    if (!mPayMethodJson.equals(response)) {
                        parsePayMethodJson(response);
                        if (mPayMothodList != null) {
                            payMethodAdapter.updateData(mPayMothodList);
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    private void parsePayMethodJson(String response) {
        // The payment-method JSON is parsed into OrderPayBean objects whose uniqueid later decides
        // the payment path.
        mPayMothodList = JsonUtil.getJsonList(response, OrderPayBean.class);
    }

    private void initCurrenyType() {
        DataRequestUtil.getInstance(mContext).xxrequest(mCurrentTypeUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBDetailBean.class, response, mCurrentTypeUrl);
                    if (!mCurrentTypeJson.equals(response)) {
                        parseCurrenyTypeJson(response);
                        setUserInfo();
                    }
                }else if (Util.isEmpty(mCurrentTypeJson)){
                    setUserInfo();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the user info is drawn only when nothing was shown from cache.
                if (Util.isEmpty(mCurrentTypeJson)){
                    setUserInfo();
                }
            }
        });
    }

    private void parseCurrenyTypeJson(String cJson) {
        // Parsed with fastjson; when the key is absent, currencyType keeps its previous value.
        com.alibaba.fastjson.JSONObject currencyJson = JSON.parseObject(cJson);
        if (currencyJson.containsKey("currency_type")) {
            currencyType = currencyJson.getString("currency_type");
        }
    }

    private void setUserInfo() {
        // Reads the global user name and balance fields; the icon keeps its default drawable when
        // no coin icon URL is known.
        mTv_account_name.setText(Variable.SETTING_USER_NAME);
        if (!Util.isEmpty(coinIcon)) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, coinIcon, mTv_coin_icon, R.drawable.spot_live_icon_mine_gold, Util.dip2px(20), Util.dip2px(18));//金币
        }
        if (currencyType.equals(CompLoginConstant.CURRENCY_TYPE.gold.name())) {
            // Balance and label are joined without a separator; for example, MEMBER_GOLD "120"
            // with coinName "Coins" shows "120Coins".
            mTv_account_balance.setText(Variable.MEMBER_GOLD + coinName);
        } else {
            mTv_account_balance.setText(Variable.GOLD_OR_JIFEN + coinName);
        }
    }

    private void initListener() {
        XXObjectLazyClickListener listener = new XXObjectLazyClickListener();
        mIv_recharge_close.setOnClickListener(listener);
        mRl_recharge.setOnClickListener(listener);
        mGv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mPlanBeanList, so that list must hold the same items the
                // adapter shows.
                planBean = mPlanBeanList.get(position);
                // The button text reads "立即支付" followed by the plan cost and "元".
                mTv_recharge.setText("立即支付" + planBean.getCost() + "元");
                // Every grid item is restyled: the clicked one gets the selected background and a
                // visible check icon, and all others are reset.
                for (int i = 0; i < parent.getCount(); i++) {
                    View v = mGv_recharge.getChildAt(i).findViewById(R.id.rl_coin);
                    ImageView imageView = (ImageView) mGv_recharge.getChildAt(i).findViewById(R.id.iv_choose_icon);
                    if (position == i) {
                        v.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.user_recharge_selected_bg));
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        v.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.user_recharge_unselect_bg));
                        imageView.setVisibility(View.GONE);
                    }
                }
                // planBean was just set, so this enables the button only once a payment method has
                // also been chosen.
                if (payMethodBean != null && planBean != null) {
                    mRl_recharge.setEnabled(true);
                } else {
                    mRl_recharge.setEnabled(false);
                }
            }
        });
        mGv_paymethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same selection pattern as the plan grid, applied to the payment-method rows.
                payMethodBean = mPayMothodList.get(position);
                for (int i = 0; i < parent.getCount(); i++) {
                    View v = mGv_paymethod.getChildAt(i).findViewById(R.id.rl_type);
                    ImageView imageView = (ImageView) mGv_paymethod.getChildAt(i).findViewById(R.id.iv_choose_icon);
                    if (position == i) {
                        v.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.user_recharge_selected_bg));
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        v.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.user_recharge_unselect_bg));
                        imageView.setVisibility(View.GONE);
                    }
                }
                if (payMethodBean != null && planBean != null) {
                    mRl_recharge.setEnabled(true);
                } else {
                    mRl_recharge.setEnabled(false);
                }
                // pay_way holds the method's unique id, which onRecharge compares against "alipay"
                // and "weixin".
                pay_way = payMethodBean.getUniqueid();
                is_bc = payMethodBean.getIS_BC();
            }
        });
    }

    private void onRecharge(){
        // Creates an order for the selected plan by posting the user token and plan id.
        String rechargeUrl = API_CUSTOM + Variable.API_KEY + "/plan_score/";
        HashMap<String, Object> param = new HashMap<>();
        param.put("access_token", Variable.SETTING_USER_TOKEN);
        param.put("plan_id", planBean.getId());
        DataRequestUtil.getInstance(mContext).xxpost(rechargeUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    return;
                }
                try {
                    // Each field is set only when its key is non-empty, so a missing price stays
                    // at the bean's default.
                    mRechargeBean = new RechargeBean();
                    JSONObject object = new JSONObject(response);
                    if (! Util.isEmpty(JsonUtil.parseJsonBykey(object, "name"))) {
                        mRechargeBean.setName(JsonUtil.parseJsonBykey(object, "name"));
                    }
                    if (! Util.isEmpty(JsonUtil.parseJsonBykey(object, "price"))) {
                        mRechargeBean.setPrice(Double.parseDouble(JsonUtil.parseJsonBykey(object, "price")));
                    }
                    if (! Util.isEmpty(JsonUtil.parseJsonBykey(object, "orderNumber"))) {
                        mRechargeBean.setOrderNumber(JsonUtil.parseJsonBykey(object, "orderNumber"));
                    }
                    // Payment starts only for a positive price and a pay_way of "alipay" (type 1)
                    // or "weixin" (type 2).
                    if( mRechargeBean.getPrice() > 0){
                        if ("alipay".equals(pay_way)){
                            bcAliPayorWinXinInvoke(1);
                        }else if ("weixin".equals(pay_way)) {
                            bcAliPayorWinXinInvoke(2);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply re-enables the button and shows an order-submission
                    // failure toast.
                    mRl_recharge.setEnabled(true);
                    CustomToast.showToast(mContext, "提交订单失败", 0, 0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRl_recharge.setEnabled(true);
                CustomToast.showToast(mContext, "提交订单失败", 0, 0);
            }
        }, param);
    }

    // 百川支付宝或者微信支付(1--支付宝，2--微信支付)
    protected void bcAliPayorWinXinInvoke(int type) {
        // orderNum stays "" if reading the order number fails; the button is re-enabled in that
        // case, but payment still proceeds.
        String orderNum = "";

        try {
            orderNum = mRechargeBean.getOrderNumber();

        } catch (Exception e1) {
            mRl_recharge.setEnabled(true);
        }

        try {
            // The payment helper is loaded and built by reflection with this Activity. Any lookup,
            // construction or invocation failure lands in the outer catch, which re-enables the
            // button.
            Class<?> commonPayUtil = Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");
            Object object = commonPayUtil.getConstructor(Activity.class).newInstance(mContext);
            Method execute = null;
            if (type == 1) {
                // Both helper methods take the order number, pay_way and a callback; type 1
                // selects goAlipay, and any other value selects goWeiXinPay.
                execute = commonPayUtil.getMethod("goAlipay", String.class, String.class, OrderPayCallBack.class);
            } else {
                execute = commonPayUtil.getMethod("goWeiXinPay", String.class, String.class, OrderPayCallBack.class);
            }
            execute.invoke(object, orderNum, pay_way, new OrderPayCallBack() {
                @Override
                public void paySuccessListener() {
                    if(currencyType.equals(CompLoginConstant.CURRENCY_TYPE.gold.name())){
                        // The balance is stored as a string, so it is parsed, increased by the
                        // plan's value and written back; for example, "100" plus a value of 50
                        // gives "150".
                        Variable.MEMBER_GOLD = String.valueOf(Integer.parseInt(Variable.MEMBER_GOLD) + planBean.getValue());
                        mTv_account_balance.setText(Variable.MEMBER_GOLD + coinName);
                    }else {
                        Variable.GOLD_OR_JIFEN = String.valueOf(Integer.parseInt(Variable.GOLD_OR_JIFEN) + planBean.getValue());
                        mTv_account_balance.setText(Variable.GOLD_OR_JIFEN  + coinName);
                    }
                    // After the success toast, resetStatue clears the grid highlights and closes
                    // the dialog.
                    CustomToast.showToast(mContext, "充值成功", 0, 0);
                    mRl_recharge.setEnabled(true);
                    resetStatue();
                }

                @Override
                public void payFailListener() {
                    // A failed or cancelled payment re-enables the button so the user can try
                    // again.
                    mRl_recharge.setEnabled(true);
                }

                @Override
                public void payCancleListener() {
                    mRl_recharge.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mRl_recharge.setEnabled(true);
        }
    }

    private void resetStatue(){
        // Both grid selectors are replaced with a transparent drawable just before the dialog
        // closes.
        mGv_recharge.setSelector(new ColorDrawable(0));
        mGv_paymethod.setSelector(new ColorDrawable(0));
        finish();
    }

    /**
     * Handles the close icon and the pay button through OnClickEffectiveListener's
     * onClickEffective.
     */
    private class XXObjectLazyClickListener extends OnClickEffectiveListener {
        @Override
        public void onClickEffective(View v) {
            if (v == mIv_recharge_close) {
                finish();
            } else if (v == mRl_recharge) {
                // The button is disabled before submitting; it is re-enabled only by the order
                // error path, the payment callbacks or the exception handlers.
                if (planBean != null && payMethodBean != null) {
                    mRl_recharge.setEnabled(false);
                    onRecharge();
                }else {
                    mRl_recharge.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Suppresses the exit animation to match the zero transition set in onCreate.
        super.finish();
        overridePendingTransition(0, 0);
    }
}
