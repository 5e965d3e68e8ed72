// Stand-in for the Phoenix media picker (com.guoxiaoxing.phoenix, not served by the registry). It hands
// the work to the platform: picking opens the system content picker, taking a picture opens the
// system camera, preview opens the system viewer; Phoenix.result turns what comes back into
// MediaEntity items with a local file path.
package com.guoxiaoxing.phoenix.picker;

/** Colours for the picker screens; the system picker keeps its own, so they are only held. */
public class PhoenixUIOption {
    private int appTitleColor;
    private int appLeftBackColor;
    private int appRightMenuColor;
    private int appPreviewBtnTextColor;
    private int appPickerCommitBtnBgColor;
    private int appPickerCommitBtnTextColor;

    public void setAppTitleColor(int color) {
        appTitleColor = color;
    }

    public void setAppLeftBackColor(int color) {
        appLeftBackColor = color;
    }

    public void setAppRightMenuColor(int color) {
        appRightMenuColor = color;
    }

    public void setAppPreviewBtnTextColor(int color) {
        appPreviewBtnTextColor = color;
    }

    public void setAppPickerCommitBtnBgColor(int color) {
        appPickerCommitBtnBgColor = color;
    }

    public void setAppPickerCommitBtnTextColor(int color) {
        appPickerCommitBtnTextColor = color;
    }
}
