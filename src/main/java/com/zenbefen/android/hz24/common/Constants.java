package com.zenbefen.android.hz24.common;

/**
 * State shared by the screens: the tab to switch to, the temporary picture name, the mobile
 * data choice for video, and the default location.
 */
public class Constants {

    /** Latitude and longitude used until a location fix arrives (the city centre). */
    public static double[] DEFALTLOCATION = {30.274084, 120.155070};

    /** Name of the picture being taken or picked. */
    public static String PICTURE_TMPURL = "";

    /** True once the user accepted playing video over mobile data. */
    public static boolean play3g = false;

    /** The tab the main screen should switch to (a view id, 0 for none), the tab before it, and the column to show. */
    public static int frontPage = 0;
    public static int prePage = 0;
    public static String columnId = "";
}
