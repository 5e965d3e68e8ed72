/*
 * Reports a save outcome, passing the output Uri on success.
 */
package com.zenbefen.android.factory.view.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {

	void onError();

	void onSuccess(Uri outputUri);

}
