package com.torretro.brarolin.module.coupon.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.a.k;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * Footer whose texts come from the three static strings. They are public and non-final, so
 * changing one changes it for every instance.
 */
public class CouponFootView extends ClassicsFooter {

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
    public boolean a(boolean noMoreData) {
        // Acts only when the flag actually changes. Repeated calls with the same value leave the
        // views untouched but still return true.
        if (u != noMoreData) {
            u = noMoreData;
            if (noMoreData) {
                h.setText(noMoreDataText);
                i.setVisibility(GONE);
            } else {
                h.setText(a);
                i.setVisibility(VISIBLE);
            }
            if (l != null) {
                l.stop();
            } else {
                j.animate().rotation(0).setDuration(300);
            }
            j.setVisibility(GONE);
        }
        return true;
    }



    @Override
    public void a(k refreshLayout, RefreshState oldState, RefreshState newState) {

        // While u is set, every state change is ignored.
        if (!u) {
            switch (newState) {
                // No break here: None falls through into PullUpToLoad, so it also sets the text
                // and rotation.
                case None:
                    i.setVisibility(VISIBLE);
                case PullUpToLoad:
                    h.setText(a);
                    i.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    i.setVisibility(GONE);
                    h.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    h.setText(b);
                    i.animate().rotation(0);
                    break;
                case Refreshing:
                    h.setText(d);
                    j.setVisibility(GONE);
                    i.setVisibility(GONE);
                    break;
                case LoadFinish:

                    break;
            }
        }

    }

    @Override
    public int a(k layout, boolean success) {
        if (!u) {
            if (l != null) {
                l.stop();
            } else {
                j.animate().rotation(0).setDuration(300);
            }
            j.setVisibility(GONE);
            if (success) {
                h.setText(e);
            } else {
                // A failed load shows pullUpText rather than a failure message.
                h.setText(pullUpText);
            }

            return r;
        }
        // Returns 0 whenever u is set.
        return 0;
    }


}
