package com.zenbefen.android.factory.view.shortvideo;

/**
 * Told when the like button is tapped: liked when it was not liked yet, unLiked when it was.
 */
public interface OnLikeListener {

    void liked(ShortVideoLikeButton likeButton);

    void unLiked(ShortVideoLikeButton likeButton);
}
