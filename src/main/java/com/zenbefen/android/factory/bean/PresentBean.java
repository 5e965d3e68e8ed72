/*
 * Describes one present item through text fields, a toggleable selected flag and the nested
 * IconBean, ImgBean and AvatarBean objects, each holding host, dir, filepath and filename strings.
 * getIcon joins the icon's four parts into one address, reading the nested object's private fields
 * directly, which Java allows between an outer class and its nested class. Every nested type is
 * Serializable too, so a PresentBean serializes with its nested objects attached.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PresentBean implements Serializable {

    private String value;
    /**
     * Defaults to false and changes only through setSelected; nothing in this class ties it to any
     * other field.
     */
    private boolean selected;
    /**
     * The setter stores an IconBean, but getIcon returns a String built from it, so the write and
     * read sides of this property have different types.
     */
    private IconBean icon;
    private String name;
    private String slug;
    private String id;
    private AvatarBean avatar;
    /**
     * create_time and create_time_format are separate strings; no code here derives one from the
     * other.
     */
    private String create_time;
    private String create_time_format;
    private String harvest_id;
    /**
     * ImgBean has the same layout as IconBean but is its own type, so an ImgBean cannot be passed
     * where an IconBean is expected.
     */
    private ImgBean img;
    private String order_id;
    private String site_id;
    private String status;
    private String type;
    private String update_time;
    private String user_id;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvatar(AvatarBean avatar) {
        this.avatar = avatar;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreate_time_format(String create_time_format) {
        this.create_time_format = create_time_format;
    }

    public void setHarvest_id(String harvest_id) {
        this.harvest_id = harvest_id;
    }

    public void setImg(ImgBean img) {
        this.img = img;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The icon's address: host + dir + filepath + filename of the icon object, or null without one.
     */
    public String getIcon() {
        // Returning here avoids a NullPointerException on the field reads below when no icon was
        // ever set.
        if (icon == null) {
            return null;
        }
        // Parts are joined with nothing in between, so each must carry its own slashes: host "h/",
        // dir "d/", filepath "p/" and filename "f.png" give "h/d/p/f.png"; a part left null
        // appears as the text null in the result.
        return icon.host + icon.dir + icon.filepath + icon.filename;
    }
    /**
     * Its fields are private and have only setters, yet getIcon reads host, dir, filepath and
     * filename directly; width and height are ints that read 0 until set.
     */
    public static class IconBean implements Serializable {

        private String content_id;
        private String mtype;
        private String original_id;
        private String host;
        private String dir;
        private String filepath;
        private String filename;
        private int imgwidth;
        private int imgheight;

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public void setOriginal_id(String original_id) {
            this.original_id = original_id;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setImgwidth(int imgwidth) {
            this.imgwidth = imgwidth;
        }

        public void setImgheight(int imgheight) {
            this.imgheight = imgheight;
        }
    }

    /**
     * Holds the img object's parts in the same nine fields as IconBean, with width and height as
     * ints that default to 0.
     */
    public static class ImgBean implements Serializable {

        private String content_id;
        private String mtype;
        private String original_id;
        private String host;
        private String dir;
        private String filepath;
        private String filename;
        private int imgwidth;
        private int imgheight;

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public void setOriginal_id(String original_id) {
            this.original_id = original_id;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setImgwidth(int imgwidth) {
            this.imgwidth = imgwidth;
        }

        public void setImgheight(int imgheight) {
            this.imgheight = imgheight;
        }
    }

    /**
     * Keeps only host, dir, filepath and filename; it is a different class from the AvatarBean
     * nested in PresentGiftBackBean.ResultBean, so the two are not interchangeable.
     */
    public static class AvatarBean implements Serializable {

        private String host;
        private String dir;
        private String filepath;
        private String filename;

        public void setHost(String host) {
            this.host = host;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
