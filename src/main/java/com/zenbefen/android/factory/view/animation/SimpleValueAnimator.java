/*
 * Contract for animators that run for a given duration and report progress to registered
 * listeners.
 */
package com.zenbefen.android.factory.view.animation;

/**
 * Interface for custom animators
 */
public interface SimpleValueAnimator {
    abstract void startAnimation(long mDuration);
    abstract void cancelAnimation();
    abstract boolean isAnimationStarted();
    abstract void addAnimatorListener(SimpleValueAnimatorListener animatorListener);
}
