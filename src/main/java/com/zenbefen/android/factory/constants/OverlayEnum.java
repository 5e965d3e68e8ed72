/*
 * Five overlay kinds, each with a fixed level from 1 (Sticker) to 5 (Frame) that getLevel returns.
 */
package com.zenbefen.android.factory.constants;

public enum OverlayEnum {
    Sticker(1),//贴纸
    Pip(2),//画中画
    Caption(3),//图文字幕
    WaterMark(4),//水印
    Frame(5);//相框

    int level;

    OverlayEnum(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
