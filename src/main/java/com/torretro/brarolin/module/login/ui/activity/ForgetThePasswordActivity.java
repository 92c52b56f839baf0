/*
 * Resets a forgotten password with an SMS code. The phone field is prefilled from the stored
 * account. Tapping the code button validates the number, remembers it in phone and requests a
 * code; on success it disables the button and starts CountDownTask on a background thread, which
 * posts the remaining seconds each second to countDownHandler so the button text changes on the
 * main thread. submitReset accepts the form only when the phone still equals the one the code was
 * requested for, then sends the reset and closes the screen on success.
 */
package com.torretro.brarolin.module.login.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galvalor.core.component.net.exception.ApiException;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.ForgetPasswordApi;
import com.torretro.brarolin.api.SmsCodeApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.component.http.HttpCallback;
import brarolin.dz.business.core.config.AccountManager;
import com.torretro.brarolin.databinding.ForgetPasswordBinding;
import com.torretro.brarolin.model.vo.requestbody.ForgetRequestBody;
import com.torretro.brarolin.model.vo.result.forgetResultBean;
import com.torretro.brarolin.util.NavigationUtils;

import brarolin.dz.base.util.ColorUtil;

// 忘记密码
public class ForgetThePasswordActivity extends BaseToolbarActivity implements ClickHandler {

    private ForgetPasswordBinding binding;

    private SmsCodeApi smsApi;

    private ForgetPasswordApi resetApi;

    /**
     * Phone number a code was last requested for, or the stored account's phone; submitReset
     * compares the field against it.
     */
    private String phone;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetThePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.forget_the_password_activity);
        binding.setClick(this);
        smsApi = new SmsCodeApi();
        resetApi = new ForgetPasswordApi();
        initPhone();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy makes the background thread's next tick end its loop.
        stopCountDown();
        super.onDestroy();
    }

    private void initPhone() {
        String mPhone = AccountManager.getInstance().getPhone();
        // Both branches show the stored value; only a non-empty value is also remembered in phone
        // and puts the cursor after its last character.
        if (TextUtils.isEmpty(mPhone)) {
            binding.phoneInput.setText(mPhone);
        } else {
            binding.phoneInput.setText(mPhone);
            phone = mPhone;
            binding.phoneInput.setSelection(binding.phoneInput.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_back:
                finish();
                break;
            case R.id.forget_password_code_pic:
                requestCode();
                break;
            case R.id.forget_sure_botton:
                submitReset();
                break;
            case R.id.forget_user_rules:
                NavigationUtils.openUserProtocol(this);
                break;
            default:
        }
    }

    private void requestCode() {
        String edPhone = binding.phoneInput.getText().toString().trim();
        // phone is overwritten before the number is validated, even when no code is then
        // requested.
        phone = edPhone;
        if (edPhone.length() == 11 && edPhone.matches("[0-9]+")) {
            sendCode(edPhone);
        } else {
            ToastUtil.show("请输入正确的手机号码");
        }
    }

    /**
     * 获取验证码
     */
    private void sendCode(String edPhone) {
        smsApi.getVerifyCode(edPhone, new HttpCallback(this, true) {
            @Override
            public void onSuccess(Object result) {
                BaseRespose baseRespose = (BaseRespose) result;
                onSendCodeResult(baseRespose);
            }

            public void onSendCodeResult(BaseRespose baseRespose) {
                // A null response, or one not reporting success, re-enables the button and cancels
                // any running countdown, the same as a network error in onError.
                if (baseRespose != null && baseRespose.isSuccess()) {
                    // The button stays disabled until the handler receives the final 0 tick, so no
                    // second code can be requested during the countdown.
                    binding.countDownButton.setEnabled(false);
                    binding.countDownButton.setTextColor(ColorUtil.getColor(R.color.et_text_hint));
                    startCountDown();
                    ToastUtil.show("获取验证码成功");
                } else {
                    onCountDownFinished();
                    stopCountDown();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onCountDownFinished();
                stopCountDown();
            }
        });

    }

    //倒计时
    public void onCountDownFinished() {
        binding.countDownButton.setEnabled(true);
        binding.countDownButton.setText("重新获取");
        binding.countDownButton.setTextColor(ColorUtil.getColor(R.color.bg_login_bule));
    }

    //重置密码
    private void submitReset() {
        String mPhone = binding.phoneInput.getText().toString().trim();
        String upCode = binding.codeInput.getText().toString().trim();
        String password = binding.passwordInput.getText().toString().trim();
        String repeatPassword = binding.repeatPasswordInput.getText().toString().trim();
        // 验证输入的手机号码是否正确
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.show("请输入手机号码");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请获取验证码");
        } else if (mPhone.length() == 11 && mPhone.matches("[0-9]+") && phone.equals(mPhone)) {
            if (TextUtils.isEmpty(upCode)) {
                ToastUtil.show("请输入验证码");
            } else if (password.length() < 6) {
                ToastUtil.show("请输入6位以上的密码...");
            } else if (!password.equals(repeatPassword)) {
                ToastUtil.show("两次输入的密码不同");
            } else {
                // Sent only when the code is non-empty, the password has at least 6 characters and
                // both password entries match.
                ForgetRequestBody forgetRequestBody = new ForgetRequestBody(mPhone, upCode, password);
                resetApi.resetPassword(forgetRequestBody, new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        forgetResultBean resultBean = (forgetResultBean) result;
                        showResetResult(resultBean);
                    }

                    public void showResetResult(forgetResultBean resultBean) {
                        // A non-null result whose isforget() returns false counts as success: the
                        // countdown is cancelled and the screen closes. Any other non-null result
                        // shows its message, and a null result does nothing.
                        if (resultBean != null && !resultBean.isforget()) {
                            stopCountDown();
                            ForgetThePasswordActivity.this.finish();
                            ToastUtil.show("修改密码成功");
                        } else if (resultBean != null) {
                            ToastUtil.show(resultBean.getMessage());
                        }
                    }
                });
            }
        } else {
            stopCountDown();
            ToastUtil.show("你已更换注册手机号码,请重新获取验证码...");
        }
    }

    CountDownTask countDownTask;

    //启动倒计时
    public void startCountDown() {
        // Each call creates a fresh 60-second task on its own thread; the field keeps only the
        // latest task, which is the one stopCountDown cancels.
        countDownTask = new CountDownTask();
        Thread thread = new Thread(countDownTask);
        thread.start();
    }

    //停止倒计时
    public void stopCountDown() {
        if (countDownTask != null) {
            countDownTask.cancel();
        }
    }

    class CountDownTask implements Runnable {
        /**
         * volatile lets the worker thread see the value that cancel writes from the main thread.
         */
        volatile int secondsLeft = 60;

        @Override
        public void run() {
            // Starting from 60, the loop sleeps a second before each message, so it posts 60, 59,
            // ... down to 0 (61 messages over about 61 seconds) and ends when the count reaches
            // -1.
            while (secondsLeft >= 0) {
                try {
                    // An interrupt only cuts the current wait short; the loop goes on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 发送消息
                Message msg = new Message();
                msg.what = countDownMessageWhat;
                // Posting and decrementing under the same lock as cancel means a cancel lands
                // between ticks. The next message then carries 0, which finishes the countdown on
                // screen, and the decrement to -1 ends the loop.
                synchronized (this) {
                    msg.obj = secondsLeft;
                    countDownHandler.sendMessage(msg);
                    --secondsLeft;
                }
            }
        }

        public synchronized void cancel() {
            // Setting 0 rather than stopping the thread lets the final 0 message reach the
            // handler, which re-enables the button.
            secondsLeft = 0;
        }
    }

    final int countDownMessageWhat = 1;

    @SuppressLint("HandlerLeak")
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == countDownMessageWhat) {
                // msg.obj is the boxed seconds count; only the 0 tick restores the button, and
                // every other tick shows the number.
                if (msg.obj.toString().equals("0")) {
                    onCountDownFinished();
                } else {
                    binding.countDownButton.setText(msg.obj.toString());
                }
            }
        }
    };
}
