/*
 * Builds one recharge-option row and binds a plan to it, implementing BaseItemHolder so a host
 * list can fetch the inflated view through getViewRoot and fill it through setData. The view is
 * inflated once, in the constructor, and the holder stores itself as the view's tag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.Util;

public class RechargeViewHolder implements BaseItemHolder {
    private Context mContext;
    private RelativeLayout mRl_coin;
    private TextView mTv_coin;
    private TextView mTv_money;
    private ImageView mIv_choose_icon;
    private View viewRoot;
    private String mCurrencyType;

    public RechargeViewHolder(Context context, String currencyType) {
        mContext = context;
        this.mCurrencyType = currencyType;
        viewRoot = LayoutInflater.from(context).inflate(R.layout.present_item_recharge, null);
        mRl_coin = (RelativeLayout) viewRoot.findViewById(R.id.rl_coin);
        mTv_coin = (TextView) viewRoot.findViewById(R.id.tv_coin);
        mTv_money = (TextView) viewRoot.findViewById(R.id.tv_money);
        mIv_choose_icon = (ImageView) viewRoot.findViewById(R.id.iv_choose_icon);
        viewRoot.setTag(this);
    }

    @Override
    public View getViewRoot() {
        return viewRoot;
    }

    @Override
    public void setData(Object data) {
        // Any object other than a PresentPlanBean is ignored, leaving the row as it was.
        if (data instanceof PresentPlanBean) {
            PresentPlanBean planBean = (PresentPlanBean) data;
            // An empty currency label is replaced by the glod string resource, and the field keeps
            // that value for later binds.
            if(Util.isEmpty(mCurrencyType)){
                mCurrencyType = mContext.getResources().getString(R.string.glod);
            }
            mTv_coin.setText(planBean.getValue() + mCurrencyType);
            mTv_money.setText("￥"+planBean.getCost());
            // Both branches set the icon and the background, so a reused row never keeps the
            // previous plan's selected look.
            if (planBean.isSelected()) {
                mIv_choose_icon.setVisibility(View.VISIBLE);
                mRl_coin.setBackgroundResource(R.drawable.present_recharge_selected_bg);
            } else {
                mIv_choose_icon.setVisibility(View.GONE);
                mRl_coin.setBackgroundResource(R.drawable.present_recharge_unselect_bg);
            }
        }
    }
}
