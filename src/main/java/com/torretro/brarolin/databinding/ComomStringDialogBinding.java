package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Binding of comom_string_dialog: title, content text or tags, and the two buttons, whose clicks go
 * to the ClickHandler set with setClick.
 */
public class ComomStringDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.flowLayout, 3);
        sViewsWithIds.put(R.id.negativeButton, 4);
        sViewsWithIds.put(R.id.positiveButton, 5);
    }

    public final TextView title;
    public final TextView content;
    public final TagFlowLayout flowLayout;
    public final TextView negativeButton;
    public final TextView positiveButton;
    private ClickHandler click;
    private long dirtyFlags = 0xffffffffffffffffL;

    public ComomStringDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.title = (TextView) bindings[1];
        this.content = (TextView) bindings[2];
        this.flowLayout = (TagFlowLayout) bindings[3];
        this.negativeButton = (TextView) bindings[4];
        this.positiveButton = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void setClick(ClickHandler click) {
        this.click = click;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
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
        if ((flags & 0x3L) != 0) {
            final ClickHandler handler = click;
            View.OnClickListener listener = handler == null ? null : handler::onClick;
            negativeButton.setOnClickListener(listener);
            positiveButton.setOnClickListener(listener);
        }
    }
}
