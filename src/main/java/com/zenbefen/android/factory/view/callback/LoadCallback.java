/*
 * Reports a load outcome, with no payload on success.
 */
package com.zenbefen.android.factory.view.callback;

public interface LoadCallback extends Callback {

	void onError();

	void onSuccess();

}
