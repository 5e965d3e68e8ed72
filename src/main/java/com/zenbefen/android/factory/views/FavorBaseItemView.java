/*
 * Shows one saved favourite in a user-center favourites list and opens its detail page when the
 * row is tapped. The caller sets it up in three steps: setModuleDate stores the module config and
 * the cloud-collection flag, initView binds the adapter, holder and database and hooks the row
 * click, and setData fills the holder's views from a FavorBean. setData sizes pictures with
 * index_pic_width/height, which stay 0 unless a subclass's setImageSize assigned them first. The
 * isCloudCollection flag decides whether the cloud fields (app_uniqueid, extra, indexpic) or the
 * local ones (module_id, pic1) drive pictures, the play icon and navigation.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.UserCenterFavorAdapter;
import com.zenbefen.android.factory.bean.ExtraBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class FavorBaseItemView extends LinearLayout {
    protected Context mContext;
    /**
     * Bean last bound by setData; setListener and reportCollectListClick dereference it, so a
     * click before setData throws a NullPointerException.
     */
    protected FavorBean item_bean = null;
    protected UserCenterFavorAdapter adapter;
    protected FinalDb fdb;
    /**
     * Pixel size forced onto the index picture and its container; both are 0 until a subclass's
     * setImageSize assigns them.
     */
    protected int index_pic_width, index_pic_height;
    protected Map<String, String> module_data;
    /**
     * Module "uniqueid" taken from module_data, or "" when absent; it is sent as data_module_sign
     * in click reports.
     */
    protected String sign;
    protected int default_background_color = Color.WHITE;
    protected RVBaseViewHolder holder;
    protected LayoutInflater mInflater;
    /**
     * Read from the global config rather than from module_data; it selects the cloud fields of the
     * bean over the local ones.
     */
    protected boolean isCloudCollection = false;

    /**
     * Optional extra statistics fields merged into every click report; they can replace module_id,
     * data_module_sign and op_type, but not data_content_id or data_title, which are put
     * afterwards.
     */
    private HashMap<String,Object> mExtraReportParams;
    public HashMap<String, Object> getExtraReportParams() {
        return mExtraReportParams;
    }

    public void setExtraReportParams(HashMap<String, Object> extraReportParams) {
        mExtraReportParams = extraReportParams;
    }

    public FavorBaseItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Missing keys fall back to "" for sign and to "0" for the cloud flag, which converts to
     * false.
     */
    public void setModuleDate(Map<String, String> module_data) {
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        isCloudCollection = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"), false);
    }

    /**
     * The row click calls the overridable setListener, so a subclass that overrides it with an
     * empty body also drops the click report and the navigation.
     */
    public void initView(UserCenterFavorAdapter adapter, RVBaseViewHolder holder, FinalDb fdb) {
        this.adapter = adapter;
        this.fdb = fdb;
        this.holder = holder;
        setBackgroundColor(default_background_color);
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListener();
                }
            });
        }
    }

    /**
     * Empty hook that subclasses override to assign index_pic_width and index_pic_height.
     */
    public void setImageSize() {

    }

    /**
     * Each block runs only when the holder's layout contains that view id, so one method serves
     * every row layout.
     */
    public void setData(RVBaseViewHolder holder, FavorBean item_bean) {
        this.item_bean = item_bean;

        if (holder.retrieveView(R.id.user_center_favor_title_tv) != null) {
            // The extra title wins only when extra exists and its title is non-empty; for example,
            // extra title "" shows the bean's own title.
            holder.setTextView(R.id.user_center_favor_title_tv, item_bean.getExtra() == null ? item_bean.getTitle() : Util.isEmpty(item_bean.getExtra().getTitle()) ? item_bean.getTitle() : item_bean.getExtra().getTitle());
        }
        if (holder.retrieveView(R.id.user_center_favor_price) != null) {
            // An empty mark1 leaves the price blank instead of showing a bare suffix.
            holder.setTextView(R.id.user_center_favor_price, TextUtils.isEmpty(item_bean.getMark1()) ? "" : item_bean.getMark1()+"元");
        }
        if (holder.retrieveView(R.id.user_center_favor_old_price) != null) {
            holder.setTextView(R.id.user_center_favor_old_price, TextUtils.isEmpty(item_bean.getMark2()) ? "" : "原价"+item_bean.getMark2()+"元");
        }
        if (holder.retrieveView(R.id.user_center_favor_time_tv) != null) {
            holder.setTextView(R.id.user_center_favor_time_tv, getFormatTime(item_bean));
        }
        if (holder.retrieveView(R.id.user_center_favor_index_pic_iv) != null) {
            if (holder.retrieveView(R.id.user_center_favor_index_pic_iv).getLayoutParams() != null) {
                holder.retrieveView(R.id.user_center_favor_index_pic_iv).getLayoutParams().width = index_pic_width;
                holder.retrieveView(R.id.user_center_favor_index_pic_iv).getLayoutParams().height = index_pic_height;
            }
            // Cloud mode tries indexpic's url first, then extra's imgUrl, and hides index_layout
            // when neither is present.
            if (isCloudCollection) {
                if (item_bean.getIndexpic() != null && !TextUtils.isEmpty(item_bean.getIndexpic().getUrl())) {
                    holder.setImageView(R.id.user_center_favor_index_pic_iv, item_bean.getIndexpic().getUrl(), index_pic_width, index_pic_height);
                    holder.setVisibiity(R.id.index_layout, true);
                } else if (item_bean.getExtra() != null && !TextUtils.isEmpty(item_bean.getExtra().getImgUrl())) {
                    holder.setImageView(R.id.user_center_favor_index_pic_iv, item_bean.getExtra().getImgUrl(), index_pic_width, index_pic_height);
                    holder.setVisibiity(R.id.index_layout, true);
                } else {
                    holder.setVisibiity(R.id.index_layout, false);
                }
            } else {
                // Local mode uses only pic1; an empty pic1 hides index_layout.
                if (!TextUtils.isEmpty(item_bean.getPic1())) {
                    holder.setImageView(R.id.user_center_favor_index_pic_iv, item_bean.getPic1(), index_pic_width, index_pic_height);
                    holder.setVisibiity(R.id.index_layout, true);
                } else {
                    holder.setVisibiity(R.id.index_layout, false);
                }
            }

        }
        if (holder.retrieveView(R.id.user_center_favor_index_pic_rl) != null) {
            if (holder.retrieveView(R.id.user_center_favor_index_pic_rl).getLayoutParams() != null) {
                holder.retrieveView(R.id.user_center_favor_index_pic_rl).getLayoutParams().width = index_pic_width;
                holder.retrieveView(R.id.user_center_favor_index_pic_rl).getLayoutParams().height = index_pic_height;
            }
        }
        // The play icon shows only for "video" or "wzxc"; every other id, null included, hides it.
        if (holder.retrieveView(R.id.user_center_favor_play_iv) != null) {
            String moduleId = "";
            if (isCloudCollection) {// 云收藏
                moduleId = item_bean.getApp_uniqueid();
            } else {// 端收藏
                moduleId = item_bean.getModule_id();
            }
            if ("video".equals(moduleId) || "wzxc".equals(moduleId)) {
                holder.setVisibility(R.id.user_center_favor_play_iv, VISIBLE);
            } else if ("news".equals(moduleId) || "tuji".equals(moduleId)) {
                holder.setVisibility(R.id.user_center_favor_play_iv, GONE);
            } else {
                holder.setVisibility(R.id.user_center_favor_play_iv, GONE);
            }

        }

    }

    /**
     * The report is sent before any navigation, so it still fires when a cloud item without extra
     * returns early.
     */
    public void setListener() {
        //上报ListClick事件
        reportCollectListClick();

        ExtraBean extra = item_bean.getExtra();
        if (isCloudCollection) {
            // A cloud item without extra only reports and does not navigate.
            if (extra == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(extra.getItem_php_url())) {
                params.put(Constants.ITEM_PHP_HOST, extra.getItem_php_url());
            }
            if ("news".equals(item_bean.getApp_uniqueid()) || "tuji".equals(item_bean.getApp_uniqueid())) {
                // The id prefers content_id and falls back to data_id; the route module is extra's
                // module_id, or mod_uniqueid when that is empty.
                params.put("id", TextUtils.isEmpty(item_bean.getContent_id()) ? item_bean.getData_id() : item_bean.getContent_id());

                Go2Util.goTo(mContext, Go2Util.join(TextUtils.isEmpty(extra.getModule_id()) ? item_bean.getMod_uniqueid() : extra.getModule_id() , "", params), item_bean.getOutlink(), "", null);
            } else if ("video".equals(item_bean.getApp_uniqueid())) {
                params.put("id", TextUtils.isEmpty(item_bean.getContent_id())?item_bean.getData_id():item_bean.getContent_id());
                // tv_play is "1" only when the resolved module id is exactly "tv_play"; otherwise
                // it is "0".
                params.put("tv_play", "tv_play".equals(TextUtils.isEmpty(extra.getModule_id()) ? item_bean.getMod_uniqueid() : extra.getModule_id()) ? "1" : "0");
                if (TextUtils.isEmpty(extra.getSpecial_outlink())) {
                    //没有special_outlink时，根据模块id进行跳转
                    Go2Util.goTo(mContext,Go2Util.join(TextUtils.isEmpty(extra.getModule_id()) ? item_bean.getMod_uniqueid() : extra.getModule_id() , "", params), item_bean.getOutlink(), "", null);
                } else {
                    // A special outlink takes priority and is passed with an empty route.
                    Go2Util.goTo(mContext, "", extra.getSpecial_outlink(), "", null);
                }
            } else if ("wzxc".equals(item_bean.getApp_uniqueid()) ){  //在线直播
                params.put("id", TextUtils.isEmpty(item_bean.getContent_id())?item_bean.getData_id():item_bean.getContent_id());
                // Live items join the route with a fixed detail style and take the outlink from
                // extra rather than from the bean; any other app_uniqueid does nothing.
                Go2Util.goTo(mContext, Go2Util.join(TextUtils.isEmpty(extra.getModule_id()) ? item_bean.getMod_uniqueid() : extra.getModule_id(), "ModSpotStyle7LiveDetail2", params), extra.getOutLink(), "", null);
            }

        } else {
            // Commodity items pass only the outlink plus a bundle carrying the id, with no route.
            if("commodity".equals(item_bean.getModule_id())){
                Bundle bundle = new Bundle();
                bundle.putString("id", item_bean.getContent_id());
                Go2Util.goTo(mContext, "", item_bean.getOutlink(), "", bundle);
                return;
            }

            if (!TextUtils.isEmpty(item_bean.getModule_id()) && TextUtils.equals(item_bean.getModule_id(), "video")) {
                // This rewrites the bean's module_id in place, so any later read of the same bean,
                // including setData's play-icon check, sees "vod".
                item_bean.setModule_id("vod");
            }
            Map<String, String> params = new HashMap<>();
            // The id travels twice, in the joined route params and in the bundle.
            params.put("id", item_bean.getContent_id());
            Bundle bundle = new Bundle();
            bundle.putString("id", item_bean.getContent_id());
            Go2Util.goTo(mContext, Go2Util.join(item_bean.getModule_id(), "", params), item_bean.getOutlink(), "", bundle);
        }
    }

    /**
     * No-op in the base class; the video row overrides it.
     */
    public void setVideoListener(OnClickListener listener, int postion) {
    }

    /**
     * 上报收藏模块列表的点击埋点
     */
    private void reportCollectListClick() {
        // Base keys go in first so that mExtraReportParams can override them, while content id and
        // title are always taken from the bean.
        HashMap<String, Object> reportParams = new HashMap<>();
        reportParams.put("module_id", ConfigureUtils.getMultiValue(module_data, "module_id", ""));
        reportParams.put("data_module_sign", sign);
        reportParams.put("op_type", EventTrackNameUtil.EventTrackOpType.listClick);
        if(mExtraReportParams != null) {
            reportParams.putAll(mExtraReportParams);
        }
        reportParams.put("data_content_id", item_bean.getContent_id());
        reportParams.put("data_title", item_bean.getTitle());
        HGLNewsReport.sendNewsReportWithDict(reportParams);
    }

    /**
     * It formats update_time, but only when create_time is non-empty. A 10-character value is
     * treated as seconds and padded to milliseconds, for example "1700000000" becomes
     * "1700000000000". If conversion throws, the raw or padded string stays in str, and the result
     * is always prefixed with the ucenter_store_time text.
     */
    public String getFormatTime(FavorBean bean) {
        String str = "";
        try {
            if (!TextUtils.isEmpty(bean.getCreate_time())) {
                str = bean.getUpdate_time();
                if (!TextUtils.isEmpty(str) && str.length() == 10) {
                    str = bean.getUpdate_time() + "000";
                }
                str = DataConvertUtil.timestampToString(ConvertUtils.toLong(str), "yyyy-MM-dd HH:mm");
            }
        } catch (Exception e) {
        }
        return getResources().getString(R.string.ucenter_store_time) + str;
    }
}
