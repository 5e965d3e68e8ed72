/*
 * RecyclerView form of the media cell used in the grid adapter. Binding picks the image ratio from
 * the item count: one item keeps its width:height under a 300dp cap, and several items are square.
 * Binding also loads the index picture with a play icon for type 1 or the file URL otherwise.
 * Tapping opens PictureBrowserActivity with the whole list as JSON and the tapped position.
 */
package com.zenbefen.android.hz24.activity.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.live.PictureBrowserActivity;
import com.zenbefen.android.hz24.activity.live.bean.FileBean;
import com.zenbefen.android.hz24.util.GsonTools;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {

    private List<FileBean> list;
    private Context context;
    public PhotoListAdapter(Context context, List<FileBean> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the root's XML layout attributes are not resolved
        // against the RecyclerView.
        View inflate = View.inflate(parent.getContext(), R.layout.item_report_photo, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoListAdapter.ViewHolder holder, int position) {
        FileBean bean = list.get(position);
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning the current constraints means applyTo below only changes the image's dimension
        // ratio.
        constraintSet.clone(holder.layout);
        if (getItemCount()==1){
            holder.layout.setMaxHeight(DensityUtils.dp2px(context,300));
                    //h：代表当前组件，根据高宽比 w：代表父级组件
            constraintSet.setDimensionRatio(R.id.iv_vedio_img,"h,"+bean.getWidth()+":"+bean.getHeight() );
        }else {
            // Runs after layout so getHeight is the measured square height, which then becomes the
            // cell's cap.
            holder.layout.post(new Runnable() {
                @Override
                public void run() {
                    holder.layout.setMaxHeight(holder.layout.getHeight());
                }
            });
            constraintSet.setDimensionRatio(R.id.iv_vedio_img,"h,1:1");
        }
        constraintSet.applyTo(holder.layout);

        holder.iv_play.setVisibility(bean.getType()==1? View.VISIBLE:View.GONE);
        Glide.with(context).load(bean.getType()==1?bean.getIndexPicUrl():bean.getFileUrl()).into(holder.imageView);
        // The lambda keeps the position passed to this bind call as the index sent to the browser.
        holder.layout.setOnClickListener((view)->{
            Intent intent = new Intent(context, PictureBrowserActivity.class);
            intent.putExtra("image_urls",GsonTools.createGsonString(list));
            intent.putExtra("image_index",position);
            context.startActivity(intent);
        });

    }



    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is never reached.
        return list!=null?list.size():0;
    }

    /**
     * Looks up the three views once per inflated cell so binding can reuse them.
     */
    class ViewHolder extends  RecyclerView.ViewHolder {
        private ConstraintLayout layout;
        private ImageView imageView;
        private ImageView iv_play;

        ViewHolder(View inflate) {
            super(inflate);
            layout = (ConstraintLayout) inflate .findViewById(R.id.layout);
            imageView = (ImageView)inflate .findViewById(R.id.iv_vedio_img);
            iv_play = (ImageView) inflate .findViewById(R.id.iv_play);
        }
    }
}
