package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevex.core.statelayout.StateLayout;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;

/**
 * Binding of view_callbababar, the airport order's bottom bar: price, coupon and premium texts in a
 * state layout, and the call button; the click handler gets the price views and the call button.
 */
public class CallBaBaBarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.state_layout, 1);
        sViewsWithIds.put(R.id.ly_info_money, 2);
        sViewsWithIds.put(R.id.tv_money, 3);
        sViewsWithIds.put(R.id.tv_coupon, 4);
        sViewsWithIds.put(R.id.ll_premium, 5);
        sViewsWithIds.put(R.id.tv_premium, 6);
        sViewsWithIds.put(R.id.rl_bill_information, 7);
        sViewsWithIds.put(R.id.iv_arrow, 8);
        sViewsWithIds.put(R.id.rl_callbabanow, 9);
        sViewsWithIds.put(R.id.tv_callnow, 10);
    }

    public final StateLayout stateLayout;
    public final LinearLayout lyInfoMoney;
    public final TextView moneyText;
    public final TextView couponText;
    public final LinearLayout premiumLayout;
    public final TextView premiumText;
    public final RelativeLayout rlBillInformation;
    public final ImageView ivArrow;
    public final RelativeLayout rlCallbabanow;
    public final TextView tvCallnow;
    private ClickHandler click;
    /** 0x1: a new click handler; 0x2: bind everything again. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public CallBaBaBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.stateLayout = (StateLayout) bindings[1];
        this.lyInfoMoney = (LinearLayout) bindings[2];
        this.moneyText = (TextView) bindings[3];
        this.couponText = (TextView) bindings[4];
        this.premiumLayout = (LinearLayout) bindings[5];
        this.premiumText = (TextView) bindings[6];
        this.rlBillInformation = (RelativeLayout) bindings[7];
        this.ivArrow = (ImageView) bindings[8];
        this.rlCallbabanow = (RelativeLayout) bindings[9];
        this.tvCallnow = (TextView) bindings[10];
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
            this.lyInfoMoney.setOnClickListener(listener);
            this.moneyText.setOnClickListener(listener);
            this.couponText.setOnClickListener(listener);
            this.rlBillInformation.setOnClickListener(listener);
            this.ivArrow.setOnClickListener(listener);
            this.rlCallbabanow.setOnClickListener(listener);
            this.tvCallnow.setOnClickListener(listener);
        }
    }
}
