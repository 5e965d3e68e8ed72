/*
 * Adds three Strings, third_id, attend and type, to BaseParam's common fields; all three stay null
 * until set and none is checked.
 */
package com.zenbefen.android.hz24.params;

public class ShareLogParam extends BaseParam {

    private String third_id;
    private String attend;
    private String type;

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getAttend() {
        return attend;
    }

    public void setAttend(String attend) {
        this.attend = attend;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
