package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Empty serializable type with no fields or methods, carrying no data.
 */
public class LiveCompereBean implements Serializable {
}
