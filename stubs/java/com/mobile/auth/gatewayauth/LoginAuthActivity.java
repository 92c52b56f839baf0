// Stand-in for the one-tap sign-in SDK's carrier login page: a plain Activity (never opened, one-tap is unavailable).
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
