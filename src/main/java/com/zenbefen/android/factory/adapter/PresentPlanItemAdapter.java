/*
 * Shows recharge plans as rows of coin amount and price, capped at six rows. The coin unit comes
 * from the caller and falls back to a string resource when empty. updateDatas replaces both the
 * list and the unit and redraws.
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

import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 充值adapter
 */
public class PresentPlanItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<PresentPlanBean> mPlanBeanList;// 充值方案列表信息
    private String mCoinName;//货币单位（金币，e币，元宝）等

    public PresentPlanItemAdapter(Context context, List<PresentPlanBean> planBeanList, String coinName) {
        this.mContext = context;
        this.mPlanBeanList = planBeanList;
        this.mCoinName = coinName;
    }

    /**
     * Replaces list and unit together before a single redraw; the list is kept by reference.
     */
    public void updateDatas(List<PresentPlanBean> planBeanList, String coinName) {
        this.mPlanBeanList = planBeanList;
        this.mCoinName = coinName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the grid at six plans: ten plans show only the first six, while four plans show all
        // four.
        return mPlanBeanList.size() > 6 ? 6 : mPlanBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and finds child views only for a new row; a recycled row gets its holder back
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.present_item_recharge, null);
            holder = new ViewHolder();
            holder.mRl_coin = (RelativeLayout) view.findViewById(R.id.rl_coin);
            holder.mTv_coin = (TextView) view.findViewById(R.id.tv_coin);
            holder.mTv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.mIv_choose_icon = (ImageView) view.findViewById(R.id.iv_choose_icon);

            view.setTag(holder);
        } else {
            // The holder set at inflation is the only tag this adapter puts on its rows, so the
            // cast matches.
            holder = (ViewHolder) view.getTag();
        }
        //显示充值额度
        if (!Util.isEmpty(mCoinName))
            holder.mTv_coin.setText(String.valueOf(mPlanBeanList.get(position).getValue()) + mCoinName);//金币，e币，虚拟币
        else
            holder.mTv_coin.setText(String.valueOf(mPlanBeanList.get(position).getValue()) + mContext.getResources().getString(R.string.glod));//默认是金币
        //金额
        holder.mTv_money.setText("￥" + String.valueOf(mPlanBeanList.get(position).getCost()));

        // Only the coin and price texts are set; the choose icon and coin layout are left as the
        // layout defines them.
        return view;
    }

    /*
        * ViewHolder绑定组件类
        *  */
    static class ViewHolder {
        RelativeLayout mRl_coin;//规格布局
        TextView mTv_coin;//规格
        TextView mTv_money;//金额
        ImageView mIv_choose_icon;//状态icon
    }
}
