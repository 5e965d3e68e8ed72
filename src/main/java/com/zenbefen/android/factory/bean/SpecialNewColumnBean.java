package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpecialNewColumnBean implements Serializable {

    private String topic_column_name;
    private String topic_column_link;
    private String topic_id;
    private String data;

    public String getTopic_column_name() {
        return topic_column_name;
    }

    public String getTopic_column_link() {
        return topic_column_link;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getData() {
        return data;
    }
}
