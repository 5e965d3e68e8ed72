package com.zenbefen.android.factory.util.statistics;

/**
 * The kinds of content that the cloud statistics reports name.
 */
public enum CloudContentType {
    content
}
