/*
 * Request parameters naming one merchant item by a type and an id, both write-only strings.
 */
package com.zenbefen.android.hz24.net.data;

public class GetMerchantItemParam extends BaseParam {
    private String type;
    private String id;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }
}
