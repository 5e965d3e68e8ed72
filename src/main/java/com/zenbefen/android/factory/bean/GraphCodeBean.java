/*
 * Serializable holder for the session_id, img and is_dipartite strings. The first two have getters
 * and setters, while is_dipartite can be set but not read back through this class.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class GraphCodeBean implements Serializable {

    private String session_id;
    private String img;
    private String is_dipartite;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_dipartite(String is_dipartite) {
        this.is_dipartite = is_dipartite;
    }
}
