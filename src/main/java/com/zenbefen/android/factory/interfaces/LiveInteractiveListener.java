/*
 * Callback contract for live playback: receives program text with its time and video load
 * requests.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

public interface LiveInteractiveListener {

	/**
	 * 处理节目单的的数据
	 * 
	 * @param text
	 * @param time
	 */
	public void setProgramText(String text, String time);

	/**
	 * 处理码率相关的数据
	 * 
	 * @param videoUrl
	 * @param code_id
	 */
	public void loadVideoHandler(String videoUrl, String code_id, ArrayList<VideoRateBean> rates);
	/**
	 * Takes one PlayBean instead of a separate URL, code id and rate list.
	 */
	public void loadVideoHandler(PlayBean playBean);
	
}
