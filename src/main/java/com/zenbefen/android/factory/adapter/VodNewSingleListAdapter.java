/*
 * Binds video entries (VodBean) into RecyclerView rows showing title, publish time, a thumbnail
 * and, when the module configuration allows, play count, comment count and a brief. The count
 * switches are read from module_data once in the constructor, while the time and brief switches
 * are read again on every bind. A tap either posts a "video_change" event under the module's
 * uniqueid, when setRefreshData(true) is in effect, or opens a screen chosen by the string given
 * to setClassName. Both setters are read inside the click listener, so their values at tap time
 * decide the outcome, not their values at bind time.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ant.liao.GifView;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class VodNewSingleListAdapter extends BaseSimpleRecycleAdapter {
    /**
     * Gates the play-count text and icon, which show click_num; it is fixed for the adapter's
     * lifetime because only the constructor writes it.
     */
    private boolean showVodPayNum;
    private boolean showVodCommentNum;
    /**
     * Chooses the navigation branch on click; while it is unset (null) no named branch matches and
     * the default player route runs.
     */
    private String className;
    private Context mContext;
    private Map<String, String> module_data;
    /**
     * When true, taps post an event instead of navigating; it is read at tap time, so changing it
     * also affects rows that are already bound.
     */
    private boolean isRefreshData = false;

    public VodNewSingleListAdapter(Context mContext, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        this.module_data = module_data;

        // Both flags fall back to "0" when the module has no such attribute, and later edits to
        // module_data do not change them.
        showVodCommentNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVodCommentNum", "0"));
        showVodPayNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVodPayNum", "0"));
    }

    public void setRefreshData(boolean isRefreshData) {
        this.isRefreshData = isRefreshData;
    }


    public void setClassName(String name) {
        this.className = name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean fling) {
        // Inflating with a null parent means the item root's layout params are not resolved
        // against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vod_detail_typetwo_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, boolean fling) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        View view = holder.itemView;
        // Time uses INVISIBLE rather than GONE, so the row keeps the time's space even when it is
        // hidden; the count views below use GONE.
        Util.setVisibility(holder.vod_newdetail_list_item_time, ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "1")) ? View.VISIBLE : View.INVISIBLE);
        // The GIF corner view is sized to a 36dp square and scaled with COVER on every bind.
        holder.vod_newdetail_list_right_image.setShowDimension(Util.dip2px(36), Util.dip2px(36));
        holder.vod_newdetail_list_right_image.setGifImageType(GifView.GifImageType.COVER);
        // A null entry leaves the recycled views as they were; the listener is still attached but
        // returns early.
        final VodBean bean = (VodBean) items.get(position);
        if (bean != null) {
            holder.vod_newdetail_list_item_title.setText(bean.getTitle());
            holder.vod_newdetail_list_item_time.setText(bean.getPublish_time());
            // A count is shown only when its flag is on, the string is non-empty and it is not
            // exactly "0"; for example "12" shows, while "" or "0" hides both icon and text.
            Util.setVisibility(holder.vod_newdetail_list_item_commentnum_img, (showVodCommentNum && !TextUtils.isEmpty(bean.getComment_num()) && !TextUtils.equals("0", bean.getComment_num())) ? View.VISIBLE : View.GONE);
            Util.setVisibility(holder.vod_newdetail_list_item_commentnum, (showVodCommentNum && !TextUtils.isEmpty(bean.getComment_num()) && !TextUtils.equals("0", bean.getComment_num())) ? View.VISIBLE : View.GONE);
            Util.setVisibility(holder.vod_newdetail_list_item_playnum_img, (showVodPayNum && !TextUtils.isEmpty(bean.getClick_num()) && !TextUtils.equals("0", bean.getClick_num())) ? View.VISIBLE : View.GONE);
            Util.setVisibility(holder.vod_newdetail_list_item_playnum, (showVodPayNum && !TextUtils.isEmpty(bean.getClick_num()) && !TextUtils.equals("0", bean.getClick_num())) ? View.VISIBLE : View.GONE);
            // Text is written only under the same condition as the visibility above, so a hidden
            // count keeps whatever text the recycled view held.
            if (showVodPayNum && !TextUtils.isEmpty(bean.getClick_num()) && !TextUtils.equals("0", bean.getClick_num())) {
                holder.vod_newdetail_list_item_playnum.setText(bean.getClick_num());
            }
            if (showVodCommentNum && !TextUtils.isEmpty(bean.getComment_num()) && !TextUtils.equals("0", bean.getComment_num())) {
                holder.vod_newdetail_list_item_commentnum.setText(bean.getComment_num());
            }
            // The thumbnail is requested at Util.toDip(78) by Util.toDip(58).
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.vod_newdetail_list_item_image, Util.toDip(78), Util.toDip(58));
            SharedPreferenceService.getInstance(mContext).get("vod_play_program", "");

            // The brief is shown only when "isShowProgramIntro" is exactly "1"; this branch never
            // hides it.
            if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "isShowProgramIntro", "0"))) {
                holder.vod_newdetail_list_item_sub_title.setText(bean.getBrief());
                holder.vod_newdetail_list_item_sub_title.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is attached on each bind, capturing this row's bean and position.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The unique id is looked up at tap time and defaults to an empty string.
                String unique_id = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
                if (bean == null) {
                    return;
                }
                // Refresh mode hands the tapped bean to EventUtil under this module's id instead
                // of opening a screen.
                if (isRefreshData) {
                    EventUtil.getInstance().post(unique_id, "video_change", bean);
                } else {
                    // This style routes by the bean's own module id with id and title as
                    // parameters and passes no bundle.
                    if (TextUtils.equals("ModVodStyle7Detail1", className)) {
                        Map<String, String> parmsMap = new HashMap<>();
                        parmsMap.put("id", bean.getId());
                        parmsMap.put("title", bean.getTitle());
                        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", parmsMap), bean.getOutlink(), "", null);
                        return;
                    }
                    // Each named branch returns after navigating, so exactly one goTo runs per
                    // tap.
                    if (TextUtils.equals("ModVodStyle8Detail1", className)) {
                        Go2Util.goTo(mContext, Go2Util.join(unique_id, "ModVodStyle8Detail2", null), bean.getOutlink(), "", VodUtil.getBundle(bean));
                        return;
                    }

                    if (TextUtils.equals("ModVodStyle9", className)) {
                        // Only this branch and the default pass a "go/…" configuration value as
                        // the fourth goTo argument.
                        Go2Util.goTo(mContext, Go2Util.join(unique_id, "ModVodStyle9Detail2", null), bean.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9Detail2", ""), VodUtil.getBundle(bean));
                        return;
                    }

                    if (TextUtils.equals("ModVodStyle13", className)) {
                        Go2Util.goTo(mContext, Go2Util.join(unique_id, "ModVodStyle13Detail1Player", null), bean.getOutlink(), "", VodUtil.getBundle(bean));
                        return;
                    }

                    // The default route adds the tapped adapter position, so the third row sends
                    // vod_play_position 2.
                    Bundle bundle = VodUtil.getBundle(bean);
                    bundle.putInt("vod_play_position", position);
                    Go2Util.goTo(mContext, Go2Util.join(unique_id, "ModVodStyle4Detail1Player", null), bean.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle4Detail1Player", ""), bundle);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Looks up each child view by id once per inflated item so binds reuse the references.
     */
    static class ViewHolder extends RVBaseViewHolder {
        private ImageView vod_newdetail_list_item_image;
        private GifView vod_newdetail_list_right_image;
        private TextView vod_newdetail_list_item_title;
        private TextView vod_newdetail_list_item_playnum;
        private TextView vod_newdetail_list_item_commentnum;
        private ImageView vod_newdetail_list_item_commentnum_img;
        private ImageView vod_newdetail_list_item_playnum_img;
        private TextView vod_newdetail_list_item_time;
        private TextView vod_newdetail_list_item_sub_title;

        public ViewHolder(View convertView) {
            super(convertView);

            itemView = convertView;
            vod_newdetail_list_item_image = (ImageView) convertView.findViewById(R.id.vod_newdetail_list_item_image);
            vod_newdetail_list_right_image = (GifView) convertView.findViewById(R.id.vod_newdetail_list_right_image);
            vod_newdetail_list_item_title = (TextView) convertView.findViewById(R.id.vod_newdetail_list_item_title);
            vod_newdetail_list_item_playnum = (TextView) convertView.findViewById(R.id.vod_newdetail_list_item_playnum);
            vod_newdetail_list_item_commentnum = (TextView) convertView.findViewById(R.id.vod_newdetail_list_item_commentnum);
            vod_newdetail_list_item_commentnum_img = (ImageView) convertView.findViewById(R.id.vod_newdetail_list_item_commentnum_img);
            vod_newdetail_list_item_playnum_img = (ImageView) convertView.findViewById(R.id.vod_newdetail_list_item_playnum_img);
            vod_newdetail_list_item_time = (TextView) convertView.findViewById(R.id.vod_newdetail_list_item_time);
            vod_newdetail_list_item_sub_title = (TextView) convertView.findViewById(R.id.vod_newdetail_list_item_sub_title);
        }
    }
}
