/*
 * Holds one rank entry: idx, a scoreRank flag, and a unit id and name, each with a getter and a
 * setter. Being Serializable, it lets its fields go through Java object serialization, and a
 * Serializable subclass carries them along.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistRankBean implements Serializable {

    private int idx;
    private boolean scoreRank;
    private String unitId;
    private String unitName;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public boolean isScoreRank() {
        return scoreRank;
    }

    public void setScoreRank(boolean scoreRank) {
        this.scoreRank = scoreRank;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
