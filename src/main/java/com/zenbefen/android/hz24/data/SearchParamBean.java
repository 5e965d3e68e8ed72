/*
 * Declares three private fields with no accessors or constructor to set them.
 */
package com.zenbefen.android.hz24.data;

public class SearchParamBean {

    private String brief;
    private String childs_data_str;
    private int column_id;
}
