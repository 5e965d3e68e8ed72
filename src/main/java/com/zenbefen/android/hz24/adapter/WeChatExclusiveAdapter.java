/*
 * RecyclerView adapter for a list of WeChatExclusiveDetailBean articles. Each row shows the title,
 * the grab time and an optional image, draws a divider under every row except the last, and opens
 * InformationDetailActivity when tapped. The list comes from the constructor and is held by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.net.data.WeChatExclusiveDetailBean;

import java.util.List;

public class WeChatExclusiveAdapter extends RecyclerView.Adapter<WeChatExclusiveAdapter.ViewHolder> {

    private Context context;
    private List<WeChatExclusiveDetailBean> list;

    public WeChatExclusiveAdapter(Context context, List<WeChatExclusiveDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View.inflate with a null parent does not apply the root's layout params from XML.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_we_chat_exclusive, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Empty or null values are written explicitly as "" or a hidden image, so a recycled
        // holder does not keep the previous article's title, time or picture.
        if (TextUtils.isEmpty(list.get(i).getNews_title())){
            viewHolder.tvTitle.setText("");
        }else{
            viewHolder.tvTitle.setText(list.get(i).getNews_title());
        }
        if (TextUtils.isEmpty(list.get(i).getGrabtime())){
            viewHolder.tvTime.setText("");
        }else{
            viewHolder.tvTime.setText(list.get(i).getGrabtime());
        }
        if (TextUtils.isEmpty(list.get(i).getNews_image())){
            viewHolder.imageView.setVisibility(View.GONE);
        }else{
            viewHolder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(i).getNews_image()).into(viewHolder.imageView);
        }
        // Shows the divider on every row except the last. With 3 items, rows 0 and 1 get a line
        // and row 2 does not.
        if (i != list.size()-1){
            viewHolder.line.setVisibility(View.VISIBLE);
        }else{
            viewHolder.line.setVisibility(View.GONE);
        }
        // A new listener is set on each bind. At click time it reads list.get(i) with the index
        // from that bind and sends flag=true and the article's wx_id, as a string, under
        // EXTRA_COMMENT_ID.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, InformationDetailActivity.class);
                intent.putExtra("flag",true);
                intent.putExtra("EXTRA_COMMENT_ID",String.valueOf(list.get(i).getWx_id()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return list!=null?list.size():0;
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout;
        TextView tvTitle,tvTime;
        ImageView imageView;
        View line;
        ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            tvTitle = itemView.findViewById(R.id.title);
            tvTime = itemView.findViewById(R.id.time);
            imageView = itemView.findViewById(R.id.image);
            line = itemView.findViewById(R.id.line);
        }
    }
}
