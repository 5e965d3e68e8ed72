/*
 * Shows related photo sets in a RecyclerView, each with a fixed-size thumbnail, a title and a
 * click that opens the item's module. onCreateViewHolder inflates a row. onBindViewHolder hands
 * the list entry to TujiRelateViewHolder.setData, which sizes the image, loads it and attaches the
 * click handler. A null list is treated as empty.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc:相关图集Adapter
 */

public class RelateTujiAdapter extends RecyclerView.Adapter<RelateTujiAdapter.TujiRelateViewHolder> {

    private List<PhotosBean> relateListData;
    private Context mContext;

    public RelateTujiAdapter(Context c, List<PhotosBean> list){
        this.mContext = c;
        this.relateListData = list;
    }

    @Override
    public TujiRelateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.photo_pager_relate_list_item,parent,false);
        return new TujiRelateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TujiRelateViewHolder holder, int position) {
        holder.setData(relateListData.get(position));
    }

    @Override
    public int getItemCount() {
        return relateListData == null ? 0 : relateListData.size();
    }

    class TujiRelateViewHolder extends RecyclerView.ViewHolder {

        /**
         * Two thumbnails share the width left after 25dp is subtracted from Variable.WIDTH, using
         * integer division; e.g. WIDTH 1080 and 25dp = 75px gives (1080-75)/2 = 502px. The value
         * is computed once per holder, when the holder is created.
         */
        private int picWidth = (Variable.WIDTH-SizeUtils.dp2px(25)) / 2;
        /**
         * The height keeps a 168:105 ratio and is truncated: 502*105/168 = 313px.
         */
        private int picHeight = picWidth*105 / 168;

        public TujiRelateViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(final PhotosBean bean){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidth,picHeight);
            ImageView imgView = (ImageView)itemView.findViewById(R.id.photo_pager_relate_list_pic);
            imgView.setLayoutParams(params);
            // A missing relateImg passes an empty URL instead of dereferencing null.
            ImageLoaderUtil.loadingImg(mContext, bean.getRelateImg() != null ?
                    bean.getRelateImg().url : "", imgView, ImageLoaderUtil.loading_400);
            TextView tv = (TextView)itemView.findViewById(R.id.photo_pager_relate_list_pic_text);
            tv.setText(bean.getTitle());
            // The listener is replaced on every bind, so the click captures the bean shown now,
            // not the one a recycled holder showed before.
            itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Map<String,String> Limit_Infos = new HashMap<String, String>();
                    Limit_Infos.put("id",bean.getId());
                    Limit_Infos.put("content_fromid",bean.getContent_fromid());
                    // from, channelTag, third_sec_id and third_id are sent only when from is
                    // non-empty; id and content_fromid are always included.
                    if (!TextUtils.isEmpty(bean.getFrom())) {
                        Limit_Infos.put("from",bean.getFrom());
                        Limit_Infos.put("channelTag",bean.getChannelTag());
                        Limit_Infos.put("third_sec_id",bean.getThird_sec_id());
                        Limit_Infos.put("third_id",bean.getThird_id());
                    }
                    // The map is joined with the module id and an empty string, and the result is
                    // passed to Go2Util.goTo with the remaining arguments null.
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "",Limit_Infos), null, null, null);
                }
            });
        }



    }
}
