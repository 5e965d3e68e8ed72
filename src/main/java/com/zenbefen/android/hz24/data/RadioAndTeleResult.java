package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.BaseResult;

public class RadioAndTeleResult extends BaseResult {
    private Project2 programVideoDetail;

    public Project2 getProgramVideoDetail() {
        return programVideoDetail;
    }

    public static class Project2 {
        private String title;
        private String time_format;
        private String videourl;
        private String subtitle;
        private String indexpic;
        private long id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime_format() {
            return time_format;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getIndexpic() {
            return indexpic;
        }

        public void setIndexpic(String indexpic) {
            this.indexpic = indexpic;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
