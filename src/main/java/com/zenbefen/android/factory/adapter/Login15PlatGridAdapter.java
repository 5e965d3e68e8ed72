/*
 * Fills a grid of third-party login platform icons from a list of XYSnsItem. Each item's config
 * key picks the icon drawable, with view-holder reuse for recycled cells.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.XYSnsItem;
import com.zenbefen.android.factory.comploginstyle15.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.List;

public class Login15PlatGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<XYSnsItem> list;
    private int itemWidth;
    private ViewHolder holder;

    public Login15PlatGridAdapter(Context context, int itemWidth, List<XYSnsItem> list) {
        super();
        mContext = context;
        this.itemWidth = itemWidth;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        // A new cell is inflated only when no recycled view is offered. Otherwise the holder
        // stored in the view's tag is reused.
        if (null == convertView) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.login15_plat_item_layout, null);
            holder.plat_icon = contentView.findViewById(R.id.login_plat_icon_img);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ViewHolder) contentView.getTag();
        }

        final XYSnsItem item = list.get(position);
        // Only the keys "sina", "qq" and "weixin" map to icons. Any other key sets no image.
        if ("sina".equals(item.getConfig_key())) {
            ThemeUtil.setImageResource(holder.plat_icon, R.drawable.login15_loginplat_sina);
        } else if ("qq".equals(item.getConfig_key())) {
            ThemeUtil.setImageResource(holder.plat_icon, R.drawable.login15_loginplat_qq);
        } else if ("weixin".equals(item.getConfig_key())) {
            ThemeUtil.setImageResource(holder.plat_icon, R.drawable.login15_loginplat_wechat);
        }

        return contentView;
    }

    private static class ViewHolder {
        private ImageView plat_icon;
    }

}
