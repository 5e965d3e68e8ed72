/*
 * Receives a detail page's requests to open images, links, video and audio, and its element
 * positions, mostly as strings such as URLs, titles and JSON text.
 */
package com.zenbefen.android.factory.callbacks;

public interface INewsDetailJSCallback {

    void openImageUrl(String currentUrl, int index);

    void openImageUrls(String currentUrl, String urls);

    void goToLink(String url);

    void openVideoUrl(String videoUrl, String title, String jsonStr);

    void openAudioUrl(final String audioUrl, final String imgUrl, final String title, final String jsonStr);

    void getPosition(String left, String top);

    /**
     * An overload that differs from the two-argument form only by its parameter count.
     */
    void getPosition(String type, String id, String jsonStr);

    void getAudioPosition(final String type, final String audioId);

}
