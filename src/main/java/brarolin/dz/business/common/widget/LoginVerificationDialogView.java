/*
 * Shows an image captcha with a code input and a submit button, and reports the outcome to a
 * VerifyResultListener. The refresh icon and the failure text fetch a new image through
 * LoginCodeApi with only the phone number. A reply carrying an image decodes and shows it; an
 * error hides the image. Submitting sends the typed code. On success the button shows success and
 * the listener is notified a second later; on error status 4 the button shows failure and a new
 * image is fetched a second later. setPhoneNum() should run before any request. While the view is
 * attached, a layout listener drops input focus once the soft keyboard looks closed.
 */
package brarolin.dz.business.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.business.R;
import brarolin.dz.business.common.api.LoginCodeApi;
import brarolin.dz.business.common.model.GetCodeBean;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LoginVerificationDialogView extends LinearLayout {

    private View dialogView;
    private VerificationSubmitButton submitButton;
    private EditText verifyCodeInput;
    private ImageView verificationImage;

    private LoginCodeApi api = new LoginCodeApi();
    private RelativeLayout resultLayout;
    /**
     * Sent with every request; null until setPhoneNum() is called.
     */
    private String phoneNum;
    private TextView failDescView;

    private Activity activity;
    /**
     * The activity's root content view, used to measure how much of the window the keyboard
     * covers.
     */
    private View contentView;
    /**
     * Held in a field so that onDetachedFromWindow removes the same listener instance it added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = this::clearFocusIfKeyboardHidden;

    public LoginVerificationDialogView(Context context) {
        this(context, null);
    }

    public LoginVerificationDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginVerificationDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The view must be created with an Activity context; any other context fails this cast.
        activity = (Activity) context;
        contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // Because attachToRoot is true, inflate returns this view, so the later lookups search
        // this view's own children.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_login_validation_new, this, true);

        submitButton = dialogView.findViewById(R.id.vs_button);
        verifyCodeInput = dialogView.findViewById(R.id.et_verify_code);
        verificationImage = dialogView.findViewById(R.id.iv_verification_image);
        failDescView = dialogView.findViewById(R.id.tv_verification_fail_desc);
        resultLayout = dialogView.findViewById(R.id.rl_verification_result);

        failDescView.setOnClickListener(this::onFailDescClick);
        dialogView.findViewById(R.id.iv_verify_refresh).setOnClickListener(this::onRefreshClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        dialogView.findViewById(R.id.iv_verify_close).setOnClickListener(this::onCloseClick);

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tests the raw text, so input made only of spaces enables the button, while
                // submitVerifyCode strips the spaces, finds an empty code and sends nothing.
                if (!TextUtils.isEmpty(s.toString())) {
                    setVSButtonState(VerificationSubmitButton.STATE_ENABLE);
                } else {
                    setVSButtonState(VerificationSubmitButton.STATE_NO_DATA);
                }
            }
        });

        verifyCodeInput.setOnFocusChangeListener(this::onVerifyFocusChange);

        // Opens the keyboard half a second after construction, delivered on the main thread.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showKeyboardDelayed);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While attached, the keyboard check runs on every layout pass of the content view.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so the listener stops firing once the view leaves the window.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        super.onDetachedFromWindow();
    }

    private void onFailDescClick(View view) {
        getVerificationImage();
    }

    private void onRefreshClick(View view) {
        getVerificationImage();
    }

    private void onSubmitClick(View view) {
        submitVerifyCode();
        // Dropping focus fires onVerifyFocusChange, which switches the entered code to the larger
        // 24sp size.
        verifyCodeInput.clearFocus();
    }

    private void onCloseClick(View view) {
        if (null != verifyResultListener) {
            verifyResultListener.onVerifyCancel();
        }
    }

    /**
     * Focused: 16sp text, focused background and keyboard shown. Unfocused: 24sp when a code is
     * present, otherwise 16sp.
     */
    private void onVerifyFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            verifyCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            resultLayout.setBackgroundResource(R.drawable.shaper_verification_answer_bg);
            showSoftInput(verifyCodeInput);

        } else {
            verifyCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextUtils.isEmpty(getVerifyCode()) ? 16 : 24);
            resultLayout.setBackgroundResource(R.drawable.shaper_verification_answer_no_focus_bg);
        }
    }

    private void clearFocusIfKeyboardHidden() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();
        // A gap of at most 100 px between the root height and the visible frame's bottom counts as
        // keyboard closed. For example, root 1920 with r.bottom 1900 gives 20 and clears focus;
        // with the keyboard open r.bottom might be 1100, giving 820, and focus stays.
        int heightDifference = screenHeight - r.bottom;
        if (heightDifference <= 100) {
            verifyCodeInput.clearFocus();
        }
    }

    /**
     * The timer's tick value is ignored.
     */
    private void showKeyboardDelayed(Long aLong) throws Exception {
        showSoftInput(verifyCodeInput);
    }

    private void getVerificationImage() {
        // The code argument is null, so only the phone number is sent. The image is shown only
        // when the reply holds a non-empty imgCode; otherwise the view stays unchanged.
        api.sendCodeWithImage(phoneNum, null, null, new HttpObserver<BaseResponse<GetCodeBean>>() {
            @Override
            public void onSuccess(BaseResponse<GetCodeBean> response) {
                GetCodeBean getCodeBean = response.getData();
                if (null != getCodeBean && !TextUtils.isEmpty(getCodeBean.getImgCode())) {
                    String imageCode = getCodeBean.getImgCode();
                    showVerificationImage(imageCode);
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // Runs after the default error handling and switches the view to the clickable
                // failure text.
                resetVerificationState();
            }
        });
    }

    /**
     * Clears the input and sets the button back to NO_DATA, so the user must type again.
     */
    private void resetVerificationState() {
        verificationImage.setVisibility(View.GONE);
        failDescView.setVisibility(View.VISIBLE);
        verifyCodeInput.setText("");
        verifyCodeInput.requestFocus();
        submitButton.setButtonState(VerificationSubmitButton.STATE_NO_DATA);
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void showVerificationImage(String imageCode) {
        try {
            verificationImage.setVisibility(View.VISIBLE);
            failDescView.setVisibility(View.GONE);
            // The visibility switch happens before decoding, so a Base64 error is caught and
            // printed after the failure text is already hidden.
            byte[] decode = Base64.decode(imageCode, Base64.DEFAULT);
            verificationImage.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
            verifyCodeInput.setText("");
            verifyCodeInput.requestFocus();
            showSoftInput(verifyCodeInput);
            submitButton.setButtonState(VerificationSubmitButton.STATE_NO_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getVerifyCode() {
        String verifyCode = verifyCodeInput.getText().toString();
        // Removes every space, not just the outer ones: " 12 34 " becomes "1234".
        return verifyCode.replace(" ", "").trim();
    }

    private void submitVerifyCode() {
        String verifyCode = getVerifyCode();

        if (!TextUtils.isEmpty(verifyCode)) {

            api.sendCodeWithImage(phoneNum, verifyCode, null, new HttpObserver<BaseResponse<GetCodeBean>>() {
                @Override
                public void onSuccess(BaseResponse<GetCodeBean> response) {
                    // The success state and the delayed callback only happen when a listener is
                    // set.
                    if (null != verifyResultListener) {
                        setVSButtonState(VerificationSubmitButton.STATE_SUCCESS);
                        Observable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::dismissDelayed);
                    }
                }

                // Runs one second after success, on the main thread, so the success state stays
                // visible first.
                private void dismissDelayed(Long aLong) throws Exception {
                    verifyResultListener.onVerifySuccess();
                }

                @Override
                public void dispatchError(ApiException e) {
                    super.dispatchError(e);
                    // Only status 4 changes the button and refreshes the image; other errors leave
                    // the view as it was after super.dispatchError.
                    if (e.status == 4) {
                        submitButton.setButtonState(VerificationSubmitButton.STATE_FAILER);
                        Observable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::refreshImageDelayed);
                    }
                }

                private void refreshImageDelayed(Long aLong) throws Exception {
                    getVerificationImage();
                }
            });
        }
    }

    private void showSoftInput(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setVSButtonState(int state) {
        submitButton.setButtonState(state);
    }

    /**
     * Null until setOnVerifyResultListener; the close click and the success path check it before
     * use.
     */
    private VerifyResultListener verifyResultListener;

    public void setOnVerifyResultListener(VerifyResultListener listener) {
        verifyResultListener = listener;
    }

    public interface VerifyResultListener {
        void onVerifySuccess();

        void onVerifyCancel();
    }
}
