package com.zenbefen.android.hz24.data;

import java.util.List;

public class HelpTypeInfo {
    private String name;
    private List<String> targetlist;
    private int color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTargetlist() {
        return targetlist;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
