/*
 * Binds VodBean entries from the inherited items list into list rows, each showing a picture, a
 * name, a title and a line that holds either the keywords or a formatted update date. Styling
 * comes from the module_data map given at construction, and each row reads its title color, card
 * margins and card background from the map's attrs entries. Tapping a row builds a map of id, name
 * and audio flag, then navigates through Go2Util to an audio or a video detail target under the
 * module's uniqueid.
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

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VodTypeFiveAdapter extends DataListAdapter {
    private Context context;
    /**
     * Module configuration read for the "attrs/..." styling keys, the "go/ModVodStyle4" navigation
     * value and "uniqueid".
     */
    private Map<String, String> module_data;
    /**
     * Read once at construction; an empty value makes rows fall back to the app-wide color scheme.
     */
    private String speacialTitleColor;

    public VodTypeFiveAdapter() {
    }

    public VodTypeFiveAdapter(Context context, Map<String, String> module_data) {
        this.context = context;
        this.module_data = module_data;
        speacialTitleColor = ConfigureUtils.getMultiValue(module_data, "attrs/speacialTitleColor", "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // Child views are looked up only when a new row is inflated; recycled rows get them back
        // from the tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.column_list_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.column_item_layout);
            holder.img_picture = (ImageView) convertView.findViewById(R.id.column_item_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.column_item_name);
            holder.tv_program = (TextView) convertView.findViewById(R.id.column_item_brief);
            holder.tv_time = (TextView) convertView.findViewById(R.id.column_item_channel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VodBean bean = (VodBean) items.get(position);
        holder.tv_name.setText(bean.getName());
        // Keywords take precedence; the date is shown only when they are empty and an update time
        // exists.
        if (!TextUtils.isEmpty(bean.getKeywords())) {
            holder.tv_time.setText(bean.getKeywords());
        } else if (!TextUtils.isEmpty(bean.getContent_update_time())) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The update time is parsed as seconds and multiplied by 1000 to get the
                // milliseconds Date expects. For example, "86400" becomes 86400000 ms, one day
                // past the epoch, and is then formatted as year-month-day in the device time zone.
                // A non-numeric value is caught below and leaves the text unchanged.
                holder.tv_time.setText(sdf.format(new Date(Long.parseLong(bean.getContent_update_time()) * 1000)));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

        }
        try {
            // A failed color parse is caught and printed, and the title keeps its current color.
            if (Util.isEmpty(speacialTitleColor)) {
                holder.tv_name.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#000000"));
            } else {

                holder.tv_name.setTextColor(ColorUtil.getColor(speacialTitleColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tv_program.setText(bean.getTitle());
        // The picture is forced to 64 by 48 dp on every row, and the loader is given the same
        // size.
        holder.img_picture.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(64), Util.toDip(48)));
        String imageUrl = bean.getIcon();
        if (imageUrl != null) {
            ImageLoaderUtil.loadingImg(context, imageUrl, holder.img_picture, Util.toDip(64), Util.toDip(48));
        } else {
            holder.img_picture.setImageResource(ImageLoaderUtil.loading_50);
        }

        // Missing or zero spacing keeps the row's existing margins; otherwise left and right get
        // the horizontal space, top gets the vertical space and bottom gets 0.
        int horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        int vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
        if (horizontal_space > 0 || vertical_space > 0) {
            if (holder.layout.getLayoutParams() != null) {
                // The row layout's params must be LinearLayout params for this cast to hold.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
                lp.setMargins(Util.parseSize320((float) horizontal_space), Util.parseSize320(vertical_space), Util.parseSize320((float) horizontal_space), 0);
            }
        }

        // The background changes only when the module defines a card color.
        if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/card_color", ""))) {
            holder.layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", ""));
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", bean.getId());
                params.put("name", bean.getName());
                params.put("Is_audio", bean.getIs_audio());
                // "1" marks an audio item and opens the audio detail target; any other value opens
                // the video detail target. Both paths pass the same outlink and "go/ModVodStyle4"
                // value.
                if (bean.getIs_audio().equals("1")) {//音频点播
                    Go2Util.goTo(context, Go2Util.join(module_data.get("uniqueid"), "VodAudioDetails", params), bean.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle4", ""), null);
                } else {
                    Go2Util.goTo(context, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle4Detail1", params), bean.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle4", ""), null);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layout;
        ImageView img_picture;
        TextView tv_name;
        TextView tv_program;
        TextView tv_time;
    }


}
