/*
 * Feeds a RecyclerView with comment rows, each a CommentBaseView subclass chosen by configuration.
 * Any CommentBean with an empty id becomes a footer row that opens the full comment page with
 * hotCommentMoreBundle. All rows share one Bundle of content context built by the setters.
 * setBundleData replaces that Bundle, so setItemBaseBean and setSite_id must come after it, and
 * setIsNight must come before it because night mode is copied in at that moment. The adapter also
 * listens to each row: praise changes post a "fresh_comment_list" event for the sign, and a report
 * sends a statistics event built from the shared Bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.views.CommentBaseView;
import com.zenbefen.android.factory.views.CommentStyle0;
import com.zenbefen.android.factory.views.CommentStyle1;
import com.zenbefen.android.factory.views.CommentStyle2;
import com.zenbefen.android.factory.views.CommentStyle3;
import com.zenbefen.android.factory.views.CommentStyle4;
import com.zenbefen.android.factory.views.CommentStyle5;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class NewCommentListAdapter extends BaseSimpleRecycleAdapter implements CommentBaseView.ICommentItemClickListener {
    /**
     * View type returned for footer rows, which are the items whose comment id is empty.
     */
    private static final int COMMENT_VIEWTYPE_FOOTER = 11;
    private Context mContext;
    /**
     * Starts non-null so rows can be bound before any setBundleData call.
     */
    private Bundle bundle = new Bundle();
    /**
     * Number of hot comments at the head of items; it is passed to every row and reset by
     * clearData.
     */
    private int hotCommentSize;
    private DataRequestUtil mDataRequestUtil;
    private String sign;
    private FinalDb fdb;
    private boolean isDefaultStyle;
    private ArrayList<ReasonBean> reportList;
    private boolean isSupportHot;
    private boolean isNight;
    private boolean isShowLink;
    private Map<String, String> detailApiData;
    private ItemBaseBean itemBaseBean;
    /**
     * Module settings for sign, read once in the full constructor.
     */
    private Map<String, String> moduleData;
    private Bundle hotCommentMoreBundle;

    /**
     * Leaves sign, fdb, the data helper and the module data null; only the full constructor fills
     * them.
     */
    public NewCommentListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb) {
        this(context, dataRequestUtil, sign, fdb, false, null);
    }

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb, boolean isDefaultStyle) {
        this(context, dataRequestUtil, sign, fdb, isDefaultStyle, null);
    }

    public NewCommentListAdapter(Context context, DataRequestUtil mDataRequestUtil, String sign, FinalDb fdb, Map<String, String> detailApiData) {
        this(context, mDataRequestUtil, sign, fdb, false, detailApiData);
    }

    public void setHotCommentMoreBundle(Bundle bundle) {
        this.hotCommentMoreBundle = bundle;
    }

    /**
     * Every other multi-argument constructor delegates here, defaulting isDefaultStyle to false
     * and detailApiData to null.
     */
    public NewCommentListAdapter(Context context, DataRequestUtil mDataRequestUtil, String sign, FinalDb fdb, boolean isDefaultStyle, Map<String, String> detailApiData) {
        super(context);
        this.mContext = context;
        this.mDataRequestUtil = mDataRequestUtil;
        this.sign = sign;
        this.fdb = fdb;
        this.isDefaultStyle = isDefaultStyle;
        this.detailApiData = detailApiData;
        moduleData = ConfigureUtils.getModuleData(sign);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The footer is centered text with 20 dp top and 40 dp bottom padding, colored with the
        // configured color scheme or "#DC3C38" when none is set.
        if (viewType == COMMENT_VIEWTYPE_FOOTER) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = Util.getNewTextView(mContext);
            textView.setText(ResourceUtils.getString(R.string.hot_comment_more));
            textView.setBackgroundColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextSize(14);
            textView.setPadding(0, Util.toDip(20), 0, Util.toDip(40));
            textView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme","#DC3C38"));
            textView.setLayoutParams(params);
            return new FooterCommentViewHolder(textView);
        } else {
            return new CommentViewHolder(getCommentView(mContext));
        }
    }

    /**
     * Every bind fully re-initializes the comment view, since a recycled view may last have shown
     * another comment.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        int itemViewType = getAdapterItemViewType(position);
        if (itemViewType == COMMENT_VIEWTYPE_FOOTER) {
            // Footers carry no comment data to bind.
            return;
        }
        CommentBaseView view = (CommentBaseView) holder.itemView;
        view.init(mContext, sign, fdb);
        view.setModuleData(moduleData);
        view.initView();
        view.setBundle(bundle);
        // A null or empty report list is not passed to the view.
        if (reportList != null && reportList.size() > 0) {
            view.setReportList(reportList);
        }
        // Along with the comment, the row gets the hot-comment count, the total item count and its
        // own position.
        view.setData((CommentBean) items.get(position), hotCommentSize, items.size(), position, isSupportHot);
        view.setListener((CommentBean) items.get(position));
        view.isShowLink(isShowLink);
        view.initParams(detailApiData);
        view.setCommentItemListner(this);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CommentViewHolder(view);
    }

    @Override
    public void clearData() {
        // hotCommentSize is reset as well, so a reloaded list does not inherit the old count.
        super.clearData();
        hotCommentSize = 0;
    }

    /**
     * A comment with a null or empty id is treated as the footer marker; every other item keeps
     * the base class's view type.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        if (TextUtils.isEmpty(((CommentBean) items.get(position)).getId())) {
            return COMMENT_VIEWTYPE_FOOTER;
        } else {
            return super.getAdapterItemViewType(position);
        }
    }

    public void setHotCommentSize(int hotCommentSize) {
        this.hotCommentSize = hotCommentSize;
    }

    /**
     * isDefaultStyle forces CommentStyle0. Otherwise "CompCommentStyle2" to "CompCommentStyle5"
     * map to the matching classes, and any other value, including the fallback "default", gives
     * CommentStyle1. Example: "CompCommentStyle4" yields CommentStyle4.
     */
    private CommentBaseView getCommentView(Context context) {
        String commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");
        return isDefaultStyle ? new CommentStyle0(context) : TextUtils.equals("CompCommentStyle2", commentStyle) ? new CommentStyle2(context)
                : TextUtils.equals("CompCommentStyle3", commentStyle) ? new CommentStyle3(context)
                : TextUtils.equals("CompCommentStyle4", commentStyle) ? new CommentStyle4(context)
                : TextUtils.equals("CompCommentStyle5", commentStyle) ? new CommentStyle5(context)
                : new CommentStyle1(context);
    }

    public void setSupportHot(boolean supportHot) {
        isSupportHot = supportHot;
    }

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
    }

    /**
     * Rebinds all rows so visible comments pick up the new report reasons.
     */
    public void setReportList(ArrayList<ReasonBean> reportList) {
        this.reportList = reportList;
        notifyDataSetChanged();
    }

    /**
     * Starts a new Bundle, discarding entries put there by earlier calls such as itemBaseBean and
     * site_id. content_id is stored under both "content_id" and "contentid".
     */
    public void setBundleData(String sign, String cmid, String content_id, String mod_uniqueid, String app_uniqueid, String column_id, String content_title, String cid) {
        bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("cmid", cmid);
        bundle.putString("content_id", content_id);
        bundle.putString("contentid", content_id);
        bundle.putString("mod_uniqueid", mod_uniqueid);
        bundle.putString("app_uniqueid", app_uniqueid);
        bundle.putString("column_id", column_id);
        bundle.putString("content_title", content_title);
        bundle.putString("cid", cid);
        bundle.putBoolean("is_night_mode",isNight);
    }

    /**
     * Adds the keys that onReportAction reads; if only the shorter overload was called, those
     * reads return null.
     */
    public void setBundleData(String sign, String cmid, String content_id, String mod_uniqueid, String app_uniqueid, String column_id, String content_title, String cid, String columnName, String shareUrl, String trs_third_id, String contentIdForAnalysis) {
        setBundleData(sign, cmid, content_id, mod_uniqueid, app_uniqueid, column_id, content_title, cid);
        bundle.putString("trs_third_id", trs_third_id);
        bundle.putString("column_name", columnName);
        bundle.putString("comment_content_url", shareUrl);
        bundle.putString("comment_content_id_for_analysis", contentIdForAnalysis);
    }

    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("itemBaseBean", itemBaseBean);
    }

    public void setSite_id(String site_id) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("site_id", site_id);
    }

    static class CommentViewHolder extends RVBaseViewHolder {

        public CommentViewHolder(View view) {
            super(view);
            this.itemView = view;
        }

    }

    /**
     * Rebinds all rows so each view receives the new link flag.
     */
    public void isShowLink(boolean bool) {
        isShowLink = bool;
        notifyDataSetChanged();
    }

    /**
     * 评论点赞后，刷新评论列表接口
     */
    @Override
    public void onPraiseAction() {
        EventUtil.getInstance().post(sign, "fresh_comment_list", "");
    }

    /**
     * 评论取消点赞后，刷新评论列表接口
     */
    @Override
    public void onUnPraiseAction() {
        EventUtil.getInstance().post(sign, "fresh_comment_list", "");
    }

    @Override
    public void onReplyAction() {

    }

    /**
     * 评论举报后，进行TY云点位
     */
    @Override
    public void onReportAction() {
        // Reads the title, column, analysis content id, third-party id and share URL from the
        // shared Bundle, all of which the twelve-argument setBundleData puts there, and sends them
        // under code "A0090" with the comment event type.
        HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("评论页", "评论举报成功", "评论", "C01"));
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setTitle(bundle.getString("content_title"));
        bean.setColumn_id(bundle.getString("column_id"));
        bean.setColumn_name(bundle.getString("column_name"));
        bean.setContent_id(bundle.getString("comment_content_id_for_analysis"));
        bean.setTrsThirdId(bundle.getString("trs_third_id"));
        bean.setShareUrl(bundle.getString("comment_content_url"));
        //云点位接口：评论
        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0090", bean,
                String.valueOf(StatsEventType.comment)), "TianMuYun");
    }

    /**
     * An inner class rather than a static one because the click reads mContext, sign and
     * hotCommentMoreBundle from the adapter. The bundle is read at click time, so a later
     * setHotCommentMoreBundle call still takes effect.
     */
    class FooterCommentViewHolder extends RVBaseViewHolder {

        public FooterCommentViewHolder(View view) {
            super(view);
            this.itemView = view;
            init();
        }

        private void init() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到全部评论
                    Go2Util.goToComment(mContext,sign,false,hotCommentMoreBundle);
                }
            });
        }

    }

}
