/*
 * Holds a clarity label, an m3u8 playlist value, a stream name, an int is_main value, a name and
 * an id, mostly with paired getters and setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VideoRateBean implements Serializable {

    private String clarity;
    private String m3u8;
    private String stream_name;
    /**
     * An int defaulting to 0, so an unset value cannot be told apart from an explicit 0.
     */
    private int is_main;
    private String name;
    private String id;

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getStream_name() {
        return stream_name;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public int getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * id has a setter but no getter in this class.
     */
    public void setId(String id) {
        this.id = id;
    }
}
