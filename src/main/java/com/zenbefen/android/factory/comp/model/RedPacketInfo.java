/*
 * Holds the answer to a red packet draw: a message, and in Prize the prize's title, brief and won
 * value, all as serializable strings.
 */
package com.zenbefen.android.factory.comp.model;

import java.io.Serializable;

public class RedPacketInfo implements Serializable {

    private String msg;
    /**
     * No default is set, so this stays null until setPrize is called.
     */
    private Prize prize;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Prize getPrize() {
        return prize;
    }

    public void setPrize(Prize prize) {
        this.prize = prize;
    }

    public static class Prize implements Serializable {

        private String title;
        private String brief;
        /**
         * Kept as an unparsed string.
         */
        private String winValue;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getWinValue() {
            return winValue;
        }

        public void setWinValue(String winValue) {
            this.winValue = winValue;
        }
    }
}
