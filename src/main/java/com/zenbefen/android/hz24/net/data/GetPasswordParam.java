/*
 * Request parameters with a type and a phone number, both write-only strings.
 */
package com.zenbefen.android.hz24.net.data;

public class GetPasswordParam extends BaseParam {
    private String type;
    private String phone;

    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
