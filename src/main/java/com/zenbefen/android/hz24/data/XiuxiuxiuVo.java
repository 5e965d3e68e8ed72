/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.zenbefen.android.hz24.data;

public class XiuxiuxiuVo {

}
