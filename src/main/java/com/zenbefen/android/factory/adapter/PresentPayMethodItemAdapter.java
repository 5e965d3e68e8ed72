/*
 * Lists payment methods, showing for each either an icon found by a drawable name built from the
 * method's unique id, or the method's title text when that lookup fails. Rows reuse their views
 * through a ViewHolder stored in the view's tag.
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
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 支付adapter
 */
public class PresentPayMethodItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderPayBean> mPayMethodList;
    /**
     * Joined with getUniqueid() to form the drawable name; a method whose id is 3 looks up
     * user_img_minegold_3.
     */
    private static final String IMG_PREFIX = "user_img_minegold_";//根据uniqueid获取设置图片

    public PresentPayMethodItemAdapter(Context mContext, List<OrderPayBean> items) {
        this.mContext = mContext;
        this.mPayMethodList = items;
    }

    public void updateData(List<OrderPayBean> list) {
        mPayMethodList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the list passed in must not be null.
        return mPayMethodList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the OrderPayBean at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.present_item_paymethod, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row may have either the icon or the title showing, so both visibilities
            // are set again on every bind.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //找不到对应图片时使用对象里自带的title
        String resourceName = IMG_PREFIX + mPayMethodList.get(position).getUniqueid();
        // Visibility switches to the image first; if getDrawableId or setImageResource throws, the
        // catch switches back to the title text, and a lookup that returns without throwing keeps
        // the image path.
        try {
            Util.setVisibility(viewHolder.tv_type_name, View.GONE);
            Util.setVisibility(viewHolder.iv_type, View.VISIBLE);
            viewHolder.iv_type.setImageResource(ReflectResourceUtil.getDrawableId(mContext, resourceName));
        } catch (Exception e) {
            Util.setVisibility(viewHolder.tv_type_name, View.VISIBLE);
            Util.setVisibility(viewHolder.iv_type, View.GONE);
            viewHolder.tv_type_name.setText(mPayMethodList.get(position).getTitle());
        }

        return convertView;
    }

    /**
     * Caches the row's child views found once at inflation; getView uses only iv_type and
     * tv_type_name.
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
