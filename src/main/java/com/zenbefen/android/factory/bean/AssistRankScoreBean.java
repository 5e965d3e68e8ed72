package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistRankScoreBean implements Serializable {

    private float score;
    private String unitName;
    private String unitId;
    private int idx;
    private boolean scoreRank;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setScoreRank(boolean scoreRank) {
        this.scoreRank = scoreRank;
    }
}
