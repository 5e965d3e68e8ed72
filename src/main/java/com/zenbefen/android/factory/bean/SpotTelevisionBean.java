/*
 * Holds one television entry as three Strings (an index picture, a name and an id), each with a
 * plain getter and setter; all start null and none is checked when set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotTelevisionBean implements Serializable {

    private String indexpic;
    private String name;
    private String id;

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
