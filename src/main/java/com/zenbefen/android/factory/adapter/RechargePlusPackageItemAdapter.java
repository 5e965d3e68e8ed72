/*
 * Feeds a list widget with at most six recharge plans, each row showing a label and a price in
 * yuan. updateDatas swaps the plan list and redraws. getCount caps the rows, so getView only reads
 * the first six entries. Row views are recycled through the ViewHolder kept in each view's tag.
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

import com.zenbefen.android.factory.bean.PlusRechargeBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.text.DecimalFormat;
import java.util.List;

public class RechargePlusPackageItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlusRechargeBean> mPlanBeanList;//套餐数据集合
    private String coinName;

    public RechargePlusPackageItemAdapter(Context context, List<PlusRechargeBean> planBeanList, String coinName) {
        mContext = context;
        mPlanBeanList = planBeanList;
        this.coinName = coinName;
    }

    public void updateDatas(List<PlusRechargeBean> planBeanList) {
        mPlanBeanList = planBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is the smaller of the list size and six: 4 plans give 4 rows, 9 plans give
        // 6, and plans past the sixth are never bound.
        return mPlanBeanList.size() <= 6?mPlanBeanList.size():6;//最多只显示6个
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the plan, so callers that need the bean must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflation happens only when no recycled view is offered; the holder stored as the
            // tag lets later binds skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_dialog_recharge_plus_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mRl_coin = (RelativeLayout) convertView.findViewById(R.id.rl_coin);
            viewHolder.mTv_coin = (TextView) convertView.findViewById(R.id.tv_coin);
            viewHolder.mTv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.mIv_choose_icon = (ImageView) convertView.findViewById(R.id.iv_choose_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PlusRechargeBean planBean = mPlanBeanList.get(position);
        // A non-empty plan name wins; otherwise the label is the value followed by coinName, e.g.
        // value 100 gives "100" plus coinName.
        if (!Util.isEmpty(planBean.getName())){
            viewHolder.mTv_coin.setText(planBean.getName());
        }else {
            viewHolder.mTv_coin.setText(planBean.getValue() + coinName);
        }
        try {
            // The cost is forced to two decimals, so "12.5" shows as ￥12.50; if the conversion or
            // formatting throws, the raw cost string is shown unchanged.
            DecimalFormat df = new DecimalFormat("0.00");
            String costStr = df.format(ConvertUtils.toFloat(planBean.getCost()));
            viewHolder.mTv_money.setText("￥" + costStr);
        } catch (Exception e) {
            viewHolder.mTv_money.setText("￥" + planBean.getCost());
        }
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout mRl_coin;
        TextView mTv_coin;
        TextView mTv_money;
        ImageView mIv_choose_icon;
    }

}
