/*
 * Lists recharge plans as rows showing an amount with a coin unit and a price, capped at six rows.
 * The unit is the coin name given by the caller, or the app's glod string resource when that name
 * is empty. Rows are recycled through a static ViewHolder kept in the view tag, and updateDatas
 * replaces both the list and the coin name before refreshing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PlanBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 充值方案
 */

public class PlanItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<PlanBean> mPlanBeanList;
    /**
     * Suffix shown after each plan's value; may be empty, in which case a string resource is used.
     */
    private String mCoinName;

    public PlanItemAdapter(Context dialogStyle, List<PlanBean> planBeanList, String isnumName) {
        mContext = dialogStyle;
        mPlanBeanList = planBeanList;
        mCoinName = isnumName;
    }

    /**
     * Both values are replaced together so the unit and the plans stay consistent in one refresh.
     */
    public void updateDatas(List<PlanBean> planBeanList, String isnumName) {
        mPlanBeanList = planBeanList;
        mCoinName = isnumName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Shows at most six plans: a list of 8 gives 6 rows, a list of 4 gives 4.
        return mPlanBeanList.size() <= 6 ? mPlanBeanList.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // The four child views are looked up once and stored in the tag for recycled rows.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_dialog_recharge_item, null);
            vh = new ViewHolder();
            vh.mRl_coin = (RelativeLayout) convertView.findViewById(R.id.rl_coin);
            vh.mTv_coin = (TextView) convertView.findViewById(R.id.tv_coin);
            vh.mTv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.mIv_choose_icon = (ImageView) convertView.findViewById(R.id.iv_choose_icon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // For value 100 with coin name "X" the text is "100X"; with an empty name the glod string
        // replaces "X".
        if (!Util.isEmpty(mCoinName)) {
            vh.mTv_coin.setText(String.valueOf(mPlanBeanList.get(position).getValue()) + mCoinName);
        } else {
            vh.mTv_coin.setText(String.valueOf(mPlanBeanList.get(position).getValue()) + mContext.getResources().getString(R.string.glod));

        }
        // Cost is shown after the yuan sign, for example cost 6 gives "￥6".
        vh.mTv_money.setText("￥" + String.valueOf(mPlanBeanList.get(position).getCost()));
        return convertView;
    }

    /**
     * Static so it holds no reference to the adapter.
     */
    static class ViewHolder {
        RelativeLayout mRl_coin;
        TextView mTv_coin;
        TextView mTv_money;
        ImageView mIv_choose_icon;
    }
}
