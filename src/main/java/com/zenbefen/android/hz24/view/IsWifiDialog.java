/*
 * Centred yes/no confirmation dialog built on BaseDialog's layout, view and listener hooks.
 * Tapping yes calls the IsYes callback and then dismisses. Tapping no only dismisses.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

public class IsWifiDialog extends BaseDialog {
	private Context context;
	private IsYes isYes;
	private TextView yes;
	private TextView no;
	public IsWifiDialog(Context context, IsYes isYes) {
		super(context, R.style.dialog);
		this.context = context;
		this.isYes = isYes;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.iswifi_dialog;
	}

	@Override
	protected void setWindowParam() {
		setWindowParams(Gravity.CENTER);

	}

	@Override
	protected void findViews() {
		yes = (TextView) findViewById(R.id.yes);
		no = (TextView) findViewById(R.id.no);
	}

	@Override
	protected void addLinstenr() {
		// isYes is called without a null check, so callers must pass a non-null callback.
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isYes.touchYes();
				dismiss();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Callback run only when the user taps yes.
	 */
	public interface IsYes{
		 void touchYes();
	}
	
}
