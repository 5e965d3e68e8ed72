/*
 * Shows a list of FileBean entries as a grid of thumbnail cells through a BaseAdapter. getView
 * reuses or inflates a cell, then rewrites its constraints. A lone item keeps its own width:height
 * ratio under a 300dp height cap, while several items are drawn square. Type 1 entries show their
 * index picture with a play icon, and other entries show their file URL directly. Tapping any cell
 * sends the whole list as JSON, plus the tapped position, to PictureBrowserActivity.
 */
package com.zenbefen.android.hz24.activity.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BigPictureActivity;
import com.zenbefen.android.hz24.activity.live.PictureBrowserActivity;
import com.zenbefen.android.hz24.activity.live.bean.FileBean;
import com.zenbefen.android.hz24.util.GsonTools;

import java.util.List;

public class LiveReportMediaGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<FileBean> data;

    public LiveReportMediaGridAdapter(Context context, List<FileBean> data ) {
        this.data=data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getView is never called with a position in that
        // case.
        return data==null?0:data.size();
    }

    @Override
    public FileBean getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range or
        // List.get throws.
        if(data==null||data.size()==0)return null;
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so that the deferred Runnable below can reach this cell's views.
        final ViewHold holder;
        if (convertView == null) {
            holder=new ViewHold();
            // Inflated without a parent, so the root's layout attributes from XML are not resolved
            // against the grid.
            convertView= View.inflate(mContext, R.layout.item_report_photo,null);
            holder.layout = (ConstraintLayout) convertView .findViewById(R.id.layout);
            holder.iv_vedio_img = (ImageView)convertView .findViewById(R.id.iv_vedio_img);
            holder.iv_play = (ImageView) convertView .findViewById(R.id.iv_play);
          // Storing the holder in the tag lets a recycled convertView skip the findViewById
          // lookups.
          convertView .setTag(holder);
        }else{
            holder= (ViewHold) convertView .getTag();
        }

        final FileBean bean=data.get(position);

        // Cloning copies the cell's current constraints, so only the image ratio changes when they
        // are applied back.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(holder.layout);
        // With one item, e.g. width 1080 and height 720, the ratio becomes "h,1080:720", so the
        // image height follows its width at 720/1080 of it.
        if(getCount()==1){
            holder.layout.setMaxHeight(DensityUtils.dp2px(mContext,300));
                    //h：代表当前组件，根据高宽比 w：代表父级组件
            constraintSet.setDimensionRatio(R.id.iv_vedio_img,"h,"+bean.getWidth()+":"+bean.getHeight() );
        }else {
            // Posted so it runs after the layout pass, when getHeight returns the measured height;
            // the cell is then capped at that height.
            holder.layout.post(new Runnable() {
                @Override
                public void run() {
                    holder.layout.setMaxHeight(holder.layout.getHeight());
                }
            });
            // With two or more items every image is forced square, whatever its stored size.
            constraintSet.setDimensionRatio(R.id.iv_vedio_img,"h,1:1");
        }
        // Nothing set on the ConstraintSet takes effect until it is applied to the layout.
        constraintSet.applyTo(holder.layout);

        Glide.with(mContext).load(bean.getType()==1?bean.getIndexPicUrl():bean.getFileUrl()).into(holder.iv_vedio_img);
        holder.iv_play.setVisibility(bean.getType()==1? View.VISIBLE:View.GONE);

        // The listener is set again on every bind, so a recycled cell opens at the position it now
        // shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PictureBrowserActivity.class);
                // The full list goes out, not just the tapped item, and image_index is a position
                // in that full list, video entries included.
                intent.putExtra("image_urls",GsonTools.createGsonString(getData()));
                intent.putExtra("image_index",position);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Returns the adapter's own list reference, the same one getView and getCount read.
     */
    public List<FileBean> getData() {
        return data;
    }

    /**
     * Caches the three views of one cell so rebinding does not search the hierarchy again.
     */
    class ViewHold{
        private ConstraintLayout layout;
        private ImageView iv_vedio_img;
        private ImageView iv_play;
    }

    private void imageBrower(int position) {
        int length=0;
        for (FileBean fileBean :getData()) {
            if(fileBean.getType()!=1){
                length++;
            }
        }

        String[] urls = new String[length];
        int count=0;
        int countposition=0;
        for (int i = 0; i < getData().size(); i++) {
            FileBean fileBean=getData().get(i);
            if(fileBean.getType()!=1){
                if(position==i){
                    countposition=count;
                }
                urls[count] = fileBean.getFileUrl();
                count++;
            }
        }
        Intent intent = new Intent(mContext, BigPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("image_urls", urls);
        intent.putExtras(bundle);
        intent.putExtra("image_index", countposition);
        mContext.startActivity(intent);
    }

}
