/*
 * A watch record as plain fields with getters and setters; ExtendDBUtil stores it as fastjson text
 * under a key built from user_id and id.
 */
package com.zenbefen.android.factory.util.extend;

import com.zenbefen.android.factory.bean.IndexPicBean;

/**
 * What the member watched of a content (kept on the device): the content, its picture and
 * link, how far it was played and when.
 */
public class ExtendDBBean {
    /**
     * Content id; with user_id it forms the storage key "extend_<user_id>_<id>", and a record
     * whose id is null is not stored.
     */
    private String id;
    /**
     * Member part of the key; a null user gives the text "null" inside the key.
     */
    private String user_id;
    private String module_id;
    private String title;
    private String outlink;
    /**
     * Picture object, serialized along with the record.
     */
    private IndexPicBean indexpic;
    /**
     * Kept as text, like watch_time; nothing here parses either.
     */
    private String play_percent;
    private String watch_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getPlay_percent() {
        return play_percent;
    }

    public void setPlay_percent(String play_percent) {
        this.play_percent = play_percent;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }
}
