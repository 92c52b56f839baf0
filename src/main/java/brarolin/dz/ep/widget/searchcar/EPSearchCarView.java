/*
 * Holds two waiting-for-a-car subviews, a normal one and a speed one, and shows exactly one of
 * them at a time. Most setters pass the same text or flag to both subviews, so switching between
 * them keeps the shown content in sync. The speed price and the speed-section toggle go only to
 * the normal view. The speed view's expedite click is relayed to the listener set through
 * setExpediteClickListen.
 */
package brarolin.dz.ep.widget.searchcar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import brarolin.dz.ep.R;

/**
 * description： 等车页面展示视图
 */

public class EPSearchCarView extends LinearLayout {
    private EPSearchCarNormalView normalView;
    private EPSearchSpeedView speedView;
    /**
     * Read when the click happens, so it may be set after construction or replaced at any time.
     */
    private View.OnClickListener expediteClickListener;

    public void setExpediteClickListen(View.OnClickListener onClickListener) {
        this.expediteClickListener = onClickListener;
    }

    public EPSearchCarView(Context context) {
        // The shorter constructors chain to the three-argument one, so inflation and view lookup
        // happen in one place.
        this(context, null);
    }

    public EPSearchCarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPSearchCarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must happen before initViews, because the lookups there need the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.ep_view_searchcar, this, true);
        initViews();
    }

    private void initViews() {
        normalView = (EPSearchCarNormalView) findViewById(R.id.view_searchCar_normal);
        speedView = (EPSearchSpeedView) findViewById(R.id.view_searchCar_speed);
        // The relay reads expediteClickListener on each click instead of capturing it once, so
        // later setExpediteClickListen calls still apply.
        speedView.setExpediteClickListen(v -> {
            if (expediteClickListener != null) {
                expediteClickListener.onClick(v);
            }
        });
    }

    /**
     * 切换显示的等车视图
     *
     * @param enableShowWho true 显示speedView，false 显示normalView
     */
    public void setEnableShowWho(boolean enableShowWho) {
        // true shows speedView and hides normalView; false does the reverse.
        if (enableShowWho) {
            speedView.setVisibility(VISIBLE);
            normalView.setVisibility(GONE);
        } else {
            speedView.setVisibility(GONE);
            normalView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置车辆等待提示
     */
    public void setWaitDes(CharSequence describer) {
        // Empty or null text is ignored, so both subviews keep their previous description.
        if (TextUtils.isEmpty(describer)) return;
        if (normalView != null) {
            normalView.setWaitDes(describer);
        }
        if (speedView != null) {
            speedView.setWaitDes(describer);
        }
    }

    /**
     * 设置等待时间
     */
    public void setWaitTime(CharSequence waitTime) {
        if (TextUtils.isEmpty(waitTime)) return;
        if (normalView != null) {
            normalView.setWaitTime(waitTime);
        }
        if (speedView != null) {
            speedView.setWaitTime(waitTime);
        }
    }

    public void setAppointmentReservationTime(CharSequence time) {
        // An empty or null time is skipped for both subviews, which keep their previous value.
        if (normalView != null && !TextUtils.isEmpty(time)) {
            normalView.setReservationTime(time);
        }
        if (speedView != null && !TextUtils.isEmpty(time)) {
            speedView.setReservationTime(time);
        }
    }

    public void setEnableAppointmentReservationTime(boolean enable) {
        if (normalView != null) {
            normalView.setEnalbeAppointmentTime(enable);
        }
        if (speedView != null) {
            speedView.setEnalbeAppointmentTime(enable);
        }
    }

    /**
     * Only normalView receives the speed price; speedView is not updated.
     */
    public void setAlreadySpeedPrice(String price){
        if (normalView != null) {
            normalView.setSpeedPrice(price);
        }
    }

    /**
     * Toggles the speed section inside normalView without changing which subview is visible.
     */
    public void setNormalViewShowSpeed(boolean show){
        if (normalView != null) {
            normalView.setSpeedViewShow(show);
        }
    }
}
