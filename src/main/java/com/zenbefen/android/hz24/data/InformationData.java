/*
 * Read-only item: id, title, content, picture, publish time, and its column as an int column_id
 * plus column_name. The column id is an int while the item id is a String.
 */
package com.zenbefen.android.hz24.data;

public class InformationData {
    private int column_id;
    private String id;
    private String title;
    private String column_name;
    private String publish_time;
    private String content;
    private String picurl;

    public int getColumn_id() {
        return column_id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getContent() {
        return content;
    }

    public String getPicurl() {
        return picurl;
    }
}
