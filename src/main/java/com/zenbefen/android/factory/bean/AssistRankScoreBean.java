/*
 * Adds a float score to AssistRankBean's fields; the inherited fields serialize with it, since the
 * parent is Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistRankScoreBean extends AssistRankBean implements Serializable {

    private float score;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
