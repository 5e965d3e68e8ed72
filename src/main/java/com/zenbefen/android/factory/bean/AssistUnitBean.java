/*
 * Holds one unit's name, unit id, index and score as Serializable plain fields; each has only a
 * setter, so nothing in this class reads them back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistUnitBean implements Serializable {

    private String name;
    private String unitId;
    private int idx;
    private float score;

    public void setName(String name) {
        this.name = name;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
