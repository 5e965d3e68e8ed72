/*
 * An empty Serializable type, the item type of NavBean.nav_urls.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import java.io.Serializable;

public class NavChildBean implements Serializable {
}
