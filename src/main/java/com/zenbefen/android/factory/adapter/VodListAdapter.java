/*
 * Shows a list of video columns, each row with a rounded cover image, the column name and its last
 * update date, using the items and selected index inherited from DataListAdapter. After data is
 * appended, the row whose id matches the channel bean given to the constructor becomes selected
 * once. Tapping a row selects it, posts one event keyed by this class's simple name with the index
 * and another keyed by sign with the bean, and redraws the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class VodListAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    private VodBean mCurrentChannleBean;
    private int checkedColor;
    private String brief;

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public VodListAdapter(Context context, String sign, VodBean bannerBean) {
        this.mContext = context;
        this.sign = sign;
        this.mCurrentChannleBean = bannerBean;
        // The colour comes from the module's attrs/button_backgroundcolor, falling back to the
        // app-wide attrs/colorScheme and then to #ff4c87.
        checkedColor = ConfigureUtils.getMultiColor(ConfigureUtils.getModuleData(sign),"attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/colorScheme",
                "#ff4c87"));
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public void appendData(ArrayList newDatas) {
        super.appendData(newDatas);
        // Finds the row whose id matches the initial channel and selects it. Clearing
        // mCurrentChannleBean after the match means later appends never move the selection again.
        if (items != null && items.size() > 0 && mCurrentChannleBean != null) {
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(((VodBean) items.get(i)).getId(), mCurrentChannleBean.getId())) {
                    selected = i;
                    mCurrentChannleBean = null;
                    break;
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod10_column_item, parent, false);

            holder.columnImage = (RoundedImageView) convertView.findViewById(R.id.vod_column_image);
            holder.columnName = (TextView) convertView.findViewById(R.id.vod_column_name);
            holder.columnTime = (TextView) convertView.findViewById(R.id.vod_column_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VodBean bean = (VodBean) items.get(position);
        holder.columnName.setText(bean.getName());
        try {
            // content_update_time is in seconds, so it is scaled to milliseconds before being
            // formatted as month and day followed by "更新". A missing or non-numeric value is
            // caught, and the time text is left unchanged.
            long  updateTime = Long.parseLong(bean.getContent_update_time())*1000;
            holder.columnTime.setText(DataConvertUtil.timestampToString(updateTime, "MM月dd日") + "更新");
        } catch (Exception e) {

        }

        // Loads the cover at 100 by 62.5 dp, converted to pixels.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.columnImage, Util.dip2px(100), Util.dip2px(62.5f));

        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                go2SendBroadcast(position);
            }
        });

        return convertView;
    }

    private void go2SendBroadcast(int position) {
        // selected is set before the null check, so it changes even when the bean at that position
        // is null and no events are posted.
        selected = position;
        final VodBean bean = (VodBean) items.get(position);
        if (bean == null) {
            return;
        }

        EventUtil.getInstance().post(VodListAdapter.class.getSimpleName(), "", selected);
        EventUtil.getInstance().post(sign, "refresh_channle_bean", bean);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        RoundedImageView columnImage;
        TextView columnName;
        TextView columnTime;
    }
}
