/*
 * Holds a version, URL, icon, name and md5_file value as Strings, each behind a plain getter and
 * setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class UniInfoBean implements Serializable {

    /**
     * Stored as a String, so comparing two versions with compareTo orders them as text: "1.10"
     * sorts before "1.9".
     */
    private String version;
    private String url;
    private String icon;
    private String name;
    private String md5_file;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5_file() {
        return md5_file;
    }

    public void setMd5_file(String md5_file) {
        this.md5_file = md5_file;
    }
}
