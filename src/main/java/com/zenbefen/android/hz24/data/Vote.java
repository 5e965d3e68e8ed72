/*
 * Wraps a single list of Boolean values, kept by reference; the no-argument constructor leaves it
 * null until setItemselect runs.
 */
package com.zenbefen.android.hz24.data;

import java.util.List;

public class Vote {

    private List<Boolean> itemselect;

    public Vote() {
    }

    public Vote(List<Boolean> itemselect) {
        this.itemselect = itemselect;
    }

    public List<Boolean> getItemselect() {
        return itemselect;
    }

    public void setItemselect(List<Boolean> itemselect) {
        this.itemselect = itemselect;
    }
}
