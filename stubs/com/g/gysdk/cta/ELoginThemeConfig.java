// Stand-in for the Getui one-click login SDK (com.g.gysdk, not served by the registry): there is
// no carrier sign-in here, so pre-login and login report failure ("not available") to the caller's
// GyCallBack on the main thread. The theme config only holds what the builder is given.
package com.g.gysdk.cta;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** The look of the sign-in page; with no sign-in page here it is only held. */
public class ELoginThemeConfig {
    private final Map<String, Object[]> settings;

    private ELoginThemeConfig(Builder builder) {
        settings = new HashMap<>(builder.settings);
    }

    public static class Builder {
        private final Map<String, Object[]> settings = new HashMap<>();

        /**
         * Each setter stores its arguments, as given, under the setter's own key. Nothing in this
         * stub reads them back, whereas the Getui SDK lays out its sign-in page from these
         * settings.
         */
        private Builder put(String name, Object... values) {
            settings.put(name, values);
            return this;
        }

        public Builder setAuthBGImgPath(String path) {
            return put("authBGImgPath", path);
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int x, int y, boolean isBottom,
                                      boolean isWebViewDialogTheme) {
            return put("dialogTheme", isDialog, width, height, x, y, isBottom, isWebViewDialogTheme);
        }

        public Builder setStatusBar(int statusBarColor, int navigationBarColor, boolean isLightColor) {
            return put("statusBar", statusBarColor, navigationBarColor, isLightColor);
        }

        public Builder setAuthNavLayout(int navColor, int height, boolean isNavTransparent, boolean isNavHidden) {
            return put("authNavLayout", navColor, height, isNavTransparent, isNavHidden);
        }

        public Builder setAuthNavReturnImgView(String image, int width, int height, boolean isHidden, int x, int y) {
            return put("authNavReturnImgView", image, width, height, isHidden, x, y);
        }

        public Builder setLogoImgView(String image, int width, int height, boolean isHidden, int offsetY,
                                      int offsetYBottom, int offsetX) {
            return put("logoImgView", image, width, height, isHidden, offsetY, offsetYBottom, offsetX);
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYBottom, int offsetX) {
            return put("numberView", color, size, offsetY, offsetYBottom, offsetX);
        }

        public Builder setNumberViewTypeface(Typeface typeface) {
            return put("numberViewTypeface", typeface);
        }

        public Builder setSwitchView(String text, int color, int size, boolean isHidden, int offsetY,
                                     int offsetYBottom, int offsetX) {
            return put("switchView", text, color, size, isHidden, offsetY, offsetYBottom, offsetX);
        }

        public Builder setSwitchViewTypeface(Typeface typeface) {
            return put("switchViewTypeface", typeface);
        }

        public Builder setLogBtnLayout(String image, int width, int height, int offsetY, int offsetYBottom,
                                       int offsetX) {
            return put("logBtnLayout", image, width, height, offsetY, offsetYBottom, offsetX);
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return put("logBtnTextView", text, color, size);
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetYBottom, int offsetX) {
            return put("sloganView", color, size, offsetY, offsetYBottom, offsetX);
        }

        public Builder setSloganViewTypeface(Typeface typeface) {
            return put("sloganViewTypeface", typeface);
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetYBottom, int offsetX) {
            return put("privacyLayout", width, offsetY, offsetYBottom, offsetX);
        }

        public Builder setPrivacyCheckBox(String uncheckedImage, String checkedImage, boolean isChecked, int width,
                                          int height) {
            return put("privacyCheckBox", uncheckedImage, checkedImage, isChecked, width, height);
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            return put("privacyClauseView", baseColor, clauseColor, size);
        }

        public Builder setPrivacyClauseViewTypeface(Typeface baseTypeface, Typeface clauseTypeface) {
            return put("privacyClauseViewTypeface", baseTypeface, clauseTypeface);
        }

        public Builder setPrivacyTextView(String textBefore, String textEnd, String textFirst, String textSecond) {
            return put("privacyTextView", textBefore, textEnd, textFirst, textSecond);
        }

        public Builder setHasQuotationMarkOnCarrierProtocol(boolean hasQuotationMark) {
            return put("hasQuotationMarkOnCarrierProtocol", hasQuotationMark);
        }

        public Builder setPrivacyUnCheckedToastText(String text) {
            return put("privacyUnCheckedToastText", text);
        }

        public ELoginThemeConfig build() {
            return new ELoginThemeConfig(this);
        }
    }
}
