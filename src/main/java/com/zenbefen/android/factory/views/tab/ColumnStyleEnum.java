/*
 * Maps a column style given as a name or as a number to one of six layout styles, falling back to
 * Default for anything it does not recognise.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

public enum ColumnStyleEnum {
    Default,
    drop,
    drop_nopop,
    around,
    drop_fullpop,
    StyleInActionBar;

    public static ColumnStyleEnum parseEnum(String columnStyle) {
        // Lowercase "default" is matched by hand because the constant is named Default; other
        // strings must match a constant name exactly, and null or unknown names end in Default.
        if (TextUtils.equals("default", columnStyle)) {
            return Default;
        } else {
            try {
                return ColumnStyleEnum.valueOf(columnStyle);
            } catch (Exception e) {
                return Default;
            }
        }
    }

    public static ColumnStyleEnum parseEnum(String oldColumnStyleStr, int newColumnStyle) {
        // -1 means no numeric style was given, so the string decides: ("drop", -1) gives drop,
        // ("drop", 3) gives around.
        if (newColumnStyle != -1) {
            return parseEnum(newColumnStyle);
        } else {
            return parseEnum(oldColumnStyleStr);
        }
    }

    public static ColumnStyleEnum parseEnum(int columnStyle) {
        // Numbers follow declaration order, 0 to 5; any other value is Default.
        switch (columnStyle) {
            case 0:
                return Default;
            case 1:
                return drop;
            case 2:
                return drop_nopop;
            case 3:
                return around;
            case 4:
                return drop_fullpop;
            case 5:
                return StyleInActionBar;
            default:
                return Default;
        }
    }

    /**
     * Only the argument is examined, not the constant this is called on; the three drop variants
     * give true.
     */
    public boolean isDropStyle(ColumnStyleEnum columnStyle) {
        switch (columnStyle) {
            case drop:
            case drop_nopop:
            case drop_fullpop:
                return true;
            case Default:
            case around:
            case StyleInActionBar:
            default:
                return false;
        }
    }
}
