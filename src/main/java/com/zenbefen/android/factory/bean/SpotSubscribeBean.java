package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotSubscribeBean implements Serializable {

    private String site_id;
    private String indexpic;
    private String name;
    private String is_subscribe;

    public String getSite_id() {
        return site_id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getName() {
        return name;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }
}
