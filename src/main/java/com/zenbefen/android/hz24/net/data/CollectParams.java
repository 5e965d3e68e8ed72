/*
 * Request parameters naming an item by relative type and id, both strings, together with the user
 * id.
 */
package com.zenbefen.android.hz24.net.data;

public class CollectParams extends BaseParam {
    /**
     * Only setters exist for this pair, so nothing here reads them back.
     */
    private String relativetype;
    private String relativeid;
    private String userid;

    public void setRelativetype(String relativetype) {
        this.relativetype = relativetype;
    }

    public void setRelativeid(String relativeid) {
        this.relativeid = relativeid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
