/*
 * Binds ranking rows of two kinds, chosen by isScoreRank. Score rows are cast to
 * AssistRankScoreBean and draw five star images from the score. Reply rows are cast to
 * AssistRankReplyBean and show received and resolved counts. If the flag and the subclass do not
 * match, the cast throws ClassCastException. Ranks 1 to 3 show a medal image, and other ranks show
 * the number as text. A tap forwards the view to the stored listener, with the item on the view's
 * tag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AssistRankBean;
import com.zenbefen.android.factory.bean.AssistRankReplyBean;
import com.zenbefen.android.factory.bean.AssistRankScoreBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class AssistRankAdapter extends BaseSimpleSmartRecyclerAdapter<AssistRankBean, RVBaseViewHolder> {

    /**
     * Besides naming the class, TAG marks the star views added by addFiveStar, so a later bind can
     * find and remove only those children of the score layout.
     */
    private static final String TAG = "AssistRankAdapter";
    private View mView = null;
    private int noticeCurrentIdx = 0;
    private Timer timer = null;
    private TimerTask task = null;

    private OnClickEffectiveListener clicker;


    public AssistRankAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.assist_rank_item, viewGroup, false);
        return new RVBaseViewHolder(mView);
    }

    private void addFiveStar(RVBaseViewHolder holder, float score) {
        final RelativeLayout relativeLayout = (RelativeLayout) holder.retrieveView(R.id.assist_rank_score_layout);
        // floor counts full stars and ceil marks where a half star ends. A score of 3.5 gives 3
        // and 4: stars 0 to 2 are red, star 3 is half and star 4 is gray. A whole score such as
        // 4.0 gives 4 and 4, so there is no half star; scores above 5 make all five red.
        int fullLightCount = (int) Math.floor(score);
        int halfLightCount = (int) Math.ceil(score);
        // The loop runs from the last child back to the first, so removing a child does not shift
        // the indexes still to be checked.
        for (int c = relativeLayout.getChildCount() - 1; c >= 0; c--) {
            if (TAG.equals(relativeLayout.getChildAt(c).getTag())) {
                relativeLayout.removeViewAt(c);
            }
        }
        for (int i = 0; i < 5; i++) {
            final ImageView imageView = new ImageView(mContext);
            imageView.setTag(TAG);
            int imgWidth = Util.dip2px(14);
            // Each star is 14 dp wide and starts 19 dp after the one before, which leaves a 5 dp
            // gap; the fifth star spans 76 to 90 dp from the left.
            int distance = Util.dip2px(19);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Only the left margin changes, so all five stars share one line along the parent's
            // top.
            params.setMargins(i * distance, 0, 0, 0);
            imageView.setLayoutParams(params);
            if (i < fullLightCount) {
                imageView.setImageResource(R.drawable.assist_rank_five_red);
            } else if (i >= fullLightCount && i < halfLightCount) {
                imageView.setImageResource(R.drawable.assist_rank_five_half);
            } else {
                imageView.setImageResource(R.drawable.assist_rank_five_gray);
            }
            // Star views from an earlier bind were removed above, so a recycled row shows only
            // these five.
            relativeLayout.addView(imageView);
        }
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        final AssistRankBean item = items.get(position);
        // Both cell layouts are set on every bind, so a recycled row that switches kind shows only
        // the cell for its current item.
        holder.setVisibility(R.id.assist_rank_score_cell_layout, item.isScoreRank());
        holder.setVisibility(R.id.assist_rank_reply_cell_layout, !item.isScoreRank());
        if (item.isScoreRank()) {
            AssistRankScoreBean bean = (AssistRankScoreBean) item;
            // The float score goes straight to the star layout, which rebuilds its stars for this
            // row.
            addFiveStar(holder, bean.getScore());
            holder.setTextView(R.id.assist_rank_title, bean.getUnitName());
        } else {
            AssistRankReplyBean bean = (AssistRankReplyBean) item;
            holder.setTextView(R.id.assist_rank_title, bean.getUnitName());
            // The counts are joined with an empty string only to turn them into text for
            // setTextView.
            holder.setTextView(R.id.assist_rank_received_count, bean.getReceived() + "");
            holder.setTextView(R.id.assist_rank_resolved_count, bean.getResolved() + "");
        }
        // Every case sets both the image and the text visibility, so a recycled row never shows a
        // medal and a number together.
        switch (item.getIdx()) {
            case 1:
                holder.setVisibility(R.id.assist_rank_order_img, true);
                holder.setVisibility(R.id.assist_rank_order_text, false);
                ((ImageView) holder.retrieveView(R.id.assist_rank_order_img)).setImageResource(R.drawable.assist_rank_order_1);
                break;
            case 2:
                holder.setVisibility(R.id.assist_rank_order_img, true);
                holder.setVisibility(R.id.assist_rank_order_text, false);
                ((ImageView) holder.retrieveView(R.id.assist_rank_order_img)).setImageResource(R.drawable.assist_rank_order_2);
                break;
            case 3:
                holder.setVisibility(R.id.assist_rank_order_img, true);
                holder.setVisibility(R.id.assist_rank_order_text, false);
                ((ImageView) holder.retrieveView(R.id.assist_rank_order_img)).setImageResource(R.drawable.assist_rank_order_3);
                break;
            default:
                holder.setVisibility(R.id.assist_rank_order_img, false);
                holder.setVisibility(R.id.assist_rank_order_text, true);
                ((TextView) holder.retrieveView(R.id.assist_rank_order_text)).setText(item.getIdx() + "");
                break;
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if(clicker != null){
                    // The tag holds the base AssistRankBean, so the listener must check
                    // isScoreRank before casting it.
                    view.setTag(item);
                    clicker.onClickEffective(view);
                }
            }
        });
    }

    /**
     * 点击回调事件
     */
    public void setOnItemSelectListener(OnClickEffectiveListener listener) {
        // Replaces any earlier listener; after a null, taps are ignored.
        this.clicker = listener;
    }





}
