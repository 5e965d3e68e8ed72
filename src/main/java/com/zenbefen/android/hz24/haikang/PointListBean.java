package com.zenbefen.android.hz24.haikang;

/**
 * A surveillance camera: its name, cover picture and camera code; select marks the one playing.
 */
public class PointListBean {

    private String name;
    private String pic_url;
    private Point point;
    private boolean select;

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public Point getPoint() {
        return point;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class Point {
        private String camera_index_code;

        public String getCamera_index_code() {
            return camera_index_code;
        }
    }
}
