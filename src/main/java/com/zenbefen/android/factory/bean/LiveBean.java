/*
 * Declares no members of its own, so all its state comes from LiveBaseBean.
 */
package com.zenbefen.android.factory.bean;

public class LiveBean extends LiveBaseBean {}
