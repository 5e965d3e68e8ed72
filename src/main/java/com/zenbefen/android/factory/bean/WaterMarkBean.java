/*
 * Describes one watermark image by its path plus a size and an offset in whole numbers, set all at
 * once through the five-argument constructor or field by field after the no-argument one.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class WaterMarkBean implements Serializable {

    private String imagePath;
    private int width;
    private int height;
    private int translationX;
    private int translationY;

    /**
     * Stores the arguments as given with no range check, so negative sizes or offsets are kept.
     */
    public WaterMarkBean(String imagePath, int width, int height, int translationX, int translationY) {
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    /**
     * Leaves imagePath null and width, height and both translations at 0 until the setters are
     * called.
     */
    public WaterMarkBean() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTranslationX() {
        return translationX;
    }

    public void setTranslationX(int translationX) {
        this.translationX = translationX;
    }

    public int getTranslationY() {
        return translationY;
    }

    public void setTranslationY(int translationY) {
        this.translationY = translationY;
    }
}
