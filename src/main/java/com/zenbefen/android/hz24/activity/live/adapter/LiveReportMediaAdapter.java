/*
 * Shows a report's images and videos as grid cells sized from the display width and the item
 * count, and opens the full-screen browser on tap. Videos (type 1) load their cover picture and
 * show a play badge, whose icon is the large one for 1, 2 or 4 items and the small one otherwise.
 * resetViewHeight follows the column choice of LiveReportAdapter: one item is scaled by its aspect
 * ratio, 2 or 4 items take half the usable width and any other count a third.
 */
package com.zenbefen.android.hz24.activity.live.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.live.PictureBrowserActivity;
import com.zenbefen.android.hz24.activity.live.bean.FileBean;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.util.GsonTools;

import java.util.List;

/**
 * 图文直播图片列表
 */
public class LiveReportMediaAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    /**
     * Horizontal margin in dp taken off the display width before cells are sized.
     */
    private int marginWidth = 61;
    /**
     * Passed to PictureBrowserActivity as PAI_KE.
     */
    private int paike = 0;

    public LiveReportMediaAdapter(int layoutResId, @Nullable List<FileBean> data, int paiKe) {

        super(layoutResId, data);
        this.paike = paiKe;
    }

    public LiveReportMediaAdapter(@Nullable List<FileBean> data, int paiKe) {
        super(R.layout.item_report_photo, data);
        this.paike = paiKe;
    }

    @Override
    protected void convert(final BaseViewHolder helper, FileBean item) {
        if (item == null) {
            return;
        }

        RelativeLayout relativeLayout = helper.getView(R.id.layout);
        resetViewHeight(relativeLayout);
        Glide.with(mContext).load(item.getType() == 1 ? item.getIndexPicUrl() : item.getFileUrl())
                .into((ImageView) helper.getView(R.id.iv_vedio_img));
        helper.setGone(R.id.iv_play, item.getType() == 1);

        if (getItemCount() == 1 || getItemCount() == 2 || getItemCount() == 4) {
            helper.setImageResource(R.id.iv_play, R.drawable.ic_vedio_play);
        } else {
            helper.setImageResource(R.id.iv_play, R.drawable.ic_photo_play);
        }

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PictureBrowserActivity.class);
                // The whole list goes to the browser as JSON, with the tapped cell's position as
                // the start index.
                intent.putExtra("image_urls", GsonTools.createGsonString(getData()));
                intent.putExtra("PAI_KE", paike);
                intent.putExtra("image_index", helper.getAdapterPosition());
                mContext.startActivity(intent);
            }
        });

    }

    public void setMarginWidth(int marginWidth) {
        this.marginWidth = marginWidth;
    }

    /**
     * Example at 1080px and density 3 with the 61dp margin: usable width is 897px, so 3 items get
     * 299px cells and 2 items get 448px.
     */
    private void resetViewHeight(RelativeLayout relativeLayout) {
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        int height = 0;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int count = getItemCount();
        if (count == 1) {
            float ratio = (float) getData().get(0).getWidth() / getData().get(0).getHeight();
            // A tall or square item gets half the usable width minus 5dp, divided by ratio and
            // capped at 300dp; a wide one, e.g. 1600x900, gets (897 - 15) / 1.78 = 496px. Both add
            // 5dp back.
            if (ratio <= 1) {
                //高度大
                int maxh = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mContext, marginWidth)) / 2
                        - DensityUtils.dp2px(mContext, 5);
                int result = (int) ((float) maxh / ratio);
                if (result > DensityUtils.dp2px(mContext, 300)) {
                    result = DensityUtils.dp2px(mContext, 300);
                }
                height = result + DensityUtils.dp2px(mContext, 5);

            } else {
                //宽大
                int result = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mContext, marginWidth)
                        - DensityUtils.dp2px(mContext, 5)) / ratio);
                height = result + DensityUtils.dp2px(mContext, 5);
            }
        } else {
            if (count == 2 || count == 4) {
                height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mContext, marginWidth)) / 2;
            } else {
                height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mContext, marginWidth)) / 3;
            }
        }
        layoutParams.height = height;
        relativeLayout.setLayoutParams(layoutParams);
    }
}
