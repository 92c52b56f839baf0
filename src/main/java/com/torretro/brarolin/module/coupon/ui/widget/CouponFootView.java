/*
 * Customizes the SmartRefresh classic pull-up-to-load footer for coupon lists with its own texts.
 * setNoMoreData switches between the end-of-list and pulling states, onStateChanged updates the
 * title and arrow during a load, and onFinish stops the progress indicator when a load ends. All
 * three share the inherited mNoMoreData flag, and once it is true the state and finish callbacks
 * leave the footer untouched.
 */
package com.torretro.brarolin.module.coupon.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class CouponFootView extends ClassicsFooter {

    /**
     * These texts are static, so they are shared by every instance: noMoreDataText shows at the
     * end of the list, loadingText while a load runs, and pullUpText after a failed load.
     */
    public static String noMoreDataText="已经到底了";
    public static String loadingText="正在加载更多优惠券";
    public static String pullUpText="上滑显示更多优惠券";

    public CouponFootView(Context context) {
        this(context,null);

    }

    public CouponFootView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public CouponFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same value keep the current text;
        // it returns true either way to report the request as handled.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                mTitleText.setText(noMoreDataText);
                mArrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(REFRESH_FOOTER_PULLING);
                mArrowView.setVisibility(VISIBLE);
            }
            // Stops the drawable animation, or else resets the progress view's rotation, and then
            // hides the view so no spinner stays visible in either state.
            if (mProgressDrawable != null) {
                mProgressDrawable.stop();
            } else {
                mProgressView.animate().rotation(0).setDuration(300);
            }
            mProgressView.setVisibility(GONE);
        }
        return true;
    }



    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        if (!mNoMoreData) {
            switch (newState) {
                // None has no break and falls through to PullUpToLoad, so a reset also shows the
                // pulling text and turns the arrow to 180 degrees.
                case None:
                    mArrowView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    mTitleText.setText(REFRESH_FOOTER_PULLING);
                    mArrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    mArrowView.setVisibility(GONE);
                    mTitleText.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    mTitleText.setText(REFRESH_FOOTER_RELEASE);
                    mArrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    mTitleText.setText(REFRESH_FOOTER_REFRESHING);
                    mProgressView.setVisibility(GONE);
                    mArrowView.setVisibility(GONE);
                    break;
                case LoadFinish:

                    break;
            }
        }

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // With more data to load it shows the finish text or, on failure, pullUpText, and asks the
        // layout to wait mFinishDuration; at the end of the list it returns 0, so there is no
        // delay.
        if (!mNoMoreData) {
            if (mProgressDrawable != null) {
                mProgressDrawable.stop();
            } else {
                mProgressView.animate().rotation(0).setDuration(300);
            }
            mProgressView.setVisibility(GONE);
            if (success) {
                mTitleText.setText(REFRESH_FOOTER_FINISH);
            } else {
                mTitleText.setText(pullUpText);
            }

            return mFinishDuration;
        }
        return 0;
    }


}
