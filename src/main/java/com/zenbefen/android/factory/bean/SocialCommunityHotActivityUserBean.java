/*
 * Holds just one icon path for a user listed under a hot activity.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SocialCommunityHotActivityUserBean implements Serializable {

    private String iconPath;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
