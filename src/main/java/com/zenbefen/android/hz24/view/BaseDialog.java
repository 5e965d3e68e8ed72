/*
 * Base for dialogs that load their layout inside the constructor: every constructor sets
 * getLayoutId as content, and the one- and two-argument forms also run findViews, so subclasses
 * can reach their views before show. On first creation, the final onCreate runs setWindowParam,
 * addLinstenr, then findViews again. The setWindowParams overloads rewrite the window's size,
 * gravity and dim or alpha.
 */
package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

	public Context mContext;
	protected abstract int getLayoutId();
	protected abstract void setWindowParam();
	protected abstract void addLinstenr();
	protected abstract void findViews();
	/**
	 * findViews runs inside this super constructor, before subclass field initializers, so a
	 * subclass field with an initializer would overwrite a view found here.
	 */
	public BaseDialog(Context context) {
		super(context);
		this.mContext=context;
		setContentView(getLayoutId());
		findViews();
	}
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.mContext=context;
		setContentView(getLayoutId());
		findViews();
	}
	/**
	 * Skips findViews, so views are bound only when onCreate runs.
	 */
	public BaseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext=context;
		setContentView(getLayoutId());
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindowParam();
		addLinstenr();
		findViews();
		
	}
	
	/**
	 * Fills the screen in both directions.
	 */
	public void setWindowParams(int gravity) {
		setWindowParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, gravity);
	}

	public void setWindowParams(int height, int gravity) {
		setWindowParams(WindowManager.LayoutParams.MATCH_PARENT, height, gravity);
	}

	public void setWindowParams(int width, int height, int gravity) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.gravity = gravity;
		// Sets the window itself fully opaque; dimming is left unchanged.
		layoutParams.alpha = 1f;
		window.setAttributes(layoutParams);
	}

	// alphaType 1 disables background dimming
	public void setWindowParams(int width, int height, int gravity, int alphaType) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Any value other than 1 gives half dimming, and alpha is not touched here.
		if (alphaType == 1) {
			layoutParams.dimAmount = 0.0f;
		} else {
			layoutParams.dimAmount = 0.5f;
		}
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.gravity = gravity;
		window.setAttributes(layoutParams);
	}
	

}
