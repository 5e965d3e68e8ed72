package com.zenbefen.android.factory.views.randombubbles;

import java.io.Serializable;

/**
 * Data of the interest bubbles.
 */
public class Bean implements Serializable {

    /**
     * One interest label; is_my is 1 when the user has already chosen it.
     */
    public static class Label implements Serializable {
        private String id;
        private String name;
        private int is_my;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_my() {
            return is_my;
        }

        public void setIs_my(int is_my) {
            this.is_my = is_my;
        }
    }
}
