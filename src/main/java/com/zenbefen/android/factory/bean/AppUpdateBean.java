/*
 * Holds the values of one app update in five String fields, each with a getter and a setter and no
 * checks between them, so an instance can go through Java object serialization whole.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AppUpdateBean implements Serializable {

    private String download_addr;
    /**
     * force_update is a String rather than a boolean, so it holds whatever text was set, or null
     * until then.
     */
    private String force_update;
    private String title;
    private String version;
    private String content;

    public String getDownload_addr() {
        return download_addr;
    }

    public void setDownload_addr(String download_addr) {
        this.download_addr = download_addr;
    }

    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
