package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotGiftContentBean implements Serializable {

    private String id;
    private String create_time;
    private String send_user_id;
    private String goods_value;

    public String getId() {
        return id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public String getGoods_value() {
        return goods_value;
    }
}
