/*
 * Describes one history entry made of an int id and text fields for audio, column, picture, title
 * and link, each read and set through plain accessors. It implements Serializable, and every field
 * is a String or a primitive, so no extra work is needed to serialize it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class NewsHistoryBean implements Serializable {

    private int id;
    /**
     * Kept as one String rather than a collection, so any list it carries stays in the text form
     * the setter was given; nothing here splits it.
     */
    private String audio_list;
    private String audioid;
    private String cid;
    private String columnname;
    private String indexPic;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(String audio_list) {
        this.audio_list = audio_list;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
