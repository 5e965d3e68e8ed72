package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotTelevisionBean implements Serializable {

    private String indexpic;
    private String name;
    private String id;

    public String getIndexpic() {
        return indexpic;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
