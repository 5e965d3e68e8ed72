/*
 * Time-slot response. Each TimeList entry has a time string and int check, state and count values.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class OrderTimeResult extends BaseResult {
    private List<TimeList> timeList;

    public List<TimeList> getTimeList() {
        return timeList;
    }

    public static class TimeList {
        private String time;
        /**
         * check is the only mutable field, so a caller can change a slot's check value in place,
         * for example with setCheck(1), without touching state or count.
         */
        private int check;
        private int state;
        private int count;

        public String getTime() {
            return time;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        public int getState() {
            return state;
        }

        public int getCount() {
            return count;
        }
    }
}
