/*
 * Holds an int id, a data string and a savetime string with getters, setters and Java
 * serialization; id defaults to 0 and the strings to null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class DBAppBean implements Serializable {

    private int id;
    private String data;
    private String savetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
