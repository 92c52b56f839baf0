/*
 * Builds a dialog from a base layout supplied by a subclass, which must contain a container with
 * id fl_container that receives an inflated custom layout. Setters only record options and return
 * the subclass type so calls can be chained. Nothing touches the window until show. show applies
 * the cancel flags, wires the stored click listeners to views inside the custom view, then places
 * the window at the bottom with full width and content height.
 */
package brarolin.dz.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import brarolin.dz.base.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : dialog 基类
 */

public abstract class BaseDialog<SubDialog extends BaseDialog> extends Dialog {

    protected View contentView;
    private ViewGroup container;
    private View customView;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    /**
     * Keyed by view id; the first listener added for an id is kept and later ones for the same id
     * are ignored.
     */
    private HashMap<Integer, DialogInterface.OnClickListener> clickListeners = new HashMap<>();

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // This runs inside the superclass constructor, so a subclass getBaseLayout executes before
        // the subclass fields are initialised and must not depend on them.
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(getBaseLayout(), null);
        container = (ViewGroup) contentView.findViewById(R.id.fl_container);
        // A base layout without fl_container has nowhere to put the custom view, so construction
        // fails right away.
        if (container == null)
            throw new IllegalArgumentException("请设置布局文件！！");
        super.setContentView(contentView);
    }

    public SubDialog setCustomView(int layout) {
        // Zero is rejected because it is never a valid resource id.
        if (layout == 0) throw new IllegalArgumentException("请输入有效布局id");
        customView = LayoutInflater.from(getContext()).inflate(layout, null);
        if (container != null) {
            // Clearing the container first means a second call swaps the custom layout rather than
            // stacking it.
            container.removeAllViews();
            container.addView(customView);
        }
        return (SubDialog) this;
    }

    public SubDialog setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
        return (SubDialog) this;
    }

    public SubDialog setOutsideTouchCancelable(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return (SubDialog) this;
    }

    public SubDialog addClickListener(int id, DialogInterface.OnClickListener clickListener) {
        if (!clickListeners.containsKey(id)) {
            clickListeners.put(id, clickListener);
        }
        return (SubDialog) this;
    }

    @Override
    public void show() {
        setCancelable(getCancelable());
        setCanceledOnTouchOutside(getCanceldOnTouchOutSide());
        // Listeners are attached only here, so any added after show are not bound until show runs
        // again.
        bindClickListeners();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = getGravity();
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
        super.show();
    }

    private void bindClickListeners() {
        // Listeners with no custom view have nothing to attach to, so that combination fails fast.
        if (customView == null && !clickListeners.isEmpty()) throw new IllegalArgumentException("DZCXBaseDialog 设置customView内部的点击事件之前，请先设置 customView");
        for (Map.Entry<Integer, DialogInterface.OnClickListener> entry : clickListeners.entrySet()) {
            View view = findCustomView(entry.getKey());
            // Ids not found in the custom view are skipped silently.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog itself is passed as the DialogInterface, with 0 as the which
                        // argument.
                        entry.getValue().onClick(BaseDialog.this, 0);
                    }
                });
            }
        }
    }

    private View findCustomView(int id) {
        try {
            // This exception is caught below along with any other, so the method returns null
            // rather than failing.
            if (customView == null) throw new IllegalArgumentException("设置获取view之前，请先设置 customView");
            // -1 is treated as no view.
            if (id == -1) return null;
            return customView.findViewById(id);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean getCanceldOnTouchOutSide() {
        return canceledOnTouchOutside;
    }

    private boolean getCancelable() {
        return cancelable;
    }

    /**
     * Package-private, so only subclasses in this package can supply the base layout.
     */
    abstract int getBaseLayout();

    private int getGravity() {
        return Gravity.BOTTOM;
    }

}
