/*
 * Holds one caption's head_ms and tail_ms as ints and its rect as a nested RectBean, all with
 * getters and setters. Both classes are Serializable, so a CaptionBean serializes together with
 * its rect.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CaptionBean implements Serializable {

    private int head_ms;
    private int tail_ms;
    /**
     * rect is null until setRect runs, so getRect can return null.
     */
    private RectBean rect;

    public int getHead_ms() {
        return head_ms;
    }

    public void setHead_ms(int head_ms) {
        this.head_ms = head_ms;
    }

    public int getTail_ms() {
        return tail_ms;
    }

    public void setTail_ms(int tail_ms) {
        this.tail_ms = tail_ms;
    }

    public RectBean getRect() {
        return rect;
    }

    public void setRect(RectBean rect) {
        this.rect = rect;
    }

    /**
     * Because it is static, a RectBean holds no reference to a CaptionBean and can be built and
     * serialized on its own; its four int sides read 0 until set.
     */
    public static class RectBean implements Serializable {
        private int left;
        private int right;
        private int bottom;
        private int top;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }
    }
}
