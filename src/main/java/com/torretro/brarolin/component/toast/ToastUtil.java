/*
 * Shows short toasts through one shared Toast, so a new message replaces the visible text instead
 * of queuing behind it.
 */
package com.torretro.brarolin.component.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.torretro.brarolin.DApplication;

public class ToastUtil {

	/**
	 * Created with the context of the first non-empty message; later calls only change its text.
	 */
	private static Toast toast = null;

	public static void show(String msg) {
		showToast(DApplication.getApplicationContext(), msg);
	}

	protected static void showToast(Context mCxt, String msg) {
		if (null == mCxt) {
			return;
		}


		// Null or empty messages are ignored.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(mCxt, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

}
