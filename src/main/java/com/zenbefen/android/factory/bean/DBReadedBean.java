/*
 * Serializable holder for an int id plus the strings dataId and module_id. Each field is private
 * and changes only through its own setter, which stores the value as given with no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class DBReadedBean implements Serializable {

    private int id;
    private String dataId;
    private String module_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }
}
