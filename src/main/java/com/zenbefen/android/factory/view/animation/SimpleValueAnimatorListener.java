package com.zenbefen.android.factory.view.animation;

/**
 * Event listener for animation updates
 */
public interface SimpleValueAnimatorListener {
    void onAnimationStarted();
    /**
     * Receives the current animated value on each frame.
     */
    void onAnimationUpdated(float scale);
    void onAnimationFinished();
}
