/*
 * Binds one news row with a listen button. A single static listener, set through
 * setOnItemViewListener, receives the tapped bean when the listen mark is clicked. setData picks
 * the mark icon by comparing the bean id with the inherited mNowNewsId, so the item now being read
 * shows the listening icon. setImageSize and resetView size the cover from the screen width, and
 * NEWS_POSITION is cleared to "" on a listen tap and set to null when any row leaves the window.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * 新闻列表样式36
 *
 */

public class ItemView36 extends BaseItemView {

    /**
     * The listener is static, so every instance shares it, and it must be set before any listen
     * mark is tapped.
     */
    private static onItemViewNewsListener mOnItemViewListener;
    public static String NEWS_POSITION = "";


    public static void setOnItemViewListener(onItemViewNewsListener mOnItemViewListene) {
        mOnItemViewListener = mOnItemViewListene;
    }

    public static ItemView36 getInstance(final Context context) {
        return new ItemView36(context);
    }

    public ItemView36(Context context) {
        super(context);
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(context).inflate(R.layout.view_36, null);
        View mLine = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        //核心
        addView(mView);
        addView(mLine);

        //property
        default_line_color = "#cccccc";
        playIconWidth = 16;
        commentNumDisplayMode = 1;
        showTujiNum = 1;
        cornerPicLocationInt = 5;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_showTime = 1;
    }

    @Override
    public void setImageSize() {
        // The cover is a quarter of Variable.WIDTH, with height equal to width/1.3; a width of
        // 1080 gives 270 by 207.
        index_pic_width = (int) (Variable.WIDTH * 0.25);
        index_pic_height = (int) (index_pic_width / 1.3);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        if (holder.index_layout != null) {
            // The cast needs index_layout's parent to be a RelativeLayout; the sizes come from
            // setImageSize.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean bean) {
        super.setData(holder, bean);
        setViewVisibility(holder.mix_item_listen_mark, View.VISIBLE);
        // equals is called on the bean id, so every bound bean needs a non-null id.
        if(bean.getId().equals(mNowNewsId)){
            ThemeUtil.setImageResource(context, holder.mix_item_listen_mark, R.drawable.mix_item_lisenting_news);
        }else{
            ThemeUtil.setImageResource(context, holder.mix_item_listen_mark, R.drawable.mix_item_listen_news);
        }
    }

    @Override
    public void setOnMoreClickListener(ListViewHolder holder, final ItemBaseBean itemBaseBean) {
        super.setOnMoreClickListener(holder, itemBaseBean);

        holder.mix_item_listen_mark.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping the item already being read does nothing. Otherwise the position marker
                // is cleared before the bean is handed to the static listener.
                if (itemBaseBean.getId().equals(mNowNewsId))
                    return;
                NEWS_POSITION = "";
                mOnItemViewListener.onReadNewsClickListener(itemBaseBean);
            }
        });
    }

    @Override
    public TextView createBottomTextView(LinearLayout.LayoutParams lp, int index, int color, int defSize, boolean singleLine, int default_maxEms_bora) {
        // Whatever maximum ems the caller passes, bottom texts are limited to 7.
        return super.createBottomTextView(lp, index, color, defSize, singleLine, 7);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching any row resets the shared static, so afterwards it holds null rather than the
        // empty string set on a tap.
        NEWS_POSITION = null;
    }

    @Override
    public boolean isShowBottomReadLayout() {
        return true;
    }

    @Override
    public boolean showMixListenerMark() {
        return true;
    }

}
