/*
 * Holds the attrs/ keys read across the whole app: the float window style, hiding the comment edit
 * icon, the praise guide GIF, and the cancel protocol text.
 */
package com.zenbefen.android.factory.constants;

/**
 * Configuration keys of the app-wide templates.
 */
public class TemplateConstants {
    public static final String floatWindowStyle = "attrs/floatWindowStyle";
    public static final String hiddenCommentEditIcon = "attrs/hiddenCommentEditIcon";
    public static final String praiseShowGuideGif = "attrs/praiseShowGuideGif";
    public static final String showHZCancelProtocolText = "attrs/showHZCancelProtocolText";
}
