/*
 * Shows a top-anchored dialog where the user enters an exchange code and redeems it through
 * CouponApi. Typing updates hasCode and the send button's colour, and a tap on that button calls
 * exchange only when hasCode is true. The server result opens either a success dialog or a fail
 * dialog, both kept in dialog2 so their buttons can dismiss them. The optional AgainListener and
 * RefreshListener let the caller react to a retry or a close. The context passed in must be an
 * Activity for the keyboard checks and a BaseTitleBarActivity for goToMain.
 */
package com.torretro.brarolin.module.coupon.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.KeyboardUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.CouponApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.ExchangeCouponsResultBean;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.business.common.widget.BaseDialog;

public class ExchangeCouponView extends BaseDialog {
    private ImageView leftButton;
    private EditText codeInput;
    private TextView titleView;
    private RelativeLayout textButtonLayout;
    private RelativeLayout headLeftLayout;
    private TextView textButton;
    /**
     * Kept separately and cast to Activity or BaseTitleBarActivity by the keyboard and navigation
     * code.
     */
    private Context context2;
    private View rootView;
    /**
     * Holds whichever result dialog was shown last; every click handler dismisses through it.
     */
    private CommonDialog dialog2;
    /**
     * hasCode is true while the trimmed input is non-empty; hasError is true after the last
     * exchange failed and stops isDialogShowing from toggling the keyboard.
     */
    private boolean hasCode = false;
    private boolean hasError = false;
    AgainListener againListener;
    RefreshListener refreshListener;

    public ExchangeCouponView(Context context, int themeResId) {
        super(context, themeResId, R.layout.view_exchange);
        context2 = context;
        rootView = getView();
        this.setAnimation(R.style.TopToBottomAnim);
        this.setTopGravity();
        initViews();
    }

    /**
     * Toggles only when the keyboard is detected and the last exchange succeeded, because a failed
     * exchange has already toggled the keyboard itself.
     */
    public void isDialogShowing() {
        InputMethodManager inputmanger = (InputMethodManager) context2.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (isKeyboardVisible() && !hasError) {
            //软键盘开启,则关闭，否则不动作
            inputmanger.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        }
    }

    /**
     * A gap between the decor height and the bottom of the visible frame that is larger than the
     * navigation bar counts as the keyboard showing. For example, height 1920 and bottom 1200 leave
     * a gap of 720, so it reports visible.
     */
    private boolean isKeyboardVisible() {
        int height = ((Activity) context2).getWindow().getDecorView().getHeight();
        Rect outRect = new Rect();
        ((Activity) context2).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        return height - outRect.bottom > getNavigationBarHeight();
    }

    private int getNavigationBarHeight() {
        // Looks up the platform navigation_bar_height dimension by name; if it is absent the id is
        // 0 and the height counts as 0, so any positive gap then reads as a keyboard.
        int resId = context2.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context2.getResources().getDimensionPixelSize(resId) : 0;
    }

    private void initViews() {
        headLeftLayout = rootView.findViewById(R.id.rl_head_left);
        leftButton = rootView.findViewById(R.id.btn_Left);
        titleView = rootView.findViewById(R.id.tv_head_title);
        textButtonLayout = rootView.findViewById(R.id.rl_head_text_button);
        textButton = rootView.findViewById(R.id.tv_head_text_button);
        codeInput = rootView.findViewById(R.id.et_exchangeCode);
        initListeners();
    }

    private void initListeners() {
        headLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the trimmed field text, so input made only of spaces counts as empty: the
                // button turns grey and exchange does nothing.
                if (codeInput.getText().toString().trim().length() != 0) {
                    textButton.setTextColor(ColorUtil.getColor(R.color.color_00BAF2));
                    hasCode = true;

                } else {
                    textButton.setTextColor(ColorUtil.getColor(R.color.color_BFC0C5));
                    hasCode = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        textButtonLayout.setOnClickListener(v -> exchange());
    }

    private void exchange() {
        if (!hasCode) {
            return;
        }

        CouponApi api = new CouponApi();
        api.exchangeCoupon(codeInput.getText().toString().trim(), new BaseStateSubscriber<ExchangeCouponsResultBean>() {
            @Override
            public void onSuccess(ExchangeCouponsResultBean exchangeCouponsResultBean) {
                // Only a success value of "0" is accepted, and the entry dialog closes before the
                // success dialog opens. Any other value keeps it open, sets hasError, toggles the
                // keyboard and shows the fail dialog with the server message.
                if (exchangeCouponsResultBean.getSuccess().equals("0")) {
                    hasError = false;
                    ExchangeCouponView.this.dismiss();
                    showSuccessDialog(exchangeCouponsResultBean);
                } else {
                    hasError = true;
                    KeyboardUtil.toggleKeyboard((View) codeInput);
                    showFailDialog(exchangeCouponsResultBean.getSuccess(), exchangeCouponsResultBean.getMessage());
                }

            }
        });
    }

    @Override
    public void show(boolean isShow) {
        super.show(isShow);
        // Toggles the keyboard on the code field 200 ms after showing, posted to the field's queue
        // instead of running inline.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.toggleKeyboard(codeInput);
            }
        }, 200);

    }

    private void showSuccessDialog(ExchangeCouponsResultBean bean) {
        View rootView = LayoutInflater.from(context2).inflate(R.layout.dialog_exhange_voucher_success, null);
        TextView tv_exchange_voucher_success_couponmoeny = rootView.findViewById(R.id.tv_exchange_voucher_success_couponmoeny);
        TextView tv_exchange_voucher_success_coupontype = rootView.findViewById(R.id.tv_exchange_voucher_success_coupontype);

        tv_exchange_voucher_success_couponmoeny.setText(bean.getCouponMoney());
        tv_exchange_voucher_success_coupontype.setText(bean.getBusinessTypeStr());

        // Go opens MainActivity, dismisses the success dialog and finishes the hosting activity;
        // close notifies refreshListener, if one is set, and then dismisses.
        rootView.findViewById(R.id.rl_exchange_voucher_success_go).setOnClickListener(v -> goToMain(v));
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> onRefreshClick(v));
        dialog2 = new CommonDialog.MessageDialogBuilder(context2).setCustomView(rootView).show();
    }

    private void goToMain(View vie) {
        Intent intent = new Intent();
        intent.setClass(context2, MainActivity.class);
        context2.startActivity(intent);
        dialog2.dismiss();
        ((BaseTitleBarActivity) context2).finish();


    }

    private void onRefreshClick(View v) {
        if (refreshListener != null) {
            refreshListener.refresh();
        }

        dialog2.dismiss();

    }

    private void showFailDialog(String code, String des) {
        View rootView = LayoutInflater.from(context2).inflate(R.layout.dialog_exchange_voucher_fail, null);
        TextView tv_exchange_voucher_fail = rootView.findViewById(R.id.tv_exchange_voucher_fail);
        tv_exchange_voucher_fail.setText(des);
        TextView tv_exchange_voucher_fail_again = rootView.findViewById(R.id.tv_exchange_voucher_fail_again);
        // Code "4" gets one label and, in onFailAction, also triggers againListener; every other
        // code gets the other label and only dismisses.
        if ("4".equals(code)) {
            tv_exchange_voucher_fail_again.setText("再试试");
        } else {
            tv_exchange_voucher_fail_again.setText("我知道了");
        }

        tv_exchange_voucher_fail_again.setOnClickListener(v -> onFailAction(code, v));
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        dialog2 = new CommonDialog.MessageDialogBuilder(context2).setCustomView(rootView).show();
    }

    private void onFailAction(String code, View v) {
        if ("4".equals(code)) {
            if (againListener != null) {
                againListener.again();
            }
            dialog2.dismiss();
        } else {
            dialog2.dismiss();
        }

    }

    private void onCloseClick(View v) {
        dialog2.dismiss();
    }


    public interface AgainListener {
        void again();
    }


    public interface RefreshListener {
        void refresh();
    }

    /**
     * Both listeners are optional; a null listener is skipped and the result dialog still closes.
     */
    public void setAgainListen(AgainListener againListener) {
        this.againListener = againListener;
    }

    public void setRefreshListen(RefreshListener re) {
        this.refreshListener = re;
    }

}
