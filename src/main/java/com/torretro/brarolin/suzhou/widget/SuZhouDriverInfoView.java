/*
 * Compound view for a taxi order's driver card. It shows the car plate and a title built from the
 * driver's surname, and forwards taps on its reward and call icons to one listener. Each
 * constructor inflates the layout and caches the child views through initView; setViewData then
 * fills them from an OrderDetailBean.
 */
package com.torretro.brarolin.suzhou.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.suzhou.R;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;

/**
 * Desc:    苏州订单 司机信息
 */
public class SuZhouDriverInfoView extends RelativeLayout {
    private TextView carNumView;
    private TextView carInfo1View;
    private TextView driverTitleView;
    private ImageView rewardIcon;
    private ImageView callIcon;

    /**
     * Shared by both icons, so the receiver tells them apart by the View passed in; taps are
     * ignored while it is null.
     */
    private View.OnClickListener driverInfoClickListener;

    public SuZhouDriverInfoView(Context context) {
        super(context);
        initView();
    }

    public SuZhouDriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SuZhouDriverInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.suzhou_view_driver_info, this, true);
        carNumView = (TextView) findViewById(R.id.tv_carNumber);
        carInfo1View = (TextView) findViewById(R.id.tv_carInfo1);
        driverTitleView = (TextView) findViewById(R.id.tv_carInfo2);
        rewardIcon = (ImageView) findViewById(R.id.iv_Reward);
        callIcon = (ImageView) findViewById(R.id.iv_Call);

        rewardIcon.setOnClickListener(view -> onRewardClick(view));
        callIcon.setOnClickListener(view -> onCallClick(view));
    }

    private void onRewardClick(View view) {
        if (driverInfoClickListener != null) {
            driverInfoClickListener.onClick(view);
        }
    }

    private void onCallClick(View view) {
        if (driverInfoClickListener != null) {
            driverInfoClickListener.onClick(view);
        }
    }

    public void setDriverInfoViewClickListener(OnClickListener onClickListener) {
        this.driverInfoClickListener = onClickListener;
    }

    /**
     * data must not be null. The title is the first character of the driver's name followed by
     * "师傅", so a name starting with X gives "X师傅"; a null or empty name gives "--师傅". The second
     * line always reads "出租车".
     */
    public void setViewData(OrderDetailBean data) {
        String driverName = data.getDriverName();
        if (driverName == null || driverName.length() == 0) {
            carInfo1View.setText("出租车");
            driverTitleView.setText("--师傅");
        } else {
            try {
                char firstName = driverName.charAt(0);
                carInfo1View.setText("出租车");
                driverTitleView.setText(firstName + "师傅");
            } catch (Exception e) {
                carInfo1View.setText("出租车");
                driverTitleView.setText("--师傅");
            }
        }

        // A null or empty plate number shows "--".
        carNumView.setText(TextUtils.isEmpty(data.getCarNumber()) ? "--" : data.getCarNumber());
    }
}
