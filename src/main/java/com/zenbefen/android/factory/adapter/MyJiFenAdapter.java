/*
 * Shows a points history grouped by day. Each list row is one MyJiFenBean with a date header and a
 * container, and one card is inflated into that container for each MyJiFenItemBean. The config
 * value "attrs//jinfenCenterListStyle" picks the layout set: "1" selects the alternate row and
 * card layouts, and any other value, including the default "0", selects the standard ones. getView
 * and bindView both read it afresh on each call. appendData merges a new page into the last day
 * group when the dates match, so a day split across pages stays one row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyJiFenBean;
import com.zenbefen.android.factory.bean.MyJiFenCreditBean;
import com.zenbefen.android.factory.bean.MyJiFenItemBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

public class MyJiFenAdapter extends DataListAdapter {
    private Context mContext;


    public MyJiFenAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Merges a fetched page into items. With an existing list, each incoming bean whose dateline
     * equals that of the group that was last before this call has its entries appended to that
     * group, and any other bean is added as a new row. Example: the last row is dated D and the
     * incoming page is [D, E], so the D row gains the extra entries and one new E row is added. An
     * empty list simply takes all of datas. Null or empty datas leaves items unchanged, but the
     * list is still refreshed.
     */
    @Override
    public void appendData(ArrayList datas) {
        if (datas != null && datas.size() > 0) {
            if (items != null && items.size() > 0) {
                MyJiFenBean beanSrc = (MyJiFenBean) items.get(items.size() - 1);
                for (int i = 0; i < datas.size(); i++) {
                    MyJiFenBean bean = (MyJiFenBean) datas.get(i);
                    if (TextUtils.equals(beanSrc.getDateline(), bean.getDateline())) {
                        beanSrc.getLists().addAll(bean.getLists());
                    } else {
                        items.add(bean);
                    }
                }
            } else {
                items.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds a day row or reuses a recycled one, then rebuilds its cards from scratch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        String jinfenCenterListStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs//jinfenCenterListStyle", "0");
        if (convertView == null) {
            holder = new ViewHolder();
            // Style "1" uses the alternate row layout and puts a themed dot drawable to the left
            // of the date, 6 dp from the text.
            if ("1".equals(jinfenCenterListStyle)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.myjifen_checkout_listitem_xm, null);
                holder.mJiFenLayout = (LinearLayout) view.findViewById(R.id.myjifen_list_content);
                holder.mJiFenDate = (TextView) view.findViewById(R.id.jifen_date);
                Drawable drawable = ThemeUtil.getDrawable(R.drawable.jifen_date_dot);
                holder.mJiFenDate.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                holder.mJiFenDate.setCompoundDrawablePadding(Util.dip2px(6));
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.myjifen_checkout_listitem, null);
                holder.mJiFenLayout = (LinearLayout) view.findViewById(R.id.myjifen_list_content);
                holder.mJiFenDate = (TextView) view.findViewById(R.id.jifen_date);
            }
            // The holder is stored on the view so that a recycled convertView skips the lookups
            // below.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        MyJiFenBean bean = (MyJiFenBean) items.get(position);
        if (bean != null) {
            holder.mJiFenDate.setText(DataConvertUtil.formatTime(bean.getDateline(), "yyyy年MM月dd日", "MM-dd"));
            // A recycled row still holds the cards of whichever day it showed before, so they are
            // cleared before this day's entries are added.
            holder.mJiFenLayout.removeAllViews();
            if (bean.getLists() != null) {
                for (MyJiFenItemBean jBean : bean.getLists()) {
                    bindView(holder, jBean);
                }
            }
        }
        return view;
    }

    /**
     * Inflates a new card for one entry and appends it to the row's container; a fresh CardHolder
     * is used because cards are not recycled. Both styles hide the remark block when the remark is
     * empty and show "+0" when no credit value is present.
     */
    private void bindView(ViewHolder holder, MyJiFenItemBean jBean) {
        String jinfenCenterListStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs//jinfenCenterListStyle", "0");
        CardHolder cardHolder = new CardHolder();
        if ("1".equals(jinfenCenterListStyle)) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.myjifeng_list_carditem_xm, null);
            cardHolder.mJiFenDetailLL = (LinearLayout) view.findViewById(R.id.jifen_detail_layout);
            cardHolder.mJiFenDetail = (TextView) view.findViewById(R.id.jifen_detail_tv);
            cardHolder.mJiFenDetailDateIv = (TextView) view.findViewById(R.id.jifen_detail_date_tv);
            cardHolder.mJiFenNo = (TextView) view.findViewById(R.id.jifen_num_tv);
            holder.mJiFenLayout.addView(view);
            if (!TextUtils.isEmpty(jBean.getRemark())) {
                cardHolder.mJiFenDetail.setText(jBean.getRemark());
                cardHolder.mJiFenDetailLL.setVisibility(View.VISIBLE);
            } else {
                cardHolder.mJiFenDetailLL.setVisibility(View.GONE);
            }
            // Only the alternate card shows the entry's operation time.
            Util.setText(cardHolder.mJiFenDetailDateIv, jBean.getOperationTime());
            String credit = jBean.getCredit1();
            if (!TextUtils.isEmpty(credit)) {
                // A credit string containing a minus sign gets one color and any other value, such
                // as "+5", gets another.
                if (credit.contains("-")) {
                    cardHolder.mJiFenNo.setTextColor(Color.parseColor("#FF7E0E"));
                } else {
                    cardHolder.mJiFenNo.setTextColor(Color.parseColor("#222222"));
                }
                cardHolder.mJiFenNo.setText(credit);
            } else {
                cardHolder.mJiFenNo.setText("+0");
                cardHolder.mJiFenNo.setTextColor(Color.parseColor("#222222"));
            }
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.myjifeng_list_carditem, null);
            cardHolder.mJiFenName = (TextView) view.findViewById(R.id.jifen_name);
            cardHolder.mJiFenDetailLL = (LinearLayout) view.findViewById(R.id.jifen_detail_layout);
            cardHolder.mJiFenDetailIv = (ImageView) view.findViewById(R.id.jifen_detail_iv);
            cardHolder.mJiFenDetail = (TextView) view.findViewById(R.id.jifen_detail_tv);
            cardHolder.mJiFenNo = (TextView) view.findViewById(R.id.jifen_num_tv);
            holder.mJiFenLayout.addView(view);
            cardHolder.mJiFenName.setText(jBean.getTitle());
            if (!TextUtils.isEmpty(jBean.getRemark())) {
                cardHolder.mJiFenDetail.setText(jBean.getRemark());
                // The icon is loaded only when a remark is shown and an icon object exists, at 200
                // by 200 with jifen_icon_sure as the placeholder.
                if ((jBean.getIcon()) != null) {
                    ImageLoaderUtil.loadingImg(mContext, jBean.getIcon().getUrl(), cardHolder.mJiFenDetailIv, R.drawable.jifen_icon_sure, 200, 200);
                }
                cardHolder.mJiFenDetailLL.setVisibility(View.VISIBLE);
            } else {
                cardHolder.mJiFenDetailLL.setVisibility(View.GONE);
            }

            // The standard card reads the signed value from the nested credit bean, not from
            // getCredit1 on the entry; a null credit bean falls back to "+0".
            MyJiFenCreditBean jiFenCreditBean = jBean.getJiFenCreditBean();
            if (jiFenCreditBean != null && !TextUtils.isEmpty(jiFenCreditBean.getCredit1())) {
                if (jiFenCreditBean.getCredit1().contains("-")) {
                    cardHolder.mJiFenNo.setTextColor(Color.parseColor("#dd5858"));
                } else {
                    cardHolder.mJiFenNo.setTextColor(Color.parseColor("#3bc697"));
                }
                cardHolder.mJiFenNo.setText(jiFenCreditBean.getCredit1());
            } else {
                cardHolder.mJiFenNo.setText("+0");
                cardHolder.mJiFenNo.setTextColor(Color.parseColor("#3bc697"));
            }
        }
    }

    /**
     * Views of one day row, kept on the row view as its tag.
     */
    static class ViewHolder {
        LinearLayout mJiFenLayout;
        TextView mJiFenDate;
    }

    /**
     * Views of one card. Which fields are filled depends on the style: mJiFenName and
     * mJiFenDetailIv are set only for the standard card, and mJiFenDetailDateIv only for the
     * alternate one.
     */
    static class CardHolder {
        TextView mJiFenName;
        LinearLayout mJiFenDetailLL;
        ImageView mJiFenDetailIv;
        TextView mJiFenDetail;
        TextView mJiFenNo;

        //新模板需要展示时间
        TextView mJiFenDetailDateIv;
    }

}
