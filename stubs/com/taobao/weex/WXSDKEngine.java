// Stand-in for the Weex SDK (not served by the registry): a plain host that lets the app's modules
// and components be registered and built; no JavaScript runs and no page is rendered.
package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new HashMap<>();

    /** Keeps the module class under its name; a name given twice is refused. */
    public static synchronized boolean registerModule(String name, Class<? extends WXModule> moduleClass)
            throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        if (MODULES.containsKey(name)) {
            return false;
        }
        MODULES.put(name, moduleClass);
        return true;
    }

    /** Keeps the component class under its name; a name given twice is refused. */
    public static synchronized boolean registerComponent(String type, Class<? extends WXComponent> componentClass)
            throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type or class is null");
        }
        if (COMPONENTS.containsKey(type)) {
            return false;
        }
        COMPONENTS.put(type, componentClass);
        return true;
    }
}
