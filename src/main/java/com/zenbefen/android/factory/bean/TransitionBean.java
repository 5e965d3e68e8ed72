/*
 * Holds a name and a type fixed at construction; the class exposes no accessors for either.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class TransitionBean implements Serializable {

    private String name;
    private String type;

    public TransitionBean(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
