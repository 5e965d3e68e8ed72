/*
 * Records one gift event: its id, its creation time, the sending user's id and the goods value,
 * all as Strings.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotGiftContentBean implements Serializable {

    private String id;
    private String create_time;
    private String send_user_id;
    /**
     * goods_value is a String here but an int in SpotLiveGiftBean, so moving a value between the
     * two needs parsing, for example "10" to 10. A non-numeric value throws NumberFormatException.
     */
    private String goods_value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }
}
