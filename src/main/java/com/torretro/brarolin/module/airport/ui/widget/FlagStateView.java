/*
 * Abstract base for flagged state views: setFlag stores the newest request flag and shows loading,
 * and the empty, error and success callbacks reach the subclass's show methods only when their
 * flag matches, or when no flag has been set yet.
 */
package com.torretro.brarolin.module.airport.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralevex.core.statelayout.IStateView;

import java.util.UUID;

public abstract class FlagStateView extends LinearLayout implements IStateView {
    private String currentFlag;

    public FlagStateView(Context context) {
        this(context, null);
    }

    public FlagStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlagStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isCurrentFlag(String flag) {
        return TextUtils.isEmpty(currentFlag) || currentFlag.equals(flag);
    }

    protected String getRandomUUID() {
        // Millisecond time plus a random UUID, so two flags made in the same millisecond still
        // differ.
        return System.currentTimeMillis() + "" + UUID.randomUUID();
    }

    abstract void showLoading(String flag);

    @Override
    public final void setFlag(String flag) {
        this.currentFlag = flag;
        showLoading(flag);
    }

    abstract void showEmpty(String flag);

    @Override
    public void onEmpty(String flag) {
        if (isCurrentFlag(flag)) {
            showEmpty(flag);
        }
    }

    abstract void showError(String flag);

    @Override
    public void onError(String flag) {
        if (isCurrentFlag(flag)) {
            showError(flag);
        }
    }

    abstract void showContent(String flag);

    @Override
    public void onSuccess(String flag) {
        if (isCurrentFlag(flag)) {
            showContent(flag);
        }
    }
}
