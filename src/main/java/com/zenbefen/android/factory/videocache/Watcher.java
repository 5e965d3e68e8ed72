/*
 * Observer adapter that ignores the observable and its data and calls the subclass hook on every
 * update.
 */
package com.zenbefen.android.factory.videocache;

import java.util.Observable;
import java.util.Observer;

public abstract class Watcher implements Observer {

	@Override
	public void update(Observable observable, Object data) {
		ontifyDownloadDataChange();
	}

	public abstract void ontifyDownloadDataChange();

}
