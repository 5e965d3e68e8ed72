/*
 * Describes a topic column: its name, link and topic id, plus the list of SpecialContent items it
 * contains.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialNewColumnBean implements Serializable {

    private String topic_column_name;
    private String topic_column_link;
    private String topic_id;
    /**
     * getData hands out this same list and setData stores the caller's list, so both sides share
     * one instance. The list is null until setData runs.
     */
    private List<SpecialContent> data;

    public String getTopic_column_name() {
        return topic_column_name;
    }

    public void setTopic_column_name(String topic_column_name) {
        this.topic_column_name = topic_column_name;
    }

    public String getTopic_column_link() {
        return topic_column_link;
    }

    public void setTopic_column_link(String topic_column_link) {
        this.topic_column_link = topic_column_link;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public List<SpecialContent> getData() {
        return data;
    }

    public void setData(List<SpecialContent> data) {
        this.data = data;
    }
}
