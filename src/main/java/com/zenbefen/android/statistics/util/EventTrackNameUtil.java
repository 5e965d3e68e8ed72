package com.zenbefen.android.statistics.util;

/**
 * The names of the tracked events: the operation, the page, and the app-wide events.
 */
public class EventTrackNameUtil {

    public enum EventTrackOpType {
        click, column_more, comment, dateSelect, detail_enter, endPlay, enter, join, like, listClick, list_click,
        list_enter, more, pageViewDuration, post_thread, share, startPlay, stopPlay, subscribe, unsubscribe,
        user_duration
    }

    public enum EventTrackPageTag {
        activity, activity_more, announcement_detail, bindPhone, detail, fans, fans_more, finish, found, found_more,
        home, hotline, login, my, news, post, question, rank, rankReply, rankScore, rankType, scanCode, select_slide,
        specialDetail, userCenter, vodDetail
    }

    public enum Solid {
        launch_ad, tabbar
    }

    /**
     * The event id of an app-wide event.
     */
    public static String getEventId(Solid solid) {
        return solid == null ? "" : "solid_" + solid.name();
    }
}
