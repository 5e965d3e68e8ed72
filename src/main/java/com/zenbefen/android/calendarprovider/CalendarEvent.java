package com.zenbefen.android.calendarprovider;

/**
 * A reminder event of the system calendar: its id there, its title and its start (ms).
 */
public class CalendarEvent {
    private long id;
    private String title;
    private long start;

    public CalendarEvent(long id, String title, long start) {
        this.id = id;
        this.title = title;
        this.start = start;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStart() {
        return start;
    }
}
