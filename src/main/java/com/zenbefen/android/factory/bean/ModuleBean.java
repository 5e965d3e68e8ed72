/*
 * Describes one module entry: its id and module id, name, brief, outlink, three icon strings, an
 * image URL, a type, and new, open and force values. Every field is a String stored as given. The
 * is_new, is_open and force values carry text rather than booleans, so callers compare or parse
 * them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ModuleBean implements Serializable {

    /**
     * module_id and id are distinct fields with separate setters; neither is copied into the
     * other.
     */
    private String module_id;
    private String name;
    /**
     * icon, icon1 and icon2 are three separate strings, and nothing here picks one or falls back
     * from one to another.
     */
    private String icon;
    private String icon2;
    private String brief;
    private String outlink;
    private String icon1;
    private String force;
    private String id;
    /**
     * The image URL is kept apart from the icon fields and is not derived from them.
     */
    private String imageUrl;
    private String is_new;
    private String is_open;
    private String type;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setType(String type) {
        this.type = type;
    }
}
