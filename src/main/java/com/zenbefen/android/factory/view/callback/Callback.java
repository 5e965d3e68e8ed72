/*
 * Base callback type whose only event is an error.
 */
package com.zenbefen.android.factory.view.callback;

public interface Callback {

	void onError();
}
