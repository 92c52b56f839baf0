/*
 * Runs the second step of a phone-code login: it shows the phone number, collects a four-digit SMS
 * code in four single-character fields and reports to a LoginCallback. The fields form a chain in
 * which the code keeps one field focusable at a time. DigitTextWatcher passes focus forward after
 * each digit, and DigitKeyListener moves it back on delete. Every text change ends in collectCode,
 * which enables login once all four fields hold a character and then fires onCodeInputFinished.
 * The owner sets the callback first, then calls setViewData to clear state and open the keyboard,
 * and drives the countdown and resend views through showCountdown, setSendVerifyCodeViewVisibility
 * and resetWithError.
 */
package com.torretro.brarolin.widget.login;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalor.core.component.analytics.AnalyticsAgent;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.module.login.LoginCallback;
import brarolin.dz.business.common.ui.util.AgreementUtils;

public class RegisterLoginSecondView extends FrameLayout{

    /**
     * Set through setRegisterLoginViewCallback; the back arrow, login, resend and a completed code
     * all call it without a null check, so it must be set before the user can interact.
     */
    LoginCallback registerLoginCallback;
    /**
     * Passed to every callback call; stored raw by setViewData, while phoneView shows a spaced
     * form.
     */
    String phone;
    private TextView phoneView;
    private TextView hintView;

    private EditText digitInput1;
    private EditText digitInput2 ;
    private EditText digitInput3 ;
    private EditText digitInput4 ;

    private Button loginButton;
    private TextView secondInputHintView;

    TextView countdownView;
    TextView sendAgainView;
    private LinearLayout errorLayout;
    private TextView errorInfoView;


    public RegisterLoginSecondView(Context context) {
        super(context);
        initView();
    }

    public RegisterLoginSecondView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RegisterLoginSecondView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and looks up every child here, so all other methods
     * depend on it having run from a constructor.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_register_login_second, this, true);

        TextView tv_account_pay = findViewById(R.id.tv_account_pay);

        tv_account_pay.setText(Html.fromHtml("登录即代表阅读并同意<font color=#00C6F7>服务条款</font>"));
        tv_account_pay.setOnClickListener(v -> AgreementUtils.openUserAgreement(getContext()));

        hintView = findViewById(R.id.tv_hint);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        errorInfoView = (TextView) findViewById(R.id.tv_error_info);
        phoneView = (TextView) findViewById(R.id.et_phone);
        findViewById(R.id.iv_head_left).setOnClickListener(v -> registerLoginCallback.onViewAction(1, true));
        secondInputHintView = (TextView) findViewById(R.id.tv_second_input_hint);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        sendAgainView = (TextView) findViewById(R.id.tv_sendAgain);

        loginButton = (Button) findViewById(R.id.btnLogin);
        // Stays disabled until collectCode sees all four fields filled.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(v -> {
            AnalyticsAgent.onEvent(AnalyticsConstants.LOGIN_PAGE + "点击登录按钮");
            // Passes false so pressing login does not fire onCodeInputFinished a second time; the
            // empty check guards the concatenated string.
            String code = collectCode(false);
            if (!TextUtils.isEmpty(code)) {
                registerLoginCallback.loginWithCode(phone, code);
            } else {
                showError("短信验证码有误");
            }
        });
        sendAgainView.setOnClickListener(v -> {
            AnalyticsAgent.onEvent(AnalyticsConstants.LOGIN_PAGE + "点击获取验证码");
            // Swaps resend for the countdown at once; the countdown text itself arrives later
            // through showCountdown.
            sendAgainView.setVisibility(GONE);
            countdownView.setVisibility(VISIBLE);
            registerLoginCallback.sendVerifyCode(phone);
        });
        initCodeInputs();
    }

    /**
     * Each watcher knows the next field and each key listener knows both neighbours; the null next
     * of the last field and null previous of the first end the chain inside the listeners.
     */
    void initCodeInputs() {
        // 绑定输入位
        digitInput1 = (EditText) findViewById(R.id.et_number_1);
        digitInput2 = (EditText) findViewById(R.id.et_number_2);
        digitInput3 = (EditText) findViewById(R.id.et_number_3);
        digitInput4 = (EditText) findViewById(R.id.et_number_4);

        // 绑定输入状态监听
        digitInput1.addTextChangedListener(new DigitTextWatcher(digitInput1, digitInput2));
        digitInput2.addTextChangedListener(new DigitTextWatcher(digitInput2, digitInput3));
        digitInput3.addTextChangedListener(new DigitTextWatcher(digitInput3, digitInput4));
        digitInput4.addTextChangedListener(new DigitTextWatcher(digitInput4, null));

        // 绑定焦点改变监听
        digitInput1.setOnFocusChangeListener(new FocusChangeListener(digitInput1));
        digitInput2.setOnFocusChangeListener(new FocusChangeListener(digitInput2));
        digitInput3.setOnFocusChangeListener(new FocusChangeListener(digitInput3));
        digitInput4.setOnFocusChangeListener(new FocusChangeListener(digitInput4));

        // 绑定键盘点击监听，处理删除键的响应
        digitInput1.setOnKeyListener(new DigitKeyListener(null, digitInput1, digitInput2));
        digitInput2.setOnKeyListener(new DigitKeyListener(digitInput1, digitInput2, digitInput3));
        digitInput3.setOnKeyListener(new DigitKeyListener(digitInput2, digitInput3, digitInput4));
        digitInput4.setOnKeyListener(new DigitKeyListener(digitInput3, digitInput4, null));

        // 保证焦点顺序
        resetFocus();
    }

    /**
     * 重置所有输入向的焦点
     */
    private void resetFocus() {
        // Only the first field can take focus; later fields become focusable one at a time as
        // digits are typed, so a touch cannot land in a field out of order.
        digitInput1.setFocusable(true);
        digitInput1.setFocusableInTouchMode(true);
        digitInput2.setFocusable(false);
        digitInput2.setFocusableInTouchMode(false);
        digitInput3.setFocusable(false);
        digitInput3.setFocusableInTouchMode(false);
        digitInput4.setFocusable(false);
        digitInput4.setFocusableInTouchMode(false);
    }

    public void showCountdown(int count) {
        countdownView.setVisibility(VISIBLE);
        // For example 59 is shown as 59s.
        countdownView.setText(count + "s");
    }

    public void setSendVerifyCodeViewVisibility(int visibility) {
        // Only View.VISIBLE shows resend and hides the countdown. Any other value hides resend and
        // leaves the countdown as it is.
        if (visibility == View.VISIBLE) {
            sendAgainView.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);
        } else {
            sendAgainView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置回调
     * @param registerLoginViewCallback 登录页面回调
     */
    public void setRegisterLoginViewCallback(LoginCallback registerLoginViewCallback)
    {
        this.registerLoginCallback = registerLoginViewCallback;
    }

    public void setTextHint(String hint) {
        this.hintView.setText(hint);
    }

    /**
     * Stores the number, formats it for display, clears any previous code and puts focus and the
     * soft keyboard on the first digit.
     */
    public void setViewData(String phone) {
        this.phone = phone;
        if (!TextUtils.isEmpty(phone)) {
            try {
               // Groups the number as 3, 4 and the rest, so 13812345678 becomes 138 1234 5678; a
               // number shorter than 7 characters makes substring throw, and the catch shows it
               // unformatted.
               this.phoneView.setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7));
            } catch (Exception e1) {
               this.phoneView.setText(phone);
            }
        }

        // Clearing the fields fires each watcher, which calls collectCode(true); with fewer than
        // four digits that only greys the button, so the callback is not invoked here.
        resetState();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        digitInput1.requestFocus();
        imm.showSoftInput(digitInput1, 0);
    }

    final void showError(String errorInfo) {
        errorLayout.setVisibility(View.VISIBLE);
        errorInfoView.setText(errorInfo);
    }

    private void hideError() {
        // INVISIBLE rather than GONE keeps the error row's space, so the layout does not shift
        // when an error appears or clears.
        errorLayout.setVisibility(View.INVISIBLE);
    }

    public void resetWithError(String errorInfo) {
        // The reset runs first because clearing the fields triggers the watchers, which call
        // hideError; showing the error afterwards keeps it visible. Resend then replaces the
        // countdown so a new code can be requested.
        resetState();

        showError(errorInfo);
        sendAgainView.setVisibility(VISIBLE);
        countdownView.setVisibility(GONE);
    }

    /**
     * Returns the screen to its starting look: grey disabled button, input hint shown, countdown
     * visible but blank, resend hidden, fields empty and focus limited to the first field.
     */
    private void resetState() {
        loginButton.setEnabled(false);
        loginButton.setBackgroundResource(R.drawable.btn_login_gray);
        secondInputHintView.setVisibility(VISIBLE);
        sendAgainView.setVisibility(GONE);
        countdownView.setVisibility(VISIBLE);
        countdownView.setText("");

        // 清除原有输入，重新输入
        digitInput1.setText("");
        digitInput2.setText("");
        digitInput3.setText("");
        digitInput4.setText("");

        // 保证焦点顺序
        resetFocus();
    }

    /**
     * Returns true as soon as any field is non-empty, checking in order; the result decides
     * whether the hint under the fields is shown.
     */
    private boolean hasAnyCode() {
        String code = "";
        code = digitInput1.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            return true;
        }
        code = digitInput2.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            return true;
        }
        code = digitInput3.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            return true;
        }
        code = digitInput4.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            return true;
        }
        return false;
    }

    /**
     *
     * @param isFireChange true时会主动触发验证码输入完成的回调，false不会触发
     * @return 拼接后的验证码
     */
    private String collectCode(boolean isFireChange) {
        // Counts non-empty fields; empty ones add nothing to the concatenation, so fields 1,
        // empty, 3, 4 give 134 with count 3.
        int count = 0;
        String code1 = digitInput1.getText().toString();
        if (!TextUtils.isEmpty(code1)) {
            code1 = code1.trim();
            count++;
        }
        String code2 = digitInput2.getText().toString();
        if (!TextUtils.isEmpty(code2)) {
            code2 = code2.trim();
            count++;
        }
        String code3 = digitInput3.getText().toString();
        if (!TextUtils.isEmpty(code3)) {
            code3 = code3.trim();
            count++;
        }
        String code4 = digitInput4.getText().toString();
        if (!TextUtils.isEmpty(code4)) {
            code4 = code4.trim();
            count++;
        }
        String code = code1 + code2 + code3 + code4;

        // With all four filled, login is enabled and both resend and countdown are hidden.
        if (count == 4)
        {
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.btn_login);
            sendAgainView.setVisibility(GONE);
            countdownView.setVisibility(GONE);

            if (isFireChange) {
                // Only watcher-driven calls pass true, so a completed code is reported on each
                // text change that leaves all four fields full.
                registerLoginCallback.onCodeInputFinished(2, phone, code);
            }
        } else {
            // Any missing digit, for example after a delete, greys the button again.
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.btn_login_gray);
        }
        return code;
    }

    /**
     * Fills the fields one character each. Each setText runs that field's watcher, which moves
     * focus on, and the fourth completes the code so collectCode fires onCodeInputFinished. A code
     * shorter than four characters throws from charAt after the earlier fields are filled; the
     * exception is printed and the partial input stays.
     */
    public void setSMS(String code) {
        try
        {
            digitInput1.setText(code.charAt(0)+"");
            digitInput2.setText(code.charAt(1)+"");
            digitInput3.setText(code.charAt(2)+"");
            digitInput4.setText(code.charAt(3)+"");
            // Puts the cursor after the single character in the last field.
            digitInput4.setSelection(1);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 处理输入位的焦点变化
     *
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {

        private EditText editText;

        public FocusChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasAnyCode()) {
                secondInputHintView.setVisibility(GONE);
            } else {
                if (!hasFocus) {
                    secondInputHintView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * 处理输入位的键盘输入变化
     *
     */
    private class DigitTextWatcher implements TextWatcher {

        private EditText currentInput;
        private EditText nextInput;

        public DigitTextWatcher(EditText currentEditText, EditText nextEditText) {
            currentInput = currentEditText;
            nextInput = nextEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit clears a shown error.
            hideError();
            if (!hasAnyCode()) {
                secondInputHintView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //非空
            if (!TextUtils.isEmpty(s.toString())) {
                //还有下个输入位,焦点前移
                if (nextInput != null) {
                    // Locks the current field and moves focus forward, so each field takes one
                    // character before input passes on.
                    currentInput.setFocusable(false);
                    currentInput.setFocusableInTouchMode(false);
                    currentInput.clearFocus();
                    nextInput.setFocusable(true);
                    nextInput.setFocusableInTouchMode(true);
                    nextInput.requestFocus();
                } else {
                    // The last field has no successor, so it performs the IME next action on
                    // itself instead.
                    currentInput.onEditorAction(EditorInfo.IME_ACTION_NEXT);
                }
            } else {
                // Text was removed: restore the hint if every field is now empty.
                if (!hasAnyCode()) {
                    secondInputHintView.setVisibility(VISIBLE);
                }
                hideError();
            }
            //验证码输入情况具体处理
            collectCode(true);
        }
    }

    /**
     * 处理数字键盘的删除键事件
     *
     */
    private class DigitKeyListener implements View.OnKeyListener {

        private EditText previousInput;
        private EditText currentInput;
        private EditText nextInput;

        public DigitKeyListener(EditText preEditText, EditText currentEditText, EditText nextEditText) {
            previousInput = preEditText;
            currentInput = currentEditText;
            nextInput = nextEditText;
        }

        /**
         * Consumes only delete key-down events and returns true, so the field's own deletion does
         * not run; other keys return false and get normal handling.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            //只处理删除键
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                //指向前一个输入位
                if (previousInput != null) {
                    // Focus moves back one field. If the current field was already empty, the
                    // previous one is cleared too, so deleting from an empty third field after 1
                    // and 2 leaves only 1, with focus on the second field.
                    currentInput.setFocusable(false);
                    currentInput.setFocusableInTouchMode(false);
                    currentInput.clearFocus();
                    previousInput.setFocusable(true);
                    previousInput.setFocusableInTouchMode(true);
                    previousInput.requestFocus();
                    //当前输入位为空时，同时清空前一个输入位
                    String preCodeNum = currentInput.getText().toString();
                    if (TextUtils.isEmpty(preCodeNum)) {
                        previousInput.setText("");
                    }
                }
                //清除现有内容
                currentInput.setText("");
                //下一个输入位不再可获取焦点
                if (nextInput != null) {
                    // The following field is locked so focus can only move forward again in order.
                    nextInput.setFocusable(false);
                    nextInput.setFocusableInTouchMode(false);
                    nextInput.clearFocus();
                }
                return true;
            } else {
                return false;
            }
        }
    }

}
