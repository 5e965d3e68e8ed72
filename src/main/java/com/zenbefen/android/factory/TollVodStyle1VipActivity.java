/*
 * Shows a paid plan screen with two modes, chosen by whether the launch bundle has an "id". With
 * no id it lists membership plans in a two-column grid, and with an id it lists purchase options
 * for that video in a single column. onCreate binds the views, picks the mode and layout, then
 * requests the plan list. The response fills the user header and the adapter, and preselects the
 * first plan in tollVodBean. Pay now makes the user log in if needed, creates an order for the
 * selected plan, then finishes and opens the "GoPay" screen with the order details. isVip, vodId
 * and tollVodBean are shared by the request callbacks.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.adapter.TollVodStyle1BuyAdapter;
import com.zenbefen.android.factory.adapter.TollVodStyle1VipAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.TollVodBean;
import com.zenbefen.android.factory.bean.TollVodOrderBean;
import com.zenbefen.android.factory.bean.TollVodVipBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.TollVodUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factroy.comptollvodstyle1.R;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TollVodStyle1VipActivity extends BaseSimpleActivity {

    private String appName;
    private CircleImageView toll_vod1_vip_avatar_civ;
    private TextView toll_vod1_vip_name_tv;
    private TextView toll_vod1_vip_status_tv;
    private TextView toll_vod1_vip_title_tv;
    private RecyclerView toll_vod1_vip_rv;
    private Button toll_vod1_vip_pay_now_btn;
    private String vodId;

    private TollVodBean tollVodBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.registerBeeCloud(null);
        setContentView(R.layout.toll_vod1_vip_layout);

        // The order matters: initView binds toll_vod1_vip_rv before getStyle sets its layout
        // manager, and getStyle sets isVip and vodId before getVipListRequest reads them.
        initView();
        initBaseViews();
        getStyle();
        setListener();
        getVipListRequest();
    }

    private LinearLayout toll_vod1_vip_contain_ll;

    private void initView() {
        // Payment-type endpoint resolved once here and passed to the pay screen as ORDER_PAY_URL.
        payUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/bcPayType");

        toll_vod1_vip_contain_ll = findViewById(R.id.toll_vod1_vip_contain_ll);

        toll_vod1_vip_avatar_civ = findViewById(R.id.toll_vod1_vip_avatar_civ);
        toll_vod1_vip_name_tv = findViewById(R.id.toll_vod1_vip_name_tv);
        toll_vod1_vip_status_tv = findViewById(R.id.toll_vod1_vip_status_tv);

        toll_vod1_vip_title_tv = findViewById(R.id.toll_vod1_vip_title_tv);
        toll_vod1_vip_rv = findViewById(R.id.toll_vod1_vip_rv);

        toll_vod1_vip_pay_now_btn = findViewById(R.id.toll_vod1_vip_pay_now_btn);
    }

    private void getStyle() {
        appName = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_name", "");
        actionBar.setTitle(appName);
        vodId = bundle.getString("id", "");
        // An empty or absent id means membership mode, with two columns and 10dp spacing; any id
        // means single-video purchase mode as a plain vertical list.
        if (Util.isEmpty(vodId)) {
            isVip = true;
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(SizeUtils.dp2px(10));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            toll_vod1_vip_rv.setLayoutManager(gridLayoutManager);
            toll_vod1_vip_rv.addItemDecoration(spaceItemDecoration);
        } else {
            isVip = false;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            toll_vod1_vip_rv.setLayoutManager(linearLayoutManager);
        }
    }

    private void setListener() {
        toll_vod1_vip_pay_now_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty user token counts as logged out. Login runs first and creates the order
                // only in onLoginSuccess, so a cancelled login creates no order.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            getTollVodOrderNo();
                        }
                    });
                } else {
                    getTollVodOrderNo();
                }
            }
        });
    }

    private ProgressDialog mDialog;

    /**
     * Cancels the dialog and clears the field, so later calls do nothing. Every exit of the order
     * callbacks calls this.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
    }

    /**
     * Creates an order for the selected tollVodBean. tollVodBean is assigned only in
     * setDataToView, so this does nothing until the list has loaded with at least one item.
     */
    private void getTollVodOrderNo() {
        if (tollVodBean == null) {
            return;
        }
        // Kept in mDialog so dismissDialog can close it from the response callbacks.
        mDialog = MMProgress.showProgressDlg(mContext, null, ResourceUtils.getString(R.string.toll_vod_get_order), true, false, null);

        Map<String, String> params = new HashMap<>();
        if (isVip) {
            // The id sent is the plan id joined to a module suffix. For example, plan "12" becomes
            // "12*member_svod" in membership mode and "12*vod" in purchase mode.
            params.put("id", tollVodBean.getId() + "*member_svod");
            params.put("app_uniqueid", "member_svod");
        } else {
            params.put("id", tollVodBean.getId() + "*vod");
            params.put("app_uniqueid", "livmedia");
        }
        params.put("num", "1");
        params.put("third_party", "0");
        // In membership mode vodId is the empty string from getStyle, so vod_id is sent empty.
        params.put("vod_id", vodId);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/create_order", params);

        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        boolean isValidData = ValidateHelper.isHogeValidData(mContext, s);
                        if (!isValidData) {
                            dismissDialog();
                            return;
                        }
                        TollVodOrderBean tollVodOrderBean = JsonUtil.getJsonBean(s, TollVodOrderBean.class);
                        // If the body parses but has no order, the dialog closes without a toast.
                        // A network error shows the order-fail toast.
                        if (tollVodOrderBean != null && tollVodOrderBean.getOrder() != null) {
                            dismissDialog();
                            // The screen finishes before goPayOrder starts the pay screen with
                            // request code 1001. goPayOrder still reads tollVodBean, which is kept
                            // on this object.
                            finish();
                            goPayOrder(tollVodOrderBean);
                        } else {
                            dismissDialog();
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        dismissDialog();
                        showToast(ResourceUtils.getString(R.string.toll_vod_order_fail));
                    }
                }
        );
    }

    private String payUrl;

    /**
     * Builds the pay screen bundle from two sources: the title, fee, validity period and id come
     * from the selected tollVodBean, and the trade number comes from the new order. The price
     * shown there is therefore the fee of the plan selected when pay now was tapped.
     */
    public void goPayOrder(TollVodOrderBean orderBean) {
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_PAY_TITLE", ResourceUtils.getString(R.string.toll_vod_pay_order));
        bundle.putString("ORDER_INFO", tollVodBean.getTitle());
        bundle.putString("ORDER_PRICE", tollVodBean.getFee());
        bundle.putString("ORDER_NUMBER", orderBean.getOrder().getTrade_number());
        bundle.putString("ORDER_PAY_URL", payUrl);
        bundle.putSerializable("ORDER_PAY_TYPE_LIST", null);
        // The bundle, module and record marks follow the same isVip split used in the create-order
        // parameters.
        if (isVip) {
            bundle.putString("bundle_id", "members");
            bundle.putString("module_id", "member_svod");
            bundle.putString("mark", "my_pay_record");
        } else {
            bundle.putString("bundle_id", "livmedia");
            bundle.putString("module_id", "vod");
            bundle.putString("mark", "my_buy_record");
        }
        bundle.putString("validity_period", tollVodBean.getValidity_period());
        bundle.putString("id", tollVodBean.getId());
        bundle.putString(Constants.Type, "3");
        Go2Util.startDetailActivityForResult(mContext, null, sign, "GoPay", null, bundle, 1001);
    }

    private boolean isVip;

    private void getVipListRequest() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/m_member_svod");
        // In purchase mode the video id is added as an extra query parameter. In membership mode
        // the plain list URL is used.
        if (!Util.isEmpty(vodId)) {
            url += "&id=" + vodId;
        }
        // The container shows a progress view until the response swaps it for either the content
        // or the failure view.
        showProgressView(false, toll_vod1_vip_contain_ll);
        mDataRequestUtil.request(
                url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        boolean isValidData = ValidateHelper.isValidData(mActivity, result, false);
                        if (!isValidData) {
                            showLoadingFailureContainer(false, toll_vod1_vip_contain_ll);
                            return;
                        }
                        // Parsing depends on isVip, so the same response shape can map to
                        // membership or purchase plans.
                        TollVodVipBean tollVodVipBean = TollVodUtil.getTollVodVipBean(result, isVip);
                        setDataToView(tollVodVipBean);
                        showContentView(false, toll_vod1_vip_contain_ll);
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        showLoadingFailureContainer(false, toll_vod1_vip_contain_ll);
                    }
                }
        );
    }

    /**
     * A null bean leaves the views as they are. An empty plan list also returns early and leaves
     * tollVodBean null, so tapping pay now then does nothing.
     */
    private void setDataToView(TollVodVipBean bean) {
        if (bean == null) {
            return;
        }
        ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), toll_vod1_vip_avatar_civ, R.drawable.toll_vod_default_avatar, SizeUtils.dp2px(60), SizeUtils.dp2px(60));
        Util.setText(toll_vod1_vip_name_tv, bean.getMember_name());
        // An empty vip value leaves the status text unchanged. Any value other than "-1", "0" or
        // "1" is shown the same as "never opened".
        if (!Util.isEmpty(bean.getVip())) {
            switch (bean.getVip()) {
                case "-1":
                    //过期
                    toll_vod1_vip_status_tv.setText(getResources().getString(R.string.toll_vod_vip_expired_status, appName));
                    break;
                case "0":
                    //从未开通
                    toll_vod1_vip_status_tv.setText(getResources().getString(R.string.toll_vod_vip_no_open_status, appName));
                    break;
                case "1":
                    //开通
                    toll_vod1_vip_status_tv.setText(getResources().getString(R.string.toll_vod_vip_open_status, appName));
                    break;
                default:
                    toll_vod1_vip_status_tv.setText(getResources().getString(R.string.toll_vod_vip_no_open_status, appName));
                    break;
            }
        }
        ArrayList<TollVodBean> tollVodBeanList = bean.getTollVodBeanList();
        if (tollVodBeanList == null || tollVodBeanList.size() == 0) {
            return;
        }
        // The first plan is preselected, so pay now works without a tap, and its fee is written on
        // the button.
        tollVodBean = tollVodBeanList.get(0);
        toll_vod1_vip_pay_now_btn.setText(getResources().getString(R.string.toll_vod_pay_now, tollVodBean.getFee()));
        if (isVip) {
            TollVodStyle1VipAdapter vipAdapter = new TollVodStyle1VipAdapter(mContext, tollVodBeanList);
            toll_vod1_vip_rv.setAdapter(vipAdapter);
            // Membership titles are prefixed with the app name, and purchase titles are shown as
            // is.
            Util.setText(toll_vod1_vip_title_tv, appName + tollVodBeanList.get(0).getTitle());
            vipAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int position) {
                    // The list is bounds-checked before the selected plan, button price and title
                    // change together.
                    if (position < tollVodBeanList.size()) {
                        tollVodBean = tollVodBeanList.get(position);
                        toll_vod1_vip_pay_now_btn.setText(getResources().getString(R.string.toll_vod_pay_now, tollVodBean.getFee()));
                        Util.setText(toll_vod1_vip_title_tv, appName + tollVodBean.getTitle());
                    }
                    vipAdapter.setSelectPos(position);
                }
            });
        } else {
            // No click listener is set on the purchase adapter, so the selection stays on the
            // first item.
            TollVodStyle1BuyAdapter buyAdapter = new TollVodStyle1BuyAdapter(mContext, tollVodBeanList);
            toll_vod1_vip_rv.setAdapter(buyAdapter);
            Util.setText(toll_vod1_vip_title_tv, tollVodBeanList.get(0).getTitle());
        }
    }


}
