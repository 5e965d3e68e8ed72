/*
 * Two action kinds for statistics reports: login and page.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsActionType {

    login, page
}
