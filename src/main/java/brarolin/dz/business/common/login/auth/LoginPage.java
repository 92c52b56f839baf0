/*
 * Drives a one-tap phone-number login screen through the auth helper held by LoginPageBase.
 * setupAuthUi first installs a click callback that turns the helper's event codes into actions:
 * several close the page, the login-button event hands the checkbox state to a registered
 * PhoneNumberClickListener, and the agreement event opens the matching agreement page. It then
 * replaces earlier custom views with the row built by createSwitchView, sizes the layout through
 * updateLayoutSize and hands the helper a complete AuthUIConfig. The listener is read only when an
 * event arrives, so it may be set before or after setupAuthUi.
 */
package brarolin.dz.business.common.login.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.base.context.AppContextHolder;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.util.AgreementUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPage extends LoginPageBase {
    /**
     * Looked up on each login-button event; when it is null that event is ignored.
     */
    private PhoneNumberClickListener phoneClickListener;

    public LoginPage(Activity activity, PhoneNumberAuthHelper helper) {
        super(activity, helper);
    }

    /**
     * 显示一键效果
     */
    public void setupAuthUi() {
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String json) {
                // An empty json skips parsing and leaves object null; malformed json falls back to
                // an empty object, whose optBoolean gives false and optString gives an empty
                // string, so a bad payload reads as an unchecked box or an unnamed agreement.
                JSONObject object = null;
                try {
                    if (!TextUtils.isEmpty(json)) {
                        object = new JSONObject(json);
                    }
                } catch (JSONException e) {
                    object = new JSONObject();
                }
                switch (code) {
                    // Codes 700000, 700010 and 700011 close the login page; 700001, 700003 and any
                    // code not listed do nothing.
                    case "700000":
                        authHelper.quitLoginPage();
                        break;
                    case "700001":
                        break;
                    //点击登录按钮
                    case "700002":
                        if (phoneClickListener != null) {
                            // Only the checkbox state is forwarded, for example {"isChecked":true}
                            // passes true; what to do with an unchecked box is left to the
                            // listener.
                            phoneClickListener.onClickLogin(object.optBoolean("isChecked"));
                        }
                        break;
                    case "700003":
                        break;
                    //点击协议
                    case "700004":
                        String protocolName = object.optString("name");
                        // The name is matched exactly, brackets included, against the titles given
                        // to setAppPrivacyOne and setAppPrivacyTwo below; renaming one side
                        // without the other sends taps on that agreement into the carrier branch.
                        if (!TextUtils.isEmpty(protocolName) && protocolName.equals("《用户条款》")) {
                            AgreementUtils.openUserAgreement(activity);
                        } else if (!TextUtils.isEmpty(protocolName) && protocolName.equals("《隐私政策》")) {
                            AgreementUtils.openPrivacyPolicy(activity);
                        } else {
                            // Every other agreement name is treated as the carrier's; without a
                            // carrier name nothing is opened.
                            String carrier = authHelper.getCurrentCarrierName();
                            if (TextUtils.isEmpty(carrier)) {
                                return;
                            }
                            AgreementUtils.openCarrierAgreement(activity, carrier);
                        }
                        break;
                    case "700010":
                    case "700011":
                        authHelper.quitLoginPage();
                        break;
                    default:
                        break;
                }
            }
        });
        // Clears custom views and XML layouts registered earlier, in both the page and privacy
        // variants, before the single custom row below is added.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();
        // Registers the row from createSwitchView under the key "switch" with a 435 dp top margin;
        // the login button configured below starts at 369 dp and is 48 dp high, ending at 417 dp.
        authHelper.addAuthRegistViewConfig("switch",new AuthRegisterViewConfig.Builder()
                .setView(createSwitchView(435))
                .setRootViewId(0)
                .build());

        // On API level O this is SCREEN_ORIENTATION_BEHIND, which updateLayoutSize swaps for the
        // activity's requested orientation; every other level gets sensor portrait. The same value
        // goes to setScreenOrientation below, so the computed size and the page orientation agree.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        updateLayoutSize(screenOrientation);
        int height = layoutHeightDp;
        int width = layoutWidthDp;

        Drawable bgTop = activity.getDrawable(R.drawable.bg_login_top);
        Drawable bgButton = activity.getDrawable(R.drawable.login_btn_bg);
        Drawable bgIamgeIcon = activity.getDrawable(R.drawable.mytel_app_launcher);
        Drawable iconUnchek = activity.getDrawable(R.mipmap.icon_agreement_uncheck);
        Drawable iconCheked = activity.getDrawable(R.mipmap.icon_agreement_checked);
        // Vertical offsets place the logo at 97 dp, the phone number at 250, the agreement text at
        // 310 and the login button at 369, top to bottom.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()

                .setPrivacyBefore("我已阅读并同意") //隐私条款其他文案
                .setAppPrivacyOne("《用户条款》", "")
                .setAppPrivacyTwo("《隐私政策》", "")
                .setPrivacyOperatorIndex(3)
                .setPrivacyConectTexts(new String[]{" "," "," "})
                .setAppPrivacyColor(ContextCompat.getColor(activity,R.color.main_text_color), ContextCompat.getColor(activity, R.color.brand_color))
                .setPrivacyTextSize(12)
                .setPrivacyMargin(36)//设置隐私条款与布局左右边缘的距离
                .setProtocolTypeface(Typeface.DEFAULT_BOLD)//设置协议字体
                .setPrivacyOffsetY(310)//设置协议文字的偏移量
                .setProtocolGravity(Gravity.LEFT | Gravity.START)//设置协议内容居左
                .setCheckedImgDrawable(iconCheked)//选中
                .setUncheckedImgDrawable(iconUnchek)//未选中
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")

                .setCheckboxHidden(false)
                .setLogBtnToastHidden(true)
                .setStatusBarColor(Color.parseColor("#D5F3EF"))
                .setLightColor(true)
                .setBottomNavColor(Color.TRANSPARENT)
                .setScreenOrientation(screenOrientation)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

                .setNavHidden(true)

                .setPageBackgroundDrawable(bgTop)

                .setLogoImgDrawable(bgIamgeIcon)
                .setLogoWidth(103)
                .setLogoHeight(89)
                .setLogoOffsetY(97)
                .setSloganHidden(true)
                .setNumFieldOffsetY(250)
                .setNumberSizeDp(30)
                .setNumberTypeface(Typeface.DEFAULT_BOLD)
                .setNumberColor(ContextCompat.getColor(AppContextHolder.getAppContext(),R.color.main_text_color))

                .setLogBtnText("本机号码一键注册/登录")
                .setLogBtnTextColor(ContextCompat.getColor(activity,R.color.white_bg_color))
                .setLogBtnTextSizeDp(16)
                .setLogBtnBackgroundDrawable(bgButton)//设置登录按钮背景
                .setLogBtnOffsetY(369)
                .setLogBtnHeight(48)
                .setSwitchAccHidden(true)//隐藏默认的切换账号
                .setStatusBarColor(Color.parseColor("#D2EDF1"))
                .setHiddenLoading(true)
                .create());

    }

    /**
     * Builds a horizontal row of a 14 sp label followed by an arrow icon, with RelativeLayout
     * parameters that center it horizontally, push it down by switchOffsetY dp and fix it at 50 dp
     * high. Tapping anywhere on the row only closes the login page.
     */
    protected View createSwitchView(int switchOffsetY) {
        LinearLayout linearLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins take pixels, so the dp offset is converted first: 435 dp at density 3.0 gives
        // 1305 px.
        rlp.setMargins(0, dpToPx(switchOffsetY), 0, 0);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The fixed height replaces the WRAP_CONTENT passed to the constructor; the width still
        // wraps the label and arrow.
        rlp.height = dpToPx(50);
        TextView textView = new TextView(activity);
        textView.setText("其他手机号码登录");
        textView.setTextColor(ContextCompat.getColor(AppContextHolder.getAppContext(),R.color.main_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.mipmap.icon_arrow_next_dark);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(textView);
        linearLayout.addView(imageView);
        linearLayout.setLayoutParams(rlp);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authHelper.quitLoginPage();
            }
        });
        return linearLayout;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 50 dp at density 2.75
     * is 137.5, plus 0.5 gives 138.
     */
    private int dpToPx(float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Replaces any earlier listener; passing null stops login-button events from being forwarded.
     */
    public void setOnPhoneNumberClickListener(PhoneNumberClickListener listener) {
        this.phoneClickListener = listener;
    }

    /**
     * Receives the checkbox state, read from the event's isChecked field, each time the login
     * button is tapped.
     */
    public interface PhoneNumberClickListener {
        void onClickLogin(boolean isChecked);
    }
}
