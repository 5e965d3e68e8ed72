/*
 * Base fragment for a special-topic detail page: it reads its launch arguments, titles the action
 * bar, optionally adds a share icon, and sends page statistics. getModuleData fills the id, title,
 * column and source fields, which initActionBar, onResume and onPause then read. onStart records
 * the entry time, onResume sends page-start reports, and onPause sends page-end and duration
 * reports; the goShare flag skips both. Share bundles and the report's share URL come from
 * slideBean and id_2, and mSpecialBean feeds the pause report; mSpecialBean and slideBean are read
 * but never assigned in this class.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modspecialbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpecialDataUtil;
import com.zenbefen.android.factory.util.SpecialShareUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class SpecialDetailBaseFragment extends BaseSimpleFragment {
    /**
     * While true, onResume and onPause send no page reports; onResume sets it back to false, and
     * onPause leaves it unchanged.
     */
    protected boolean goShare;
    protected String specialDetailId;
    protected HashMap<String, Object> paramsPause;
    protected String statisticsTagId;
    protected String statisticsTagName;
    /**
     * onPause subtracts this from the current time to get whole seconds on the page: entering at
     * 1000 ms and pausing at 7500 ms gives 6500 / 1000 = 6.
     */
    private long mEnterTimeStamp;//上报需要，进入时间记录

    protected String column_id;
    protected String column_name;
    protected String platformType;
    protected String title;
    /**
     * 1 selects the list-container branch in onResume and onPause; any other value, including 0
     * when the argument is absent, selects the news-detail branch.
     */
    protected int isFromListContainer;
    /**
     * One map reused by every onResume and never cleared, so keys put on an earlier resume stay in
     * it.
     */
    protected HashMap<String, Object> extras = new HashMap<>();

    protected Map<String, String> list_data;
    protected String id_2;

    protected String brief;

    protected SpecialBean mSpecialBean;
    protected SpecialSlideBean slideBean;

    public SpecialDetailBaseFragment() {
        super();
        // Runs before any data is loaded, so mSpecialBean is always null here; onPause builds its
        // own map on each pause.
        paramsPause = NewsReportDataUtil.getContentDataParams(mContext, SpecialDataUtil.getCloudShareBean(mSpecialBean, null), "");
    }

    @Override
    public void onStart() {
        super.onStart();
        mEnterTimeStamp = System.currentTimeMillis();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Read before the argument check, so it is set even when the fragment has no arguments.
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        if (getArguments() != null) {
            Bundle bundle = getArguments();

            id_2 = bundle.getString("id");
            // A null or empty "id" argument falls back to the "id" entry of mxuParamsMap.
            if (TextUtils.isEmpty(id_2)) {
                id_2 = mxuParamsMap.get("id");
            }
            // Bundle.getInt returns 0 when the key is missing, which counts as not coming from a
            // list container.
            isFromListContainer = bundle.getInt("isFromListContainer");
            specialDetailId = bundle.getString(Constants.SPECIAL_DETAIL_ID);

            platformType = bundle.getString("platformType");
            title = bundle.getString("title");
            column_id = bundle.getString("column_id");
            column_name = bundle.getString("column_name");
            statisticsTagId = bundle.getString("statistics_tag_id");
            statisticsTagName = bundle.getString("Statistics_Column_Name");
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // The title argument wins; without it the page falls back to the localized default string.
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(getString(R.string.special_detail));
        }

        //分享功能
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"))) {
            ImageView iv = new ImageView(mContext);
            iv.setPadding(Util.toDip(0), 0, Util.toDip(0), 0);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ThemeUtil.setImageResource(iv, R.drawable.special_share_selected);
            actionBar.addMenu(3, iv);
        }
    }

    /**
     * 上报
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only list-container entries carry the statistics column id and name into the start
        // report.
        if (isFromListContainer == 1) {
            extras.put("data_column_id", statisticsTagId);
            extras.put("data_column_name", statisticsTagName);
            extras.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
        } else {
            extras.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));
        }


        if (!goShare) {
            // The first report goes out before data_title is put; the platform report built next
            // has op_type click and the news module fields.
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams(sign, "专题详情页", extras));
            //平台上报
            extras.put("data_title", title);
            HashMap<String, Object> params = NewsReportDataUtil.getPageStartParams(sign, "专题详情页", extras);
            params.put("op_type", String.valueOf(StatsEventType.click));
            params.put("content_type", String.valueOf(StatsContentType.content));
            params.put("module_id", "news");
            params.put("data_module_sign", "news");
            HGLNewsReport.sendNewsReportByPlat(params, "InterfacesStatistics");
        }
        // Cleared here so that a skipped resume skips only the one pass that goShare was set for.
        goShare = false;//归位
    }

    @Override
    public void onPause() {
        super.onPause();

        HashMap<String, Object> TRSParams = NewsReportExtraUtil.getTRSExtraParams("专题详情页", "", "", "C01");
        // The content id here comes from the arguments, while the pause map below may take it from
        // mSpecialBean.
        TRSParams.put("data_content_id", specialDetailId);

        // Built first, so the fields put below are added to the map the end report uses.
        paramsPause = NewsReportDataUtil.getContentDataParams(mContext, SpecialDataUtil.getCloudShareBean(mSpecialBean, mSpecialBean == null ? "" : mSpecialBean.getContent_url()), "");
        if (isFromListContainer == 1) {
            paramsPause.put("data_column_id", statisticsTagId);
            paramsPause.put("data_column_name", statisticsTagName);
            paramsPause.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
        } else {
            // In the detail branch the ids, column and name come from mSpecialBean, and each
            // becomes "" when it is null.
            paramsPause.put("data_content_id", mSpecialBean == null ? "" : mSpecialBean.getId());
            paramsPause.put("data_column_id", mSpecialBean == null ? "" : mSpecialBean.getSite_id());
            paramsPause.put("share_url", getShareLink());//分享链接地址
            paramsPause.put("data_column_name", mSpecialBean == null ? "" : mSpecialBean.getTitle());
            paramsPause.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));
        }

        // Set on every pause, even when goShare suppresses the reports below.
        HGLNewsReport.setExtraDatas(TRSParams);

        if (!goShare) {
            HashMap<String, Object> params = NewsReportDataUtil.getPageEndParams(sign, "专题详情页", paramsPause);
            HGLNewsReport.sendNewsReportWithDict(params);

            params.put("op_type", EventTrackNameUtil.EventTrackOpType.pageViewDuration.name());
            params.put("content_type", "");
            params.put("module_id", "news");
            params.put("data_module_sign", "news");

            // Integer division truncates to whole seconds, using the onStart timestamp.
            params.put("data_duration", ((System.currentTimeMillis() - this.mEnterTimeStamp) / 1000L));

            HGLNewsReport.sendNewsReportByPlat(params, "InterfacesStatistics");
        }
    }

    protected String getShareLink() {
        // The same link feeds the pause report's share_url and the share bundle's content_url.
        return SpecialShareUtil.getShareLink(slideBean, id_2);
    }

    protected Bundle getShareData(String title, String content, String pic_url) {
        return getShareData(title, content, pic_url, null);
    }

    /**
     * Builds the share bundle around one computed link. poster_img is added only when poster_url
     * is non-empty, so the three-argument overload never adds it.
     */
    protected Bundle getShareData(String title, String content, String pic_url, String poster_url) {
        Bundle bundle = new Bundle();
        String url = getShareLink();

        bundle.putString("content_id", id_2);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("module",sign);
        bundle.putString("content_url", url);
        bundle.putString("pic_url", pic_url);
        if (!Util.isEmpty(poster_url)) {
            bundle.putString("poster_img", poster_url);
        }
        bundle.putSerializable("CloudStatisticsbean", getCloudStatistics(url));
        return bundle;
    }

    protected CloudStatisticsShareBean getCloudStatistics(String url) {
        // Needs slideBean to be set and its list to hold at least one item, since the first item
        // is read without checks.
        CloudStatisticsShareBean statisticsShareBean = SpecialDataUtil.getCloudShareBean(slideBean.getList().get(0), url);
        // A column id with several values is narrowed to the page's own column: a bean id of
        // "12,34" with column_id "12" becomes "12". It is left as is when column_id is empty or
        // the bean id has no comma.
        if (!TextUtils.isEmpty(column_id) && !TextUtils.isEmpty(statisticsShareBean.getColumn_id()) && statisticsShareBean.getColumn_id().contains(",")) {
            statisticsShareBean.setColumn_id(column_id);
        }
        return statisticsShareBean;
    }
}
