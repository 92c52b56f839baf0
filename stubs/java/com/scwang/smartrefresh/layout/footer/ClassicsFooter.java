// Replacement for SmartRefreshLayout's ClassicsFooter: arrow, progress and a text line that follow the pull-up state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_REFRESHING = "正在刷新...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";
    protected String mTextFailed;
    protected String mTextNothing;
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected Animatable mProgressDrawable;
    protected int mFinishDuration = 500;
    protected boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        mArrowView = new ImageView(context);
        mProgressView = new ImageView(context);
        mProgressView.setVisibility(GONE);
        mTitleText = new TextView(context);
        mTitleText.setText(REFRESH_FOOTER_PULLING);
        addView(mArrowView);
        addView(mProgressView);
        addView(mTitleText);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mTitleText.setText(noMoreData ? (mTextNothing != null ? mTextNothing : REFRESH_FOOTER_NOTHING) : REFRESH_FOOTER_PULLING);
        mArrowView.setVisibility(noMoreData ? GONE : VISIBLE);
        mProgressView.setVisibility(GONE);
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) return;
        switch (newState) {
            case None:
            case PullUpToLoad:
                mArrowView.setVisibility(VISIBLE);
                mTitleText.setText(REFRESH_FOOTER_PULLING);
                break;
            case ReleaseToLoad:
                mTitleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case LoadReleased:
            case Loading:
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                mTitleText.setText(REFRESH_FOOTER_LOADING);
                break;
            case Refreshing:
                mArrowView.setVisibility(GONE);
                mTitleText.setText(REFRESH_FOOTER_REFRESHING);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (mNoMoreData) return 0;
        mProgressView.setVisibility(GONE);
        mTitleText.setText(success ? REFRESH_FOOTER_FINISH : (mTextFailed != null ? mTextFailed : REFRESH_FOOTER_FAILED));
        return mFinishDuration;
    }
}
