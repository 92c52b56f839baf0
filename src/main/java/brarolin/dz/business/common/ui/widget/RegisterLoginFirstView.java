/*
 * Builds the first step of a phone sign-in form: a phone field grouped with spaces as it is typed,
 * a captcha image, and four code boxes filled one character at a time. The code boxes stay
 * unfocusable until the phone field holds 11 digits that pass AreaCodeUtils.isMobileNumber. Each
 * edit in a box calls validateAndSubmit, which quietly returns false until all four boxes are
 * filled and then checks the joined code against the captcha. A match hands the spaceless phone
 * and the code to the ActionCallback; a mismatch refreshes the captcha, clears the boxes and shows
 * an error. The phone watcher and the boxes' key, text and focus listeners share the error row,
 * the first-input hint and the boxes' focusable flags, and these flags are what move the cursor
 * forward and back.
 */
package brarolin.dz.business.common.ui.widget;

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

import brarolin.dz.base.GlobalFlags;
import brarolin.dz.base.ui.util.AddSpaceTextWatcher;
import brarolin.dz.base.ui.widget.CaptchaView;
import brarolin.dz.base.ui.widget.edittext.util.AreaCodeUtils;
import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.util.ActionCallback;

public class RegisterLoginFirstView extends FrameLayout {
    /**
     * Receives the dismiss tap and the submitted phone and code. It is used without a null check,
     * so it must be set through setRegisterLoginViewCallback before the hint is tapped or a code
     * is completed, or a NullPointerException follows.
     */
    private ActionCallback callback;
    private TextView hintView;
    private LinearLayout errorLayout;
    private TextView errorInfo;
    private EditText phoneEdit;
    private CaptchaView captchaView;
    /**
     * Hint shown while no code box holds input; the text and focus listeners hide it once a box
     * has a character or the phone is incomplete.
     */
    private TextView firstInputHint;
    /**
     * The four code boxes, in entry order. The listeners make one box focusable and lock the one
     * they leave, which is how the cursor steps between them.
     */
    private EditText codeEdit1;
    private EditText codeEdit2;
    private EditText codeEdit3;
    private EditText codeEdit4;

    public RegisterLoginFirstView(Context context) {
        super(context);
        this.initView();
    }

    public RegisterLoginFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public RegisterLoginFirstView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    /**
     * Inflates the layout into this frame and looks up the views. Tapping the captcha container
     * refreshes the captcha, and tapping the hint calls the callback's onDismiss.
     */
    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_register_login_first, this, true);
        this.hintView = (TextView) this.findViewById(R.id.tv_hint);
        this.errorLayout = (LinearLayout) this.findViewById(R.id.ll_error);
        this.errorInfo = (TextView) this.findViewById(R.id.tv_error_info);
        this.phoneEdit = (EditText) this.findViewById(R.id.et_phone);
        this.firstInputHint = (TextView) this.findViewById(R.id.tv_first_input_hint);
        this.captchaView = (CaptchaView) this.findViewById(R.id.captchaImageView);
        this.findViewById(R.id.ll_captcha_container).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RegisterLoginFirstView.this.onCaptchaClicked(v);
            }
        });
        this.hintView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RegisterLoginFirstView.this.onHintClicked(v);
            }
        });
        // Must run after phoneEdit is looked up, since the watcher is built around it; it also
        // looks up and wires the code boxes.
        this.setupPhoneWatcher();
    }

    private void onCaptchaClicked(View v) {
        this.captchaView.refresh();
    }

    private void onHintClicked(View v) {
        this.callback.onDismiss();
    }

    /**
     * Builds the grouping watcher for the phone field and gives each code box a text watcher
     * (current, next), a focus listener and a key listener (previous, current, next), with null
     * for the missing neighbour at either end.
     */
    void setupPhoneWatcher() {
        AddSpaceTextWatcher spaceTextWatcher = new AddSpaceTextWatcher(this.phoneEdit, 13) {
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String phoneFormatNumber = RegisterLoginFirstView.this.phoneEdit.getText().toString();
                // With 11 digits present, a number failing the mobile check shows an error and a
                // valid one moves the cursor into box one. Fewer digits, e.g. "123 4567 890",
                // empties the code boxes, so deleting a phone digit discards any code typed.
                if (RegisterLoginFirstView.this.isPhoneFilled(phoneFormatNumber)) {
                    if (!AreaCodeUtils.isMobileNumber(phoneFormatNumber)) {
                        RegisterLoginFirstView.this.showError("\u624b\u673a\u53f7\u683c\u5f0f\u6709\u8bef");
                    } else {
                        RegisterLoginFirstView.this.phoneEdit.clearFocus();
                        RegisterLoginFirstView.this.codeEdit1.setFocusable(true);
                        RegisterLoginFirstView.this.codeEdit1.setFocusableInTouchMode(true);
                        RegisterLoginFirstView.this.codeEdit1.requestFocus();
                        RegisterLoginFirstView.this.hideError();
                    }
                } else {
                    RegisterLoginFirstView.this.clearCodeInputs();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                // Clears the error before each phone edit, so an error stays only while the
                // completed number is invalid.
                RegisterLoginFirstView.this.hideError();
            }
        };
        spaceTextWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);
        this.codeEdit1 = (EditText) this.findViewById(R.id.et_number_1);
        this.codeEdit2 = (EditText) this.findViewById(R.id.et_number_2);
        this.codeEdit3 = (EditText) this.findViewById(R.id.et_number_3);
        this.codeEdit4 = (EditText) this.findViewById(R.id.et_number_4);
        this.codeEdit1.addTextChangedListener(new DigitTextWatcher(this.codeEdit1, this.codeEdit2));
        this.codeEdit2.addTextChangedListener(new DigitTextWatcher(this.codeEdit2, this.codeEdit3));
        this.codeEdit3.addTextChangedListener(new DigitTextWatcher(this.codeEdit3, this.codeEdit4));
        this.codeEdit4.addTextChangedListener(new DigitTextWatcher(this.codeEdit4, null));
        this.codeEdit1.setOnFocusChangeListener(new FocusChangeListener(this.codeEdit1));
        this.codeEdit2.setOnFocusChangeListener(new FocusChangeListener(this.codeEdit2));
        this.codeEdit3.setOnFocusChangeListener(new FocusChangeListener(this.codeEdit3));
        this.codeEdit4.setOnFocusChangeListener(new FocusChangeListener(this.codeEdit4));
        this.codeEdit1.setOnKeyListener(new DigitKeyListener(null, this.codeEdit1, this.codeEdit2));
        this.codeEdit2.setOnKeyListener(new DigitKeyListener(this.codeEdit1, this.codeEdit2, this.codeEdit3));
        this.codeEdit3.setOnKeyListener(new DigitKeyListener(this.codeEdit2, this.codeEdit3, this.codeEdit4));
        this.codeEdit4.setOnKeyListener(new DigitKeyListener(this.codeEdit3, this.codeEdit4, null));
        // Locking comes last, so no code box can take focus until the phone watcher, setPhone or
        // reset unlocks box one.
        this.disableCodeFocus();
    }

    private void disableCodeFocus() {
        this.codeEdit1.setFocusable(false);
        this.codeEdit1.setFocusableInTouchMode(false);
        this.codeEdit2.setFocusable(false);
        this.codeEdit2.setFocusableInTouchMode(false);
        this.codeEdit3.setFocusable(false);
        this.codeEdit3.setFocusableInTouchMode(false);
        this.codeEdit4.setFocusable(false);
        this.codeEdit4.setFocusableInTouchMode(false);
    }

    public void setRegisterLoginViewCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Fills the phone from a given value and picks the greeting text by whether a value is given.
     */
    public void setPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            this.hintView.setText("\u5f88\u9ad8\u5174\u9047\u89c1\u4f60");
            this.phoneEdit.setText("");
        } else {
            this.hintView.setText("\u6b22\u8fce\u56de\u6765");

            // An 11-character value such as "12345678901" becomes "123 4567 8901". substring
            // throws for values shorter than 7 characters, e.g. "12345", and the catch then shows
            // the raw value without spaces.
            try {
                // Show the number grouped as 3-4-4 digits
                this.phoneEdit.setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7));
                this.phoneEdit.clearFocus();
            } catch (Exception e) {
                this.phoneEdit.setText(phone);
            }

            // Box one is unlocked and focused even when the given value could not be grouped.
            this.codeEdit1.setFocusable(true);
            this.codeEdit1.setFocusableInTouchMode(true);
            this.codeEdit1.requestFocus();
        }
    }

    /**
     * Order matters: reset empties the boxes, and their text watchers hide the error, so the error
     * is shown only after reset has finished.
     */
    public void resetWithError(String error) {
        this.reset();
        this.showError(error);
    }

    /**
     * Refreshes the captcha so the previous code no longer matches, empties the boxes and shows
     * the hint. A valid phone sends the cursor to box one; otherwise the phone field takes focus
     * with the cursor at its end, and all boxes are locked again.
     */
    public void reset() {
        this.captchaView.refresh();
        this.codeEdit1.setText("");
        this.codeEdit2.setText("");
        this.codeEdit3.setText("");
        this.codeEdit4.setText("");
        this.firstInputHint.setVisibility(VISIBLE);
        if (AreaCodeUtils.isMobileNumber(this.phoneEdit.getText().toString())) {
            this.phoneEdit.clearFocus();
            this.codeEdit1.setFocusable(true);
            this.codeEdit1.setFocusableInTouchMode(true);
            this.codeEdit1.requestFocus();
        } else {
            this.phoneEdit.requestFocus();
            if (!TextUtils.isEmpty(this.phoneEdit.getText().toString())) {
                this.phoneEdit.setSelection(this.phoneEdit.getText().length());
            }

            this.disableCodeFocus();
        }

    }

    private void showError(String error) {
        this.errorLayout.setVisibility(VISIBLE);
        this.errorInfo.setText(error);
    }

    private void hideError() {
        this.errorLayout.setVisibility(View.GONE);
    }

    /**
     * Counts characters after removing the grouping spaces: "123 4567 8901" gives 11 and returns
     * true, while "123 4567" gives 7 and returns false. Only exactly 11 counts.
     */
    private boolean isPhoneFilled(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return phone.replace(" ", "").length() == 11;
    }

    /**
     * True when at least one of the four boxes is non-empty.
     */
    private boolean hasCodeInput() {
        return !TextUtils.isEmpty(this.codeEdit1.getText().toString()) ? true : (!TextUtils.isEmpty(this.codeEdit2.getText().toString()) ? true : (!TextUtils.isEmpty(this.codeEdit3.getText().toString()) ? true : !TextUtils.isEmpty(this.codeEdit4.getText().toString())));
    }

    /**
     * Runs after every non-empty change in any box. Each empty box returns false with no error, so
     * a partial code just lets focus move on; only a failed phone check or a wrong code shows an
     * error.
     */
    private boolean validateAndSubmit() {
        String phoneFormatNumber = this.phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneFormatNumber)) {
            return false;
        } else {
            String phone = phoneFormatNumber.trim();
            if (!AreaCodeUtils.isMobileNumber(phone)) {
                this.showError("\u624b\u673a\u53f7\u683c\u5f0f\u6709\u8bef");
                return false;
            } else {
                String code1 = this.codeEdit1.getText().toString();
                if (TextUtils.isEmpty(code1)) {
                    return false;
                } else {
                    code1 = code1.trim();
                    String code2 = this.codeEdit2.getText().toString();
                    if (TextUtils.isEmpty(code2)) {
                        return false;
                    } else {
                        code2 = code2.trim();
                        String code3 = this.codeEdit3.getText().toString();
                        if (TextUtils.isEmpty(code3)) {
                            return false;
                        } else {
                            code3 = code3.trim();
                            String code4 = this.codeEdit4.getText().toString();
                            if (TextUtils.isEmpty(code4)) {
                                return false;
                            } else {
                                code4 = code4.trim();
                                // Joins the boxes in order, e.g. "1","2","3","4" gives "1234", and
                                // removes the grouping spaces from the phone before it is passed
                                // on.
                                String captcha = code1 + code2 + code3 + code4;
                                String phoneFinal = phone.replace(" ", "");
                                // A fixed code is accepted while the global flag is set
                                if ("8888".equals(captcha) && GlobalFlags.isSupported()) {
                                    // Both accepting branches call onDataWithExtras with 1, the
                                    // spaceless phone and the joined code, then return true.
                                    this.callback.onDataWithExtras(1, phoneFinal, captcha);
                                    return true;
                                } else if (this.captchaView.verify(captcha)) {
                                    this.callback.onDataWithExtras(1, phoneFinal, captcha);
                                    return true;
                                } else {
                                    // A wrong code refreshes the captcha and empties all boxes
                                    // through reset, then shows the error.
                                    this.resetWithError("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u5b57\u7801");
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each box is cleared only when it has text, so this call makes no change to boxes that are
     * already empty.
     */
    private void clearCodeInputs() {
        if (!TextUtils.isEmpty(this.codeEdit1.getText().toString())) {
            this.codeEdit1.getText().clear();
        }

        if (!TextUtils.isEmpty(this.codeEdit2.getText().toString())) {
            this.codeEdit2.getText().clear();
        }

        if (!TextUtils.isEmpty(this.codeEdit3.getText().toString())) {
            this.codeEdit3.getText().clear();
        }

        if (!TextUtils.isEmpty(this.codeEdit4.getText().toString())) {
            this.codeEdit4.getText().clear();
        }

    }

    // Handles delete: clears the current digit or moves focus back to the previous one
    private class DigitKeyListener implements OnKeyListener {
        private EditText prevEdit;
        private EditText currentEdit;
        private EditText nextEdit;

        public DigitKeyListener(EditText prevEdit, EditText currentEdit, EditText nextEdit) {
            this.prevEdit = prevEdit;
            this.currentEdit = currentEdit;
            this.nextEdit = nextEdit;
        }

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the first key-down of a press is handled (ACTION_DOWN with repeat count 0), so
            // holding delete steps back one box, not many; key-up and other keys return false and
            // pass through.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                // A box holding a character is emptied and keeps focus, and the key is consumed.
                if (!TextUtils.isEmpty(this.currentEdit.getText().toString())) {
                    this.currentEdit.setText("");
                    return true;
                }

                // An empty box hands focus back: it is locked, the previous box is unlocked and
                // focused, and that box's character is removed. E.g. boxes "1","2" and an empty
                // third with focus on box three: delete locks box three, focuses box two and
                // clears its "2".
                if (this.prevEdit != null) {
                    this.currentEdit.setFocusable(false);
                    this.currentEdit.setFocusableInTouchMode(false);
                    this.currentEdit.clearFocus();
                    this.prevEdit.setFocusable(true);
                    this.prevEdit.setFocusableInTouchMode(true);
                    this.prevEdit.requestFocus();
                    if (TextUtils.isEmpty(this.currentEdit.getText().toString())) {
                        this.prevEdit.setText("");
                    }
                }

                // The following box is locked too, so it can't be reached by tapping after moving
                // back. For box one, which has no previous box, only this clearing and the locking
                // of box two happen.
                this.currentEdit.setText("");
                if (this.nextEdit != null) {
                    this.nextEdit.setFocusable(false);
                    this.nextEdit.setFocusableInTouchMode(false);
                    this.nextEdit.clearFocus();
                }

                return true;
            } else {
                return false;
            }
        }
    }

    // Moves focus to the next digit once one is entered and submits when all are filled
    private class DigitTextWatcher implements TextWatcher {
        private EditText currentEdit;
        private EditText nextEdit;

        public DigitTextWatcher(EditText currentEdit, EditText nextEdit) {
            this.currentEdit = currentEdit;
            this.nextEdit = nextEdit;
        }

        /**
         * Hides the error before any change and shows the hint when every box is still empty at
         * that moment.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            RegisterLoginFirstView.this.hideError();
            if (!RegisterLoginFirstView.this.hasCodeInput()) {
                RegisterLoginFirstView.this.firstInputHint.setVisibility(VISIBLE);
            }

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // A non-empty box triggers a submit attempt; on success the error row is hidden.
            if (!TextUtils.isEmpty(s.toString())) {
                boolean isSuccess = RegisterLoginFirstView.this.validateAndSubmit();
                if (isSuccess) {
                    RegisterLoginFirstView.this.hideError();
                } else {
                    // On failure this box is locked and the next one unlocked and focused, which
                    // moves the cursor forward.
                    this.currentEdit.setFocusable(false);
                    this.currentEdit.setFocusableInTouchMode(false);
                    this.currentEdit.clearFocus();
                    if (this.nextEdit != null) {
                        this.nextEdit.setFocusable(true);
                        this.nextEdit.setFocusableInTouchMode(true);
                        this.nextEdit.requestFocus();
                    }

                    // Box four has no next box, so focus goes back to box one.
                    if (this.currentEdit.getId() == codeEdit4.getId()) {
                        RegisterLoginFirstView.this.codeEdit1.setFocusable(true);
                        RegisterLoginFirstView.this.codeEdit1.setFocusableInTouchMode(true);
                        RegisterLoginFirstView.this.codeEdit1.requestFocus();
                    }
                }
            } else {
                // Emptied text, as from delete or reset, shows the hint once no box holds input
                // and hides the error.
                if (!RegisterLoginFirstView.this.hasCodeInput()) {
                    RegisterLoginFirstView.this.firstInputHint.setVisibility(VISIBLE);
                }

                RegisterLoginFirstView.this.hideError();
            }

        }
    }

    /**
     * Runs both when a code box gains focus and when it loses it, and keeps the boxes tied to the
     * phone field's state.
     */
    private class FocusChangeListener implements OnFocusChangeListener {
        private EditText editText;

        public FocusChangeListener(EditText editText) {
            this.editText = editText;
        }

        public void onFocusChange(View v, boolean hasFocus) {
            String phoneFormatNumber = RegisterLoginFirstView.this.phoneEdit.getText().toString();
            // Unless the phone has exactly 11 digits, the box gives focus back to the phone field,
            // all boxes are emptied and the hint is hidden.
            if (!RegisterLoginFirstView.this.isPhoneFilled(phoneFormatNumber)) {
                this.editText.clearFocus();
                RegisterLoginFirstView.this.phoneEdit.requestFocus();
                RegisterLoginFirstView.this.clearCodeInputs();
                RegisterLoginFirstView.this.firstInputHint.setVisibility(View.GONE);
            } else if (RegisterLoginFirstView.this.hasCodeInput()) {
                // With a complete phone, the hint is hidden while any box has input. It is shown
                // again when a box loses focus with all boxes empty, and gaining focus with no
                // input leaves it unchanged.
                RegisterLoginFirstView.this.firstInputHint.setVisibility(View.GONE);
            } else if (!hasFocus) {
                RegisterLoginFirstView.this.firstInputHint.setVisibility(VISIBLE);
            }

        }
    }
}
