/*
 * Holds one put-in entry as serializable string fields: how the entry and its content are shown, a
 * link, and an image whose address is made by joining four parts. Because of Serializable, the
 * whole object can be put in an Intent extra or a Bundle.
 */
package com.zenbefen.android.factory.comp.model;

import java.io.Serializable;

public class ActivityPutInfo implements Serializable {

    /**
     * entryShowType and showType are stored as raw strings; this class neither checks nor reads
     * their values.
     */
    private String entryShowType;
    private String showType;
    private String link;
    /**
     * ImgInfo is Serializable too, so serializing this object does not fail with
     * NotSerializableException.
     */
    private ImgInfo image;

    public String getEntryShowType() {
        return entryShowType;
    }

    public void setEntryShowType(String entryShowType) {
        this.entryShowType = entryShowType;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ImgInfo getImage() {
        return image;
    }

    public void setImage(ImgInfo image) {
        this.image = image;
    }

    /**
     * Image of a put-in entry; toString gives its full address, host + dir + filepath + filename.
     */
    public static class ImgInfo implements Serializable {
        private String host;
        private String dir;
        private String filepath;
        private String filename;
        /**
         * Width and height are kept as unparsed strings; callers convert them when they need
         * numbers.
         */
        private String imgwidth;
        private String imgheight;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getImgwidth() {
            return imgwidth;
        }

        public void setImgwidth(String imgwidth) {
            this.imgwidth = imgwidth;
        }

        public String getImgheight() {
            return imgheight;
        }

        public void setImgheight(String imgheight) {
            this.imgheight = imgheight;
        }

        @Override
        public String toString() {
            // Joins the parts with no separators, so each part must carry its own slashes. For
            // example, "h/" + "d/" + "p/" + "f.jpg" gives "h/d/p/f.jpg". A null part appears in
            // the result as the text "null".
            return host + dir + filepath + filename;
        }
    }
}
