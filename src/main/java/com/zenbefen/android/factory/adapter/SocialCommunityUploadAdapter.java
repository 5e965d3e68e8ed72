/*
 * Backs the upload grid of a post editor: image file paths come from the shared static list
 * Bimp.drr and video thumbnails from this adapter's own videoList, with all images shown first and
 * the video cell right after them. Each bound cell is sized to the width and height given at
 * construction, and the video cell shows a play icon when the video type is 0. Tapping a cell's
 * delete icon removes the matching entry from whichever list its position falls in, refreshes the
 * grid and posts an "upload_delete" event. The item count is read from both lists on every call,
 * so code that changes them elsewhere must call notifyDataSetChanged itself.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.io.File;
import java.util.ArrayList;

public class SocialCommunityUploadAdapter extends BaseSimpleSmartRecyclerAdapter<String, RVBaseViewHolder> {


	private RelativeLayout imgLayout;
	private ImageView imgDel;
	private ImageView image;
	private OnClickEffectiveListener clicker;
	private int itemWidth;
	private int itemHeight;
	private int countnum = 0;

	//视频预览
	private ImageView video_image_play;
	/**
	 * -1 means no video type is set, 0 shows the play overlay on the video cell and 1 hides it;
	 * deleting the video resets it to -1.
	 */
	private int currentVideoType = -1;
	private ArrayList<Bitmap> videoList = new ArrayList<Bitmap>();

	public ArrayList<Bitmap> getVideoList() {
		return videoList;
	}
	/**
	 * Stores the caller's list itself, so deletions made here change that same list.
	 */
	public void setVideoList(ArrayList<Bitmap> videoList) {
		this.videoList = videoList;
	}
	public int getCurrentVideoType() {
		return currentVideoType;
	}
	public void setCurrentVideoType(int videoType) {
		this.currentVideoType = videoType;
	}

	public SocialCommunityUploadAdapter(Context context, int itemW, int itemH){
		super(context);
		itemWidth = itemW;
		itemHeight = itemH;
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.socialcommunity_edit_pic_grid_item, parent, false);
		return new RVBaseViewHolder(view);
	}

	@Override
	public int getAdapterItemCount() {
		// With 3 images and 1 video the grid has 4 cells and the video sits at position 3.
		return Bimp.drr.size()+videoList.size();
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean b) {
		super.onBindViewHolder(holder, position, b);
		// Positions past both lists have no backing entry, so binding stops before any lookup that
		// would throw.
		if( position >= Bimp.drr.size()+videoList.size()){
			return;
		}

		// These fields point at the most recently bound cell only; the delete listener relies on
		// the captured position instead.
		imgLayout = holder.retrieveView(R.id.forum_img_upload_layout);
		ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		imgLayout.setLayoutParams(layoutParams);

		image = holder.retrieveView(R.id.contribute_edit_pic);
		imgDel = holder.retrieveView(R.id.contribute_pic_del);
		video_image_play = holder.retrieveView(R.id.contribute_list_vimg_play);	//视频的播放

		// With 2 images, position 2 is the video cell and always draws videoList.get(0).
		if (position == Bimp.drr.size()) {
			//-- 将容器中的数据展示到对应的位置
			if (getCurrentVideoType() == 0) {
				video_image_play.setVisibility(View.VISIBLE);

			} else if (getCurrentVideoType() == 1) {
				video_image_play.setVisibility(View.GONE);
			}

			image.setImageBitmap(videoList.get(0));
		} else {
			// Image cells reset the play icon because a recycled holder may have shown the video
			// cell before.
			image.setVisibility(View.VISIBLE);
			video_image_play.setVisibility(View.GONE);
			ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), image, ImageLoaderUtil.loading_50);
		}
		imgDel.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {

				// With 2 images, position 2 removes videoList index 0, clears the video type and
				// empties CameraConfig's container; notifyDataSetChanged then rebinds every cell
				// so the captured positions match the lists again.
				if((videoList != null && position >= Bimp.drr.size())){
					videoList.remove(position - Bimp.drr.size());
					currentVideoType = -1;
					notifyDataSetChanged();
					CameraConfig.cleanContainer();
				}else {
					// This removes the path from the shared static list, so every other reader of
					// Bimp.drr sees the deletion too.
					Bimp.drr.remove(position);
					notifyDataSetChanged();
				}

				EventUtil.getInstance().post(new EventBean("", "upload_delete",null));
			}
		});
	}

	private void CheckCurrentCount() {
		if(Bimp.drr != null && Bimp.drr.size()>0){
			countnum =  Bimp.drr.size();
		}
		if(videoList != null && videoList.size()>0){
			countnum += videoList.size();
		}
	}

	public void setOnItemSelectListener(OnClickEffectiveListener clicker){
		this.clicker = clicker;
	}
}
