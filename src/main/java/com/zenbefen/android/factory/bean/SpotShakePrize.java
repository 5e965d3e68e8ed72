/*
 * Holds the display data for a shake prize: an icon, a start tip, a win text and a win URL, all
 * Strings set and read through plain accessors with no checks, so any of them is null if never
 * set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotShakePrize implements Serializable {

    private String icon;
    private String start_tip;
    private String win_text;
    private String win_url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStart_tip() {
        return start_tip;
    }

    public void setStart_tip(String start_tip) {
        this.start_tip = start_tip;
    }

    public String getWin_text() {
        return win_text;
    }

    public void setWin_text(String win_text) {
        this.win_text = win_text;
    }

    public String getWin_url() {
        return win_url;
    }

    public void setWin_url(String win_url) {
        this.win_url = win_url;
    }
}
