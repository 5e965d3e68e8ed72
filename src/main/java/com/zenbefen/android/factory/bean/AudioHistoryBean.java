/*
 * Row type for a local audio history table, mapped by the afinal ORM annotations to a table named
 * AudioHistoryBean. cid is the primary key. Each row keeps the playback URL, the title and
 * pictures, a live flag, and string ids that link the audio to its program, list, bundle, column,
 * module and content.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

import net.tsz.afinal.db.annotation.sqlite.Id;
import net.tsz.afinal.db.annotation.sqlite.Table;

/**音频历史记录本地数据库表
 */
@Table(name = "AudioHistoryBean")
public class AudioHistoryBean implements Serializable {

    /**
     * The afinal Id annotation makes cid the key column, so every stored row needs its own cid
     * value.
     */
    @Id(column = "cid")
    private String cid;

    private String url;

    private String title;

    private String indexPic;

    private String audioid;

    private String f_indexPic;

    /**
     * Plain boolean that is false unless set; its accessors are isLiveAudio and setLiveAudio.
     */
    private boolean isLiveAudio;//当前音频是不是直播音频


    private String program;

    /**
     * Held as a single String, not a collection, so any list structure has to be encoded in the
     * text.
     */
    private String audio_list;

    private String bundle_id;

    private String column_id;

    private String content_fromid;

    /**
     * Like the other id fields, kept as a String rather than a number.
     */
    private String content_id;

    private String module_id;

    /**
     * A second URL kept apart from url.
     */
    private String enUSUrl;


    /**
     * Accessors only read and write the fields, with no checks, so a null cid is stored as given.
     */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getF_indexPic() {
        return f_indexPic;
    }

    public void setF_indexPic(String f_indexPic) {
        this.f_indexPic = f_indexPic;
    }

    public boolean isLiveAudio() {
        return isLiveAudio;
    }

    public void setLiveAudio(boolean liveAudio) {
        isLiveAudio = liveAudio;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(String audio_list) {
        this.audio_list = audio_list;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getEnUSUrl() {
        return enUSUrl;
    }

    public void setEnUSUrl(String enUSUrl) {
        this.enUSUrl = enUSUrl;
    }
}
