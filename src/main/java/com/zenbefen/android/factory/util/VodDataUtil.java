/*
 * Fetches the comment count for a video item. It builds query parameters from the bean, picks an
 * endpoint and hands the URL to CommentCountProcessor, whose reply arrives as a Handler message
 * and is passed on to the listener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.VodBean;

import java.util.HashMap;
import java.util.Map;

public class VodDataUtil {

	// 获取评论总数量
	public static void getCommentCount(Context mcontext, String action, VodBean bean, String content_id,
			final ICommentCountListener listener) {
		// With a null bean nothing is requested and the listener is never called.
		if (bean != null) {
			Map<String, String> params = new HashMap<>();
			// The cmid key takes the content_id argument, while the content_id key takes the
			// bean's content_fromid.
			params.put("cmid", content_id);
			params.put("app_uniqueid", bean.getBundle_id());
			params.put("mod_uniqueid", bean.getModule_id());
			params.put("content_id", bean.getContent_fromid());
			params.put("column_id", bean.getColumn_id());
			params.put("a", "count");
			String url = "";
			// Actions containing "_plus" use the plus endpoint, built with the same params map.
			if (!TextUtils.isEmpty(action) && action.contains("_plus")) {
				url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url", params);
			} else {
				url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
			}
			CommentCountProcessor cp = new CommentCountProcessor();
			// The no-argument Handler binds to the calling thread's Looper, so this must be called
			// from a thread that has one, and the callback runs on that thread.
			cp.getCommentCount(mcontext, url, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case CommentCountProcessor.COMMENT_COUNT:
						// Only counts of 0 or more reach the listener; a negative arg1 is dropped
						// silently.
						if (msg.arg1 > -1) {
							if (listener != null) {
								listener.onNext(msg.arg1);
							}
						}
						break;

					default:
						break;
					}
				}

			});
		}

	}

	public interface ICommentCountListener {
		public void onNext(int count);
	}
}
