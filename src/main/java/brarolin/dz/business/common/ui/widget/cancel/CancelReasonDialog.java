/*
 * Presents the cancel-reason picker from CancelReasonView as a full-width Dialog anchored to the
 * bottom of the screen. initDialog wraps the inherited content view in the Dialog, and show,
 * isShowing and dismiss forward to it, doing nothing while it is null.
 */
package brarolin.dz.business.common.ui.widget.cancel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import brarolin.dz.base.R;

/**
 * 取消原因弹窗
 */
public class CancelReasonDialog extends CancelReasonView {
	private Dialog dialog;
	private Window window;


	public CancelReasonDialog(Context context, boolean isEnterPrise) {
		super(context, isEnterPrise);
	}
	/**
	 * Decides whether the success toast after cancelling mentions that the prepayment will be
	 * refunded.
	 */
	public void setRefundNotice(boolean hasRefundNotice) {
		this.refundNotice = hasRefundNotice;
	}


	@Override
	protected void initDialog() {

		dialog = new Dialog(context, R.style.Dialog_Bottom);
		dialog.setCanceledOnTouchOutside(false);
		// requestFeature has to run before setContentView, since Android rejects window features
		// once content has been added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		dialog.setOnKeyListener(this::onDialogKey);
		window = dialog.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置窗口背景
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Display display = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = display.getWidth();
		lp.gravity = Gravity.BOTTOM;
		// 将属性设置给窗体
		window.setAttributes(lp);
	}

	/**
	 * Back closes the picker through dismiss() so the dismiss listener is told; returning false
	 * lets the Dialog's own back handling run as well.
	 */
	private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isShowing()) {
				dismiss();
			}
		}
		return false;
	}

	@Override
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void show(int animationStyle) {
		if (dialog != null) {
			// The animation is applied to the window just before each show, so it lasts until
			// another show(int) replaces it.
			window.setWindowAnimations(animationStyle);
			dialog.show();

		}
	}

	@Override
	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	/**
	 * The inherited dismiss listener is notified before the Dialog closes, and only while a Dialog
	 * exists.
	 */
	@Override
	public void dismiss() {
		if (dialog != null) {
			if(dismissListener!=null){
				dismissListener.onDismiss(CancelReasonDialog.this);
			}
			dialog.dismiss();
		}
	}
}
