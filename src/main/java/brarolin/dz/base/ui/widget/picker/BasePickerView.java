package brarolin.dz.base.ui.widget.picker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview2.listener.OnDismissListener;

/** A bottom panel laid over the activity's content, with a dimmed backdrop; subclasses fill container. */
public class BasePickerView {
    protected Context context;
    protected FrameLayout contentView;
    protected FrameLayout container;
    protected ViewGroup rootView;
    private boolean outsideCancelable;
    protected OnDismissListener dismissListener;

    public BasePickerView(Context context) {
        this.context = context;
        contentView = new FrameLayout(context);
        contentView.setBackgroundColor(Color.parseColor("#60000000"));
        contentView.setClickable(true);
        contentView.setOnClickListener(v -> {
            if (outsideCancelable) dismiss();
        });
        container = new FrameLayout(context);
        container.setClickable(true);
        contentView.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootView = container;
        initDialog();
    }

    protected void initDialog() {
    }

    public <T extends View> T findView(int id) {
        return (T) container.findViewById(id);
    }

    public void setOutsideCancelable(boolean cancelable) {
        this.outsideCancelable = cancelable;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        Context base = context;
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (isShowing() || !(base instanceof Activity)) return;
        ViewGroup decor = (ViewGroup) ((Activity) base).getWindow().getDecorView().findViewById(android.R.id.content);
        decor.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showWithAnimation(int animationStyleResId) {
        show();
    }

    public void show(int animationStyleResId) {
        showWithAnimation(animationStyleResId);
    }

    public void showWithAnim(int animationStyleResId) {
        showWithAnimation(animationStyleResId);
    }

    public void setAnimationStyle(int animationStyleResId) {
        showWithAnimation(animationStyleResId);
    }

    public void setAnimStyle(int animationStyleResId) {
        showWithAnimation(animationStyleResId);
    }

    public boolean isShowing() {
        return contentView.getParent() != null;
    }

    public void dismiss() {
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
            notifyDismissed();
        }
    }

    /** Tells the dismiss listener that this picker closed; the dialog pickers call it when their dialog is dismissed. */
    protected void notifyDismissed() {
        if (dismissListener != null) dismissListener.onDismiss(this);
    }
}
