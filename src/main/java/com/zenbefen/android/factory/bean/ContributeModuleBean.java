/*
 * Holds an index picture plus bundle, source, content and module ids, an outlink and a title, all
 * set through setters. The class has no getters, though Java serialization still writes every
 * field.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ContributeModuleBean implements Serializable {

    /**
     * Serializing this bean with indexpic set needs the runtime class of ImageData to be
     * serializable.
     */
    private ImageData indexpic;
    private String bundle_id;
    private String content_fromid;
    private String id;
    private String module_id;
    private String outlink;
    private String title;

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setId(String id) {
        this.id = id;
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
