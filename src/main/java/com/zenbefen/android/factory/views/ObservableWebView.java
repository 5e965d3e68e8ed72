/*
 * Extends WebView so that each constructor turns off password saving in its settings, and reports
 * the vertical offsets of every scroll change to one optional listener.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
	private OnScrollChangedListener listener;

	public ObservableWebView(Context context) {
		super(context);
		this.getSettings().setSavePassword(false);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.getSettings().setSavePassword(false);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.getSettings().setSavePassword(false);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Only the new and old vertical offsets are passed on and the horizontal ones are
			// dropped; with no listener set, the scroll is handled by WebView alone.
			listener.onScrollChanged(t, oldt);
		}
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int newY, int oldY);
	}
}
