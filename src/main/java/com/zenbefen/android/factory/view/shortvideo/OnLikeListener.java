package com.zenbefen.android.factory.view.shortvideo;

/**
 * Told when the like button is tapped.
 */
public interface OnLikeListener {

    void liked(ShortVideoLikeButton likeButton);
}
