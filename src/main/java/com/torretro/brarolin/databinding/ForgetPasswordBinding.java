package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;

/**
 * Binding of forget_the_password_activity: phone, code and the two password inputs, the count-down button and the clickable back, picture, submit and rules views. The click handler set by setClick receives the clicked view and tells
 * them apart by id.
 */
public class ForgetPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.phone_input, 1);
        sViewsWithIds.put(R.id.code_input, 2);
        sViewsWithIds.put(R.id.password_input, 3);
        sViewsWithIds.put(R.id.repeat_password_input, 4);
        sViewsWithIds.put(R.id.count_down_button, 5);
        sViewsWithIds.put(R.id.forget_back, 6);
        sViewsWithIds.put(R.id.forget_password_code_pic, 7);
        sViewsWithIds.put(R.id.forget_sure_botton, 8);
        sViewsWithIds.put(R.id.forget_user_rules, 9);
    }

    public final EditText phoneInput;
    public final EditText codeInput;
    public final EditText passwordInput;
    public final EditText repeatPasswordInput;
    public final TextView countDownButton;
    private final ImageView forgetBack;
    private final ImageView forgetPasswordCodePic;
    private final Button forgetSureBotton;
    private final TextView forgetUserRules;

    // variables
    private ClickHandler click;
    private OnClickListenerImpl clickListener;
    /** Bit 0x1 marks a new click handler, 0x2 a forced rebind. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public ForgetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.phoneInput = (EditText) bindings[1];
        this.codeInput = (EditText) bindings[2];
        this.passwordInput = (EditText) bindings[3];
        this.repeatPasswordInput = (EditText) bindings[4];
        this.countDownButton = (TextView) bindings[5];
        this.forgetBack = (ImageView) bindings[6];
        this.forgetPasswordCodePic = (ImageView) bindings[7];
        this.forgetSureBotton = (Button) bindings[8];
        this.forgetUserRules = (TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /** Variable 1 is the click handler. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setClick((ClickHandler) variable);
            return true;
        }
        return false;
    }

    public void setClick(ClickHandler click) {
        this.click = click;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x3L) == 0) {
            return;
        }
        OnClickListenerImpl listener = null;
        if (click != null) {
            if (clickListener == null) {
                clickListener = new OnClickListenerImpl();
            }
            listener = clickListener.setHandler(click);
        }
        // A null handler leaves every clickable view without a listener.
        this.countDownButton.setOnClickListener(listener);
        this.forgetBack.setOnClickListener(listener);
        this.forgetPasswordCodePic.setOnClickListener(listener);
        this.forgetSureBotton.setOnClickListener(listener);
        this.forgetUserRules.setOnClickListener(listener);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ClickHandler value;

        public OnClickListenerImpl setHandler(ClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onClick(view);
        }
    }
}
