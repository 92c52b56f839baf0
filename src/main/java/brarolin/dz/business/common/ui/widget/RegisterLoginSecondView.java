/*
 * Drives a four-box SMS code entry step for a phone-number login, with an agreement checkbox, a
 * resend link and a countdown label. setViewData stores and formats the phone, clears the boxes
 * and focuses the first one with the soft keyboard. As boxes fill, NumberTextWatcher moves focus
 * forward and DeleteKeyListener moves it back, so only one box is focusable at a time. Each text
 * change runs updateLoginState, which joins the boxes, toggles the login button and sends the code
 * to the callback once all four are filled. The callback must be set before any click or input,
 * since every handler calls it directly.
 */
package brarolin.dz.business.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import com.ixdevan.utils.ResourceUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.util.ActionCallback;
import brarolin.dz.business.common.ui.util.AgreementUtils;

public class RegisterLoginSecondView extends FrameLayout {

    /**
     * Loaded once when the class initializes and shared by every instance; the checkbox background
     * switches between these two.
     */
    public static final Drawable selectedIcon = ResourceUtils.getDrawable(R.drawable.icon_select);
    public static final Drawable unselectedIcon = ResourceUtils.getDrawable(R.drawable.icon_unselected);

    /**
     * Raw number from setViewData; it is passed unchanged to every callback, while phoneView shows
     * a spaced copy.
     */
    private String phone;

    private TextView hintView;
    private LinearLayout errorLayout;
    private TextView errorInfoView;
    private TextView phoneView;

    private TextView checkboxView;
    private TextView accountPayView;
    private TextView secondInputHintView;
    private TextView countdownView;
    private TextView sendAgainView;
    private Button loginButton;

    /**
     * The four code boxes in entry order; the listeners link each box to its neighbours and
     * updateLoginState joins them in this order.
     */
    private EditText numberInput1;
    private EditText numberInput2;
    private EditText numberInput3;
    private EditText numberInput4;

    private ActionCallback callback;

    /**
     * Starts false, flips on each checkbox click, and must be true before onLoginClick sends the
     * code.
     */
    private boolean agreed;

    public RegisterLoginSecondView(Context context) {
        super(context);
        initView();
    }

    public RegisterLoginSecondView(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RegisterLoginSecondView(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * accountPayView is looked up before setupAgreementText because that method appends into it.
     */
    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_register_login_second, this, true);
        accountPayView = (TextView) findViewById(R.id.tv_account_pay);
        setupAgreementText();
        hintView = (TextView) findViewById(R.id.tv_hint);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        errorInfoView = (TextView) findViewById(R.id.tv_error_info);
        phoneView = (TextView) findViewById(R.id.et_phone);
        checkboxView = (TextView) findViewById(R.id.checkbox);

        findViewById(R.id.iv_head_left).setOnClickListener(this::onBackClick);
        secondInputHintView = (TextView) findViewById(R.id.tv_second_input_hint);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        sendAgainView = (TextView) findViewById(R.id.tv_sendAgain);
        loginButton = (Button) findViewById(R.id.btnLogin);
        // Stays disabled until updateLoginState sees all four boxes filled.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this::onLoginClick);
        checkboxView.setOnClickListener(this::onCheckboxClick);
        sendAgainView.setOnClickListener(this::onSendAgainClick);
        hintView.setOnClickListener(this::onHintClick);

        setupCodeInputs();
    }

    /**
     * Reports code 1 with true through onData; nothing else in this view reacts to it.
     */
    private void onBackClick(View v) {
        callback.onData(1, true);
    }

    /**
     * Passes false so the fields are re-read and the button refreshed without firing
     * onDataWithExtras a second time. The agreement check comes before the empty-code check, so an
     * unchecked box always shows the toast.
     */
    private void onLoginClick(View v) {
        String smsCode = updateLoginState(false);
        if (!agreed) {
            ToastUtils.showShortToast("登录前请先同意相关条款政策");
            return;
        }
        if (!TextUtils.isEmpty(smsCode)) {
            callback.onMessage(phone, smsCode);
        } else {
            showErrorInfo("短信验证码有误");
        }
    }

    /**
     * The icon is chosen from the old flag before it flips, so the drawn icon matches the new
     * state.
     */
    private void onCheckboxClick(View v) {
        if (agreed) {
            checkboxView.setBackground(unselectedIcon);
        } else {
            checkboxView.setBackground(selectedIcon);
        }
        agreed = !agreed;
    }

    /**
     * Swaps the resend link for the countdown and reports the phone through onError; the countdown
     * text itself arrives later through showCountdown.
     */
    private void onSendAgainClick(View v) {
        sendAgainView.setVisibility(GONE);
        countdownView.setVisibility(VISIBLE);
        callback.onError(phone);
    }

    private void onHintClick(View v) {
        callback.onDismiss();
    }

    /**
     * Span offsets follow the lengths of the four joined pieces: 0–7 covers the 7-character
     * prefix, 7–11 the 4-character second piece, 11–12 the 1-character connector, and 12 to the
     * end the last piece.
     */
    private void setupAgreementText() {
        SpannableString spannableString = new SpannableString("我已阅读并同意"
                + "用户条款"
                + "与"
                + "隐私政策");
        // Prefix and connector spans are ClickableSpans with empty onClick, used only to recolor
        // the text and remove the underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtil.getColorById(R.color.bg_white));
                ds.setUnderlineText(false);
            }
        }, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the user agreement; drawn with the parsed hex color and no underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AgreementUtils.openUserAgreement(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F8E71C"));
                ds.setUnderlineText(false);
            }
        }, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtil.getColorById(R.color.bg_white));
                ds.setUnderlineText(false);
            }
        }, 11, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Ends at length() rather than a fixed index, so the span covers the whole last piece.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AgreementUtils.openPrivacyPolicy(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F8E71C"));
                ds.setUnderlineText(false);
            }
        }, 12, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the pressed-link background, and LinkMovementMethod is
        // what lets ClickableSpan.onClick fire on taps.
        accountPayView.setHighlightColor(Color.TRANSPARENT);
        accountPayView.append(spannableString);
        accountPayView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each watcher gets its successor, with null for the last box; each delete listener gets
     * predecessor, self and successor, with null at either end.
     */
    void setupCodeInputs() {
        numberInput1 = (EditText) findViewById(R.id.et_number_1);
        numberInput2 = (EditText) findViewById(R.id.et_number_2);
        numberInput3 = (EditText) findViewById(R.id.et_number_3);
        numberInput4 = (EditText) findViewById(R.id.et_number_4);
        numberInput1.addTextChangedListener(new NumberTextWatcher(numberInput1, numberInput2));
        numberInput2.addTextChangedListener(new NumberTextWatcher(numberInput2, numberInput3));
        numberInput3.addTextChangedListener(new NumberTextWatcher(numberInput3, numberInput4));
        numberInput4.addTextChangedListener(new NumberTextWatcher(numberInput4, null));
        numberInput1.setOnFocusChangeListener(new FocusChangeListener(numberInput1));
        numberInput2.setOnFocusChangeListener(new FocusChangeListener(numberInput2));
        numberInput3.setOnFocusChangeListener(new FocusChangeListener(numberInput3));
        numberInput4.setOnFocusChangeListener(new FocusChangeListener(numberInput4));
        numberInput1.setOnKeyListener(new DeleteKeyListener(null, numberInput1, numberInput2));
        numberInput2.setOnKeyListener(
                new DeleteKeyListener(numberInput1, numberInput2, numberInput3));
        numberInput3.setOnKeyListener(
                new DeleteKeyListener(numberInput2, numberInput3, numberInput4));
        numberInput4.setOnKeyListener(new DeleteKeyListener(numberInput3, numberInput4, null));
        resetFocus();
    }

    /**
     * Only the first box can take focus; the listeners pass focusability along as digits are typed
     * or deleted.
     */
    private void resetFocus() {
        numberInput1.setFocusable(true);
        numberInput1.setFocusableInTouchMode(true);
        numberInput2.setFocusable(false);
        numberInput2.setFocusableInTouchMode(false);
        numberInput3.setFocusable(false);
        numberInput3.setFocusableInTouchMode(false);
        numberInput4.setFocusable(false);
        numberInput4.setFocusableInTouchMode(false);
    }

    /**
     * Appends "s" to the number, e.g. 59 shows "59s".
     */
    public void showCountdown(int countdown) {
        countdownView.setVisibility(VISIBLE);
        countdownView.setText(countdown + "s");
    }

    /**
     * Only VISIBLE shows the resend link and hides the countdown; any other value hides the link
     * and leaves the countdown as it is.
     */
    public void setSendVerifyCodeViewVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            sendAgainView.setVisibility(VISIBLE);
            countdownView.setVisibility(GONE);
        } else {
            sendAgainView.setVisibility(GONE);
        }
    }

    public void setRegisterLoginViewCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setTextHint(String hint) {
        hintView.setText(hint);
    }

    /**
     * Formats as 3 + 4 + rest, e.g. "13812345678" becomes "138 1234 5678". Numbers shorter than 7
     * characters make substring throw, and the raw number is shown instead. For null or empty,
     * phoneView keeps its previous text.
     */
    public void setViewData(String phone) {
        this.phone = phone;
        if (!TextUtils.isEmpty(phone)) {
            try {
                phoneView.setText(
                        phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(
                                7));
            } catch (Exception e) {
                phoneView.setText(phone);
            }
        }

        // Focus and the soft keyboard (flags 0) go to the first box after resetInputs has made it
        // the only focusable one.
        resetInputs();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        numberInput1.requestFocus();
        imm.showSoftInput(numberInput1, 0);
    }

    private void showErrorInfo(String info) {
        errorLayout.setVisibility(VISIBLE);
        errorInfoView.setText(info);
    }

    private void hideErrorInfo() {
        errorLayout.setVisibility(INVISIBLE);
    }

    /**
     * resetInputs runs first because its setText calls fire the watchers, which hide the error and
     * show the countdown. The error and resend link are then applied after that, so they stay
     * visible.
     */
    public void showVerifyError(String verifyError) {
        resetInputs();
        showErrorInfo(verifyError);
        sendAgainView.setVisibility(VISIBLE);
        countdownView.setVisibility(GONE);
    }

    /**
     * Each setText("") fires the box's watcher, which takes the empty branch and calls
     * updateLoginState(true); with fewer than four filled it sends nothing. resetFocus runs last
     * so the first box ends as the only focusable one.
     */
    private void resetInputs() {
        loginButton.setEnabled(false);
        loginButton.setBackgroundResource(R.drawable.btn_login_gray);
        loginButton.setTextColor(Color.WHITE);
        secondInputHintView.setVisibility(VISIBLE);
        sendAgainView.setVisibility(GONE);
        countdownView.setVisibility(VISIBLE);
        countdownView.setText("");
        numberInput1.setText("");
        numberInput2.setText("");
        numberInput3.setText("");
        numberInput4.setText("");
        resetFocus();
    }

    /**
     * True as soon as any box holds text, checked in box order.
     */
    private boolean hasAnyInput() {
        if (!TextUtils.isEmpty(numberInput1.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(numberInput2.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(numberInput3.getText().toString())) {
            return true;
        }
        return !TextUtils.isEmpty(numberInput4.getText().toString());
    }

    // Joins the four digits, enables the login button once all are filled and returns the code
    private String updateLoginState(boolean passNumber) {
        // passNumber is true from the text watcher, so a completed code is sent automatically, and
        // false from the login button. count counts non-empty boxes, and each box's text is
        // trimmed before joining.
        int count = 0;
        StringBuilder number = new StringBuilder();
        String text = numberInput1.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            number.append(text.trim());
            count++;
        }
        text = numberInput2.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            number.append(text.trim());
            count++;
        }
        text = numberInput3.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            number.append(text.trim());
            count++;
        }
        text = numberInput4.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            number.append(text.trim());
            count++;
        }
        String smsCode = number.toString();
        if (count == 4) {
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.btn_login);
            loginButton.setTextColor(ColorUtil.getColorById(R.color.color_0098C5));
            // Once the code is complete, both the resend link and the countdown are hidden.
            sendAgainView.setVisibility(GONE);
            countdownView.setVisibility(GONE);
            if (passNumber) {
                // Sends code 2 with the phone and the joined code, e.g. boxes 1,2,3,4 send "1234".
                callback.onDataWithExtras(2, phone, smsCode);
            }
        } else {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.btn_login_gray);
            loginButton.setTextColor(Color.WHITE);
        }
        return smsCode;
    }

    /**
     * Each setText fires that box's watcher, so focus walks forward and the fourth digit triggers
     * the automatic send. A string shorter than four characters throws at the first missing index
     * and is caught, leaving the earlier boxes filled; null is caught the same way.
     */
    public void setSMS(String sms) {
        try {
            numberInput1.setText("" + sms.charAt(0));
            numberInput2.setText("" + sms.charAt(1));
            numberInput3.setText("" + sms.charAt(2));
            numberInput4.setText("" + sms.charAt(3));
            // Puts the cursor after the single character in the last box.
            numberInput4.setSelection(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the second-input hint whenever any box has text, and shows it again only when all
     * boxes are empty and a box loses focus.
     */
    private class FocusChangeListener implements OnFocusChangeListener {

        private EditText editText;

        public FocusChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasAnyInput()) {
                secondInputHintView.setVisibility(GONE);
            } else {
                if (!hasFocus) {
                    secondInputHintView.setVisibility(VISIBLE);
                }
            }
        }
    }

    private class NumberTextWatcher implements TextWatcher {

        private EditText current;
        private EditText next;

        public NumberTextWatcher(EditText current, EditText next) {
            this.current = current;
            this.next = next;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit clears a shown error, and the hint reappears while every box is still
            // empty.
            hideErrorInfo();
            if (!hasAnyInput()) {
                secondInputHintView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A filled box gives up focusability before the next box takes focus, which keeps
            // exactly one box focusable. The last box has no successor and fires IME_ACTION_NEXT
            // instead.
            if (!TextUtils.isEmpty(s.toString())) {
                if (next != null) {
                    current.setFocusable(false);
                    current.setFocusableInTouchMode(false);
                    current.clearFocus();
                    next.setFocusable(true);
                    next.setFocusableInTouchMode(true);
                    next.requestFocus();
                } else {
                    current.onEditorAction(EditorInfo.IME_ACTION_NEXT);
                }

            } else {
                if (!hasAnyInput()) {
                    secondInputHintView.setVisibility(VISIBLE);
                }
                hideErrorInfo();
            }

            // Runs after both filling and clearing, so the button state follows every edit.
            updateLoginState(true);
        }
    }

    private class DeleteKeyListener implements OnKeyListener {

        private EditText last;
        private EditText current;
        private EditText next;

        public DeleteKeyListener(EditText last, EditText current, EditText next) {
            this.last = last;
            this.current = current;
            this.next = next;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the first key-down of DEL; repeats from a held key are ignored, so one
            // press never clears several boxes.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                // A box with text is cleared in place and keeps focus.
                if (!TextUtils.isEmpty(current.getText().toString())) {
                    current.setText("");
                    return true;
                }
                // From an empty box, focus moves back and the previous box is cleared too, e.g.
                // DEL in an empty third box clears the second and focuses it.
                if (last != null) {
                    current.setFocusable(false);
                    current.setFocusableInTouchMode(false);
                    current.clearFocus();
                    last.setFocusable(true);
                    last.setFocusableInTouchMode(true);
                    last.requestFocus();
                    if (TextUtils.isEmpty(current.getText().toString())) {
                        last.setText("");
                    }
                }
                current.setText("");
                // The following box loses focusability so focus cannot jump forward past the box
                // just cleared.
                if (next != null) {
                    next.setFocusable(false);
                    next.setFocusableInTouchMode(false);
                    next.clearFocus();
                }

                // Consuming the event keeps EditText's own delete handling from running as well.
                return true;
            }
            // Other keys fall through to the default EditText handling.
            return false;
        }
    }
}
