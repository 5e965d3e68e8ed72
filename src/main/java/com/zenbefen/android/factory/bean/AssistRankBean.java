package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistRankBean implements Serializable {

    private String idx;
    private boolean scoreRank;
    private String unitId;
    private String unitName;

    public String getIdx() {
        return idx;
    }

    public boolean isScoreRank() {
        return scoreRank;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }
}
