/*
 * Builds and shows a share dialog whose channel items (WeChat, WeChat Moments, QQ, SMS, copy link)
 * are chosen through Builder. The constructor copies the builder's settings, inflates the layout
 * into a CustomDialog, makes the requested items visible and routes every item's clicks to
 * onClick. onClick dispatches on the view id: the social channels go through share(), which starts
 * ShareSDK and hands the ShareData fields to ShareUtil; copy puts data.url on the clipboard; SMS
 * opens the system composer. ShareSDK reports the outcome back through the PlatformActionListener
 * callbacks, which close the LoadingManager indicator and toast the result.
 */
package brarolin.dz.business.common.ui.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.ui.widget.CustomDialog;
import brarolin.dz.base.util.ShareUtil;
import brarolin.dz.business.R;
import brarolin.dz.business.common.model.ShareData;
import brarolin.dz.business.core.http.loading.LoadingManager;
import brarolin.dz.business.pay.WeChatChecker;

import java.util.HashMap;

/**
 * 分享对话框
 */
public class ShareDialog implements View.OnClickListener, PlatformActionListener {
    private Activity activity;
    private String title;
    private int type = -1;
    private ShareData data;
    private CustomDialog dialog;
    private LinearLayout wechatItem;
    private LinearLayout wechatMomentItem;
    private LinearLayout msgItem;
    private LinearLayout qqItem;
    private LinearLayout copyItem;
    private TextView channelView;
    private TextView titleView;
    private FrameLayout titleFrame;
    /**
     * These initial values matter only when the constructor receives a null builder; otherwise
     * every show flag is overwritten from the Builder, whose QQ default is false rather than true.
     */
    private boolean showWechat = true;
    private boolean showWechatMoment;
    private boolean showQq = true;
    private boolean showMsg;
    private boolean showCopy;
    /**
     * Not set by the Builder: call setIsShareForText before the user taps a channel, because
     * share() reads it at click time.
     */
    private boolean shareAsText = false;
    /**
     * Fetched from the activity on the first copy and reused for later copies.
     */
    private ClipboardManager clipboardManager;

    private ShareDialog(Builder builder) {
        if (builder != null) {
            this.activity = builder.activity;
            this.title = builder.title;
            this.type = builder.type;
            this.data = builder.data;
            this.showWechat = builder.showWechat;
            this.showWechatMoment = builder.showWechatMoment;
            this.showQq = builder.showQq;
            this.showMsg = builder.showMsg;
            this.showCopy = builder.showCopy;
        }
        // Runs after the fields are copied because updateVisibility reads title and the show
        // flags.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_dailog_share, null);
        wechatItem = (LinearLayout) view.findViewById(R.id.ly_shared_wechat);
        wechatMomentItem = (LinearLayout) view.findViewById(R.id.ly_shared_wechatmoment);
        msgItem = (LinearLayout) view.findViewById(R.id.ly_shared_msg);
        qqItem = (LinearLayout) view.findViewById(R.id.ly_shared_qq);
        copyItem = (LinearLayout) view.findViewById(R.id.ly_shared_copy);
        channelView = (TextView) view.findViewById(R.id.tv_canal);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleFrame = (FrameLayout) view.findViewById(R.id.fl_title);
        dialog = new CustomDialog.Builder(activity).setContentView(view).create();
        updateVisibility();
        bindClickListeners();
    }

    /**
     * Only switches items to VISIBLE; an item whose flag is false keeps whatever visibility the
     * layout gives it, and the title frame is only shown for a non-empty title.
     */
    private void updateVisibility() {
        if (!TextUtils.isEmpty(title)) {
            titleFrame.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (showWechat) {
            wechatItem.setVisibility(View.VISIBLE);
        }
        if (showWechatMoment) {
            wechatMomentItem.setVisibility(View.VISIBLE);
        }
        if (showQq) {
            qqItem.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            msgItem.setVisibility(View.VISIBLE);
        }
        if (showCopy) {
            copyItem.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        wechatItem.setOnClickListener(this);
        wechatMomentItem.setOnClickListener(this);
        msgItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);
        copyItem.setOnClickListener(this);
        // The channel text view acts as the cancel button and simply dismisses.
        channelView.setOnClickListener(this);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ly_shared_wechat) {
            // When WeChat is unavailable nothing is shared and the dialog stays open; the same
            // holds for the Moments and QQ branches.
            if (WeChatChecker.isWeChatAvailable()) {
                share(Wechat.NAME);
                dismiss();
            }

        } else if (i == R.id.ly_shared_wechatmoment) {
            if (WeChatChecker.isWeChatAvailable()) {
                share(WechatMoments.NAME);
                dismiss();
            }

        } else if (i == R.id.ly_shared_qq) {// QQ分享
            if (WeChatChecker.isQqAvailable(activity)) {
                share(QQ.NAME);
                dismiss();
            }

        } else if (i == R.id.ly_shared_copy) {
            // Copy dismisses even when there is no data, but shows the success toast only after
            // data.url has been handed to copyToClipboard.
            if (data != null) {
                copyToClipboard(data.url);
                ToastUtils.showShortToast(activity.getString(R.string.copy_url_success));
            }
            dismiss();

        } else if (i == R.id.ly_shared_msg) {
            // sendSms returns early when data is null, yet the dialog is still dismissed.
            sendSms();
            dismiss();

        } else if (i == R.id.tv_canal) {
            dismiss();

        }
    }

    /**
     * Safe to call repeatedly: it only closes a dialog that is currently showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setIsShareForText(boolean shareIsText) {
        this.shareAsText = shareIsText;
    }

    /**
     * Does nothing without data. ShareSDK is initialised before every share, and shareAsText picks
     * plain text over a web-page card, both getting the same title, text, image URL and link, with
     * this dialog as the result listener.
     */
    private void share(String target) {
        if (data == null) return;
        ShareSDK.initSDK(activity);
        if (shareAsText) {
            ShareUtil.shareText(target, data.title, data.text, data.imageUrl, data.url, this);
        } else {
            ShareUtil.shareWebPage(target, data.title, data.text, data.imageUrl, data.url, this);
        }
    }

    /**
     * An empty or null URL leaves the clipboard untouched.
     */
    private void copyToClipboard(String content) {
        if (TextUtils.isEmpty(content)) return;
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clip = ClipData.newPlainText("", content);
        clipboardManager.setPrimaryClip(clip);
    }

    private void sendSms() {
        if (data == null) return;
        // The smsto: URI carries no number, so the user picks the recipient; the body is prefilled
        // with data.text.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", data.text);
        activity.startActivity(intent);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Each outcome closes the shared loading indicator before toasting, so it never stays on
        // screen after success, failure or cancel.
        LoadingManager.getInstance().dismiss();
        showToastOnUi("分享结束");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        LoadingManager.getInstance().dismiss();
        showToastOnUi("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        LoadingManager.getInstance().dismiss();
        showToastOnUi("分享取消");
    }

    private void showToastOnUi(final String text) {
        if (activity != null) {
            // Hops to the UI thread because the toast has to be shown there; with no activity the
            // toast is skipped.
            activity.runOnUiThread(() -> showToast(text));
        }
    }

    private static void showToast(final String text) {
        ToastUtils.showShortToast(text);
    }

    /**
     * Defaults: only WeChat is shown; QQ, Moments, SMS and copy stay hidden unless their setters
     * turn them on.
     */
    public static class Builder {
        private Activity activity;
        private String title;
        private int type;
        private ShareData data;
        private boolean showWechat = true;
        private boolean showWechatMoment;
        private boolean showQq = false;
        private boolean showMsg;
        private boolean showCopy;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setData(ShareData data) {
            this.data = data;
            return this;
        }

        public Builder setShowWechat(boolean showWechat) {
            this.showWechat = showWechat;
            return this;
        }

        public Builder setShowWechatMoment(boolean showWechatMoment) {
            this.showWechatMoment = showWechatMoment;
            return this;
        }

        public Builder setShowMsg(boolean showMsg) {
            this.showMsg = showMsg;
            return this;
        }

        public Builder setShowQq(boolean showQq) {
            this.showQq = showQq;
            return this;
        }

        public Builder setShowCopy(boolean showCopy) {
            this.showCopy = showCopy;
            return this;
        }

        /**
         * Each call builds a new dialog and view from the current builder values; nothing is shown
         * until show() is called.
         */
        public ShareDialog build() {
            return new ShareDialog(this);
        }
    }
}
