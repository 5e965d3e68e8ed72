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

    public String getStart_tip() {
        return start_tip;
    }

    public String getWin_text() {
        return win_text;
    }

    public String getWin_url() {
        return win_url;
    }
}
