/*
 * Abstract base for fragment activities that fixes the creation order and supplies shared helpers
 * for toasts, progress, alert and custom dialogs, click throttling and double-back exit. onCreate
 * registers the activity with AppActivityManager and stores it in mActivity. It then calls initUI,
 * initData and initListener in that order. Each dialog helper keeps one instance in a field
 * (mProgressDialog, mDialog, mCustomDialog) and either ignores or replaces a second request while
 * one is showing. Button presses come back through the onPositive and onNegative hooks, keyed by
 * the caller's dialogId.
 */
package com.torretro.dazhongwl.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.manager.AppActivityManager;

public abstract class BaseFragmentActivity extends FragmentActivity {

    public static final String MSG_TOAST = "请至少设置一个跟进时间！";

    public Activity mActivity;
    private Toast mToast;
    protected AlertDialog.Builder mBuilder;
    protected Dialog mDialog;
    protected Dialog mCustomDialog;
    protected ProgressDialog mProgressDialog;
    // activity 点击标识
    private long lastClickTime;
    /* 双击返回退出 */
    private Toast toast;
    private Handler handler = new Handler();
    /**
     * Set by the first exitBy2Click call and cleared by the delayed runnable 2500 ms later; while
     * it is true, the next call exits.
     */
    private Boolean isExit = false;
    /**
     * Minimum gap in milliseconds between two clicks accepted by verifyClickTime; a gap of exactly
     * 500 is still rejected.
     */
    public static final int CLICK_TIME = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将当前activity添加到堆栈中
        AppActivityManager.getAppManager().addActivity(this);
        mActivity = this;

        // Subclasses can rely on views created in initUI already existing when initData runs, and
        // on both being done before initListener attaches listeners.
        initUI();
        initData(savedInstanceState);
        initListener();
    }

    /**
     * 先设置UI
     */
    protected abstract void initUI();

    /**
     * 然后设置数据
     *
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 最后设置监听器
     */
    protected abstract void initListener();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The hook writes into outState before super.onSaveInstanceState adds the framework's own
        // state to the same bundle.
        saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected void saveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide transition is set after super.onBackPressed has started finishing the
        // activity, so it replaces the default exit animation.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onResume() {
        // Same action string as BaseActivity.ACTION_ISOPEN, sent before super.onResume on every
        // resume.
        Intent intent = new Intent("com.torretro.dazhongcx.hehe");
        sendBroadcast(intent);
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 每次被点击都进行时间间隔判断
     *
     * @return 2次点击时间间隔大于500ms
     */
    public boolean verifyClickTime() {
        // Rejected clicks do not move lastClickTime, so the gap is measured from the last accepted
        // click: with lastClickTime 1000, a click at 1400 gives 400 and returns false, while one
        // at 1600 gives 600, returns true and stores 1600.
        long clickTime = System.currentTimeMillis();
        long intervalTime = clickTime - lastClickTime;
        if (intervalTime > CLICK_TIME) {
            lastClickTime = clickTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭系统软键盘
     */
    public void closeInputMethod() {
        // peekDecorView returns null while the window has no decor view, and then there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断字符串是否有数据
     *
     * @param string
     * @return
     */
    protected String string(String string) {
        // Null and empty input both map to the four-letter text "null", so callers display that
        // word instead of a blank.
        return TextUtils.isEmpty(string) ? "null" : string;
    }

    /**
     * 判断字符序列是否有数据
     *
     * @param string
     * @return
     */
    protected CharSequence string(CharSequence string) {
        return TextUtils.isEmpty(string) ? "null" : string;
    }

    /**
     * 通过 mRid 获取String 常量池中数据
     *
     * @param mRid
     * @return
     */
    protected String getStringMethod(int mRid) {
        return getResources().getString(mRid);
    }

    /**
     * 通过 mRid 获取Dimension 常量池中数据
     *
     * @param mRid
     * @return
     */
    protected int getDemonIntegerMethod(int mRid) {
        // getDimension returns pixels as a float and the cast truncates, so 12.75 becomes 12.
        return (int) getResources().getDimension(mRid);
    }

    /**
     * 显示长Toast消息
     *
     * @param string
     */
    protected void showMsgLongTime(String string) {
        // Both message helpers share one Toast: its duration is fixed when it is first made, and
        // later calls, long or short, only change its text and show it again.
        if (mToast == null) {
            mToast = Toast.makeText(this, string, Toast.LENGTH_LONG);
        } else {
            mToast.setText(string);
        }
        mToast.show();
    }

    /**
     * 显示短Toast消息
     *
     * @param string
     */
    protected void showMsgShortTime(String string) {
        if (mToast == null) {
            mToast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(string);
        }
        mToast.show();
    }

    /**
     * 持续显示进度条 <br>
     *
     * @param title        标题
     * @param content      内容
     * @param isCancelable 是否可以取消
     */
    protected void showProgressDialog(String title, String content, boolean isCancelable) {
        // While a progress dialog is showing, a new call is ignored and its title and content are
        // not applied; a dismissed but non-null one is replaced by a fresh dialog.
        if (null == mProgressDialog || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(this, R.style.ThemeDialogWhite);
            mProgressDialog.setCanceledOnTouchOutside(isCancelable);
            mProgressDialog.setCancelable(isCancelable);
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(content);
            mProgressDialog.show();
        }
    }

    /**
     * 取消显示进度条
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 截取按下按钮 传入四个参数
     * 标题、内容、确定按钮、取消按钮
     *
     * @param message
     * @param dialogId
     */
    protected void showDialog(final int dialogId, String title, String message, String positive, String negative, boolean isCancelable) {
        // Nothing happens while mDialog is showing. The builder is created once and reused, with
        // icon, title, message, cancelable flag and buttons set again on each call.
        if (mDialog == null || !mDialog.isShowing()) {
            if (mBuilder == null) {
                mBuilder = new AlertDialog.Builder(this, R.style.ThemeDialogWhite);
            }
            mBuilder.setIcon(android.R.drawable.ic_dialog_info).setTitle(title).setMessage(message)
                    .setCancelable(isCancelable)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // dialogId is captured here so the subclass's onPositive can tell
                            // which dialog was answered.
                            onPositive(dialogId);
                        }
                    }).setNegativeButton(negative, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onNegative(dialogId);
                }
            });

            mDialog = mBuilder.create();
            // The same flag controls back-key cancelling on the builder and touch-outside
            // cancelling on the dialog.
            mDialog.setCanceledOnTouchOutside(isCancelable);

            mDialog.show();
        }
    }

    /**
     * 传入三个参数
     * 标题、内容、确定按钮
     *
     * @param message
     * @param dialogId
     */
    protected void showDialog(final int dialogId, String title, String message, String positive, boolean isCancelable) {
        if (mDialog == null || !mDialog.isShowing()) {
            if (mBuilder == null) {
                mBuilder = new AlertDialog.Builder(this, R.style.ThemeDialogWhite);
            }
            mBuilder.setIcon(android.R.drawable.ic_dialog_info).setTitle(title).setMessage(message)
                    .setCancelable(isCancelable)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onPositive(dialogId);
                        }
                    });

            mDialog = mBuilder.create();
            mDialog.setCanceledOnTouchOutside(isCancelable);

            mDialog.show();
        }
    }

    /**
     * 截取按下按钮 传入参数
     * 请输入标题  、确定按钮、取消按钮
     *
     * @param message
     * @param dialogId
     */
    protected void showDialog(int dialogId, String message, boolean isCancelable) {
        // Supplies the resource title and the confirm and cancel labels, then delegates to the
        // six-argument showDialog.
        showDialog(dialogId, getStringMethod(R.string.str_dialog_title_msg), message,
                getStringMethod(R.string.str_dialog_but_confirm),
                getStringMethod(R.string.str_dialog_but_cancel), isCancelable);
    }

    /**
     * 截取按下按钮 传入参数
     * 请输入标题  、是、否
     *
     * @param message
     * @param dialogId
     */
    protected void showDialog(int dialogId, String message) {
        // Uses yes and no labels and is never cancelable, so the user must press one of the two
        // buttons.
        showDialog(dialogId, getStringMethod(R.string.str_dialog_title_msg), message,
                getStringMethod(R.string.str_dialog_but_yes),
                getStringMethod(R.string.str_dialog_but_no), false);
    }

    /**
     * 截取按下按钮 传入参数
     * 输入 标题 、内容、确定按钮、取消按钮
     *
     * @param message
     * @param dialogId
     */
    protected void showDialog(int dialogId, String title, String message, boolean isCancelable) {
        showDialog(dialogId, title, message,
                getStringMethod(R.string.str_dialog_but_confirm),
                getStringMethod(R.string.str_dialog_but_cancel), isCancelable);
    }

    /**
     * 截取按下按钮 传入参数
     * 输入 请输入标题、内容、确定按钮
     *
     * @param message
     * @param dialogId
     */
    protected void showSimpleDialog(int dialogId, String message, boolean isCancelable) {
        // Single-button form: there is only a positive button, so only onPositive can be triggered
        // from this dialog.
        showDialog(dialogId, getStringMethod(R.string.str_dialog_title_msg), message,
                getStringMethod(R.string.str_dialog_but_confirm),
                isCancelable);
    }

    /**
     * 截取按下按钮 传入参数
     * 输入 标题、内容、确定按钮
     *
     * @param message
     * @param dialogId
     */
    protected void showSimpleDialog(int dialogId, String title, String message, boolean isCancelable) {
        showDialog(dialogId, title, message,
                getStringMethod(R.string.str_dialog_but_confirm),
                isCancelable);
    }

    /**
     * <p>
     * 显示自定义对话框 <br>
     * 通过 view 对象创建dialog
     * </p>
     *
     * @param view         自定义视图
     * @param isCancelable 是否点击外部可以关闭
     * @param
     */
    protected void showSimpleCustomDialog(View view, boolean isCancelable) {
        // A view can have only one parent, so it is detached from any current parent before
        // setContentView; otherwise adding it would throw IllegalStateException.
        ViewGroup viewParent = (ViewGroup) view.getParent();
        if (viewParent != null) {
            viewParent.removeView(view);
        }
        // A showing custom dialog is dismissed and replaced, so only the newest custom dialog
        // stays in mCustomDialog.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
        mCustomDialog = new Dialog(this, R.style.ThemeTransparent);
        mCustomDialog.setCancelable(isCancelable);
        mCustomDialog.setCanceledOnTouchOutside(isCancelable);
        mCustomDialog.setContentView(view);
        mCustomDialog.show();
    }

    /**
     * <p>
     * 显示自定义对话框
     * 通过 LayoutId 来创建dialog
     * </p>
     *
     * @param resId        布局文件
     * @param isCancelable 是否可以点击外部关闭
     */
    protected void showSimpleCustomDialog(int resId, boolean isCancelable) {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
        mCustomDialog = new Dialog(this, R.style.ThemeTransparent);
        mCustomDialog.setCancelable(isCancelable);
        mCustomDialog.setCanceledOnTouchOutside(isCancelable);
        mCustomDialog.setContentView(resId);
        mCustomDialog.show();
    }

    /**
     * 关闭已经被打开自定义对话框 <br>
     */
    protected void dismissCurCustomDialog() {
        // If dismiss throws, the stack trace is printed and mCustomDialog keeps its reference,
        // because the nulling line is skipped.
        try {
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
                mCustomDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hooks for subclasses to override; they receive the dialogId that was passed to
     * showDialog.
     */
    protected void onPositive(int dialogId) {
    }

    protected void onNegative(int dialogId) {
    }

    /**
     * 退出应用程序
     */
    protected void exitApplication() {
        AppActivityManager.getAppManager().AppExit(this);
    }

    /**
     * 双击退出程序
     */
    @SuppressWarnings("static-access")
    protected void exitBy2Click() {
        // A first call shows the exit toast and schedules isExit to reset after 2500 ms; a second
        // call before then cancels the toast, finishes this activity and calls exitApplication.
        // Presses at 0 ms and 1800 ms exit, while presses at 0 ms and 3000 ms only show the toast
        // twice.
        if (isExit == false) {
            isExit = true;
            toast = Toast.makeText(this, getStringMethod(R.string.str_exit_alert), Toast.LENGTH_SHORT);
            toast.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2500);
        } else {
            toast.cancel();
            finish();
            exitApplication();
        }
    }

}
