// Stand-in for the Weex SDK (not served by the registry): a plain host that lets the app's modules
// and components be registered and built; no JavaScript runs and no page is rendered.
package com.taobao.weex.ui.action;

/** What a page says about one component; no page is read here, so it carries nothing. */
public class BasicComponentData {
}
