/*
 * Describes one live gift: a goods id, an int goods value that defaults to 0, and a nested
 * ScoreBean holding only a slug String.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotLiveGiftBean implements Serializable {

    private String goods_id;
    private int goods_value;
    private ScoreBean score;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(int goods_value) {
        this.goods_value = goods_value;
    }

    public ScoreBean getScore() {
        return score;
    }

    public void setScore(ScoreBean score) {
        this.score = score;
    }

    /**
     * Being a static nested class, it holds no reference to an outer SpotLiveGiftBean and
     * serializes on its own.
     */
    public static class ScoreBean implements Serializable {

        private String slug;

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }
    }
}
