/*
 * Fills a driver card on an order detail screen from an OrderDetailRequestBean. setViewData writes
 * the driver name as its first character plus 师傅, the car number, a one-decimal score, the avatar
 * and a vehicle line, then binds click handlers for the share, complaint and call areas. A click
 * in any of those areas goes to the single listener set through setDriverInfoViewClickListener,
 * along with the tapped child view, so the caller tells the areas apart by view id. No click
 * handler is bound until the first non-null setViewData call.
 */
package brarolin.dz.business.common.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.business.R;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.ui.widget.avatar.DriverAvatarView;

/**
 * 订单详情 页面 车主信息 view
 */
public class DriverInfoDetailView extends RelativeLayout {

    private RelativeLayout topLayout;
    private DriverAvatarView avatarView;
    private TextView driverNameView;
    private TextView carNumView;
    private TextView driverScoreView;
    private TextView infoView;
    private RelativeLayout complaintLayout;


    /**
     * Read at click time, so it may be set before or after setViewData; while null, clicks do
     * nothing.
     */
    private OnClickListener clickListener;
    /**
     * Last non-null bean given to setViewData. getCarInfoText reads the premier ride info from
     * this field rather than from its parameter, so the field must be stored before that call.
     */
    private OrderDetailRequestBean orderBean;

    public DriverInfoDetailView(Context context) {
        super(context);
        initView();
    }

    public DriverInfoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DriverInfoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Inflates with attachToRoot true, so the child views sit under this layout and can be looked
     * up right after the inflate.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_driver_info_detail, this, true);
        this.topLayout = findViewById(R.id.rl_top);
        this.avatarView = findViewById(R.id.iv_driverAvatar);
        this.driverScoreView = findViewById(R.id.tv_driverScore);
        this.driverNameView = findViewById(R.id.tv_driver_name);
        this.carNumView = findViewById(R.id.tv_car_num);
        this.infoView = findViewById(R.id.tv_info);
        this.complaintLayout = findViewById(R.id.rl_complaint);
    }

    public void setDriverInfoViewClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null bean returns at once and leaves the previous display untouched. A repeated call
     * rewrites every field and rebinds the same handlers; setOnClickListener replaces the earlier
     * handler, so handlers do not stack.
     */
    public void setViewData(OrderDetailRequestBean orderBean) {
        if (orderBean == null) {
            return;
        }
        this.orderBean = orderBean;

        // 司机 姓名
        String carUserName = orderBean.getCarUserName();
        // Only the first character is kept: a name starting with X shows as X师傅, and a null or
        // empty name shows 司机师傅.
        if (carUserName == null || carUserName.length() == 0) {
            driverNameView.setText("司机师傅");
        } else {
            try {
                char firstChar = carUserName.charAt(0);
                driverNameView.setText(firstChar + "师傅");
            } catch (Exception e) {
                driverNameView.setText("司机师傅");
            }
        }

        // 车牌号
        String carNumber = this.orderBean.getCarNumber();
        // A null or empty number hides the view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(carNumber)) {
            this.carNumView.setText(carNumber);
            this.carNumView.setVisibility(View.VISIBLE);
        } else {
            this.carNumView.setVisibility(View.GONE);
        }

        // 司机评分
        double carUserGrage = this.orderBean.getCarUserGradeAvg();
        // Truncates rather than rounds to one decimal: 4.87 becomes floor(48.7) = 48, then 4.8. A
        // grade of 5 shows as 5.0 because of double-to-string conversion.
        double grade = Math.floor(carUserGrage * 10) / 10;
        driverScoreView.setText(grade + "");

        // 司机头像
        if (!TextUtils.isEmpty(this.orderBean.getHeadPic())) {
            avatarView.loadAvatar(this.orderBean.getHeadPic(), R.mipmap.icon_driver_head);
        }

        // 车型信息
        this.infoView.setText(getCarInfoText(this.orderBean));

        // set click listeners
        bindClickListeners();
    }
    /**
     * For tailored orders, ride type and brand are joined with · when both are non-empty,
     * otherwise whichever is present is used; if neither is present or the PremierRideInfo is
     * null, the result is an empty string. Example: type A with an empty brand gives A. Other
     * orders give 出租车, or 出租车·company when the company is non-empty.
     */
    private String getCarInfoText(OrderDetailRequestBean orderBean) {
        String infoText = "";
        if (orderBean.isTailoredOrder()) {
            OrderDetailRequestBean.PremierRideInfo rideInfo = this.orderBean.getPremierRideInfo();
            if (rideInfo != null) {
                String premierOrderRideTypeName = rideInfo.getPremierOrderRideTypeName();
                String premierOrderBrandName = rideInfo.getPremierOrderBrandName();
                if (!TextUtils.isEmpty(premierOrderRideTypeName) || !TextUtils.isEmpty(premierOrderBrandName)) {
                    if (!TextUtils.isEmpty(premierOrderRideTypeName) && !TextUtils.isEmpty(premierOrderBrandName)) {
                        infoText = premierOrderRideTypeName + "·" + premierOrderBrandName;
                    } else if (!TextUtils.isEmpty(premierOrderRideTypeName)) {
                        infoText = premierOrderRideTypeName;
                    } else {
                        infoText = premierOrderBrandName;
                    }
                }
            }
        } else {
            String carCompany = orderBean.getCarCompany();
            if (TextUtils.isEmpty(carCompany)) {
                infoText = "出租车";
            } else {
                infoText = "出租车·" + carCompany;
            }
        }
        return infoText;
    }

    /**
     * Runs on each setViewData. rl_share and rl_call are looked up by id here, while the complaint
     * area uses the cached field.
     */
    private void bindClickListeners() {
        findViewById(R.id.rl_share).setOnClickListener(view -> onShareClick(view));
        complaintLayout.setOnClickListener(view -> onComplaintClick(view));
        findViewById(R.id.rl_call).setOnClickListener(view -> onCallClick(view));
    }


    private void onShareClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void onComplaintClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void onCallClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
