/*
 * Accepts type, url, opened, text and two hint Strings through setters only; no getters are
 * declared, so the values leave the object only by serialization or reflection.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class UserConfigBean implements Serializable {

    private String type;
    private String url;
    /**
     * A String rather than a boolean, so any flag it carries is compared as text.
     */
    private String opened;
    private String text;
    private String password_hint;
    private String member_name_hint;

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOpened(String opened) {
        this.opened = opened;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPassword_hint(String password_hint) {
        this.password_hint = password_hint;
    }

    public void setMember_name_hint(String member_name_hint) {
        this.member_name_hint = member_name_hint;
    }
}
