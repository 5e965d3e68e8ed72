/*
 * Holds six fixed string names that begin with "special". Being static final literals, they are
 * compile-time constants copied into each caller when it is compiled.
 */
package com.zenbefen.android.factory.constants;

public class SpecialApi{
    public final static String SPECIAL ="special";
    public final static String SPECIAL_CONTENT ="special_content";
    public final static String SPECIAL_COLUMN_CONTENT ="special_column_content";
    public final static String SPECIAL_DETAIL  ="special_detail";
    public final static String SPECIAL_INFO  ="special_info";
    public final static String SPECIAL_EXPERT  ="special_expert";
}
