package com.bralevex.core.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Layout that shows its content, or a loading, empty, error or message view in its place. */
public class StateLayout extends FrameLayout {

    public interface OnRefreshListener {
        default void onRefresh() {
            reload();
        }

        default void reload() {
        }

        default void onRetry() {
            onRefresh();
        }

        default void onEmptyClick() {
            onRefresh();
        }

        default void onCustomClick() {
            onRefresh();
        }

        default void onStateReset() {
        }
    }

    public interface RefreshListener extends OnRefreshListener {
        void onEmpty();

        @Override
        default void onEmptyClick() {
            onEmpty();
        }
    }

    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final TextView errorView;
    private final TextView messageView;
    private OnRefreshListener listener;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        emptyView = stateText(context, "暂无数据");
        errorView = stateText(context, "加载失败，点击重试");
        messageView = stateText(context, "");
        emptyView.setOnClickListener(v -> {
            if (listener != null) listener.onEmptyClick();
        });
        errorView.setOnClickListener(v -> {
            if (listener != null) listener.onRetry();
        });
        messageView.setOnClickListener(v -> {
            if (listener != null) listener.onCustomClick();
        });
    }

    private TextView stateText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == errorView || child == messageView;
            child.setVisibility(isState ? (child == stateView ? VISIBLE : GONE) : (stateView == null ? VISIBLE : GONE));
        }
        if (stateView != null && stateView.getParent() == null) {
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showMessage(String message, int iconRes) {
        messageView.setText(message);
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        show(messageView);
    }

    public void showContent() {
        show(null);
        if (listener != null) listener.onStateReset();
    }
}
