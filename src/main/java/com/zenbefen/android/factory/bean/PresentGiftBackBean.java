/*
 * Models a reply made of an int error_code, an error_message and a ResultBean that holds one goods
 * record with its ids, user details and nested image parts. The parts sit in GoodsIconBean,
 * GoodsImgBean and AvatarBean, each exposing host, dir, filepath and filename through getters as
 * well as setters. Every class in this tree implements Serializable, so the whole reply can be
 * serialized in one go; a nested field of a type that did not implement it would make
 * serialization throw NotSerializableException.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PresentGiftBackBean implements Serializable {

    /**
     * Defaults to 0 when the setter is never called, so a zero here cannot tell an explicit code
     * from a missing one.
     */
    private int error_code;
    private String error_message;
    /**
     * Null until setResult is called; getResult hands back this same reference, so changes a
     * caller makes to it show up in this object.
     */
    private ResultBean result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Declared static so it can be created without a PresentGiftBackBean instance; its fields mix
     * ints and Strings exactly as the setters receive them, with every int defaulting to 0.
     */
    public static class ResultBean implements Serializable {

        private int id;
        private String goods_name;
        /**
         * site_id is a String while the numeric ids around it are ints, so comparing it with them
         * needs a conversion.
         */
        private String site_id;
        /**
         * harvest_id is an int here but a String in PresentBean, so moving a value between the two
         * classes needs a conversion.
         */
        private int harvest_id;
        private int goods_id;
        /**
         * goods_icon, goods_img and avatar stay null until set, and their getters return null in
         * that case.
         */
        private GoodsIconBean goods_icon;
        private GoodsImgBean goods_img;
        private AvatarBean avatar;
        private String goods_slug;
        /**
         * goods_value is text, so arithmetic on it needs parsing first; goods_num beside it is
         * already an int.
         */
        private String goods_value;
        private int goods_num;
        /**
         * origin_id, origin_user_id and origin_title are stored independently, so nothing here
         * checks that they describe the same record.
         */
        private int origin_id;
        private int origin_user_id;
        private String origin_title;
        private String type;
        /**
         * type is a String while sub_type is an int, so the pair cannot be handled as one value
         * without converting one side.
         */
        private int sub_type;
        private int user_id;
        private String user_name;
        /**
         * Held as a String, which keeps leading zeros or symbols that an int would lose.
         */
        private String mobile;
        /**
         * A plain int; nothing here converts it to a date or formats it.
         */
        private int create_time;
        private String outlink;
        private String search_key;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getSite_id() {
            return site_id;
        }

        public void setSite_id(String site_id) {
            this.site_id = site_id;
        }

        public void setHarvest_id(int harvest_id) {
            this.harvest_id = harvest_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        /**
         * Returns the stored object itself, or null if none was set, so callers must check it
         * before reading its fields.
         */
        public GoodsIconBean getGoods_icon() {
            return goods_icon;
        }

        public void setGoods_icon(GoodsIconBean goods_icon) {
            this.goods_icon = goods_icon;
        }

        public GoodsImgBean getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(GoodsImgBean goods_img) {
            this.goods_img = goods_img;
        }

        /**
         * The return type is ResultBean's own AvatarBean, which has getters; PresentBean's
         * AvatarBean with the same simple name is a different class.
         */
        public AvatarBean getAvatar() {
            return avatar;
        }

        public void setAvatar(AvatarBean avatar) {
            this.avatar = avatar;
        }

        public String getGoods_slug() {
            return goods_slug;
        }

        public void setGoods_slug(String goods_slug) {
            this.goods_slug = goods_slug;
        }

        public String getGoods_value() {
            return goods_value;
        }

        public void setGoods_value(String goods_value) {
            this.goods_value = goods_value;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(int goods_num) {
            this.goods_num = goods_num;
        }

        public int getOrigin_id() {
            return origin_id;
        }

        public void setOrigin_id(int origin_id) {
            this.origin_id = origin_id;
        }

        public int getOrigin_user_id() {
            return origin_user_id;
        }

        public void setOrigin_user_id(int origin_user_id) {
            this.origin_user_id = origin_user_id;
        }

        public String getOrigin_title() {
            return origin_title;
        }

        public void setOrigin_title(String origin_title) {
            this.origin_title = origin_title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getSub_type() {
            return sub_type;
        }

        public void setSub_type(int sub_type) {
            this.sub_type = sub_type;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getOutlink() {
            return outlink;
        }

        public void setOutlink(String outlink) {
            this.outlink = outlink;
        }

        public String getSearch_key() {
            return search_key;
        }

        public void setSearch_key(String search_key) {
            this.search_key = search_key;
        }

        /**
         * Holds the parts of the goods icon; no method here joins them, but PresentBean.getIcon
         * builds an address from the same four fields in the order host, dir, filepath, filename.
         */
        public static class GoodsIconBean implements Serializable {

            private String content_id;
            private String mtype;
            private String original_id;
            private String host;
            private String dir;
            private String filepath;
            private String filename;
            /**
             * Width and height are ints that read 0 until set.
             */
            private int imgwidth;
            private int imgheight;

            public String getContent_id() {
                return content_id;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public String getMtype() {
                return mtype;
            }

            public void setMtype(String mtype) {
                this.mtype = mtype;
            }

            public String getOriginal_id() {
                return original_id;
            }

            public void setOriginal_id(String original_id) {
                this.original_id = original_id;
            }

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

            public int getImgwidth() {
                return imgwidth;
            }

            public void setImgwidth(int imgwidth) {
                this.imgwidth = imgwidth;
            }

            public int getImgheight() {
                return imgheight;
            }

            public void setImgheight(int imgheight) {
                this.imgheight = imgheight;
            }
        }

        /**
         * Has the same nine fields and accessors as GoodsIconBean yet is a separate type, so an
         * instance of one cannot be assigned to a field of the other.
         */
        public static class GoodsImgBean implements Serializable {

            private String content_id;
            private String mtype;
            private String original_id;
            private String host;
            private String dir;
            private String filepath;
            private String filename;
            private int imgwidth;
            private int imgheight;

            public String getContent_id() {
                return content_id;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public String getMtype() {
                return mtype;
            }

            public void setMtype(String mtype) {
                this.mtype = mtype;
            }

            public String getOriginal_id() {
                return original_id;
            }

            public void setOriginal_id(String original_id) {
                this.original_id = original_id;
            }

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

            public int getImgwidth() {
                return imgwidth;
            }

            public void setImgwidth(int imgwidth) {
                this.imgwidth = imgwidth;
            }

            public int getImgheight() {
                return imgheight;
            }

            public void setImgheight(int imgheight) {
                this.imgheight = imgheight;
            }
        }

        /**
         * Holds four address parts with getters and setters; it is named
         * PresentGiftBackBean.ResultBean.AvatarBean and is distinct from PresentBean.AvatarBean.
         */
        public static class AvatarBean implements Serializable {

            private String host;
            private String dir;
            private String filepath;
            private String filename;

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

            /**
             * Like the other getters, returns null if the part was never set, and concatenating
             * the parts would then insert the text null.
             */
            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }
        }
    }
}
