/*
 * A bottom sheet dialog that asks for an email address to send an export to. It validates the
 * address, shows an error state for a bad one, and passes a valid one to ExportConfirmListener
 * without closing itself. Editing the text clears the error state and marks the send button
 * selected whenever the text is not empty. A touch outside the window hides the keyboard, and the
 * window is then cancelled through setCanceledOnTouchOutside.
 */
package brarolin.dz.ep.widget.pdf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.utils.KeyboardUtil;

import brarolin.dz.ep.R;

public class EmailExportDialog extends DialogFragment implements TextWatcher, View.OnClickListener, OutsideTouchDialog.TouchOutsideListener {

    private EditText emailEdit;
    private Button sendButton;
    private TextView countText;
    private TextView failHint;
    /**
     * Read only in bindViews, so setSendCount must be called before the dialog is created to show
     * in the count text.
     */
    private int sendCount = 0;//发送次数

    public void setExportDialogClick(ExportConfirmListener clickListener) {
        exportListener = clickListener;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    private ExportConfirmListener exportListener;

    private OutsideTouchDialog dialog;

    /**
     * Static, so the 3-second click guard is shared by every instance of this dialog in the
     * process.
     */
    private static long lastClickTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new OutsideTouchDialog(getActivity(), R.style.dialog);
        dialog.setTouchListener(this);//监听触摸空白区域
        // A transparent window background lets the layout's own shape show without the theme's
        // frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ep_dialog_pdf_export, null, false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        bindViews(view);
        // OutsideTouchDialog calls onTouchOutside before super.onTouchEvent handles the cancel, so
        // the keyboard is hidden before the dialog closes.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void bindViews(View view) {
        sendButton = view.findViewById(R.id.button_send);
        emailEdit = view.findViewById(R.id.et_email);
        countText = view.findViewById(R.id.tv_trip_count);
        failHint = view.findViewById(R.id.tv_email_fail_hint);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The send button starts unselected because the field starts empty.
        sendButton.setSelected(false);
        emailEdit.addTextChangedListener(this);
        countText.setText(getString(R.string.ep_email_send_count, sendCount));
    }

    public static boolean isValidEmail(String emailAddress) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(regex);
        java.util.regex.Matcher m = p.matcher(emailAddress);
        return m.matches();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_send) {
            // A click rejected here is not recorded, so the 3-second window counts from the last
            // click that was accepted.
            if (isRapidClick()) return;//防止点击过快
            String emailStr = emailEdit.getText().toString();
            if (TextUtils.isEmpty(emailStr)) {
                sendButton.setSelected(false);
            } else if (!isValidEmail(emailStr)) {
                // The hint and the red border stay until the next text change resets them in
                // afterTextChanged.
                failHint.setVisibility(View.VISIBLE);
                emailEdit.setBackgroundResource(R.drawable.ep_shape_corner_5_bg_white_str_red);
            } else {
                // The dialog stays open after a valid send; closing it is left to the listener's
                // owner.
                if (exportListener != null) {
                    exportListener.onConfirmButtonClick(emailEdit.getText().toString());
                }
            }
        } else if (id == R.id.tv_cancel) {
            KeyboardUtil.hideKeyboard(emailEdit);
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            sendButton.setSelected(false);
        } else {
            sendButton.setSelected(true);
        }
        // INVISIBLE keeps the hint's space in the layout, so the sheet does not change height
        // while typing.
        failHint.setVisibility(View.INVISIBLE);
        emailEdit.setBackgroundResource(R.drawable.ep_shape_corner_5_bg_white_str_grey);
    }

    /**
     * The first call always passes, because lastClickTime starts at 0. Example: after an accepted
     * click at t, a click at t+1500 ms returns true, and one at t+3000 ms returns false and
     * becomes the new reference.
     */
    public boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        //匹配快速点击时间 3秒
        if (3000 <= timeD) {
            lastClickTime = time;
            return false;
        } else {
            return true;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (emailEdit != null) {
            KeyboardUtil.hideKeyboard(emailEdit);
        }
    }

    @Override
    public void onTouchOutside() {
        hideKeyboard();
    }

    public interface ExportConfirmListener {
        void onConfirmButtonClick(String email);
    }
}
