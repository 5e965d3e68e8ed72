/*
 * Binds video entries (VodBean) into cards with a title, publish time and thumbnail, alternating
 * horizontal padding by position parity so that, shown two per row, even items take the left slot
 * and odd items the right. Image size is computed once in the constructor from the screen width.
 * Taps either post a "video_change" event, when setRefreshData(true) is in effect, or navigate
 * along a route chosen by the string passed to setClassName, using the same branches as the
 * single-column list. appendData adds entries and refreshes the whole list, and getCount reports
 * how many two-item rows the entries fill.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VodNewTwoWayListAdapter extends BaseSimpleRecycleAdapter {

    private Context mContext;
    private Map<String, String> module_data;
    private String className;
    /**
     * Card width, hight and isRefreshData are computed or set once and shared by every bind and
     * tap.
     */
    private int width;
    private int hight;
    private boolean isRefreshData=false;

    public VodNewTwoWayListAdapter(Context mContext, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        this.module_data = module_data;
        // Half of the screen width after subtracting Util.toDip(30); for example, with WIDTH 1080
        // and Util.toDip(30) returning 90 this gives 495. The ">> 0" shift leaves an int
        // unchanged.
        width = (Variable.WIDTH - Util.toDip(30)) / 2 >> 0;
        // Height keeps a fixed 0.746575 ratio to width, so a width of 495 gives 369 after
        // truncation.
        hight = (int) (width * 0.746575);
    }

    public void setRefreshData(boolean isRefreshData) {
        this.isRefreshData = isRefreshData;
    }

    @Override
    public void appendData(ArrayList list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setClassName(String name) {
        this.className = name;
    }


    /**
     * Rows needed for two items per row, e.g. 5 items gives (4 / 2) + 1 = 3, 6 gives 3, and an
     * empty or null list gives 0.
     */
    public int getCount() {
        // Half the item count, rounded up
        return items != null && items.size() > 0 ? ((items.size() - 1) / 2 + 1) : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean fling) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vod_detail_typetwo_list_item2, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, boolean fling) {
        //从0开始 item 0 1 2 3 4 5 6  不设置固定的宽高 然后设置padding
        //偶数填充(10，10，5，10)  奇数填充(5,10,10,10)
        final ViewHolder holder = (ViewHolder) viewHolder;
        // The position indexes items directly, so each adapter position binds one card.
        final VodBean bean01 = (VodBean) items.get(position);
        // The side padding gives 10dp on the outer edges and 5dp plus 5dp between neighbours, so
        // the gap between the two columns also totals 10dp.
        if (position % 2 == 0) {
            holder.vod_newdetail_list_item2_layout.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(5), Util.toDip(10));
        } else {
            holder.vod_newdetail_list_item2_layout.setPadding(Util.toDip(5), Util.toDip(10), Util.toDip(10), Util.toDip(10));

        }
        holder.vod_newdetail_list_item2_title.setText(bean01.getTitle());
        holder.vod_newdetail_list_item2_brief.setText(bean01.getPublish_time());
        // The thumbnail request uses the precomputed width and hight, passed through Util.toDip.
        ImageLoaderUtil.loadingImg(mContext, bean01.getIndexpic(), holder.vod_newdetail_list_item2_image, Util.toDip(width), Util.toDip(hight));
        // The listener sits on the card layout, not itemView, so taps on the padding area outside
        // it do nothing here.
        holder.vod_newdetail_list_item2_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String unique_id = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
                // Refresh mode posts the bean under the module's uniqueid instead of navigating;
                // otherwise the named styles are tried in order, and each returns after its goTo.
                if(isRefreshData) {
                    EventUtil.getInstance().post(unique_id, "video_change", bean01);
                } else {
                    if (TextUtils.equals("ModVodStyle7Detail1", className)) {
                        Map<String, String> parmsMap = new HashMap<>();
                        parmsMap.put("id", bean01.getId());
                        parmsMap.put("title", bean01.getTitle());
                        Go2Util.goTo(mContext, Go2Util.join(bean01.getModule_id(), "", parmsMap), bean01.getOutlink(), "", null);
                        return;
                    }
                    if (TextUtils.equals("ModVodStyle8Detail1", className)) {
                        Go2Util.goTo(mContext, Go2Util.join(unique_id, "ModVodStyle8Detail2", null), bean01.getOutlink(), "", VodUtil.getBundle(bean01));
                        return;
                    }

                    if (TextUtils.equals("ModVodStyle9", className)) {
                        Go2Util.goTo(mContext, Go2Util.join(unique_id, "ModVodStyle9Detail2", null), bean01.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9Detail2", ""), VodUtil.getBundle(bean01));
                        return;
                    }

                    if (TextUtils.equals("ModVodStyle13", className)) {
                        Go2Util.goTo(mContext, Go2Util.join(unique_id, "ModVodStyle13Detail1Player", null), bean01.getOutlink(), "", VodUtil.getBundle(bean01));
                        return;
                    }
                    // The fallback player route also carries the tapped position as
                    // vod_play_position.
                    Bundle bundle = VodUtil.getBundle(bean01);
                    bundle.putInt("vod_play_position", position);
                    Go2Util.goTo(mContext, Go2Util.join(unique_id, "ModVodStyle4Detail1Player", null), bean01.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle4Detail1Player", ""), bundle);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Caches the card layout, image, title and brief views so binds avoid repeated lookups.
     */
    static class ViewHolder extends RVBaseViewHolder {
        private LinearLayout vod_newdetail_list_item2_layout;
        private ImageView vod_newdetail_list_item2_image;
        private TextView vod_newdetail_list_item2_title;
        private TextView vod_newdetail_list_item2_brief;

        public ViewHolder(View convertView) {
            super(convertView);
            itemView = convertView;
            vod_newdetail_list_item2_layout = (LinearLayout) convertView.findViewById(R.id.vod_newdetail_list_item2_layout);
            vod_newdetail_list_item2_image = (ImageView) convertView.findViewById(R.id.vod_newdetail_list_item2_image);
            vod_newdetail_list_item2_title = (TextView) convertView.findViewById(R.id.vod_newdetail_list_item2_title);
            vod_newdetail_list_item2_brief = (TextView) convertView.findViewById(R.id.vod_newdetail_list_item2_brief);
        }
    }
}
