// Stand-in for the listener of the video-editing engine (com.zenbefen.mediaedit, a native engine that
// is not part of this build): told of the engine's licence check result.
package com.zenbefen.mediaedit.listener;

public interface OnAuthResultListener {
    void onAuthResult(int success);
}
