/*
 * Pairs a string id with a praise flag that defaults to false, with getters, setters and Java
 * serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ContributePraiseEvent implements Serializable {

    private String id;
    private boolean praise;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }
}
