package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;

/**
 * Binding of activity_settingmore: the version text, the feedback dot and the clickable rows. The click handler set by setClick receives the clicked view and tells
 * them apart by id.
 */
public class ActivitySettingmoreBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_version, 1);
        sViewsWithIds.put(R.id.feedback_dot, 2);
        sViewsWithIds.put(R.id.iv_head_left, 3);
        sViewsWithIds.put(R.id.rl_help, 4);
        sViewsWithIds.put(R.id.rl_contact, 5);
        sViewsWithIds.put(R.id.rl_feedback, 6);
        sViewsWithIds.put(R.id.rl_comment, 7);
    }

    public final TextView tvVersion;
    public final ImageView feedbackDot;
    private final ImageView ivHeadLeft;
    private final RelativeLayout rlHelp;
    private final RelativeLayout rlContact;
    private final RelativeLayout rlFeedback;
    private final RelativeLayout rlComment;

    // variables
    private ClickHandler click;
    private OnClickListenerImpl clickListener;
    /** Bit 0x1 marks a new click handler, 0x2 a forced rebind. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public ActivitySettingmoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.tvVersion = (TextView) bindings[1];
        this.feedbackDot = (ImageView) bindings[2];
        this.ivHeadLeft = (ImageView) bindings[3];
        this.rlHelp = (RelativeLayout) bindings[4];
        this.rlContact = (RelativeLayout) bindings[5];
        this.rlFeedback = (RelativeLayout) bindings[6];
        this.rlComment = (RelativeLayout) bindings[7];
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
        this.tvVersion.setOnClickListener(listener);
        this.ivHeadLeft.setOnClickListener(listener);
        this.rlHelp.setOnClickListener(listener);
        this.rlContact.setOnClickListener(listener);
        this.rlFeedback.setOnClickListener(listener);
        this.rlComment.setOnClickListener(listener);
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
