/*
 * Read-only image record for comments: float height and width plus a pic string; with no setters
 * here, unset fields read 0.0f or null.
 */
package com.zenbefen.android.hz24.data;

public class CommentPicImages {
    /**
     * 高度
     */
    private float height;
    /**
     * 宽度
     */
    private float width;

    /**
     * 链接
     */
    private String pic;


    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public String getPic() {
        return pic;
    }
}
