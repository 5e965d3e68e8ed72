/*
 * Serializable holder of ten strings, including id, name, logo, program and time fields, plus a
 * boolean splitiImg. Only id, audio_only and outlink have getters. Every other field can be set
 * but not read back through this class, so its value reaches other code only through serialization
 * or reflection.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class LiveBaseBean implements Serializable {

    private String id;
    private String module_id;
    private String name;
    /**
     * Held as a String, not a boolean, so callers test its text value and must allow for null.
     */
    private String audio_only;
    private String logo;
    private String outlink;
    private String program;
    private String nextprogram;
    private String time;
    private String nexttime;
    /**
     * Defaults to false, and it has a setter but no getter.
     */
    private boolean splitiImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setNextprogram(String nextprogram) {
        this.nextprogram = nextprogram;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }

    public void setSplitiImg(boolean splitiImg) {
        this.splitiImg = splitiImg;
    }
}
