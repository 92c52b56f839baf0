package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;

/**
 * Binding of account_login_activity: the phone and password inputs and the four clickable links and button. The click handler set by setClick receives the clicked view and tells
 * them apart by id.
 */
public class AccountLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.phone_input, 1);
        sViewsWithIds.put(R.id.password_input, 2);
        sViewsWithIds.put(R.id.account_login_button, 3);
        sViewsWithIds.put(R.id.account_login_forget_password, 4);
        sViewsWithIds.put(R.id.account_login_to_account, 5);
        sViewsWithIds.put(R.id.account_user_rules, 6);
    }

    public final EditText phoneInput;
    public final EditText passwordInput;
    private final Button accountLoginButton;
    private final TextView accountLoginForgetPassword;
    private final TextView accountLoginToAccount;
    private final TextView accountUserRules;

    // variables
    private ClickHandler click;
    private OnClickListenerImpl clickListener;
    /** Bit 0x1 marks a new click handler, 0x2 a forced rebind. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public AccountLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.phoneInput = (EditText) bindings[1];
        this.passwordInput = (EditText) bindings[2];
        this.accountLoginButton = (Button) bindings[3];
        this.accountLoginForgetPassword = (TextView) bindings[4];
        this.accountLoginToAccount = (TextView) bindings[5];
        this.accountUserRules = (TextView) bindings[6];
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
        this.accountLoginButton.setOnClickListener(listener);
        this.accountLoginForgetPassword.setOnClickListener(listener);
        this.accountLoginToAccount.setOnClickListener(listener);
        this.accountUserRules.setOnClickListener(listener);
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
