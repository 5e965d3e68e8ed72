/*
 * Holds a single name; no method here ever assigns it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SingleSelectModel implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
