package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Binding of comment_driver_bottomview, the rating sheet: stars, positive and negative tags, the
 * comment text and the share icon; the click handler gets the close and submit views.
 */
public class CommentDriverBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_cancel, 1);
        sViewsWithIds.put(R.id.rating_bar, 2);
        sViewsWithIds.put(R.id.positive_tag_layout, 3);
        sViewsWithIds.put(R.id.negative_tag_layout, 4);
        sViewsWithIds.put(R.id.comment_edit_text, 5);
        sViewsWithIds.put(R.id.share_button, 6);
        sViewsWithIds.put(R.id.tv_commit, 7);
    }

    public final ImageView ivCancel;
    public final RatingBar ratingBar;
    public final TagFlowLayout positiveTagLayout;
    public final TagFlowLayout negativeTagLayout;
    public final EditText commentEditText;
    public final ImageView shareButton;
    public final TextView tvCommit;
    private ClickHandler click;
    /** 0x1: a new click handler; 0x2: bind everything again. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public CommentDriverBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivCancel = (ImageView) bindings[1];
        this.ratingBar = (RatingBar) bindings[2];
        this.positiveTagLayout = (TagFlowLayout) bindings[3];
        this.negativeTagLayout = (TagFlowLayout) bindings[4];
        this.commentEditText = (EditText) bindings[5];
        this.shareButton = (ImageView) bindings[6];
        this.tvCommit = (TextView) bindings[7];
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

    /** The layout declares no variables that are set by id. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setClick(ClickHandler click) {
        this.click = click;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x3L) != 0) {
            // A null handler takes the clicks away again.
            final ClickHandler handler = click;
            View.OnClickListener listener = handler == null ? null : handler::onClick;
            this.ivCancel.setOnClickListener(listener);
            this.tvCommit.setOnClickListener(listener);
        }
    }
}
