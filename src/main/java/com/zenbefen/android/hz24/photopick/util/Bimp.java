package com.zenbefen.android.hz24.photopick.util;

import java.util.ArrayList;

/**
 * The pictures chosen for the post being written.
 */
public class Bimp {

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
