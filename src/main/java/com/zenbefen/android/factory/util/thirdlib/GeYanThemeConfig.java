/*
 * Holds the look of the one-tap login page as values set on a Builder by chained setters. build
 * wraps the builder itself without copying it, and getBuilder hands that same object back. The
 * config therefore reads whatever the builder holds at the time, including changes made after
 * build. Picture fields default to empty strings and colours to 0.
 */
package com.zenbefen.android.factory.util.thirdlib;

/**
 * The look of the one-tap login page: its pictures (paths) and colours.
 */
public class GeYanThemeConfig {
    /**
     * The only state: the builder that build was called on, shared rather than copied.
     */
    private final Builder builder;

    /**
     * Private, so a config is only made by Builder.build.
     */
    private GeYanThemeConfig(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        /**
         * Defaults are "" rather than null, so a picture that was never set reads as empty.
         */
        private String bgImgPath = "";
        private String navReturnImg = "";
        private String loginBtnLayout = "";
        private String privacyUncheckImg = "";
        private String privacyCheckImg = "";
        /**
         * Colours stay 0 until set; nothing here tells an unset colour from an explicit 0.
         */
        private int btnColor;
        private int sloganColor;
        private int privacyNormalColor;
        private int privacyClickColor;

        public String getBgImgPath() {
            return bgImgPath;
        }

        /**
         * Each setter returns this, so settings chain: new
         * Builder().setBgImgPath(p).setBtnColor(c).build().
         */
        public Builder setBgImgPath(String bgImgPath) {
            this.bgImgPath = bgImgPath;
            return this;
        }

        public String getNavReturnImg() {
            return navReturnImg;
        }

        public Builder setNavReturnImg(String navReturnImg) {
            this.navReturnImg = navReturnImg;
            return this;
        }

        public String getLoginBtnLayout() {
            return loginBtnLayout;
        }

        public Builder setLoginBtnLayout(String loginBtnLayout) {
            this.loginBtnLayout = loginBtnLayout;
            return this;
        }

        public String getPrivacyUncheckImg() {
            return privacyUncheckImg;
        }

        public Builder setPrivacyUncheckImg(String privacyUncheckImg) {
            this.privacyUncheckImg = privacyUncheckImg;
            return this;
        }

        public String getPrivacyCheckImg() {
            return privacyCheckImg;
        }

        public Builder setPrivacyCheckImg(String privacyCheckImg) {
            this.privacyCheckImg = privacyCheckImg;
            return this;
        }

        public int getBtnColor() {
            return btnColor;
        }

        public Builder setBtnColor(int btnColor) {
            this.btnColor = btnColor;
            return this;
        }

        public int getSloganColor() {
            return sloganColor;
        }

        public Builder setSloganColor(int sloganColor) {
            this.sloganColor = sloganColor;
            return this;
        }

        public int getPrivacyNormalColor() {
            return privacyNormalColor;
        }

        public Builder setPrivacyNormalColor(int privacyNormalColor) {
            this.privacyNormalColor = privacyNormalColor;
            return this;
        }

        public int getPrivacyClickColor() {
            return privacyClickColor;
        }

        public Builder setPrivacyClickColor(int privacyClickColor) {
            this.privacyClickColor = privacyClickColor;
            return this;
        }

        /**
         * Passes this builder into the config; setting values on it later changes what the config
         * returns.
         */
        public GeYanThemeConfig build() {
            return new GeYanThemeConfig(this);
        }
    }
}
