/*
 * Serializable holder of a module style, a list of ModuleBean, a cssid, an outlink, a name and a
 * url. It has setters only, so values go in but cannot be read back through methods. The list
 * setter stores the caller's reference, not a copy.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class LifeModuleBean implements Serializable {

    private int module_style;
    private List<ModuleBean> modules;
    private int cssid;
    private String module_outlink;
    private String name;
    private String url;

    public void setModule_style(int module_style) {
        this.module_style = module_style;
    }

    public void setModules(List<ModuleBean> modules) {
        this.modules = modules;
    }

    public void setCssid(int cssid) {
        this.cssid = cssid;
    }

    public void setModule_outlink(String module_outlink) {
        this.module_outlink = module_outlink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
