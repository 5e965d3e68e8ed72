/*
 * Binds each BlogBean into a feed row: avatar, name, time, address, counts, like state, a linked
 * caption built from the topic name and description, and a grid of media files. Tapping the
 * caption opens the post detail. Tapping a hashtag that matches the post's topic opens that
 * topic's page, unless jumpToic is false. Taps on the media grid are told apart from drags using
 * the shared scrollX and scrollY fields, then forwarded to the adapter's item click listener. Like
 * taps go out as child clicks on ll_zan.
 */
package com.zenbefen.android.hz24.activity.paike.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.live.adapter.LiveReportMediaAdapter;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKeDetailActivity;
import com.zenbefen.android.hz24.activity.paike.activity.TopicPaiKeActivity;
import com.zenbefen.android.hz24.activity.paike.bean.BlogBean;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;

import java.util.List;

public class HomePaikeAdapter extends BaseQuickAdapter<BlogBean, BaseViewHolder> {
    /**
     * Touch-down point on a media grid, kept so the matching ACTION_UP can measure how far the
     * finger moved. All rows share these two fields.
     */
    private float scrollX;
    private float scrollY;

    /**
     * When false, hashtag taps in the caption no longer open the topic page; caption taps still
     * open the detail page.
     */
    private boolean jumpToic = true;

    public HomePaikeAdapter(@Nullable List<BlogBean> data) {
        super(R.layout.item_paike, data);
    }

    public boolean isJumpToic() {
        return jumpToic;
    }

    public void setJumpToic(boolean jumpToic) {
        this.jumpToic = jumpToic;
    }

    @Override
    protected void convert(BaseViewHolder helper, BlogBean item) {
        if (item == null) {
            return;
        }

        CommonUtils.loadCircleImage(mContext, item.getPortrait(), helper.getView(R.id.head));
        // In this adapter library, setGone(id, true) shows the view and false hides it. So the
        // title shows only when a topic name or description exists, and the location only when an
        // address exists.
        helper.setText(R.id.name, item.getUsername())
                .setText(R.id.time, item.getAddTime())
                .setGone(R.id.title, !TextUtils.isEmpty(item.getTopicName()) || !TextUtils.isEmpty(item.getDescription()))
                .setText(R.id.tv_location, item.getAddress())
                .setGone(R.id.tv_location, !TextUtils.isEmpty(item.getAddress()))
                .setText(R.id.tv_comment_num, item.getCommentCount() + "")
                .setText(R.id.tv_zan_num, item.getLikeCount() + "")
                .setImageResource(R.id.iv_zan, R.drawable.report_zan)
                .addOnClickListener(R.id.ll_zan);
        ((TextView) helper.getView(R.id.title)).setMaxLines(3);
        ((TextView) helper.getView(R.id.title)).setEllipsize(TextUtils.TruncateAt.END);

        AutoLinkTextView textView = helper.getView(R.id.title);
        // Custom matches are a '#', then one or more non-'#' characters, a closing '#' and one
        // whitespace character. For example, '#Walk# ' matches, but '#Walk#' at the very end of
        // the text does not.
        textView.setCustomRegex("#[^#]+#\\s");
        textView.setHashtagModeColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
        textView.setMentionModeColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
        textView.setCustomModeColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
        textView.setHighlightColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
        textView.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM, AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_MENTION);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PaiKeDetailActivity.class).putExtra("blogId", item.getId()));
            }
        });

        textView.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                Log.i("aaa", matchedText);
                // Opens the topic only when three things hold: the trimmed match starts with '#',
                // it contains this post's topic name, and jumpToic is set. Other hashtags and
                // mentions only log the matched text.
                if (matchedText.trim().startsWith("#") && item.getTopicName() != null && matchedText.contains(item.getTopicName()) && jumpToic) {
                    mContext.startActivity(new Intent(mContext, TopicPaiKeActivity.class).putExtra("topicId", item.getTopicId()));
                }
            }
        });

        // The caption is always reset, so a recycled row never keeps the old text. It is empty
        // when both parts are empty, and the description alone when there is no topic name.
        // Otherwise it is the topic name, two spaces, then the description (a null description
        // counts as empty). For example, '#Walk#' and 'nice day' give '#Walk#  nice day'.
        if (TextUtils.isEmpty(item.getTopicName()) && TextUtils.isEmpty(item.getDescription())) {
            textView.setAutoLinkText("");
        } else {
            textView.setAutoLinkText(TextUtils.isEmpty(item.getTopicName()) ? item.getDescription() : item.getTopicName() + "  " + (item.getDescription() == null ? "" : item.getDescription()));
        }

        helper.getView(R.id.iv_zan).setSelected(item.getIsLike() == 1);

        RecyclerView rvPhoto = helper.getView(R.id.rv_photo);
        // Three columns is the default for any file count other than one, two or four. Vertical
        // scrolling is disabled so the grid does not scroll on its own inside the feed.
        rvPhoto.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if (item.getFileList() == null || item.getFileList().size() == 0) {
            rvPhoto.setVisibility(View.GONE);
        } else {
            rvPhoto.setVisibility(View.VISIBLE);
            // A single file whose width is at most its height uses two columns; a single wider
            // file uses one column. Two or four files use two columns, so four files form a 2x2
            // grid.
            if (item.getFileList().size() == 1) {
                if (item.getFileList().get(0).getWidth() <= item.getFileList().get(0).getHeight()) {
                    rvPhoto.setLayoutManager(new GridLayoutManager(mContext, 2) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                } else {
                    rvPhoto.setLayoutManager(new GridLayoutManager(mContext, 1) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                }

            } else if (item.getFileList().size() == 2 || item.getFileList().size() == 4) {
                rvPhoto.setLayoutManager(new GridLayoutManager(mContext, 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
            }
            // A fresh media adapter is built on every bind over this post's file list, so a
            // recycled row never shows the previous post's media.
            LiveReportMediaAdapter liveReportMediaAdapter = new LiveReportMediaAdapter(R.layout.item_paike_photo, item.getFileList(), 1);
            liveReportMediaAdapter.setMarginWidth(25);
            rvPhoto.setAdapter(liveReportMediaAdapter);
        }

        // Turns a tap on the grid into a row click. ACTION_DOWN records the point; an ACTION_UP
        // within 5 pixels on both axes calls the item click listener with the adapter position
        // minus the header count. Returning false still passes the event on to the grid.
        rvPhoto.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                scrollX = event.getX();
                scrollY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP && v.getId() != 0) {
                if (Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5) {//判断是否是点击事件，而不是滑动
                    getOnItemClickListener().onItemClick(HomePaikeAdapter.this, null, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
            return false;
        });
    }


    /**
     * Colors only the first value.length() characters of value + suffix. For example, value 'ab'
     * with suffix 'cd' colors indices 0 to 2 of 'abcd'. Text inserted at the span's end also takes
     * the color.
     */
    private SpannableString getSpannableString(String value, String suffix) {
        int valueLength = value.length();
        value = value + suffix;
        SpannableString splitStr = new SpannableString(value);
        splitStr.setSpan(new ForegroundColorSpan(Color.parseColor("#2E72FF")), 0, valueLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return splitStr;
    }
}
