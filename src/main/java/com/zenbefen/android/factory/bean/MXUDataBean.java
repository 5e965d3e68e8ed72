/*
 * Carries one item's data: an ImageData picture, an id, a module id, a content source id, an image
 * URL, an outlink and a title. Values enter only through setters and are stored unchanged.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MXUDataBean implements Serializable {

    /**
     * Not transient, so default serialization of this bean also writes this object, and throws
     * NotSerializableException if ImageData does not implement Serializable.
     */
    private ImageData indexpic;
    private String content_fromid;
    private String id;
    private String imageUrl;
    private String module_id;
    private String outlink;
    private String title;

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
