/*
 * Checks a BaseResult as soon as it is constructed: a null result shows the net_error string, a
 * code other than 1 toasts the server's message, and code 1 goes to the optional listener.
 */
package com.zenbefen.android.hz24.util;

import android.content.Context;
import android.widget.Toast;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseResult;

/**
 * resultcode处理
 */
public class ResultCodeHandle {

	public ResultCodeHandle(Context context, BaseResult base,
                            ResultCodeListener resultCodeListener) {
		if (base != null) {
			if (base.getCode() != 1) {
				Toast.makeText(context, base.getMessage(), Toast.LENGTH_SHORT)
						.show();
			} else if (resultCodeListener != null) {
				resultCodeListener.resultCodeOk(base);
			}
		} else {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public interface ResultCodeListener {
		public void resultCodeOk(BaseResult result);
	}

}
