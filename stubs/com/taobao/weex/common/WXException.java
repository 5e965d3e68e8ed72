// Stand-in for the Weex SDK (not served by the registry): a plain host that lets the app's modules
// and components be registered and built; no JavaScript runs and no page is rendered.
package com.taobao.weex.common;

public class WXException extends Exception {

    public WXException(String message) {
        super(message);
    }
}
