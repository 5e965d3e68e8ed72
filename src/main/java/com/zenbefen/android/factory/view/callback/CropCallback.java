/*
 * Reports a crop outcome, delivering the resulting Bitmap on success.
 */
package com.zenbefen.android.factory.view.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {

	void onError();

	void onSuccess(Bitmap bitmap);

}
