/*
 * Shows search results as rows with a thumbnail, a title in which the searched keyword is
 * coloured, and an update date. Tapping a row opens the ModVodStyle10Column page for that result's
 * id. The keyword arrives through appendData(items, keywords) and is kept in mKeywords. getTitle
 * reads it during binding, so it must be set before rows are bound.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodSearchBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class VodSearchResultAdapter extends BaseSimpleSmartRecyclerAdapter<VodSearchBean, VodSearchResultAdapter.ViewHolder> {
    private String sign, mKeywords;

    public VodSearchResultAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.vod10_search_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos, boolean isItem) {
        final VodSearchBean bean = items.get(pos);
        ImageLoaderUtil.loadingImg(mContext, bean.getIndex_pic(), holder.searchIv, SizeUtils.dp2px(126), SizeUtils.dp2px(80));
        // mKeywords must be non-null here, because String.indexOf throws on a null argument.
        holder.titleTv.setText(getTitle(bean.getTitle(), mKeywords));
        // The formatted update time gets the "更新" suffix appended.
        holder.dateTv.setText(DataConvertUtil.standard_MixList(bean.getUpdated_at(), "yyyy-MM-dd HH:mm:ss") + "更新");
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (bean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(bean.getId()));
                // The id travels as a string under "id", and the target page is built by joining
                // sign with "ModVodStyle10Column".
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModVodStyle10Column", null), "", "", bundle);
            }
        });
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Only the first occurrence is coloured: for the title "news and news" and the keyword "news",
     * index is 0 and characters 0 to 4 turn blue. An empty keyword gives a zero-length span, which
     * colours nothing.
     */
    private SpannableStringBuilder getTitle(String title, String keyword) {
        int index = title.indexOf(keyword);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(title);
        if (index >= 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#25AAFF")), index, index + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    public static class ViewHolder extends RVBaseViewHolder {
        RoundedImageView searchIv;
        TextView titleTv, dateTv;

        public ViewHolder(View v) {
            super(v);
            searchIv = (RoundedImageView) v.findViewById(R.id.vod10_search_iv);
            titleTv = (TextView) v.findViewById(R.id.vod10_search_title_tv);
            dateTv = (TextView) v.findViewById(R.id.vod10_search_date_tv);
        }
    }

    /**
     * The keyword is stored before the base append, so rows bound from this call use it; a single
     * keyword is shared by all rows, including earlier ones when they are rebound.
     */
    public void appendData(ArrayList<VodSearchBean> items, String keywords) {
        mKeywords = keywords;
        super.appendData(items);
    }
}
