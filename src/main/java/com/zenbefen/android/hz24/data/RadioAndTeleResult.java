/*
 * Extends BaseResult with one programVideoDetail of the nested Project2 type. Project2 carries a
 * title, formatted time, video URL, subtitle, index picture and a long id. It is a different class
 * from ProjectResult.Project2, so code that uses both must qualify the name.
 */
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
        /**
         * Nothing here sets id; title is the only Project2 field with a setter.
         */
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

        public String getSubtitle() {
            return subtitle;
        }

        public String getIndexpic() {
            return indexpic;
        }

        public long getId() {
            return id;
        }
    }
}
