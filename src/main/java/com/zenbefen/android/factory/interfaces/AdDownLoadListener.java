package com.zenbefen.android.factory.interfaces;

/**
 * Called when the ads of an answer are parsed and their pictures taken care of.
 */
public interface AdDownLoadListener {
    void onNext();
}
