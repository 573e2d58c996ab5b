// Stand-in for Stripe's PaymentAuthConfig (com.stripe:payments-core): the look of the 3-D Secure 2
// screens. No such screen is shown here (see Stripe), so the settings are only kept.
package com.stripe.android;

public final class PaymentAuthConfig {

    private static PaymentAuthConfig instance;

    private final Stripe3ds2Config stripe3ds2Config;

    private PaymentAuthConfig(Stripe3ds2Config stripe3ds2Config) {
        this.stripe3ds2Config = stripe3ds2Config;
    }

    /**
     * Only keeps the config in a static field that nothing here reads; in Stripe's SDK this config
     * styles and times the 3-D Secure 2 challenge screens.
     */
    public static void init(PaymentAuthConfig config) {
        instance = config;
    }

    public static final class Builder {
        private Stripe3ds2Config stripe3ds2Config;

        public Builder() {
        }

        public Builder set3ds2Config(Stripe3ds2Config config) {
            this.stripe3ds2Config = config;
            return this;
        }

        public PaymentAuthConfig build() {
            return new PaymentAuthConfig(stripe3ds2Config);
        }
    }

    public static final class Stripe3ds2Config {
        private final int timeout;
        private final Stripe3ds2UiCustomization uiCustomization;

        private Stripe3ds2Config(int timeout, Stripe3ds2UiCustomization uiCustomization) {
            this.timeout = timeout;
            this.uiCustomization = uiCustomization;
        }

        public static final class Builder {
            private int timeout = 5;
            private Stripe3ds2UiCustomization uiCustomization;

            public Builder() {
            }

            /** Minutes, 5 to 99. */
            public Builder setTimeout(int timeout) {
                if (timeout < 5 || timeout > 99) {
                    throw new IllegalArgumentException("Timeout value must be between 5 and 99, inclusive");
                }
                this.timeout = timeout;
                return this;
            }

            public Builder setUiCustomization(Stripe3ds2UiCustomization uiCustomization) {
                this.uiCustomization = uiCustomization;
                return this;
            }

            public Stripe3ds2Config build() {
                return new Stripe3ds2Config(timeout, uiCustomization);
            }
        }
    }

    public static final class Stripe3ds2UiCustomization {
        private final String accentColor;
        private final Stripe3ds2ToolbarCustomization toolbarCustomization;

        private Stripe3ds2UiCustomization(String accentColor, Stripe3ds2ToolbarCustomization toolbarCustomization) {
            this.accentColor = accentColor;
            this.toolbarCustomization = toolbarCustomization;
        }

        public static final class Builder {
            private String accentColor;
            private Stripe3ds2ToolbarCustomization toolbarCustomization;

            public Builder() {
            }

            /**
             * The colour string is stored unchecked in this stub, while Stripe's builder parses it
             * and throws on a colour that is not valid.
             */
            public Builder setAccentColor(String hexColor) {
                this.accentColor = hexColor;
                return this;
            }

            public Builder setToolbarCustomization(Stripe3ds2ToolbarCustomization toolbarCustomization) {
                this.toolbarCustomization = toolbarCustomization;
                return this;
            }

            public Stripe3ds2UiCustomization build() {
                return new Stripe3ds2UiCustomization(accentColor, toolbarCustomization);
            }
        }
    }

    public static final class Stripe3ds2ToolbarCustomization {
        private final String textColor;
        private final String backgroundColor;
        private final String statusBarColor;
        private final int textFontSize;
        private final String textFontName;
        private final String buttonText;

        private Stripe3ds2ToolbarCustomization(Builder b) {
            this.textColor = b.textColor;
            this.backgroundColor = b.backgroundColor;
            this.statusBarColor = b.statusBarColor;
            this.textFontSize = b.textFontSize;
            this.textFontName = b.textFontName;
            this.buttonText = b.buttonText;
        }

        public static final class Builder {
            private String textColor;
            private String backgroundColor;
            private String statusBarColor;
            private int textFontSize;
            private String textFontName;
            private String buttonText;

            public Builder() {
            }

            /**
             * Stored unchecked here too, unlike Stripe's builder, which rejects a colour it cannot
             * parse.
             */
            public Builder setTextColor(String hexColor) {
                this.textColor = hexColor;
                return this;
            }

            public Builder setBackgroundColor(String hexColor) {
                this.backgroundColor = hexColor;
                return this;
            }

            public Builder setStatusBarColor(String hexColor) {
                this.statusBarColor = hexColor;
                return this;
            }

            public Builder setTextFontSize(int fontSize) {
                this.textFontSize = fontSize;
                return this;
            }

            public Builder setTextFontName(String fontName) {
                this.textFontName = fontName;
                return this;
            }

            public Builder setButtonText(String buttonText) {
                this.buttonText = buttonText;
                return this;
            }

            public Stripe3ds2ToolbarCustomization build() {
                return new Stripe3ds2ToolbarCustomization(this);
            }
        }
    }
}
