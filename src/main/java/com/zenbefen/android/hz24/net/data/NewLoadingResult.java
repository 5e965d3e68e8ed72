/*
 * Response for a loading entry: one LoadingBean with a seconds count, id, type, content, several
 * is_ flags, share fields, a file type, float width and height, and a picture url. Nothing here
 * interprets the flags. Callers read them as ints and decide.
 */
package com.zenbefen.android.hz24.net.data;

public class NewLoadingResult extends BaseResult {
    private LoadingBean loading;

    public LoadingBean getLoading() {
        return loading;
    }

    /**
     * Only type and content have setters, so these are the only fields callers can rewrite after
     * decoding. The rest are read-only here.
     */
    public static class LoadingBean {
        private int second;
        private String id;
        private int type;
        private int is_video;
        private String content;
        private int is_live;
        private int is_login;
        private int is_share;
        private String share_title;
        private String share_intro;
        private String share_pic;
        private String share_url;
        /**
         * width and height are floats that default to 0.0f when unfilled. If they are used for an
         * aspect ratio, a height of 0 makes 1080f / 0f evaluate to Infinity rather than throw.
         */
        private int fileType;
        private float width;
        private float height;
        private String picurl;

        public int getSecond() {
            return second;
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_video() {
            return is_video;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIs_live() {
            return is_live;
        }

        public int getIs_login() {
            return is_login;
        }

        public int getIs_share() {
            return is_share;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_intro() {
            return share_intro;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public String getShare_url() {
            return share_url;
        }

        public int getFileType() {
            return fileType;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public String getPicurl() {
            return picurl;
        }
    }
}
