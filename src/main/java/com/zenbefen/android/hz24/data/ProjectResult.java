/*
 * Extends BaseResult with two lists, returned as the held lists rather than copies. Project1
 * entries carry a name, two flags and a column id. Project2 entries carry a formatted time, name,
 * picture URL, intro and channel id. Both nested classes are static, so they exist without an
 * outer ProjectResult.
 */
package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.BaseResult;
import java.util.List;

public class ProjectResult extends BaseResult {
    private List<Project1> list;
    private List<Project2> programList;

    public List<Project1> getList() {
        return list;
    }

    public List<Project2> getProgramList() {
        return programList;
    }

    public static class Project1 {
        private String name;
        /**
         * choosen and choose are separate flags. Only choose has a setter, so it can be toggled
         * while choosen keeps the value it was filled with.
         */
        private boolean choosen;
        private boolean choose;
        /**
         * A long, unlike the int ids elsewhere, and it has a setter.
         */
        private long column_id;

        public String getName() {
            return name;
        }

        public boolean isChoosen() {
            return choosen;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public long getColumn_id() {
            return column_id;
        }

        public void setColumn_id(long column_id) {
            this.column_id = column_id;
        }
    }

    public static class Project2 {
        private String time_format;
        private String name;
        private String picurl;
        private String intro;
        /**
         * A long with a setter; the other Project2 fields are read-only.
         */
        private long channel_id;

        public String getTime_format() {
            return time_format;
        }

        public String getName() {
            return name;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getIntro() {
            return intro;
        }

        public long getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(long channel_id) {
            this.channel_id = channel_id;
        }
    }
}
