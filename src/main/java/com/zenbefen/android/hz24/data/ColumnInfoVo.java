/*
 * Column entry built only through its constructor with id, name and chosen flag; id and name
 * cannot change afterwards, while setIsChosen flips the flag.
 */
package com.zenbefen.android.hz24.data;

public class ColumnInfoVo {
    private int id;
    private boolean isChosen;
    private String name;

    public int getId() {
        return id;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setIsChosen(boolean isChosen) {
        this.isChosen = isChosen;
    }

    public String getName() {
        return name;
    }

    public ColumnInfoVo(int id, String name, boolean isChosen) {
        this.id = id;
        this.name = name;
        this.isChosen = isChosen;
    }
}
