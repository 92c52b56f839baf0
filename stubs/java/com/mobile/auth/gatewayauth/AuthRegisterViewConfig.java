// Stand-in for the one-tap sign-in SDK's AuthRegisterViewConfig: a custom view for the login page, kept.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    private View view;

    public static class Builder {
        private final AuthRegisterViewConfig config = new AuthRegisterViewConfig();

        public Builder setView(View view) {
            config.view = view;
            return this;
        }

        public Builder setRootViewId(int id) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return config;
        }
    }
}
