/*
 * Empty serializable type that declares no fields or methods, so its instances carry no data.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ExtentionBean implements Serializable {
}
