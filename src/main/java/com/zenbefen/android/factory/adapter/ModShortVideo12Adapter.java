/*
 * Binds each ShortVideo12Bean in the inherited items list to a grid cell. Every cover gets the
 * same width and height, worked out once in the constructor from the screen width. A tap only
 * reaches the registered listener, which gets the tapped position and the whole list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ShortVideo12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.Map;

/**
 * Two-column grid of short videos: cover (3:4), title and praise count; a tap hands the position
 * and the whole list to the listener, which opens the player.
 */
public class ModShortVideo12Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    private Map<String, String> module_data;
    /**
     * Optional; when it is not set, taps on cells do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Cover size in pixels, shared by every cell and fixed at construction.
     */
    private int imgWidth, imgHeight;

    public ModShortVideo12Adapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        this.module_data = module_data;
        // Two columns inside 15dp side padding with 10dp between them.
        imgWidth = (Variable.WIDTH - Util.dip2px(40)) / 2;
        // The height is four thirds of the width; for example, 1080 wide and 40dp as 120px give
        // (1080 - 120) / 2 = 480 wide and 480 * 4 / 3 = 640 high.
        imgHeight = imgWidth * 4 / 3;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against the parent without attaching, so the item layout's own parameters apply
        // inside the list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video12_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        ShortVideo12Bean bean = (ShortVideo12Bean) items.get(position);
        ImageView cover = (ImageView) holder.retrieveView(R.id.short_video12_item_img);
        TextView title = (TextView) holder.retrieveView(R.id.short_video12_item_title);
        TextView praise = (TextView) holder.retrieveView(R.id.short_video12_item_praise);
        // The size is set on every bind, so a recycled cell always gets the same cover size.
        cover.getLayoutParams().width = imgWidth;
        cover.getLayoutParams().height = imgHeight;
        // The video's own cover is used when it has one, otherwise the index picture.
        String pic = !TextUtils.isEmpty(bean.getVideoIndexPic()) ? bean.getVideoIndexPic() : bean.getIndexPic();
        ImageLoaderUtil.loadingImg(mContext, pic, cover, imgWidth, imgHeight);
        title.setText(bean.getTitle());
        // An empty praise count shows as "0".
        praise.setText(TextUtils.isEmpty(bean.getPraiseNum()) ? "0" : bean.getPraiseNum());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onItemClickListener != null) {
                    // The position is the one bound here, and the whole items list goes with it.
                    onItemClickListener.onItemClickListener(position, items);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, ArrayList list);
    }
}
