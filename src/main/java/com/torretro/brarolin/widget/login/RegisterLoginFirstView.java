/*
 * A login or registration step view that pairs a phone field with four single-digit boxes for a
 * code shown by a CaptchaView. A watcher on the phone field hands focus to the first box once 11
 * digits form a valid number, and clears the boxes otherwise. The boxes start unfocusable. Each
 * box's text watcher moves focus forward and calls validateAndSubmit(), which calls
 * callback.onSubmit(1, phone, code) when all four digits match the captcha. The key listeners move
 * focus backward on delete, and the focus listeners send focus back to the phone field while the
 * number is incomplete. The callback must be set before a matching code is entered, because it is
 * called without a null check.
 */
package com.torretro.brarolin.widget.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.login.LoginCallback;
import brarolin.dz.base.ui.util.AddSpaceTextWatcher;
import com.torretro.brarolin.widget.CaptchaView;
import brarolin.dz.base.ui.widget.edittext.util.AreaCodeUtils;

public class RegisterLoginFirstView extends FrameLayout {

    private TextView hintText;
    private LinearLayout errorLayout;
    private TextView errorText;
    private EditText phoneInput;
    CaptchaView captchaView;
    private TextView firstInputHint;

    private EditText codeInput1;
    private EditText codeInput2;
    private EditText codeInput3;
    private EditText codeInput4;

    private LoginCallback callback;

    public RegisterLoginFirstView(Context context) {
        super(context);
        initView();
    }

    public RegisterLoginFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RegisterLoginFirstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout, and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_register_login_first, RegisterLoginFirstView.this, true);

        hintText = (TextView) findViewById(R.id.tv_hint);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        errorText = (TextView) findViewById(R.id.tv_error_info);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        firstInputHint = (TextView) findViewById(R.id.tv_first_input_hint);
        captchaView = (CaptchaView) findViewById(R.id.captchaImageView);

        // Tapping anywhere in the captcha container shows a new captcha.
        findViewById(R.id.ll_captcha_container).setOnClickListener(v -> captchaView.refresh());

        setupListeners();
    }

    void setupListeners() {
        // 13 matches eleven digits plus two separators, the same 11-digit count that
        // isPhoneComplete checks after stripping spaces.
        AddSpaceTextWatcher addSpaceTextWatcher = new AddSpaceTextWatcher(phoneInput, 13) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String phone = phoneInput.getText().toString();
                if (isPhoneComplete(phone)) {
                    if (!AreaCodeUtils.isPhoneNumber(phone)) {
                        showErrorMessage("手机号格式有误");
                    } else {
                        // codeInput1 is made focusable before requestFocus, because a view that is
                        // not focusable cannot take focus.
                        phoneInput.clearFocus();
                        codeInput1.setFocusable(true);
                        codeInput1.setFocusableInTouchMode(true);
                        codeInput1.requestFocus();

                        hideError();
                    }
                } else {
                    // An incomplete number empties the code boxes, so a code is never left behind
                    // for a number that has changed.
                    clearCodeInputs();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                // Any edit to the phone field clears a shown error.
                hideError();
            }
        };
        addSpaceTextWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);

        codeInput1 = (EditText) findViewById(R.id.et_number_1);
        codeInput2 = (EditText) findViewById(R.id.et_number_2);
        codeInput3 = (EditText) findViewById(R.id.et_number_3);
        codeInput4 = (EditText) findViewById(R.id.et_number_4);
        // Each box watches its own text and knows the box after it; the last box has no next box.
        codeInput1.addTextChangedListener(new CodeTextWatcher(codeInput1, codeInput2));
        codeInput2.addTextChangedListener(new CodeTextWatcher(codeInput2, codeInput3));
        codeInput3.addTextChangedListener(new CodeTextWatcher(codeInput3, codeInput4));
        codeInput4.addTextChangedListener(new CodeTextWatcher(codeInput4, null));
        codeInput1.setOnFocusChangeListener(new FocusListener(codeInput1));
        codeInput2.setOnFocusChangeListener(new FocusListener(codeInput2));
        codeInput3.setOnFocusChangeListener(new FocusListener(codeInput3));
        codeInput4.setOnFocusChangeListener(new FocusListener(codeInput4));
        // The first box has no previous box and the last has no next one, and the null checks in
        // CodeKeyListener rely on this.
        codeInput1.setOnKeyListener(new CodeKeyListener(null, codeInput1, codeInput2));
        codeInput2.setOnKeyListener(new CodeKeyListener(codeInput1, codeInput2, codeInput3));
        codeInput3.setOnKeyListener(new CodeKeyListener(codeInput2, codeInput3, codeInput4));
        codeInput4.setOnKeyListener(new CodeKeyListener(codeInput3, codeInput4, null));
        // The boxes stay unfocusable until a complete number unlocks codeInput1, so the user
        // cannot tap into the code early.
        disableCodeFocus();
    }

    private void disableCodeFocus() {
        codeInput1.setFocusable(false);
        codeInput1.setFocusableInTouchMode(false);
        codeInput2.setFocusable(false);
        codeInput2.setFocusableInTouchMode(false);
        codeInput3.setFocusable(false);
        codeInput3.setFocusableInTouchMode(false);
        codeInput4.setFocusable(false);
        codeInput4.setFocusableInTouchMode(false);
    }

    public void setRegisterLoginViewCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * An empty phone shows the first-visit greeting; otherwise a returning-user greeting is shown
     * and focus moves to the first code box.
     */
    public void setPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            hintText.setText("很高兴遇见你");
            phoneInput.setText("");
        } else {
            hintText.setText("欢迎回来");
            try {
                // "13800000000" becomes "138 0000 0000". A phone shorter than seven characters
                // makes substring throw, and the raw value is set instead. setText also fires the
                // phone field's watcher.
                phoneInput.setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7));
                phoneInput.clearFocus();
            } catch (Exception e) {
                phoneInput.setText(phone);
            }
            codeInput1.setFocusable(true);
            codeInput1.setFocusableInTouchMode(true);
            codeInput1.requestFocus();
        }
    }

    /**
     * Order matters: reset() clears the boxes, and their watchers call hideError(), so the message
     * is shown only after reset() finishes.
     */
    public void showError(String errorInfo) {
        reset();
        showErrorMessage(errorInfo);
    }

    /**
     * A new captcha is shown and the boxes are emptied. Focus goes to the first box if the phone
     * is valid; otherwise it goes back to the phone field with the cursor at the end, and the
     * boxes are locked again.
     */
    public void reset() {
        captchaView.refresh();
        codeInput1.setText("");
        codeInput2.setText("");
        codeInput3.setText("");
        codeInput4.setText("");
        firstInputHint.setVisibility(VISIBLE);
        if (AreaCodeUtils.isPhoneNumber(phoneInput.getText().toString())) {
            phoneInput.clearFocus();
            codeInput1.setFocusable(true);
            codeInput1.setFocusableInTouchMode(true);
            codeInput1.requestFocus();
        } else {
            phoneInput.requestFocus();
            if (!TextUtils.isEmpty(phoneInput.getText().toString()))
                phoneInput.setSelection(phoneInput.getText().length());
            disableCodeFocus();
        }
    }

    private void showErrorMessage(String errorInfo) {
        errorLayout.setVisibility(VISIBLE);
        errorText.setText(errorInfo);
    }

    private void hideError() {
        errorLayout.setVisibility(GONE);
    }

    /**
     * True when at least one box has text; false only when all four are empty.
     */
    private boolean isCodeFilled() {
        boolean result;
        String code1 = codeInput1.getText().toString();
        if (TextUtils.isEmpty(code1)) {
            String code2 = codeInput2.getText().toString();
            if (TextUtils.isEmpty(code2)) {
                String code3 = codeInput3.getText().toString();
                if (TextUtils.isEmpty(code3)) {
                    String code4 = codeInput4.getText().toString();
                    if (TextUtils.isEmpty(code4)) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Returns true only when the code was submitted. An empty phone or any empty box returns false
     * silently, and an invalid phone shows an error. With boxes "1", "2", "3" and "4", the code
     * "1234" is checked against the captcha and sent with the phone's spaces removed.
     */
    private boolean validateAndSubmit() {
        boolean result = false;
        String phone = phoneInput.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.trim();
            if (!AreaCodeUtils.isPhoneNumber(phone)) {
                showErrorMessage("手机号格式有误");
            } else {
                String code1 = codeInput1.getText().toString();
                if (!TextUtils.isEmpty(code1)) {
                    code1 = code1.trim();
                    String code2 = codeInput2.getText().toString();
                    if (!TextUtils.isEmpty(code2)) {
                        code2 = code2.trim();
                        String code3 = codeInput3.getText().toString();
                        if (!TextUtils.isEmpty(code3)) {
                            code3 = code3.trim();
                            String code4 = codeInput4.getText().toString();
                            if (!TextUtils.isEmpty(code4)) {
                                code4 = code4.trim();

                                String code = code1 + code2 + code3 + code4;
                                final String formatPhone = phone.replace(" ", "");
                                if (captchaView.checkCode(code)) {
                                    callback.onSubmit(1, formatPhone, code);
                                    result = true;
                                }else{
                                    // showError() calls reset(), so a wrong code also clears all
                                    // four boxes and shows a new captcha.
                                    showError("请输入正确的数字码");
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only non-empty boxes are cleared, which avoids firing their text watchers for nothing.
     */
    private void clearCodeInputs() {
        String code1 = codeInput1.getText().toString();
        if (!TextUtils.isEmpty(code1)) {
            codeInput1.getText().clear();
        }
        String code2 = codeInput2.getText().toString();
        if (!TextUtils.isEmpty(code2)) {
            codeInput2.getText().clear();
        }
        String code3 = codeInput3.getText().toString();
        if (!TextUtils.isEmpty(code3)) {
            codeInput3.getText().clear();
        }
        String code4 = codeInput4.getText().toString();
        if (!TextUtils.isEmpty(code4)) {
            codeInput4.getText().clear();
        }
    }

    /**
     * Only the length is checked after removing spaces; whether the characters are digits is left
     * to AreaCodeUtils.
     */
    private boolean isPhoneComplete(String phone) {
        boolean result = false;
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replace(" ", "");
            if (phone.length() == 11) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Runs on every focus change of a code box. While the number is incomplete, it pushes focus
     * back to the phone field and empties the boxes. Otherwise the hint is hidden once any box has
     * text, and shown again when a box loses focus with all boxes empty.
     */
    private class FocusListener implements OnFocusChangeListener {
        private EditText target;

        public FocusListener(EditText et) {
            target = et;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String phone = phoneInput.getText().toString();
            if (!isPhoneComplete(phone)) {
                target.clearFocus();
                phoneInput.requestFocus();
                clearCodeInputs();
                firstInputHint.setVisibility(GONE);
            } else {
                if (isCodeFilled()) {
                    firstInputHint.setVisibility(GONE);
                } else {
                    if (!hasFocus)
                        firstInputHint.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Drives forward movement through the boxes. Each instance holds the box it watches and the
     * box after it, which is null for the fourth.
     */
    private class CodeTextWatcher implements TextWatcher {
        private EditText currentInput;
        private EditText nextInput;

        public CodeTextWatcher(EditText currentEditText, EditText nextEditText) {
            currentInput = currentEditText;
            nextInput = nextEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            hideError();
            // The hint is shown before each change while all boxes are still empty.
            if (!isCodeFilled()) {
                firstInputHint.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                // Submitting is tried on every new digit but succeeds only once all four boxes are
                // filled. After a successful submit, focus is left where it is.
                if (validateAndSubmit()) {
                    hideError();
                    return;
                }

                // Locking the current box before unlocking the next keeps focus moving one box at
                // a time.
                currentInput.setFocusable(false);
                currentInput.setFocusableInTouchMode(false);
                currentInput.clearFocus();
                if (nextInput != null) {
                    nextInput.setFocusable(true);
                    nextInput.setFocusableInTouchMode(true);
                    nextInput.requestFocus();
                }
                // Box IDs are compared, so finishing the fourth box without a successful submit,
                // for example a wrong code that reset() cleared, sends focus back to the first
                // box.
                if (currentInput.getId() == codeInput4.getId()) {
                    codeInput1.setFocusable(true);
                    codeInput1.setFocusableInTouchMode(true);
                    codeInput1.requestFocus();
                }
            } else {
                // Text was removed: the hint reappears once all boxes are empty, and any error is
                // hidden.
                if (!isCodeFilled()) {
                    firstInputHint.setVisibility(VISIBLE);
                }
                hideError();
            }
        }
    }

    /**
     * Handles the delete key in a code box: focus moves back one box, the current box is cleared,
     * and the next box is locked.
     */
    private class CodeKeyListener implements OnKeyListener {
        private EditText preInput;
        private EditText currentInput;
        private EditText nextInput;

        public CodeKeyListener(EditText preEditText, EditText currentEditText, EditText nextEditText) {
            preInput = preEditText;
            currentInput = currentEditText;
            nextInput = nextEditText;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result = false;
            // Acting only on ACTION_DOWN handles each press once rather than again on key up.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (preInput != null) {
                    currentInput.setFocusable(false);
                    currentInput.setFocusableInTouchMode(false);
                    currentInput.clearFocus();
                    preInput.setFocusable(true);
                    preInput.setFocusableInTouchMode(true);
                    preInput.requestFocus();

                    // The current box has not been cleared yet here. If it is already empty, the
                    // previous box's digit is erased as well, so delete on an empty box removes
                    // the digit before it.
                    String currentText = currentInput.getText().toString();
                    if (TextUtils.isEmpty(currentText)) {
                        preInput.setText("");
                    }
                }
                currentInput.setText("");
                if (nextInput != null) {
                    nextInput.setFocusable(false);
                    nextInput.setFocusableInTouchMode(false);
                    nextInput.clearFocus();
                }

                // Returning true consumes the key, so the EditText's own deletion does not also
                // run.
                result = true;
            }

            return result;
        }
    }
}
