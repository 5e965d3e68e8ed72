/*
 * Static helpers for the live-broadcast screens. They inflate image, video and audio views into
 * LinearLayouts, size each view from the width and height in its ImageData, and send every image
 * through one of three loaders that show a placeholder when the data is empty or the hosting
 * Activity is gone. Other helpers append client and user parameters to request URLs, and post
 * reminder, heart-count and comment requests through DataRequestUtil, reporting the outcome by
 * toast or listener. The rest build statistics beans and send the enter and leave events for a
 * live detail page. No state is kept between calls apart from the global Variable values read
 * while sizing views and building URLs.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotAudioPlayBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.zenbefen.android.factory.listener.SpotNewHeartSyncListener;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotUtil {

	/**
	 * Request code passed when opening the recharge dialog for a result, so the returning result
	 * can be matched to this request.
	 */
	private static final int REQCODE_BALANCE_RECHARGE = 4133;


	/**
	 * 加载图片
	 * 
	 * @param mContext
	 * @param imagesData
	 * @param imageView
	 * @param width
	 * @param height
	 * @param default_pic
	 */
	public static void loadImage(final Context mContext, ImageData imagesData,
			ImageView imageView, int width, int height,int default_pic) {
		// A caller passing 0 gets the small loading placeholder; the placeholder also serves as
		// the fallback image in both early returns below.
		if (default_pic==0) {
			default_pic = ImageLoaderUtil.loading_50;
		}
		// isActivityRun is true when the Activity is finishing (below API 17) or destroyed; then
		// no load is started and only the placeholder resource is set.
		if (imagesData == null || isActivityRun(mContext)) {
			ThemeUtil.setImageResource(mContext, imageView ,default_pic);
			return;
		}
		String image_url = "";
		if (TextUtils.isEmpty(imagesData.getUrl())) {
			ThemeUtil.setImageResource(mContext, imageView ,default_pic);
			return;
		} else {
			image_url = imagesData.getUrl();
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(ImageLoaderUtil.IMAGE_URL, image_url);
		int imgwidth = 0;
		if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
			imgwidth = imagesData.getWidth();
		}
		int imgheigh = 0;
		if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
			imgheigh = imagesData.getHeight();
		}
		params.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
		// The source size and the wanted size both travel to ImageLoaderUtil as "w,h" strings,
		// e.g. "800,600" and "300,200".
		params.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, imgwidth + "," + imgheigh);
		params.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);

		ImageLoaderUtil.loadingImg(mContext, imageView, params, null);
	}
	/**
	 * 加载图片,宽度根据原图计算
	 *
	 * @param mContext
	 * @param imagesData
	 * @param imageView
	 * @param width
	 * @param default_pic
	 */
	public static void loadImageIgnoreHeight(final Context mContext, ImageData imagesData,
											 ImageView imageView, int width, int default_pic) {
		if (default_pic==0) {
			default_pic = ImageLoaderUtil.loading_50;
		}
		// Same null, dead-Activity and empty-URL fallbacks as loadImage.
		if (imagesData == null || isActivityRun(mContext)) {
			ThemeUtil.setImageResource(mContext, imageView ,default_pic);
			return;
		}
		String image_url = "";
		if (TextUtils.isEmpty(imagesData.getUrl())) {
			ThemeUtil.setImageResource(mContext, imageView ,default_pic);
			return;
		} else {
			image_url = imagesData.getUrl();
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(ImageLoaderUtil.IMAGE_URL, image_url);
		int imgwidth = 0;
		if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
			imgwidth = imagesData.getWidth();
		}
		int imgheigh = 0;
		if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
			imgheigh = imagesData.getHeight();
		}
		params.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
		params.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, imgwidth + "," + imgheigh);
		// The target height is sent as 0, and loadingImg is called with the extra true flag, so
		// only the width is fixed here.
		params.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + 0);

		ImageLoaderUtil.loadingImg(mContext, imageView, params, true,null);
	}
	/**
	 * 加图片，宽度高度都不变,根据接口返回的宽高变化
	 * 
	 * @param mContext
	 * @param imagesData
	 * @param imageView
	 * @param width
	 * @param default_pic
	 */
	public static void loadImageWithScale(final Context mContext,ImageData imagesData, ImageView  imageView, int width,int default_pic) {

		if (default_pic==0) {
			default_pic = ImageLoaderUtil.loading_50;
		}

		if (imagesData == null || isActivityRun(mContext)) {
			ThemeUtil.setImageResource(mContext, imageView ,default_pic);
			return;
		}
		String image_url = "";
		if (TextUtils.isEmpty(imagesData.getUrl())) {
			ThemeUtil.setImageResource(mContext, imageView ,default_pic);
			return;
		} else {
			image_url = imagesData.getUrl();
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(ImageLoaderUtil.IMAGE_URL, image_url);
		
		int imgwidth = 0;
		if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
			imgwidth = imagesData.getWidth();
		}
		int imgheigh = 0;
		if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
			imgheigh = imagesData.getHeight();
		}
		// Works out the view size: a narrower target scales the source height down, otherwise the
		// source size is kept. Example: width 300 and source 600x400 give
		// 300x(300*400/600)=300x200; width 300 and source 200x0 give 200x100; source width 0 gives
		// 300x150. The first branch only runs when imgwidth is greater than width, so imgwidth is
		// positive there and the division is safe.
		int image_width = width;
		int image_height;
		if (width<imgwidth) {
			if (imgheigh>0) {
				image_height = width*imgheigh/imgwidth;
			}else {
				image_height = width/2;
			}
		}else {
			if (imgwidth>0) {
				image_width = imgwidth;
				if (imgheigh>0) {
					image_height = imgheigh;
				}else  {
					image_height = image_width/2;
				}
			}else {
				image_width = width;
				image_height = image_width/2;
			}
		}
	
		// The computed size is applied to the ImageView itself, which must sit in a LinearLayout
		// for these params to fit; FIT_CENTER keeps the aspect ratio inside that box.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(image_width, image_height);
		lp.setMargins(0, 0, 0, Util.toDip(10));
		lp.gravity = Gravity.LEFT;
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		params.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
		params.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, imgwidth+","+imgheigh);
		params.put(ImageLoaderUtil.WIDTH_HEIGHT, image_width+","+image_height);
		ImageLoaderUtil.loadingImg(mContext, imageView, params, null);
	}

	/**
	 * Returns true only for an Activity that is finishing (before API 17) or destroyed; any other
	 * Context always gives false, so loading goes ahead.
	 */
	private static boolean isActivityRun(Context mContext){
		if (mContext instanceof Activity) {
			return Build.VERSION.SDK_INT < 17 ? ((Activity)mContext).isFinishing() : ((Activity)mContext).isDestroyed();
		}
		return false;
	}
	/**
	 * list 转逗号分隔的字符串
	 * @param stringList
	 * @return
	 */
	public  static String listToString(List<String> stringList){  
        // A null list gives null, an empty list gives "", and null elements are appended as
        // "null".
        if (stringList==null) {  
            return null;  
        }  
        StringBuilder result=new StringBuilder();  
        boolean flag=false;  
        for (String string : stringList) {  
            if (flag) {  
                result.append(",");  
            }else {  
                flag=true;  
            }  
            result.append(string);  
        }  
        return result.toString();  
    } 
	
	/**
	 * 逗号分隔的字符串转list
	 * @param stringlist
	 * @return
	 */
	public  static List<String> stringToList(String stringlist){  
		// Null or "" gives null, not an empty list. String.split drops trailing empty pieces, so
		// "a,b," gives [a, b], while "a,,b" keeps the middle empty string.
		if(TextUtils.isEmpty(stringlist)){
			return null;
		}
		List<String> list = new ArrayList<String>();
	    String strs[] = stringlist.split(",");  
	    for (int i = 0; i < strs.length; i++) {  
	       list.add(strs[i]);  
	    }  
	    return list;   
	} 
	
	/**
	 * 转换时间格式
	 * @param cc_time
	 * @return
	 */
	public static String getStrTime(String cc_time) {
		String re_StrTime = "";
		String format = "yyyy-MM-dd HH:mm";
		// The argument is taken as seconds and turned into milliseconds by appending three zeros,
		// e.g. "1500000000" becomes 1500000000000. A null or non-numeric argument throws
		// NumberFormatException here, outside the try below.
		long lcc_time = Long.valueOf(cc_time + "000");
		// A zero timestamp gives an empty string instead of a formatted epoch.
		if (lcc_time == 0){
			return "";
		}
		// The pattern is applied in the device's default time zone; Locale.CHINA only fixes the
		// formatting symbols.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		try {
			re_StrTime = sdf.format(new Date(lcc_time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re_StrTime;
	}

	/**
	 * 添加视频到布局里面
	 * @param mContext
	 * @param w
	 * @param h
	 * @param imageData
	 * @param videoParentLl
	 */
	public static void addVideoToView(final Context mContext, final int w, final int h, final ImageData imageData,
			LinearLayout videoParentLl){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View videoView = inflater.inflate(
                R.layout.spot_video_new_layout, null);
        videoView.findViewById(R.id.spot_list_v_layout).setVisibility(View.VISIBLE);
        final ImageView videoImg = (ImageView) videoView.findViewById(R.id.spot_list_vimg);
		ImageView videoImgPlay = (ImageView) videoView.findViewById(R.id.spot_list_vimg_play);
		videoImgPlay.setVisibility(View.VISIBLE);
		// The cover is loaded at exactly w by h with the large placeholder, and the inflated item
		// gets the same size plus a bottom margin.
		int loading = ImageLoaderUtil.loading_400;
		SpotUtil.loadImage(mContext, imageData,
				videoImg, w, h, loading);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.setMargins(0, 0, 0, Util.toDip(10));
		videoView.setLayoutParams(params);
		videoParentLl.addView(videoView);

		videoView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The click does nothing unless the bean's title is exactly "video". The bean's
				// url field is the cover picture and its content field is the video address.
				if(TextUtils.equals(imageData.getTitle(), "video")){
					String pic_url = imageData.getUrl();
					String url = imageData.getContent();
					try {
						// The cover's on-screen position and the item size are passed as strings
						// along with the two addresses, and the full-screen player opens through
						// Go2Util.
						int[] location = new int[2];
						videoImg.getLocationOnScreen(location);
						int left = location[0];
						int top = location[1];
						Bundle bundle = new Bundle();
						bundle.putString("left", String.valueOf(left));
						bundle.putString("top", String.valueOf(top));
						bundle.putString("width", String.valueOf(w));
						bundle.putString("height", String.valueOf(h));
						bundle.putString("isvideo", "true");
						bundle.putString("url", url);
						bundle.putString("pic_url", pic_url);
						Go2Util.startDetailActivity(mContext, "","VideoFullPlay",null,bundle);// 打开
					}catch (Exception e){
						e.printStackTrace();
					}
				}

			}
		});

		Util.setVisibility(videoParentLl,View.VISIBLE);
	}
	
	/**
	 * 添加视频到布局里面
	 * @param mContext
	 * @param video_imageDate
	 * @param videoParentLl
	 */
	public static void addVideoToView2(final Context mContext,ImageData video_imageDate, LinearLayout videoParentLl){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View videoView = inflater.inflate(
                R.layout.spot_video_new_layout, null);
        videoView.findViewById(R.id.spot_list_v_layout).setVisibility(View.VISIBLE);
        final ImageView videoImg = (ImageView) videoView.findViewById(R.id.spot_list_vimg);
		ImageView videoImgPlay = (ImageView) videoView.findViewById(R.id.spot_list_vimg_play);
        videoImgPlay.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot_live_video_icon));
		videoImgPlay.setVisibility(View.VISIBLE);
		// Sizes derive from the screen width. For example, Variable.WIDTH 1080 gives an item 345
		// wide, 255 high (0.74 of that) and a centred play icon 120 square (0.35 of the width).
		final int widthp = (int) (Variable.WIDTH * 0.32);
		final double scale = 0.74;
		final int heightp = (int) (widthp*scale);
		final int imgp = (int) (widthp*0.35);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthp, heightp);
		params .setMargins(0, Util.toDip(5), 0, 0);
		videoView.setLayoutParams(params);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgp, imgp);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		videoImgPlay.setLayoutParams(lp);
		
		int loading = ImageLoaderUtil.loading_400;
		// The cover is requested at the play-icon size imgp by imgp, not at the item size.
		// loadImage tolerates a null bean, but the getUrl call on the next line does not.
		SpotUtil.loadImage(mContext, video_imageDate,
				videoImg, imgp, imgp, loading);
		// The addresses are read once here, so the click listener uses the values the bean held at
		// creation time.
		final String  video_pic_url= video_imageDate.getUrl();
		final String video_url = video_imageDate.getContent();
		videoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int[] location = new int[2];
					// Unlike addVideoToView, the position comes from the whole item view, and the
					// click needs no title check.
					videoView.getLocationOnScreen(location);
					int left = location[0];
					int top = location[1];
					Bundle bundle = new Bundle();
					bundle.putString("left", String.valueOf(left));
					bundle.putString("top", String.valueOf(top));
					bundle.putString("width", String.valueOf(widthp));
					bundle.putString("height", String.valueOf(heightp));
					bundle.putString("isvideo", "true");
					bundle.putString("url", video_url);
					bundle.putString("pic_url", video_pic_url);
					Go2Util.startDetailActivity(mContext, "","VideoFullPlay",null,bundle);// 打开
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		videoParentLl.addView(videoView);
		Util.setVisibility(videoParentLl,View.VISIBLE);
	}
	
	/**
	 * 动态添加图片到布局里面
	 * @param sign
	 * @param mContext
	 * @param picsUrlList
	 * @param picList
	 * @param imagesLayout
	 * @param width
	 * @param height
	 * @param preview
	 */
	public static void addImagesToView(final String sign,final Context mContext,
			final ArrayList<String> picsUrlList,ArrayList<ImageData> picList,LinearLayout imagesLayout,float width,float height,boolean preview) {
		// One view is inflated per entry in picsUrlList. When picList is non-empty it is indexed
		// with the same i, so it must hold at least as many entries as picsUrlList.
		for (int i = 0; i < picsUrlList.size(); i++) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View imgView = inflater.inflate(R.layout.spot_img_new_layout, null);
			ImageView imageView = (ImageView) imgView.findViewById(R.id.spot_list_img);
			
			float range01 = 0.0f;
			float range02 = 0.0f;
			if(picList != null && picList.size() > 0){
				if(picList.get(i) != null){
					float pic_width = picList.get(i).getWidth();
					float pic_height = picList.get(i).getHeight();
					// Fits the picture to the box given by width and height. Example: box 300x200
					// with a 400x800 portrait picture gives 100x200; with an 800x400 landscape
					// picture it gives 300x150. A null bean, or one with no positive size, uses
					// the full box.
					if(pic_height > 0 && pic_height >= pic_width){
						range01 = pic_width*height/pic_height;
						range02 = height;
					}else if(pic_width > 0 && pic_width > pic_height){
						range01 = width;
						range02 = pic_height*width/pic_width;
					}else{
						range01 = width;
						range02 = height;
					}
				}else{
					range01 = width;
					range02 = height;
				}
				// In this variant the grey container is sized to the computed picture size, so
				// rows of mixed pictures differ in size.
				LinearLayout.LayoutParams layoutParamsNo = new LinearLayout.LayoutParams((int)range01, (int)range02);
				layoutParamsNo.setMargins(0, 0, 0, Util.toDip(10));
				imgView.setBackgroundColor(Color.parseColor("#eeeeee"));
				imgView.setLayoutParams(layoutParamsNo);
					
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) range01, (int) range02);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(params);
				SpotUtil.loadImage(mContext, picList.get(i), imageView,
						(int) range01, (int) range02, ImageLoaderUtil.loading_400);
			}
			// Preview copies the URL list into an array at click time and opens the image viewer
			// named by sign at this item's index.
			if(preview){
				final int pos = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String[] urls = new String[picsUrlList.size()];
						
						picsUrlList.toArray(urls);
						Bundle bundle = new Bundle();
						bundle.putSerializable("urls", urls);
						bundle.putInt("position", pos);
						String uri = Go2Util.join(sign, "ImageViewer", null);
						Go2Util.goTo(mContext, uri, "", "", bundle);
					}
				});
			}
			imagesLayout.addView(imgView);
		}
		imagesLayout.setVisibility(View.VISIBLE);
	}
	
	public static void addImagesToView2(final String sign,final Context mContext,final ArrayList<String> picsUrlList,
			ArrayList<ImageData> picList,LinearLayout imagesLayout,float width,final float height,boolean preview) {
		// Unlike addImagesToView, one fixed width by height box with a top margin is shared by
		// every container. The picture is fitted inside it and centred, so letterbox space shows
		// the grey background.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)width, (int)height);
		params.setMargins(0, Util.toDip(5), 0, 0);
		for (int i = 0; i < picsUrlList.size(); i++) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View imgView = inflater.inflate(R.layout.spot_img_new_layout, null);
			ImageView imageView = (ImageView) imgView.findViewById(R.id.spot_list_img);
			imgView.setBackgroundColor(Color.parseColor("#eeeeee"));
			imgView.setLayoutParams(params);
			 if(picList != null && picList.size() > 0){
				 // Starts from the full box, so a null bean, or one whose width and height are
				 // both 0, fills the whole box.
				 float range01 = width;
				 float range02 = height;
				 if(picList.get(i) != null){
					 float pic_width = picList.get(i).getWidth();
					 float pic_height = picList.get(i).getHeight();
					 if(pic_height > 0 && pic_height >= pic_width){
						 range01 = pic_width*height/pic_height;
						 range02 = height;
					 }else if(pic_width > 0 && pic_width > pic_height){
						 range01 = width;
						 range02 = pic_height*width/pic_width;
					 }
				 }
				 RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) range01, (int) range02);
				 p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				 imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				 imageView.setLayoutParams(p);
				 SpotUtil.loadImage(mContext, picList.get(i), imageView,
						 (int) range01, (int) range02, ImageLoaderUtil.loading_400);
			 }
			 if(preview){
				 final int pos = i;
				 imageView.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 // Same click behaviour as in addImagesToView: the whole URL list at click
						 // time plus this item's position.
						 String[] urls = new String[picsUrlList.size()];

						 picsUrlList.toArray(urls);
						 Bundle bundle = new Bundle();
						 bundle.putSerializable("urls", urls);
						 bundle.putInt("position", pos);
						 String uri = Go2Util.join(sign, "ImageViewer", null);
						 Go2Util.goTo(mContext, uri, "", "", bundle);
					 }
				 });
			 }
			 imagesLayout.addView(imgView);
		}
		imagesLayout.setVisibility(View.VISIBLE);
	}
	
	public static ImageView addAudioToView(Context mContext,ImageData audio_imageDate, SpotAudioPlayBean audioBean,LinearLayout audioParentLayout) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
        View audioView = inflater.inflate(
                R.layout.spot_audio_layout, null);
        RelativeLayout audioLayout = (RelativeLayout) audioView.findViewById(R.id.spot_audio_layout);
        ImageView audioImg = (ImageView) audioView.findViewById(R.id.spot_audio_btn);
        TextView textView = (TextView) audioView.findViewById(R.id.spot_audio_time);
        // The duration string is parsed as a number and rounded, e.g. "12.6" becomes 13 and is
        // shown through DataConvertUtil.getAudioTime. A value that rounds to 0, or one that fails
        // to parse, clears the label; an empty duration leaves the label as inflated.
        if(!TextUtils.isEmpty(audio_imageDate.getDuration())){
        	try{
        		long duration = Math.round(Double.parseDouble(audio_imageDate.getDuration()));
        		if(duration == 0){
        			textView.setText("");
        		}else{
        			textView.setText(DataConvertUtil
        					.getAudioTime(duration));
        		}
        	}catch(Exception e){
        		e.printStackTrace();
        		textView.setText("");
        	}
        } 
        
        // The playback pill is fixed at 120x30 dp, and the wrapper gets a bottom margin before it
        // is added to the parent.
        RelativeLayout.LayoutParams layoutPrams = new RelativeLayout.LayoutParams(Util.toDip(120), Util.toDip(30));
        audioLayout.setLayoutParams(layoutPrams );
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
 		params.setMargins(0, 0, 0, Util.toDip(10));
 		audioView.setLayoutParams(params );

		audioParentLayout.addView(audioView);
		audioParentLayout.setVisibility(View.VISIBLE);
		// Returns the play button so the caller can attach the playback handling; nothing here
		// sets a click listener.
		return audioImg;
	}
	
	/**
	 * 返回某一颜色Drawable
	 * @param color
	 * @param radius
	 * @return
	 */
	public static GradientDrawable getGradientDrawable(int color, int radius) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(color);
		// setCornerRadii takes x/y radius pairs for the top-left, top-right, bottom-right and
		// bottom-left corners. Filling all eight with the same pixel value rounds every corner
		// alike.
		float[] radius2 = new float[8];
		radius2[0] = radius;
		radius2[1] = radius;
		radius2[2] = radius;
		radius2[3] = radius;
		radius2[4] = radius;
		radius2[5] = radius;
		radius2[6] = radius;
		radius2[7] = radius;
		gradientDrawable.setCornerRadii(radius2);
		return gradientDrawable;
	}
	
	
	/**
     * 对原始链接添加一些跟用户与客户端有关的参数信息
     * 
     * @param originalUrl
     * @return
     */
    public static String getUrl(Context context ,String originalUrl) {
         StringBuilder sb = new StringBuilder();
        sb.append(originalUrl);
        // A null or empty URL returns "" before any parameter is added.
        if (TextUtils.isEmpty(sb.toString())){
        	return "";
        }
        //原始链接中已带appid或appkey时不再追加
        if (!sb.toString().contains("appid=") && !sb.toString().contains("appkey=")) {
            // The separator depends on the URL: "a/b" gets "?appid=", "a/b?" gets "appid=" with no
            // separator, and "a/b?x=1" gets "&appid=". appkey always follows with "&".
            if (sb.toString().contains("?")) {
            	if (sb.toString().endsWith("?")) {
            		sb.append("appid="+Variable.ANDROID_ID);
                    sb.append("&appkey="+Variable.ANDROID_KEY);
				}else {
					sb.append("&appid="+Variable.ANDROID_ID);
                    sb.append("&appkey="+Variable.ANDROID_KEY);
				}
            } else {
                sb.append("?appid="+Variable.ANDROID_ID);
                sb.append("&appkey="+Variable.ANDROID_KEY);
            }
        }
        
        // The parameters from here on are always joined with "&", so they assume the URL already
        // has a query part.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            sb.append("&access_token=" + Variable.SETTING_USER_TOKEN);
        }

        
        if (!TextUtils.isEmpty(Variable.TUISONG_INSTALLATIONID)) {
            sb.append("&client_id_android=" + Variable.TUISONG_INSTALLATIONID);
        }
        
        sb.append("&device_token=" + Util.getDeviceToken(context));
        sb.append("&_member_id=" + Variable.SETTING_USER_ID);
        sb.append("&version=" + Variable.APP_VERSION_NAME);
        sb.append("&app_version="+ Variable.APP_VERSION_NAME);
        // app_version is appended a second time, this time from the installed package version
        // name, so the query can carry two app_version values.
        sb.append("&app_version="+ Util.getVersionName(BaseApplication.getInstance()));
        sb.append("&package_name="+ BaseApplication.getInstance().getPackageName());
        sb.append("&system_version="+ Build.VERSION.RELEASE);
        sb.append("&phone_models="+  android.os.Build.MODEL);
        // Every space is removed from the finished string, including spaces inside values such as
        // the phone model.
        originalUrl = sb.toString().replace(" ", "");
        return originalUrl;
    }
    
    
    /***
     * 现场直播礼物币不够，弹出去充值提示
     * @param mContext
     */
    public static void showSpotSendGiftNoMoneyDialog(final Context mContext){
    	// The dialog is not cancelable. Its first button only closes it, and the second button
    	// opens the recharge dialog with an empty user sign.
    	DialogUtil.showCustomDialog(mContext, false, //
    			 ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_title),
				 ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_message),
				 ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_yes), new DialogUtil.OnDialogClickListener() {
					@Override
					public void onClick() {

					}
				},//
				 true, ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_go_recharge),//
				 new DialogUtil.OnDialogClickListener() {
					@Override
					public void onClick() {
						SpotUtil.showRechargeDialogForResult(mContext,"");
					}
				},0);
    }


	public static void showRechargeDialogForResult(Context context,String usersign){
		// Opens the recharge dialog module for a result with REQCODE_BALANCE_RECHARGE, so the
		// result comes back to whatever handles that code for the given context.
		Go2Util.startDetailActivityForResult(context, usersign, "ModUserCenterRechargeDialog", null, null, REQCODE_BALANCE_RECHARGE);

	}

	/**
	 *
	 * @param mContext
	 * @param url
	 * @param id
	 * @param statue_remind 是否提醒中
	 * @param spotRemindListener
	 */
	public static void setSpotNoticeRemind(final Context mContext,String url,String id,
										   final boolean statue_remind,String start_time,final SpotRemindListener spotRemindListener){
		HashMap<String,Object> params = new HashMap<>();
		params.put("id",id);
		// statue_remind is the current state: a reminder that is off is requested with op=open,
		// one that is on with op=close.
		if(!statue_remind){
			params.put("op","open");
		}else{
			params.put("op","close");
		}
		params.put("run_time",start_time);
		DataRequestUtil instance = DataRequestUtil.getInstance(mContext);
		instance.post(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					String code = JsonUtil.parseJsonBykey(json,"ErrorCode");
					String text = JsonUtil.parseJsonBykey(json,"ErrorText");
					// Only ErrorCode "0" flips the state reported to the listener. The server's
					// ErrorText is preferred for the toast, with a local success or failure string
					// as fallback.
					if(TextUtils.equals(code,"0")){//成功
						spotRemindListener.setRemindStatue(!statue_remind);
						if(!Util.isEmpty(text)){
							CustomToast.showToast(mContext,text,102);
						}else{
							CustomToast.showToast(mContext,ResourceUtils.getString(R.string.spot_notice_remind_suc),102);
						}
					}else{//失败
						if(!Util.isEmpty(text)){
							CustomToast.showToast(mContext,text,101);
						}else{
							CustomToast.showToast(mContext,ResourceUtils.getString(R.string.spot_notice_remind_fail),101);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(mContext,ResourceUtils.getString(R.string.spot_notice_remind_fail),101);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				CustomToast.showToast(mContext,ResourceUtils.getString(R.string.spot_notice_remind_fail),101);
			}
		}, params);
	}

	public static void getNewHeartSync(final Context mContext,String url,String topic_id,int heart_num,
									   final SpotNewHeartSyncListener spotNewHeartSyncListener){
		HashMap<String,Object> params = new HashMap<>();
		params.put("topic_id",topic_id);
		// A heart_num of -1 leaves the count out of the request, so only the topic is sent.
		if(heart_num != -1){
			params.put("heart_num",heart_num);
		}
		DataRequestUtil instance = DataRequestUtil.getInstance(mContext);
		instance.post(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// Each step of the result.data path must be present. Any invalid response,
				// non-zero ErrorCode or missing level ends the callback silently, and a request
				// error goes nowhere because no error listener is passed.
				if(!ValidateHelper.isValidData(mContext,response,false))
					return;
				try {
					JSONObject object = new JSONObject(response);
					String code = JsonUtil.parseJsonBykey(object,"ErrorCode");
					if(!TextUtils.equals(code,"0")){
						return;
					}
					String result = JsonUtil.parseJsonBykey(object,"result");
					if(Util.isEmpty(result))
						return;
					JSONObject result_obj = object.getJSONObject("result");
					if(result_obj == null)
						return;

					String data = JsonUtil.parseJsonBykey(result_obj,"data");
					if(Util.isEmpty(data))
						return;
					JSONObject dataobj = result_obj.optJSONObject("data");
					if(dataobj == null)
						return;
					int heart_number = JsonUtil.parseIntJsonBykey(dataobj,"heart_number");
					// The listener hears only a positive heart_number, so a zero or missing count
					// never reaches it.
					if(heart_number > 0){
						spotNewHeartSyncListener.spotNewHeartSync(heart_number);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null, params);
	}

	/**
	 * 现场直播统计(仅仅上送汇聚统计)
	 * @param mContext
	 * @param statisticsBean
	 */

	public static void onSpotDetailPageFinish(Context mContext,CloudStatisticsShareBean statisticsBean){
		// Sends only the click event to the news report, not the cloud online event that
		// onSpotLiveStatistic also starts.
		HGLNewsReport.NewsReportDict newsReportDict = NewsReportDataUtil.getLiveContentParams(mContext,statisticsBean, String.valueOf(StatsEventType.click));
		HGLNewsReport.sendNewsReportWithDict(newsReportDict);
	}
	/**
	 * 进入现场直播详情页时上送云平台与外部统计
	 * @param mContext
	 * @param statisticsBean	直播统计对象
	 */
	public static ScheduledExecutorService onSpotLiveStatistic(Context mContext, CloudStatisticsShareBean statisticsBean) {
		// For a non-null bean, sends the click event and returns the ScheduledExecutorService that
		// sendLiveOnlineContent gives back; a null bean sends nothing and returns null.
		if (statisticsBean != null) {
			HGLNewsReport.NewsReportDict newsReportDict = NewsReportDataUtil.getLiveContentParams(mContext,statisticsBean, String.valueOf(StatsEventType.click));
			HGLNewsReport.sendNewsReportWithDict(newsReportDict);

			return CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
		}

		return null;
	}
	/**
	 * 进入现场直播详情页时上送云平台与外部统计
	 * @param mContext
	 * @param statisticsBean	直播统计对象
	 * @param platTag	单独通知给自定义埋点平台
	 */
	public static ScheduledExecutorService onSpotLiveStatistic(Context mContext, CloudStatisticsShareBean statisticsBean,String platTag) {
		if (statisticsBean != null) {
			HGLNewsReport.NewsReportDict newsReportDict = NewsReportDataUtil.getLiveContentParams(mContext,statisticsBean, String.valueOf(StatsEventType.click));
			// Same as the overload above, except the news report goes only to the platform named
			// by platTag.
			HGLNewsReport.sendNewsReportByPlat(newsReportDict,platTag);

			return CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
		}

		return null;
	}
	/**
	 * 离开现场直播详情页时上送云平台与外部统计
	 * @param mContext
	 * @param statisticsBean 直播统计对象
	 * @param duration 停留时长(毫秒)
	 */
	public static void onSpotLiveStatisticsDisconnet(Context mContext, CloudStatisticsShareBean statisticsBean , long duration) {
		if (statisticsBean == null) {
			return;
		}

		// Milliseconds become whole seconds by integer division, e.g. 90500 becomes 90. The result
		// is written into the caller's bean before the duration event reads it.
		duration = duration/1000;
		statisticsBean.setData_num(ConvertUtils.toString(duration));
		HGLNewsReport.NewsReportDict newsReportDict = NewsReportDataUtil.getLiveContentParams(mContext,statisticsBean, String.valueOf(StatsEventType.duration));
		HGLNewsReport.sendNewsReportWithDict(newsReportDict);

		// The cloud leave event is sent after the news report, using the same bean.
		CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
	}

	/**
	 * 获取云统计对象
	 * @param mSpotBean 直播内容对象
	 * @return
	 */
	public static CloudStatisticsShareBean getCloudBean(SpotBean mSpotBean) {
		CloudStatisticsShareBean mCloudBean = null;
		// Returns null for a null SpotBean. Otherwise the spot id fills both id and content_id,
		// and the bundle, sign, column and content type are fixed to the live-broadcast values.
		if (mSpotBean != null) {
			mCloudBean = new CloudStatisticsShareBean();
			mCloudBean.setBundle_id("spot");
			mCloudBean.setSite_id(mSpotBean.getSite_id());
			mCloudBean.setId(mSpotBean.getId());
			mCloudBean.setContent_id(mSpotBean.getId());
			mCloudBean.setTitle(mSpotBean.getTitle());
			mCloudBean.setStsatis_sign("live");
			mCloudBean.setColumn_name("现场直播");
			mCloudBean.setColumn_id("");
			mCloudBean.setContent_type(String.valueOf(StatsContentType.live));
			mCloudBean.setShareUrl(mSpotBean.getContent_url());
		}
		return mCloudBean;
	}


	/**
	 * content	String		评论内容
	 * topic_id	String		详情ID
	 * type	String			'comment'：发表评论
	 */
	public static void sendDanMuNews(final Context mContext, final Activity activity, final String detailId, Map<String, String> api_data, final Button btn_send_danmu, final String message) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("content", message);
		params.put("topic_id", detailId);
		params.put("type", "comment");
		String create_dms = "tuwenol_comment_create";
		// The endpoint is looked up in api_data under the key "tuwenol_comment_create".
		String url = ConfigureUtils.getUrl(api_data, create_dms);
		DataRequestUtil.getInstance(mContext).post(
				url, new HGLNet.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						String copy = "", copy_credit = "";
						// Both callbacks make the send button clickable again, so the caller is
						// expected to disable it before calling.
						btn_send_danmu.setClickable(true);
						if (ValidateHelper.isHogeValidData(mContext, response)) {
							try {
								// The response is read as a JSON array, and only its first
								// object's copywriting and copywriting_credit are used; a parse
								// failure clears just the credit text.
								JSONArray json = new JSONArray(response);
								JSONObject jb = (JSONObject) json.get(0);
								if (jb == null) {
									copy = copy_credit = "";
								} else {
									if (jb.has("copywriting")) {
										copy = JsonUtil.parseJsonBykey(jb, "copywriting");
									}
									if (jb.has("copywriting_credit")) {
										copy_credit = JsonUtil.parseJsonBykey(jb, "copywriting_credit");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								copy_credit = "";
							}
							// An empty copy falls back to the local success string, and a credit
							// text is joined after a full-width comma, e.g. "<success
							// text>，<credit text>".
							copy = Util.isEmpty(copy) ? ResourceUtils.getString(R.string.spot_live_send_success) : copy;
							copy = !Util.isEmpty(copy_credit) ? copy + "，" + copy_credit : copy;
							CustomToast.showToast(mContext, copy, 102);
						}
					}
				},
				new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						btn_send_danmu.setClickable(true);
						// Errors are shown through the Activity parameter, while success toasts
						// use mContext.
						ValidateHelper.showFailureError(activity, error);
					}
				}, params);
	}

	public static ThirdActionStatisticsBean getThirdStaticBean( SpotBean bean , String video_url) {
		if(bean == null)
			return null;
		ThirdActionStatisticsBean thirdActionStatisticsBean = new ThirdActionStatisticsBean();
		thirdActionStatisticsBean.setArticle_id(bean.getId());
		thirdActionStatisticsBean.setTitle(bean.getTitle());
		thirdActionStatisticsBean.setAuthor(bean.getCreate_user());
		thirdActionStatisticsBean.setVideo_url(video_url);
		// A time_status of 1 dates the statistic by the start time; any other status uses the
		// update time, both formatted as "yyyy-MM-dd HH:mm:ss".
		if( bean.getTime_status() == 1 ){
			thirdActionStatisticsBean.setIssue_date( DataConvertUtil.setFormatData(bean.getStart_time(), "yyyy-MM-dd HH:mm:ss"));
		}else{
			thirdActionStatisticsBean.setIssue_date( DataConvertUtil.setFormatData(bean.getUpdate_time(), "yyyy-MM-dd HH:mm:ss"));
		}

		return thirdActionStatisticsBean;
	}

}
