// Stand-in for the one-tap sign-in SDK's AuthUIConfig: the login page's look, accepted (the page never opens).
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    public static class Builder {
        public Builder setPrivacyBefore(String p0) {
            return this;
        }

        public Builder setAppPrivacyOne(String p0, String p1) {
            return this;
        }

        public Builder setAppPrivacyTwo(String p0, String p1) {
            return this;
        }

        public Builder setPrivacyOperatorIndex(int p0) {
            return this;
        }

        public Builder setPrivacyConectTexts(String[] p0) {
            return this;
        }

        public Builder setAppPrivacyColor(int p0, int p1) {
            return this;
        }

        public Builder setPrivacyTextSize(int p0) {
            return this;
        }

        public Builder setPrivacyMargin(int p0) {
            return this;
        }

        public Builder setProtocolTypeface(Typeface p0) {
            return this;
        }

        public Builder setPrivacyOffsetY(int p0) {
            return this;
        }

        public Builder setProtocolGravity(int p0) {
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable p0) {
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable p0) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String p0) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String p0) {
            return this;
        }

        public Builder setCheckboxHidden(boolean p0) {
            return this;
        }

        public Builder setLogBtnToastHidden(boolean p0) {
            return this;
        }

        public Builder setStatusBarColor(int p0) {
            return this;
        }

        public Builder setLightColor(boolean p0) {
            return this;
        }

        public Builder setBottomNavColor(int p0) {
            return this;
        }

        public Builder setScreenOrientation(int p0) {
            return this;
        }

        public Builder setStatusBarUIFlag(int p0) {
            return this;
        }

        public Builder setNavHidden(boolean p0) {
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable p0) {
            return this;
        }

        public Builder setLogoImgDrawable(Drawable p0) {
            return this;
        }

        public Builder setLogoWidth(int p0) {
            return this;
        }

        public Builder setLogoHeight(int p0) {
            return this;
        }

        public Builder setLogoOffsetY(int p0) {
            return this;
        }

        public Builder setSloganHidden(boolean p0) {
            return this;
        }

        public Builder setNumFieldOffsetY(int p0) {
            return this;
        }

        public Builder setNumberSizeDp(int p0) {
            return this;
        }

        public Builder setNumberTypeface(Typeface p0) {
            return this;
        }

        public Builder setNumberColor(int p0) {
            return this;
        }

        public Builder setLogBtnText(String p0) {
            return this;
        }

        public Builder setLogBtnTextColor(int p0) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int p0) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable p0) {
            return this;
        }

        public Builder setLogBtnOffsetY(int p0) {
            return this;
        }

        public Builder setLogBtnHeight(int p0) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean p0) {
            return this;
        }

        public Builder setHiddenLoading(boolean p0) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
