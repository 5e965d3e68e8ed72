/*
 * Shows comments on a help request, each with a portrait, a name, selectable text and a nested
 * list of replies drawn by the inner ReplyAdapter. Rows reuse convertView through a ViewHold tag,
 * so every field is set on each call, including whether the reply list is visible. Taps on a row
 * or on its text report the position to an optional OnItemCustomListener.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.view.OnItemCustomListener;

import java.util.List;

public class HelpAndDoDetailAdapter extends BaseAdapter {
    private Context ctx;
    private List<RequestResult.CommentListVo> dataList;
    private OnItemCustomListener onItemCustomListener;

    public HelpAndDoDetailAdapter(Context ctx, List<RequestResult.CommentListVo> dataList, OnItemCustomListener onItemCustomListener) {
        this.ctx = ctx;
        this.dataList = dataList;
        this.onItemCustomListener = onItemCustomListener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public RequestResult.CommentListVo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(ctx, R.layout.conmont_request_list_detail_item_layout, null);
            hold.contentTv = convertView.findViewById(R.id.content_tv);
            hold.nameTv = convertView.findViewById(R.id.name_tv);
            hold.portrait = convertView.findViewById(R.id.portrait_iv);
            hold.recyclerView = convertView.findViewById(R.id.reply_recycler);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        if (dataList.get(position) != null) {
            hold.contentTv.setTextIsSelectable(true);
            hold.contentTv.setText(dataList.get(position).getComment());
            hold.nameTv.setText(dataList.get(position).getUser_name());
            // An empty or null portrait uses default_icon rounded by BitmapUtil. Otherwise Glide
            // loads the URL circle-cropped and falls back to default_icon on error.
            if (TextUtils.isEmpty(dataList.get(position).getPortrait())) {
                BitmapDrawable bd = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.default_icon);
                hold.portrait.setImageBitmap(BitmapUtil.getRoundBitmap(bd.getBitmap()));
            } else {
                RequestOptions options = new RequestOptions();
                options.error(R.drawable.default_icon);
                options.circleCrop();
                Glide.with(ctx)
                        .load(dataList.get(position).getPortrait())
                        .apply(options)
                        .into(hold.portrait);
            }

            // A new layout manager and adapter are set on each bind, so a reused row never shows
            // another comment's replies. With no replies, the list is hidden.
            if (dataList.get(position).getCommentlist() != null && dataList.get(position).getCommentlist().size() > 0) {
                hold.recyclerView.setVisibility(View.VISIBLE);
                hold.recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                ReplyAdapter replyAdapter = new ReplyAdapter(R.layout.item_reply, dataList.get(position).getCommentlist());
                hold.recyclerView.setAdapter(replyAdapter);
            } else {
                hold.recyclerView.setVisibility(View.GONE);
            }
            // A selectable TextView is clickable and takes its own taps, so it gets the same
            // listener as the row. Without it, tapping the text would not report the item.
            hold.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCustomListener != null) {
                        onItemCustomListener.onItemClick(position);
                    }
                }
            });
        }
        // This listener is set outside the null check, so a row with a null item still reports its
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCustomListener != null) {
                    onItemCustomListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHold {
        private TextView contentTv;
        private TextView nameTv;
        private ImageView portrait;
        private RecyclerView recyclerView;
    }

    /**
     * Draws each reply as the user name followed by ": " in the title view and the comment in the
     * content view; a user named Li gives "Li: ".
     */
    class ReplyAdapter extends BaseQuickAdapter<RequestResult.CommentListVo, BaseViewHolder> {

        public ReplyAdapter(@LayoutRes int layoutResId, @Nullable List<RequestResult.CommentListVo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RequestResult.CommentListVo item) {
            helper.setText(R.id.item_reply_title, item.getUser_name() + ": ");
            helper.setText(R.id.item_reply_content, item.getComment());
        }
    }
}
