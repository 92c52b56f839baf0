// Stand-in for the one-tap sign-in SDK's PnsReporter: accepts the logger switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
