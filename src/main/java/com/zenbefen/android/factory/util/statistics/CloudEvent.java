package com.zenbefen.android.factory.util.statistics;

/**
 * The operations of the cloud statistics of content.
 */
public enum CloudEvent {
    click, comment, duration
}
