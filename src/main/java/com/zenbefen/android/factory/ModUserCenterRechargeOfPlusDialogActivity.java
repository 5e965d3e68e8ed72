/*
 * Runs a recharge dialog that shows the user's name and balance, lists recharge packages and
 * payment methods in two grids, places an order, and hands it to a payment utility loaded by
 * reflection. onCreate binds the views, sizes the window, sets the listeners, and then fills both
 * grids, first from JSON cached under each endpoint URL and then from fresh requests. A fresh
 * response is cached again but reparsed only when it differs from the string loaded from the
 * cache. Choosing both a package and a payment method enables the pay button. The order response's
 * price and order number then drive the "alipay" or "weixin" payment call. On success the
 * displayed balance is raised locally and the dialog closes.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.PayMethodItemAdapter;
import com.zenbefen.android.factory.adapter.RechargePlusPackageItemAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.bean.PlusRechargeBean;
import com.zenbefen.android.factory.bean.RechargeBean;
import com.zenbefen.android.factory.constants.CompLoginConstant;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.RechargeJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModUserCenterRechargeOfPlusDialogActivity extends BaseActivity {
    /**
     * 显示账户信息
     */
    private TextView mTv_recharge_account;
    /**
     * 显示账户名
     */
    private TextView mTv_account_name;
    /**
     * 显示货币图标
     */
    private ImageView mTv_coin_icon;
    /**
     * 显示账户余额
     */
    private TextView mTv_account_balance;
    /**
     * 展示充值金额 GridView
     * 使用RechargePlusPackageItemAdapter
     */
    private GridView mGv_recharge;
    /**
     * 展示支付方式 GridView
     * 使用PayMethodItemAdapter
     */
    private GridView mGv_paymethod;
    /**
     * 立即充值layout
     */
    private RelativeLayout mRl_recharge;
    /**
     * 显示支付金额
     */
    private TextView mTv_recharge;
    /**
     * 关闭组件
     */
    private ImageView mIv_recharge_close;
    /**
     * 展示 支付方式的json
     */
    private String mPayMethodJson;
    /**
     * 展示 支付方式的url
     */
    private String mPayMethodUrl;
    /**
     * 展示 充值金额的json
     */
    private String mPackageJson;
    /**
     * 展示 充值金额的url
     */
    private String mPackageUrl;
    /**
     * 展示 充值货币类型 的json
     */
    private String mCurrentTypeJson;
    /**
     * 展示 充值货币类型 的url
     */
    private String mCurrentTypeUrl;
    /**
     * 充值金额 数据源
     */
    private ArrayList<PlusRechargeBean> packageList = new ArrayList();
    /**
     * 展示 充值金额的adapter
     * RechargePlusPackageItemAdapter
     */
    private RechargePlusPackageItemAdapter planAdapter;
    /**
     * 展示 支付方式的list
     */
    private ArrayList<OrderPayBean> mPayMothodList = new ArrayList();
    /**
     * 展示 支付方式的adapter
     * PayMethodItemAdapter
     */
    private PayMethodItemAdapter payMethodAdapter;
    /**
     * 选择的 支付方式
     */
    private OrderPayBean payMethodBean;
    /**
     * 选择的 充值金额
     */
    private PlusRechargeBean planBean;
    /**
     * 选择的支付方式标识 (alipay / weixin)
     */
    private String pay_way;
    /**
     * 所选支付方式的 IS_BC 标记
     */
    private String is_bc;
    /**
     * 货币类型图标
     */
    private String coinIcon;
    /**
     * 充值 需要的bean
     */
    private RechargeBean mRechargeBean;
    /**
     * Both start as empty strings so that setUserInfo and the payment callback can concatenate and
     * compare them before any currency JSON arrives; the success callback calls
     * currencyType.equals, so this must never be null.
     */
    private String coinName = "";
    private String currencyType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0,0 suppresses the opening transition animation; finish does the same on close.
        overridePendingTransition(0, 0);
        setContentView(R.layout.usercenter0_dialog_recharge_plus_layout);
        // Views must be bound before the listeners and data steps, which dereference them.
        // initData runs last because its cache parsing already updates the adapters and labels.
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

        // The pay button stays disabled until both a package and a payment method have been
        // tapped.
        mRl_recharge.setEnabled(false);
    }
    private void setWindowSize() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window width is fixed at 314 dip (308 plus 6) and converted through Util.dip2px; the
        // height is left as the layout sets it.
        layoutParams.width = Util.dip2px(308+6);
        getWindow().setAttributes(layoutParams);
    }

    private void initData() {
        planAdapter = new RechargePlusPackageItemAdapter(mContext, packageList,coinName);
        mGv_recharge.setAdapter(planAdapter);
        // The adapters start on the initial empty lists. Later parsing swaps in new list objects
        // and pushes them to the adapters through updateDatas and updateData.
        payMethodAdapter = new PayMethodItemAdapter(mContext, mPayMothodList);
        mGv_paymethod.setAdapter(payMethodAdapter);
        initChargeParams();
    }
    private void initChargeParams() {
        mCurrentTypeUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/currency_type");
        mPackageUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/package");
        mPayMethodUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/chargeStyleAPI");
        // The cache is keyed by endpoint URL; a missing row yields "", which skips the matching
        // parse below.
        DBDetailBean currencyDBBean = Util.find(fdb, DBDetailBean.class, mCurrentTypeUrl);
        mCurrentTypeJson = currencyDBBean != null ? currencyDBBean.getData() : "";

        DBDetailBean packageDBBean = Util.find(fdb, DBDetailBean.class, mPackageUrl);
        mPackageJson = packageDBBean != null ? packageDBBean.getData() : "";
        DBDetailBean payDBBean = Util.find(fdb, DBDetailBean.class, mPayMethodUrl);
        mPayMethodJson = payDBBean != null ? payDBBean.getData() : "";

        // Cached data is shown at once. setUserInfo is tied to the currency JSON because the
        // balance label depends on the currency type and name.
        if (!Util.isEmpty(mCurrentTypeJson)) {
            parseCurrenyTypeJson(mCurrentTypeJson);
            setUserInfo();
        }
        if (!Util.isEmpty(mPackageJson)) {
            parsePackageJson(mPackageJson);
        }
        if (!Util.isEmpty(mPayMethodJson)) {
            parsePayMethodJson(mPayMethodJson);
            payMethodAdapter.updateData(mPayMothodList);
        }
        // All three requests are sent whether or not a cache hit occurred. Each callback compares
        // its response with the cached string captured above.
        initCurrenyType();
        getPackageList();
        initPayMethod();
    }

    private void initCurrenyType() {
        mDataRequestUtil.request(mCurrentTypeUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                // An empty result means the payload failed validation, so nothing is cached or
                // shown.
                String validateData = RechargeJsonUtil.getValidateData(mContext, jsonData);
                if (TextUtils.isEmpty(validateData)) return;
                Util.save(fdb, DBDetailBean.class, validateData, mCurrentTypeUrl);
                // The response is saved first, so the cache is rewritten even when unchanged.
                // Reparsing is skipped only when it matches the string that was already displayed
                // from the cache.
                if (TextUtils.equals(mCurrentTypeJson, validateData)) return;
                parseCurrenyTypeJson(validateData);
                setUserInfo();
            }
        }, null);
    }

    /**
     * optString returns "" for a missing key, so a key absent from valid JSON resets that field to
     * "". A parse exception is only logged and leaves the previous values in place.
     */
    private void parseCurrenyTypeJson(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            currencyType = json.optString("currency_type");
            coinName = json.optString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPackageList() {
        mDataRequestUtil.request(mPackageUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                // Uses the same validate, save, compare and parse sequence as the currency
                // request.
                jsonData = RechargeJsonUtil.getValidateData(mContext, jsonData);
                if (TextUtils.isEmpty(jsonData)) return;
                Util.save(fdb, DBDetailBean.class, jsonData, mPackageUrl);
                if (TextUtils.equals(mPackageJson, jsonData)) return;
                parsePackageJson(jsonData);
            }
        }, null);
    }
    private void parsePackageJson(String jsonData) {
        // Replaces the list reference. An empty or null result leaves both the adapter and
        // packageList on their previous data.
        ArrayList<PlusRechargeBean> list = RechargeJsonUtil.getPackageList(jsonData);
        if (list != null && list.size() > 0) {
            packageList = list;
            planAdapter.updateDatas(packageList);
        }
    }
    private void initPayMethod() {
        // Unlike the other two endpoints, this one is sent through post with the access token as a
        // parameter.
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", Variable.SETTING_USER_TOKEN);
        mDataRequestUtil.post(mPayMethodUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                // This body is not passed through RechargeJsonUtil.getValidateData. Any non-empty
                // response is cached and parsed directly as a list of OrderPayBean.
                if (TextUtils.isEmpty(jsonData)) return;
                Util.save(fdb, DBDetailBean.class, jsonData, mPayMethodUrl);
                if (TextUtils.equals(mPayMethodJson, jsonData)) return;
                parsePayMethodJson(jsonData);
                if(mPayMothodList != null)
                    payMethodAdapter.updateData(mPayMothodList);
            }
        }, null, map);
    }
    /**
     * A null list keeps the previous methods, but an empty list replaces them. mPayMothodList must
     * stay the list the grid shows, because item clicks index into it.
     */
    private void parsePayMethodJson(String jsonData) {
        ArrayList<OrderPayBean> list = JsonUtil.getJsonList(jsonData, OrderPayBean.class);
        if (list != null) {
            mPayMothodList = list;
        }
    }
    private void setUserInfo() {
        mTv_account_name.setText(Variable.SETTING_USER_NAME);
        if (!Util.isEmpty(coinIcon))
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, coinIcon, mTv_coin_icon, R.drawable.news_reward_golden, Util.dip2px(16), Util.dip2px(17));
        // The balance source depends on the currency type. "gold" (the enum constant's name) shows
        // MEMBER_GOLD, and any other value, including "", shows GOLD_OR_JIFEN. For example,
        // MEMBER_GOLD "120" with coinName "C" displays "120C".
        if (TextUtils.equals(CompLoginConstant.CURRENCY_TYPE.gold.name(), currencyType)) {
            mTv_account_balance.setText(Variable.MEMBER_GOLD + coinName);
        } else {
            mTv_account_balance.setText(Variable.GOLD_OR_JIFEN + coinName);
        }
    }

    private void initListener() {
        // One listener instance serves both buttons and tells them apart by view identity.
        XXObjectLazyClickListener listener = new XXObjectLazyClickListener();
        mIv_recharge_close.setOnClickListener(listener);
        mRl_recharge.setOnClickListener(listener);
        mGv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes packageList directly. This works because parsePackageJson
                // hands the adapter the same list reference it stores here.
                planBean = packageList.get(position);
                mTv_recharge.setText("立即支付" + planBean.getCost() + "元");
                // The GridView only has child views for visible cells, so child i is adapter
                // position getFirstVisiblePosition() + i. For example, with the first visible cell
                // at 4, tapping position 6 highlights child 2 and resets all other children.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = mGv_recharge.getChildAt(i);
                    View c_layout = v.findViewById(R.id.rl_coin);
                    ImageView c_choose = (ImageView) mGv_recharge.getChildAt(i).findViewById(R.id.iv_choose_icon);
                    if (position == parent.getFirstVisiblePosition() + i) {
                        c_layout.setBackgroundResource(R.drawable.user_recharge_selected_bg);
                        c_choose.setVisibility(View.VISIBLE);
                    } else {
                        c_layout.setBackgroundResource(R.drawable.user_recharge_unselect_bg);
                        c_choose.setVisibility(View.GONE);
                    }
                }
                // planBean was just set from the list, so in practice this toggles on whether a
                // payment method has been chosen yet.
                if(payMethodBean == null || planBean == null){
                    mRl_recharge.setEnabled(false);
                }else {
                    mRl_recharge.setEnabled(true);
                }
            }
        });
        mGv_paymethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the package grid, indexing mPayMothodList and restyling only the visible
                // children.
                payMethodBean = mPayMothodList.get(position);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = mGv_paymethod.getChildAt(i);
                    View c_layout = v.findViewById(R.id.rl_type);
                    ImageView c_choose = (ImageView) mGv_paymethod.getChildAt(i).findViewById(R.id.iv_choose_icon);
                    if (position == parent.getFirstVisiblePosition() + i) {
                        c_layout.setBackgroundResource(R.drawable.user_recharge_selected_bg);
                        c_choose.setVisibility(View.VISIBLE);
                    } else {
                        c_layout.setBackgroundResource(R.drawable.user_recharge_unselect_bg);
                        c_choose.setVisibility(View.GONE);
                    }
                }
                if(payMethodBean == null || planBean == null){
                    mRl_recharge.setEnabled(false);
                }else {
                    mRl_recharge.setEnabled(true);
                }
                // pay_way later picks the payment branch in onRecharge and is also passed to the
                // payment utility.
                pay_way = payMethodBean.getUniqueid();
                is_bc = payMethodBean.getIS_BC();
            }
        });
    }
    /**
     * Close finishes the dialog. The pay button proceeds only when both selections exist;
     * otherwise it disables itself.
     */
    private class XXObjectLazyClickListener extends OnClickEffectiveListener {
        @Override
        public void onClickEffective(View v) {
            if (v == mIv_recharge_close) {
                finish();
            } else if (v == mRl_recharge) {
                if (planBean != null && payMethodBean != null) {
                    onRecharge();
                } else {
                    mRl_recharge.setEnabled(false);
                }
            }
        }
    }

    /**
     * Creates the order on the server from the chosen package id and the payment method's
     * uniqueid. The button is re-enabled on the failure paths so the user can retry.
     */
    private void onRecharge() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/order_update");
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("recharge_package_id", planBean.getId());
        params.put("pay_platform", payMethodBean.getUniqueid());
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                // The response is checked through the error_code, message and data keys. An empty
                // result returns without re-enabling the button or showing the failure toast.
                jsonData = ValidateHelper.getSpecialValidData(mContext, jsonData, null, true, "error_code", "message", "data");
                if (TextUtils.isEmpty(jsonData)) return;
                try {
                    mRechargeBean = new RechargeBean();
                    JSONObject json = new JSONObject(jsonData);
                    // Each field is set only when it is present and non-empty, so a missing money
                    // value leaves the bean's default price, and the payment step is then skipped.
                    if (!Util.isEmpty(json.optString("name")))
                        mRechargeBean.setName(json.optString("name"));
                    if (!Util.isEmpty(json.optString("money")))
                        mRechargeBean.setPrice(Double.parseDouble(json.optString("money")));
                    if (!Util.isEmpty(json.optString("order_number"))){
                        mRechargeBean.setOrderNumber(json.optString("order_number"));
                    }

                    // Payment starts only for a positive price and a known pay_way. For example,
                    // money "6.00" with pay_way "alipay" calls bcAliPayorWinXinInvoke(1); any
                    // other pay_way does nothing.
                    if (mRechargeBean.getPrice() > 0) {
                        if ("alipay".equals(pay_way)) {
                            bcAliPayorWinXinInvoke(1);
                        } else if ("weixin".equals(pay_way)) {
                            bcAliPayorWinXinInvoke(2);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed order response counts as a failed submission: the button is
                    // re-enabled and the failure toast is shown.
                    mRl_recharge.setEnabled(true);
                    CustomToast.showToast(mContext, "提交订单失败", 0, 0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                // A network or server error is handled the same way as a malformed response.
                mRl_recharge.setEnabled(true);
                CustomToast.showToast(mContext, "提交订单失败", 0, 0);
            }
        }, params);
    }

    /**
     * type 1 selects goAlipay and any other value selects goWeiXinPay. Both take the order number,
     * pay_way and a callback that restores the dialog state.
     */
    protected void bcAliPayorWinXinInvoke(int type) {
        String orderNumber;
        try {
            mRechargeBean.getName();
            String.valueOf(mRechargeBean.getPrice());
            orderNumber = mRechargeBean.getOrderNumber();
        } catch (Exception e) {
            mRl_recharge.setEnabled(true);
            orderNumber = "";
        }

        try {
            // 支付工具类通过反射加载
            Class<?> payUtilClass = Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");

            Object payUtil = payUtilClass.getConstructor(new Class[]{Activity.class})
                    .newInstance(mContext);

            Method method;
            if (type == 1) {

                method = payUtilClass.getMethod("goAlipay", new Class[]{String.class,
                        String.class, OrderPayCallBack.class});
            } else {
                method = payUtilClass.getMethod("goWeiXinPay", new Class[]{
                        String.class, String.class, OrderPayCallBack.class});
            }
            OrderPayCallBack callBack = new OrderPayCallBack() {

                @Override
                public void paySuccessListener() {
                    // Adds the package value to the in-memory balance that matches the currency
                    // type. For example, MEMBER_GOLD "100" plus value "50" becomes "150", and the
                    // label is refreshed before the dialog closes.
                    if (currencyType.equals(CompLoginConstant.CURRENCY_TYPE.gold.name())) {
                        Variable.MEMBER_GOLD = String.valueOf(ConvertUtils.toInt(Variable.MEMBER_GOLD) + ConvertUtils.toInt(planBean.getValue()));
                        mTv_account_balance.setText(Variable.MEMBER_GOLD + coinName);
                    } else {
                        Variable.GOLD_OR_JIFEN = String.valueOf(ConvertUtils.toInt(Variable.GOLD_OR_JIFEN) + ConvertUtils.toInt(planBean.getValue()));
                        mTv_account_balance.setText(Variable.GOLD_OR_JIFEN + coinName);
                    }
                    CustomToast.showToast(mContext, "充值成功");
                    mRl_recharge.setEnabled(true);
                    // The success path ends with resetStatue, which finishes the dialog.
                    resetStatue();
                }

                @Override
                public void payFailListener() {
                    // Failure and cancel only re-enable the button, so the selections stay in
                    // place for another attempt.
                    mRl_recharge.setEnabled(true);
                }

                @Override
                public void payCancleListener() {
                    mRl_recharge.setEnabled(true);
                }
            };
            method.invoke(payUtil, orderNumber, pay_way, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            mRl_recharge.setEnabled(true);
        }

    }

    private void resetStatue() {
        // A transparent selector clears the grids' press highlight before the dialog finishes.
        mGv_recharge.setSelector(new ColorDrawable(0));
        mGv_paymethod.setSelector(new ColorDrawable(0));
        finish();
    }

    /**
     * Every close path, including the close icon and payment success, goes through this override,
     * so exit animations are always suppressed.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
