// Stand-in for the codbking DatePicker (com.codbking.widget, not served by the registry): a working
// date picker dialog with year, month and day wheels.
package com.codbking.widget.bean;

/** What the picker asks for; TYPE_YMD is year, month and day. */
public enum DateType {
    TYPE_YMD
}
