package com.zenbefen.android.hz24.photopick.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the picture picker that are open, so they can all be closed together.
 */
public class PublicWay {

    public static List<Activity> activityList = new ArrayList<Activity>();
}
