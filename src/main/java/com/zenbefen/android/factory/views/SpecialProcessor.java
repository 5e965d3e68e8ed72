/*
 * Fetches a special's detail and its paged content list over the network, and reports each outcome
 * to the caller's Handler as a Message whose what is one of the constants below. Both requests
 * build their URL from the endpoint map plus mid. Successful responses are cached in fdb under
 * that URL. getSpecialList first replays any cached list stored for the same URL, then posts
 * SPECIAL_START, then sends the request, so the handler can receive a cached result before the
 * live one.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.modspecialbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialProcessor {
	public static final String TAG = "SpecialProcessor";
	/**
	 * These are Message what codes. List messages carry the caller's tag in arg1, and
	 * SPECIAL_CONTENT_SUCCESS uses arg2 to mark cached data (1) or network data (0).
	 */
	public static final int SPECIAL_START = 1000;
	public static final int SPECIAL_DETAIL_SUCCESS = 2000;
	public static final int SPECIAL_DETAIL_FAILURE = 3000;
	public static final int SPECIAL_CONTENT_SUCCESS = 4000;
	public static final int SPECIAL_CONTENT_FAILURE = 5000;

	private Context mContext;
	public FinalDb fdb;
	private String mid;
	private Handler mHandler;
	/**
	 * Holds the last list URL built by getSpecialList; the success callback reads this field as
	 * the cache key when it saves the response.
	 */
	private String specialUrl;
	protected Map<String, String> api_data;
	private ListViewLayout listViewLayout;
	private DataRequestUtil mDataRequestUtil;

	public SpecialProcessor(Context mContext, String mid, Handler mHandler, FinalDb fdb, Map<String, String> api_data, ListViewLayout listViewLayout) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mid = mid;
		this.fdb = fdb;
		this.api_data = api_data;
		this.listViewLayout = listViewLayout;
		this.mDataRequestUtil = DataRequestUtil.getInstance(mContext);
	}

	/**
	 * 专题详情接口
	 */
	public void getSpecialDeatail() {
		// mid is sent as the id parameter here, but as column_id in getSpecialList.
		String url = ConfigureUtils.getUrl(api_data, "special_detail") + "&id=" + mid;

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if(Util.isEmpty(response)) {
					mHandler.obtainMessage(SPECIAL_DETAIL_FAILURE, "response body is null").sendToTarget();
				}else {
					try {
						SpecialSlideBean bean = SpecialListJsonUtil
								.getSpecialDetail(response);
						if (bean != null) {
							// The raw response text is cached under the request URL only after it
							// parses to a non-null bean.
							Util.save(fdb, DBListBean.class, response, url);
							mHandler.obtainMessage(
									SPECIAL_DETAIL_SUCCESS,
									bean).sendToTarget();
						} else {
							mHandler.obtainMessage(SPECIAL_DETAIL_FAILURE,
									"response body is null").sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				mHandler.obtainMessage(SPECIAL_DETAIL_FAILURE, error)
						.sendToTarget();
			}
		});
	}

	/** 
	 * 专题列表接口
	 */
	public void getSpecialList(final int tag, final int offset,int limitColumnNum) {
		specialUrl = ConfigureUtils.getUrl(api_data, "special_content") + "&column_id=" +mid
				+ "&offset=" + offset;
		// A limitColumnNum of 1, 2 or 0 appends the matching new_style value; any other number
		// leaves the parameter off the URL.
		if(limitColumnNum==1){
			specialUrl+="&new_style=1";//禁止多列
		}
		if(limitColumnNum==2){
			specialUrl+="&new_style=2";//禁止非多列
		}
		if(limitColumnNum==0){
			//不判断
			specialUrl+="&new_style=0";

		}
		//加载缓存数据
		if(tag != 2){
			DBListBean local =  Util.find(fdb, DBListBean.class, specialUrl);
			if(local != null && !TextUtils.isEmpty(local.getData())){
				try {
					ArrayList<SpecialContent> contents = SpecialListJsonUtil.getSpecialContent(local.getData());
					listViewLayout.getListView().setRefreshTime(local.getSave_time());
					mHandler.obtainMessage(SPECIAL_CONTENT_SUCCESS, tag, 1, contents).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// This is posted after any cached result and before the request is sent.
		mHandler.obtainMessage(SPECIAL_START, tag, 0).sendToTarget();

		mDataRequestUtil.request(specialUrl, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// Only responses that pass isHogeValidData are parsed. A parsed list with no
				// entries counts as a failure and also shows a toast.
				if(ValidateHelper.isHogeValidData(mContext, response)){
					List<SpecialContent> contents;
					try {
						contents = SpecialListJsonUtil
								.getSpecialContent(response);
						if (contents.size() > 0) {
							if(tag != 2){
								Util.save(fdb, DBListBean.class, response, specialUrl);
							}
							mHandler.obtainMessage(SPECIAL_CONTENT_SUCCESS,
									tag, 0,contents).sendToTarget();
						} else {
							mHandler.obtainMessage(SPECIAL_CONTENT_FAILURE, tag, 0,"response body is null").sendToTarget();
							CustomToast.showToast(mContext,
									"出错啦！", 100);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// An empty body is handled first; a non-empty body that fails validation
					// posts a content failure.
					if(Util.isEmpty(response)){
						// With offset 0, an empty body means the first page failed. With a later
						// offset it means paging ran past the end, which only shows a toast. In
						// both cases pull-to-load is then disabled.
						if (offset != 0) {
							CustomToast.showToast(mContext,
									"当前已是最后一条了！", 0);
						} else {
							mHandler.obtainMessage(SPECIAL_CONTENT_FAILURE,"response body is null").sendToTarget();
						}

						listViewLayout.getListView().setPullLoadEnable(false);
					} else {
						mHandler.obtainMessage(SPECIAL_CONTENT_FAILURE, tag, 0, "response body is invalid").sendToTarget();
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				mHandler.obtainMessage(SPECIAL_CONTENT_FAILURE, tag, 0, error)
						.sendToTarget();
				// The failure message is posted first; the toast text then depends on whether the
				// device is currently connected.
				if (!Util.isConnected()) {
					CustomToast.showToast(mContext, R.string.no_connection, 100);
				} else {
					CustomToast.showToast(mContext, R.string.error_connection,
							100);
				}

			}
		});
	}
}
