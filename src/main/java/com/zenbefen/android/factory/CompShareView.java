/*
 * Shows a list of share platforms in a RecyclerView that this LinearLayout creates and lays out
 * across its full width, horizontal by default. setIconSize stores item, icon, text and padding
 * sizes. setData stores the icon map, the share parameters and the platforms, then installs a new
 * adapter. The adapter reads all of these fields whenever it creates or binds a row. Tapping a row
 * calls that platform's send with the stored parameters.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row of share platforms of the share sheet; scrolls horizontally until changeRecyclerOrientation
 * gives it another layout manager.
 */
public class CompShareView extends LinearLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Starts empty and never becomes null, because setData swaps a null list for a new empty one,
     * so getItemCount always has a list to size.
     */
    private ArrayList<IShare> mSharePlats = new ArrayList<>();
    private HashMap<String, Integer> mShareImgRes;
    private Bundle mShareParams;
    /**
     * All four are zero until setIconSize is called. Zero keeps the adapter's defaults (a quarter
     * of Variable.WIDTH for the item, the layout's sizes for icon and text). itemPadding is the
     * exception: it is applied even when zero.
     */
    private int itemWidth, iconWidth, fontSize, itemPadding;

    public CompShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRecyclerView = new RecyclerView(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Whatever manager is passed replaces the horizontal LinearLayoutManager set in the
     * constructor, and the existing rows are laid out again by it.
     */
    public void changeRecyclerOrientation(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * Only stores the values; they take effect for rows created or bound afterwards. itemWidth is
     * read only when a row is created, so rows that already exist keep their old width.
     */
    public void setIconSize(int itemWidth, int iconWidth, int fontSize, int itemPadding) {
        this.itemWidth = itemWidth;
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.itemPadding = itemPadding;
    }

    public void setData(HashMap<String, Integer> imgData, Bundle shareParams, ArrayList<IShare> sharePlats) {
        mShareImgRes = imgData;
        mShareParams = shareParams;
        mSharePlats = sharePlats != null ? sharePlats : new ArrayList<IShare>();
        // A new adapter on every call makes the RecyclerView bind its rows again from the new list
        // and parameters.
        mRecyclerView.setAdapter(new SharePlatAdapter());
    }

    private class SharePlatAdapter extends RecyclerView.Adapter<SharePlatAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return mSharePlats.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.share_plat_item_view, parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.mImg = view.findViewById(R.id.share_plat_item_img);
            holder.mTxt = view.findViewById(R.id.share_plat_item_text);
            // Without a width from setIconSize, each item takes a quarter of Variable.WIDTH, so
            // four items fill that width; the height follows the content.
            view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth == 0 ? Variable.WIDTH / 4 : itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final IShare iShare = mSharePlats.get(position);
            holder.mImg.setImageResource(iShare.getIcon(mShareImgRes));
            holder.mTxt.setText(iShare.getFuncName());
            // The icon is resized only for a positive iconWidth, as a square of that side;
            // otherwise it keeps the size from the item layout.
            if (iconWidth > 0) {
                holder.mImg.getLayoutParams().width = iconWidth;
                holder.mImg.getLayoutParams().height = iconWidth;
            }
            if (fontSize != 0) {
                // setTextSize(float) reads the value as scaled pixels.
                holder.mTxt.setTextSize(fontSize);
            }
            // Padding is set on every bind, so an itemPadding of zero clears any padding the item
            // layout declares.
            holder.itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            // The listener is set again on each bind so a recycled row sends for the platform now
            // at its position; mShareParams is read when the tap happens.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    iShare.send(mShareParams);
                }
            });
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTxt;

            ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
