/*
 * Holds an int id, a url, a data string and a save_time string with getters, setters and Java
 * serialization. Its fields match DBListBean one for one, but the two are separate types and are
 * not interchangeable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class DBDetailBean implements Serializable {

    private int id;
    private String url;
    private String data;
    private String save_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
