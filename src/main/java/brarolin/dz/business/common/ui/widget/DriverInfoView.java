/*
 * Fills the driver card on the in-progress order screen from an OrderDetailRequestBean.
 * setViewData writes the name as its first character plus 师傅 (--师傅 when missing), the car number,
 * a one-decimal score, the avatar and a vehicle line. It shows the modify-destination area only
 * while the order status equals BeginValuation, then binds five click areas. Share, complaint,
 * call, cancel order and modify address each forward the tapped view to the single listener, so
 * the caller branches on its id. Cancel-order visibility is set on its own through
 * setRlCancelOrderShow.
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
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.ui.widget.avatar.DriverAvatarView;

/**
 *   新的订单页面 车主信息 view
 */
public class DriverInfoView extends RelativeLayout {

    private RelativeLayout topLayout;
    private DriverAvatarView avatarView;
    private TextView driverNameView;
    private TextView carNumView;
    private TextView driverScoreView;
    private TextView infoView;
    private RelativeLayout modifyAddressLayout;
    private RelativeLayout complaintLayout;
    private RelativeLayout cancelOrderLayout;


    /**
     * Read at click time, so it may be set before or after setViewData; while null, all five areas
     * ignore clicks.
     */
    private OnClickListener clickListener;
    /**
     * Last non-null bean passed to setViewData. getCarInfoText reads the premier ride info from
     * this field, so it must be stored before that call.
     */
    private OrderDetailRequestBean orderBean;

    public DriverInfoView(Context context) {
        super(context);
        initView();
    }

    public DriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DriverInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Inflates with attachToRoot true so the lookups below find the children; the cancel and
     * modify-address areas are cached here because later methods toggle their visibility.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_driver_info, this, true);
        this.topLayout = findViewById(R.id.rl_top);
        this.avatarView = findViewById(R.id.iv_driverAvatar);
        this.driverScoreView = findViewById(R.id.tv_driverScore);
        this.driverNameView = findViewById(R.id.tv_driver_name);
        this.carNumView = findViewById(R.id.tv_car_num);
        this.infoView = findViewById(R.id.tv_info);
        this.complaintLayout = findViewById(R.id.rl_complaint);
        this.cancelOrderLayout = findViewById(R.id.rl_cancel_order);
        this.modifyAddressLayout = findViewById(R.id.rl_modify_address);
    }
    /**
     * Returns 0 until the header has been laid out, because View.getHeight reports a size only
     * after a layout pass.
     */
    public int getTopHeight() {
        return this.topLayout.getHeight();
    }

    public void setDriverInfoViewClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null bean returns at once and leaves the previous display untouched. Otherwise the
     * modify-destination area is shown or hidden (GONE) by the order status before any text is
     * written. Repeated calls rebind the same handlers, and setOnClickListener replaces the
     * earlier ones.
     */
    public void setViewData(OrderDetailRequestBean orderBean) {
        if (orderBean == null) {
            return;
        }
        this.orderBean = orderBean;

        // 是否显示修改目的地
        modifyAddressLayout.setVisibility(isOrderBeginValuation(orderBean) ? View.VISIBLE : View.GONE);

        // 司机 姓名
        String carUserName = this.orderBean.getCarUserName();
        // Only the first character is kept, so a name starting with X shows as X师傅; a null or
        // empty name shows --师傅.
        if (carUserName == null || carUserName.length() == 0) {
            driverNameView.setText("--师傅");
        } else {
            try {
                char firstChar = carUserName.charAt(0);
                driverNameView.setText(firstChar + "师傅");
            } catch (Exception e) {
                driverNameView.setText("--师傅");
            }
        }

        // 车牌号
        this.carNumView.setVisibility(View.VISIBLE);
        // The number view is always made visible, even when the number is null or empty.
        this.carNumView.setText(this.orderBean.getCarNumber());

        // 司机评分
        double carUserGrage = this.orderBean.getCarUserGradeAvg();
        // Truncates to one decimal: 3.99 becomes floor(39.9) = 39, then 3.9.
        double grade = Math.floor(carUserGrage * 10) / 10;
        driverScoreView.setText(grade + "");

        // 司机头像
        if (!TextUtils.isEmpty(this.orderBean.getHeadPic())) {
            // Without a picture URL the avatar view is left as it was.
            avatarView.loadAvatar(this.orderBean.getHeadPic(), R.mipmap.icon_driver_head);
        }

        // 车型信息
        this.infoView.setText(getCarInfoText(this.orderBean));

        // set click listeners
        bindClickListeners();
    }

    /**
     * Tailored orders always join type and brand with ·, with null mapped to an empty string: type
     * A with no brand gives A·, and both null give ·. A null PremierRideInfo gives an empty
     * string. Other orders give 出租车, or 出租车·company when the company is non-empty.
     */
    private String getCarInfoText(OrderDetailRequestBean orderBean) {
        String infoText = "";
        if (orderBean.isTailoredOrder()) {
            OrderDetailRequestBean.PremierRideInfo rideInfo = this.orderBean.getPremierRideInfo();
            if (rideInfo != null) {
                String premierOrderRideTypeName = rideInfo.getPremierOrderRideTypeName();
                String premierOrderBrandName = rideInfo.getPremierOrderBrandName();
                infoText = (premierOrderRideTypeName == null ? "" : premierOrderRideTypeName) + "·"
                        + (premierOrderBrandName == null ? "" : premierOrderBrandName);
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
     * True only when the status equals the BeginValuation status value; setViewData uses this to
     * show the modify-destination area.
     */
    private boolean isOrderBeginValuation(OrderDetailRequestBean orderBean) {
        return orderBean.getStatus() == OrderStatusEnum.BeginValuation.status;
    }

    /**
     * Share and call are looked up by id on each call, while complaint and modify address use
     * cached fields. The cancel-order handler is bound even while that area is hidden.
     */
    private void bindClickListeners() {
        findViewById(R.id.rl_share).setOnClickListener(view -> onShareClick(view));
        complaintLayout.setOnClickListener(view -> onComplaintClick(view));
        findViewById(R.id.rl_call).setOnClickListener(view -> onCallClick(view));
        findViewById(R.id.rl_cancel_order).setOnClickListener(view -> onCancelOrderClick(view));
        modifyAddressLayout.setOnClickListener(view -> onModifyAddressClick(view));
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

    private void onCancelOrderClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void onModifyAddressClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Independent of setViewData, so it may be called before or after it. False uses GONE, so the
     * area takes no space.
     */
    public void setRlCancelOrderShow(boolean rlCancelOrderShow) {
        cancelOrderLayout.setVisibility(rlCancelOrderShow ? View.VISIBLE : View.GONE);
    }
}
