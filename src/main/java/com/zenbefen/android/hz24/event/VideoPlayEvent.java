/*
 * Carries an int type plus either a position or an id. Each constructor sets the type and one of
 * the two, leaving the other at 0 or null. Type and id can be changed later.
 */
package com.zenbefen.android.hz24.event;

public class VideoPlayEvent {
    private int type;
    private int position;
    private String id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VideoPlayEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public VideoPlayEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
