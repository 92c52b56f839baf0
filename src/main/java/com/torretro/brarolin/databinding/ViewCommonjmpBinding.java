/*
 * Binds the view_commonjmp layout to a CommonJmpViewBean. The constructor captures four views, and
 * setBean sets bit 0x1 and requests a rebind. When bit 0x1 or 0x2 is set, executeBindings copies
 * the bean's icon and title into iconView and titleView. arrowView is captured by ID and never
 * bound.
 */
package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.databind.CommonJmpViewBean;

public class ViewCommonjmpBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // arrowView is not bound, so it is mapped straight to slot 3 by its ID.
        sViewsWithIds.put(R.id.iv_arrow, 3);
    }

    // views
    public final ImageView arrowView;
    public final ImageView iconView;
    private final RelativeLayout rootLayout;
    public final TextView titleView;
    // variables
    private CommonJmpViewBean bean;
    /**
     * Bit 0x1 marks a new bean and 0x2 a full invalidate; the constructor's invalidateAll replaces
     * the all-ones start with 0x2.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public ViewCommonjmpBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root layout is 0, the icon 1 and the title 2, found by tag, and the
        // arrow 3, found by ID.
        final Object[] bindings = mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds);
        this.arrowView = (ImageView) bindings[3];
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewCommonjmpBinding bind(final View view,
                                            final DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as the root of view_commonjmp, since the slot numbers assume
        // that hierarchy.
        if (!"layout/view_commonjmp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new ViewCommonjmpBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 2 is accepted; setBean notifies the same id.
            case 2:
                setBean((CommonJmpViewBean) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setBean(final CommonJmpViewBean bean) {
        this.bean = bean;
        synchronized (this) {
            // Only marks the bean as changed; the views update on the next executeBindings, not
            // here.
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock, so a setBean during binding is kept for the
        // next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String beanTitle = null;
        final CommonJmpViewBean bean = this.bean;
        Drawable beanIconAndroidDrawableDrawable = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null bean leaves title and icon null, so the pass below clears both views.
                if (bean != null) {
                    // read bean.title
                    beanTitle = bean.title;
                    // read bean.icon
                    beanIconAndroidDrawableDrawable = bean.icon;
                }
        }
        // Example: setBean(b) on a clean binding sets the flags to 0x1, and 0x1 & 0x3 is nonzero,
        // so b.icon goes to loadSrc and b.title to titleView.
        if ((dirtyFlags & 0x3L) != 0) {

            com.torretro.brarolin.model.vo.databind.BaseBindingAdapter.loadSrc(this.iconView, beanIconAndroidDrawableDrawable);
            TextViewBindingAdapter.setText(this.titleView, beanTitle);
        }
    }
}
