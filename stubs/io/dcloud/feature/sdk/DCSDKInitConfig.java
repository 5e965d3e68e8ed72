// Stand-in for the DCloud UniMP SDK (vendor download, not served): a plain host with no mini-program
// runtime. Initialisation reports failure, nothing is released or opened; the notch query is real.
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {
    private final boolean enableBackground;
    private final boolean capsule;

    private DCSDKInitConfig(Builder builder) {
        enableBackground = builder.enableBackground;
        capsule = builder.capsule;
    }

    public static class Builder {
        private boolean enableBackground;
        private boolean capsule;

        public Builder setEnableBackground(boolean enableBackground) {
            this.enableBackground = enableBackground;
            return this;
        }

        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}
