package brarolin.dz.base.ui.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import brarolin.dz.base.R;

/** A ContainerPicker shown in a bottom dialog instead of over the activity's content. */
public abstract class PickerDialog extends ContainerPicker {
    private Dialog dialog;

    public PickerDialog(Context context) {
        super(context);
        setOutsideCancelable(true);
    }

    @Override
    protected void initDialog() {
        dialog = new Dialog(context, R.style.Dialog_Bottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(d -> notifyDismissed());
        contentView.removeView(container);
        dialog.setContentView(container);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public abstract PickerDialog setOptionsWithDescribe(PickerOptions options, String nowItem);

    @Override
    public BasePicker setOptions(PickerOptions options) {
        return setOptionsWithDescribe(options, null);
    }

    public PickerDialog setOptions(PickerOptions options, String nowItem) {
        return setOptionsWithDescribe(options, nowItem);
    }

    public PickerDialog setOptionsWithNowItem(PickerOptions options, String nowItem) {
        return setOptionsWithDescribe(options, nowItem);
    }

    public PickerDialog setPickerOptions(PickerOptions options, String nowItem) {
        return setOptionsWithDescribe(options, nowItem);
    }

    public PickerDialog setOptionsAndTitle(PickerOptions options, String title) {
        setOptions(options);
        setTitle(title);
        return this;
    }

    public BasePicker setOnTimeSelectListener(OnTimeSelectListener listener) {
        return setTimeSelectListener(listener);
    }

    public BasePicker setOnPickListener(OnTimeSelectListener listener) {
        return setTimeSelectListener(listener);
    }

    public void dismissPicker() {
        dismiss();
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void showWithAnimation(int animationStyleResId) {
        dialog.getWindow().setWindowAnimations(animationStyleResId);
        dialog.show();
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
