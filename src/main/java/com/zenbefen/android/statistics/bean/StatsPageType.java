/*
 * Three page kinds for statistics reports: comment_list, list_container, news_detail.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsPageType {

    comment_list, list_container, news_detail
}
