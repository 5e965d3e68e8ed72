/*
 * Lists payment methods as grid or list rows, preferring an icon over text. For each OrderPayBean
 * it builds a drawable resource name from a fixed prefix and the bean's unique id, looks it up
 * through ReflectResourceUtil, and shows the image; if that lookup or setting the image throws,
 * the row shows the bean's title instead. Rows are recycled through a ViewHolder kept in the view
 * tag, and updateData swaps the whole list and refreshes.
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

import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 支付方式
 */

public class PayMethodItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderPayBean> mPayMethodList;
    /**
     * Joined with getUniqueid() to form the drawable name, so each payment method needs a matching
     * drawable to appear as an icon.
     */
    private static final String IMG_PREFIX = "user_img_minegold_";

    public PayMethodItemAdapter(Context dialogStyle, List<OrderPayBean> orderPayBeanList) {
        mContext = dialogStyle;
        mPayMethodList = orderPayBeanList;
    }

    /**
     * Replaces the list reference rather than copying, so later changes to the caller's list show
     * up on the next refresh.
     */
    public void updateData(List<OrderPayBean> orderPayBeanList) {
        mPayMethodList = orderPayBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Every entry becomes a row; there is no cap on the count.
        return mPayMethodList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so layout params from the item's root tag are not applied
            // by a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_dialog_paymethod_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For a uniqueid of 3 the looked-up name is "user_img_minegold_3".
        String imgName = IMG_PREFIX + mPayMethodList.get(position).getUniqueid();
        try {
            // Visibility is set on each bind, because a recycled row may have shown the other mode
            // last time.
            Util.setVisibility(holder.tv_type_name, View.GONE);
            Util.setVisibility(holder.iv_type, View.VISIBLE);
            holder.iv_type.setImageResource(ReflectResourceUtil.getDrawableId(mContext, imgName));
        } catch (Exception e) {
            // Fallback path: any exception from the icon lookup or setImageResource switches the
            // row to the title text.
            Util.setVisibility(holder.tv_type_name, View.VISIBLE);
            Util.setVisibility(holder.iv_type, View.GONE);
            holder.tv_type_name.setText(mPayMethodList.get(position).getTitle());
        }

        return convertView;
    }

    /**
     * Looks up the row's child views once per inflated row so that recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        public View rootView;
        public ImageView iv_type;
        public TextView tv_type_name;
        public ImageView iv_choose_icon;
        public RelativeLayout rl_type;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_type = (ImageView) rootView.findViewById(R.id.iv_type);
            this.tv_type_name = (TextView) rootView.findViewById(R.id.tv_type_name);
            this.iv_choose_icon = (ImageView) rootView.findViewById(R.id.iv_choose_icon);
            this.rl_type = (RelativeLayout) rootView.findViewById(R.id.rl_type);
        }
    }
}
