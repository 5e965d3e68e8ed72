/*
 * Binds system message records to rows of a list: each row shows a date strip, a title, the
 * content and a banner image, and tapping the row opens the message's outlink through Go2Util.
 * Rows come from the inherited items list, and a non-null convertView is rebound in place, so each
 * bind resets the texts, the image, its size and the click listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemMessageAdapter extends DataListAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private Map<String, String> moudle_data;
    private int listBackColor;

    private final int imgWidth;
    private final int imgHeight;

    public SystemMessageAdapter(Context context, Map<String, String> moudle_data) {
        this.context = context;
        this.moudle_data = moudle_data;
        mInflater = LayoutInflater.from(context);

        // The date strip colour comes from the module config key attrs/listBackground, white when
        // unset; it is read once and reused for every row.
        listBackColor = ConfigureUtils.getMultiColor(moudle_data, "attrs/listBackground", "#ffffff");

        // The image box is Variable.WIDTH less 30dp wide and 34% of that high; e.g. 1080 minus 90
        // (30dp at density 3) gives 990 by 336, the cast dropping the .6.
        imgWidth = Variable.WIDTH - Util.dip2px(30);
        imgHeight = (int) (imgWidth * 0.34);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; otherwise the recycled row is filled again
        // without inflating.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.system_message_item, null);
        }

        // The cast requires the inherited items list to hold MessageBean objects, indexed directly
        // by position.
        final MessageBean bean = (MessageBean) items.get(position);

        LinearLayout dateLayout = (LinearLayout) ViewHolder.getView(convertView, R.id.message_date_layout);
        TextView dateText = (TextView) ViewHolder.getView(convertView, R.id.message_date);
        TextView titleText = (TextView) ViewHolder.getView(convertView, R.id.message_title);
        TextView contentText = (TextView) ViewHolder.getView(convertView, R.id.message_content);
        ImageView messageIcon = (ImageView) ViewHolder.getView(convertView, R.id.message_icon);
        dateLayout.setBackgroundColor(listBackColor);

        dateText.setText(bean.getCreate_time_show());
        titleText.setText(bean.getTitle());
        contentText.setText(bean.getContent());

        // The icon's params are cast to LinearLayout params, so the layout must keep the icon as a
        // direct LinearLayout child; the same size is applied again on every bind.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) messageIcon.getLayoutParams();
        param.width = imgWidth;
        param.height = imgHeight;
        messageIcon.setLayoutParams(param);

        // Only the first picture is shown; with no pictures the recycled view's image is cleared.
        messageIcon.setImageDrawable(null);
        if (bean.getIndexpic() != null && bean.getIndexpic().size() > 0) {
            ArrayList<IndexPicBean> indexpic = bean.getIndexpic();
            IndexPicBean picBean = indexpic.get(0);
            if (picBean != null) {
                Map map = new HashMap<>();
                // A null or empty URL reaches the loader as an empty string.
                map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(picBean.getUrl()) ? "" : picBean.getUrl());

                int original_width = 0;
                // A missing width or height stays 0; a size string that is not an integer makes
                // Integer.valueOf throw NumberFormatException.
                if (!TextUtils.isEmpty(picBean.getImgwidth())) {
                    original_width = Integer.valueOf(picBean.getImgwidth());
                }

                int original_height = 0;
                if (!TextUtils.isEmpty(picBean.getImgheight())) {
                    original_height = Integer.valueOf(picBean.getImgheight());
                }

                map.put(ImageLoaderUtil.PLEASE_HOLDER, ImageLoaderUtil.loading_50);
                // Sizes are passed as "width,height" strings: an original of 800 by 300 becomes
                // "800,300", next to the target "990,336".
                map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, original_width + "," + original_height);
                map.put(ImageLoaderUtil.WIDTH_HEIGHT, imgWidth + "," + imgHeight);
                ImageLoaderUtil.loadingImg(context, messageIcon, map, null);
            }
        }

        // A new listener replaces the earlier one on every bind, so a recycled row opens the bean
        // now bound to it; the first and last arguments are passed as empty and null.
        convertView.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(context, "", bean.getOutlink(), "", null);
            }
        });

        return convertView;
    }

}
