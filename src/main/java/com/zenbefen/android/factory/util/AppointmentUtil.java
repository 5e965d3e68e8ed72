/*
 * Keeps programme appointments as events in a local calendar that belongs to the app, so the
 * system calendar reminds the user before a programme starts. An appointment is found again by its
 * calendar, title and start, so setOrder, isOrder and cancelOrder must all derive these the same
 * way, through startOf and the same null-title rule. Every call catches its provider errors and
 * answers -1, false or an empty list. Lookups never create the calendar; only setOrder does.
 */
package com.zenbefen.android.factory.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.bean.FavorBean;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Programme appointments kept as reminder events of the system calendar, in a local calendar of
 * the app's own. A FavorBean names the programme: its title, and its start in ms (update_time).
 * Without the calendar permission or a calendar provider every call answers false / an empty list.
 */
public class AppointmentUtil {
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static final int REMIND_MINUTES = 5;
    /**
     * An event lasts one hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static final long DURATION = 60 * 60 * 1000L;

    /**
     * The package name serves as the calendar's name, display name, owner and account name, so the
     * query and the insert in calendarId match the same row.
     */
    private static String accountName(Context context) {
        return context.getPackageName();
    }

    /**
     * Both the event's DTSTART and the lookup in eventIds use this value, so an unreadable
     * update_time gives 0 on both sides and they still match each other.
     */
    private static long startOf(FavorBean bean) {
        try {
            return Long.parseLong(bean.getUpdate_time());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The id of the app's calendar, made when create and there is none yet; -1 when none.
     */
    private static long calendarId(Context context, boolean create) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                    new String[]{accountName(context), ACCOUNT_TYPE}, null);
            // If several calendars match, the first row's id is used.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            // A failing query, such as one refused for lack of permission, answers -1 at once and
            // never tries to create a calendar.
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With create false, a missing calendar means there are no appointments, so lookups leave
        // the provider untouched.
        if (!create) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.NAME, accountName(context));
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName(context));
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, accountName(context));
            values.put(CalendarContract.Calendars.VISIBLE, 1);
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName(context));
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            // The calendar provider accepts new calendars only from a caller marked as sync
            // adapter, and the account name and type given here must equal those in the values.
            Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName(context))
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE).build();
            Uri result = resolver.insert(uri, values);
            // parseId reads the new row's id from the last segment of the returned URI.
            return result == null ? -1 : ContentUris.parseId(result);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The ids of the app's events for the programme.
     */
    private static ArrayList<Long> eventIds(Context context, FavorBean bean) {
        ArrayList<Long> ids = new ArrayList<>();
        long calendarId = calendarId(context, false);
        // With no calendar yet, or no bean, there can be no matching event, and the provider is
        // not queried.
        if (calendarId < 0 || bean == null) {
            return ids;
        }
        Cursor cursor = null;
        try {
            // A null title is matched as "", the same value setOrder stores for it. DTSTART is
            // compared as its decimal text.
            cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID},
                    CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.TITLE + "=? AND "
                            + CalendarContract.Events.DTSTART + "=?",
                    new String[]{String.valueOf(calendarId), bean.getTitle() == null ? "" : bean.getTitle(),
                            String.valueOf(startOf(bean))}, null);
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            // On failure, any ids already read are dropped, so callers see no appointment instead
            // of part of one.
            ids.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    public static boolean isOrder(Context context, FavorBean bean) {
        // True when at least one matching event exists; a programme added twice still counts as
        // one appointment.
        return context != null && !eventIds(context, bean).isEmpty();
    }

    /**
     * Adds the programme's event with a reminder before its start; true when it was added.
     */
    public static boolean setOrder(Context context, String sign, FavorBean bean) {
        if (context == null || bean == null) {
            return false;
        }
        // The first appointment creates the app's calendar here.
        long calendarId = calendarId(context, true);
        if (calendarId < 0) {
            return false;
        }
        long start = startOf(bean);
        try {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, bean.getTitle() == null ? "" : bean.getTitle());
            event.put(CalendarContract.Events.DESCRIPTION, TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());
            event.put(CalendarContract.Events.DTSTART, start);
            // For example, a start of 1,000,000 ms ends at 1,000,000 + 3,600,000 = 4,600,000 ms.
            event.put(CalendarContract.Events.DTEND, start + DURATION);
            // The flag marks the event as having reminders; the reminder row itself is added
            // below, once the event's id is known.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The reminder is tied to the new event by the id taken from its URI. It fires
            // REMIND_MINUTES, that is 5, minutes before DTSTART.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
            reminder.put(CalendarContract.Reminders.MINUTES, REMIND_MINUTES);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The outcome of this insert is not checked, so true means the event was added.
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean cancelOrder(Context context, String sign, FavorBean bean) {
        if (context == null) {
            return false;
        }
        boolean deleted = false;
        // Deletes every event that matches the programme, including duplicates left by repeated
        // setOrder calls.
        for (long id : eventIds(context, bean)) {
            // The non-short-circuit |= runs each deletion, and the answer is true if any one of
            // them removed a row.
            deleted |= cancelOrder(context, id);
        }
        return deleted;
    }

    public static boolean cancelOrder(Context context, long eventId) {
        try {
            // True only when the provider reports at least one deleted row.
            return context.getContentResolver().delete(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The app's appointments, by start.
     */
    public static ArrayList<CalendarEvent> getUserEventList(Context context) {
        ArrayList<CalendarEvent> list = new ArrayList<>();
        // Reading the list never creates the calendar; with none, the list is empty.
        long calendarId = calendarId(context, false);
        if (calendarId < 0) {
            return list;
        }
        Cursor cursor = null;
        try {
            // Only the id, title and start are read, ordered by ascending DTSTART, so the earliest
            // programme comes first.
            cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART},
                    CalendarContract.Events.CALENDAR_ID + "=?", new String[]{String.valueOf(calendarId)},
                    CalendarContract.Events.DTSTART + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                list.add(new CalendarEvent(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)));
            }
        } catch (Exception e) {
            // A failure partway through yields an empty list rather than a partial one.
            list.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
