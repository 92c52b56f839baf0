/*
 * A LinearLayout card shows the car and driver on an order detail screen: the plate split into its
 * first character and the rest, a company and type line, a vehicle line, the driver name, avatar
 * and logo, an evaluate button, and share and contact buttons. The constructor inflates the layout
 * and caches views. setDriverInfoConfig fills them from an OrderDetailCarInfo through private text
 * builders, and onClick forwards button clicks to the registered OrderDetailFunctionListener.
 * Unlike the moving-car card it has no charter mode or star badge, so the type name is always
 * joined to the company and the vehicle line is always filled.
 */
package brarolin.dz.business.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.widget.avatar.DriverAvatarView;

/**
 * Serves as the click listener for all four buttons.
 */
public class CommonOrderDetailCarInfoView extends LinearLayout implements View.OnClickListener {

    private TextView carNumText;
    private TextView carNumTwoText;
    private TextView companyAndTypeText;
    private TextView driverNameText;
    private DriverAvatarView driverAvatar;
    private DriverAvatarView carLogoView;
    private TextView evaluateText;

    /**
     * Null until setOnOrderDetailFunctionClickListener is called; until then onClick does nothing.
     */
    private OrderDetailFunctionListener functionClickListener;
    private OrderDetailCarInfo driverInfo;

    public CommonOrderDetailCarInfoView(Context context) {
        this(context, null);
    }

    public CommonOrderDetailCarInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view with attachToRoot true, so findViewById resolves its
     * children right after. The share and contact buttons are wired without being kept in fields.
     */
    public CommonOrderDetailCarInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_common_order_detail_car_info, this, true);
        carNumText = findViewById(R.id.tv_detail_car_num);
        carNumTwoText = findViewById(R.id.tv_detail_car_num_two);
        companyAndTypeText = findViewById(R.id.tv_detail_company_and_type);
        driverNameText = findViewById(R.id.tv_detail_driver_name);
        driverAvatar = findViewById(R.id.iv_detail_driverAvatar);
        carLogoView = findViewById(R.id.iv_detail_car_logo);
        evaluateText = findViewById(R.id.tv_detail_evaluate);
        evaluateText.setOnClickListener(this);
        findViewById(R.id.tv_detail_share).setOnClickListener(this);
        findViewById(R.id.tv_detail_contact_service).setOnClickListener(this);
        findViewById(R.id.tv_detail_contact_driver).setOnClickListener(this);
    }

    /**
     * Needs a non-null info. The evaluate button shows only when showEvaluate is true;
     * alreadyEvaluate picks both its label and which of two ARGB hex colors is parsed for it.
     */
    public void setDriverInfoConfig(OrderDetailCarInfo info) {
        this.driverInfo = info;

        if (info.getShowEvaluate()) {
            evaluateText.setVisibility(VISIBLE);
            evaluateText.setTextColor(Color.parseColor(info.alreadyEvaluate ? "#FF1A1B1E" : "#FF00B8CC"));
            evaluateText.setText(info.alreadyEvaluate ? "已评价" : "请评价");
        } else {
            evaluateText.setVisibility(GONE);
        }

        // The bottom action row is made visible on every call.
        findViewById(R.id.ll_detail_bottom).setVisibility(VISIBLE);

        // 车牌
        String carNum = info.getCarNum();
        // "A12345" shows "A" and "12345". A null or empty plate leaves both views with their
        // earlier text.
        if (!TextUtils.isEmpty(carNum)) {
            try {
                carNumText.setText(carNum.substring(0, 1));
                carNumTwoText.setText(carNum.substring(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always joins company and type, unlike the moving-car view, which does so only for
        // charter trips.
        companyAndTypeText.setText(buildCompanyAndType(info));
        ((TextView) findViewById(R.id.tv_vehicle_info)).setText(buildVehicleInfo(info));
        // Uses only the first character of the name; see formatDriverName.
        driverNameText.setText(formatDriverName(info.getDriverName()));
        // With no head picture URL the avatar is left unchanged.
        if (!TextUtils.isEmpty(info.getHeadPic())) {
            driverAvatar.loadAvatar(info.getHeadPic(), R.mipmap.icon_driver_head);
        }
        // An empty logo URL leaves the logo view's visibility and image as they were.
        if (!TextUtils.isEmpty(info.getLogoUrl())) {
            carLogoView.setVisibility(VISIBLE);
            carLogoView.loadAvatar(info.getLogoUrl(), 0);
        }
    }

    /**
     * Example: company "companyA" and type "SUV" gives "companyA·SUV". If either is empty the
     * other stands alone; if both are empty the result is "".
     */
    private String buildCompanyAndType(OrderDetailCarInfo info) {
        StringBuilder builder = new StringBuilder();
        String companyName = info.getCarCompanyName();
        String carType = info.getCarTypeName();
        if (!TextUtils.isEmpty(companyName)) {
            builder.append(companyName);
        }
        if (!TextUtils.isEmpty(carType)) {
            if (!TextUtils.isEmpty(companyName)) {
                builder.append("·");
            }
            builder.append(carType);
        }
        return builder.toString();
    }


    /**
     * Testing color instead of the builder gives the same result, because only color can have been
     * appended at that point. Example: color empty, brand "B", model "M" gives "B·M".
     */
    private String buildVehicleInfo(OrderDetailCarInfo info) {
        StringBuilder builder = new StringBuilder();
        String color = info.getCarColor();
        String brand = info.getCarBrand();
        String model = info.getCarModel();
        if (!TextUtils.isEmpty(color)) {
            builder.append(color);
        }
        if (!(TextUtils.isEmpty(brand) && TextUtils.isEmpty(model))) {
            if (!TextUtils.isEmpty(color)) {
                builder.append("·");
            }
            if (!TextUtils.isEmpty(brand)) {
                builder.append(brand);
            }
            if (!TextUtils.isEmpty(model)) {
                if (!TextUtils.isEmpty(brand)) {
                    builder.append("·");
                }
                builder.append(model);
            }
        }
        return builder.toString();
    }



    /**
     * "Abc" becomes "A师傅"; a null or empty name gives "司机师傅".
     */
    private String formatDriverName(String driverName) {
        if (driverName != null && driverName.length() > 0) {
            driverName = driverName.charAt(0) + "师傅";
        } else {
            driverName = "司机师傅";
        }
        return driverName;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID to one callback per button; other IDs and a missing listener do
        // nothing.
        if (functionClickListener != null) {
            int id = v.getId();
            if (id == R.id.tv_detail_evaluate) {
                functionClickListener.onEvaluate();
            } else if (id == R.id.tv_detail_share) {
                functionClickListener.onShare();
            } else if (id == R.id.tv_detail_contact_service) {
                functionClickListener.onContactService();
            } else if (id == R.id.tv_detail_contact_driver) {
                functionClickListener.onContactDriver();
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns off all callbacks.
     */
    public void setOnOrderDetailFunctionClickListener(OrderDetailFunctionListener clickListener) {
        functionClickListener = clickListener;
    }

    /**
     * Plain data holder set by the caller. The view reads alreadyEvaluate straight from the field,
     * as it has no getter.
     */
    public static class OrderDetailCarInfo {
        private String carNum;
        private String carCompanyName;
        private String carBrand;
        private String carModel;
        private String logoUrl;
        private String carTypeName;
        private String driverName;
        private String headPic;
        private String carColor;
        private boolean alreadyEvaluate;
        private boolean showEvaluate;

        public String getCarBrand() {
            return carBrand;
        }

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public boolean getShowEvaluate() {
            return showEvaluate;
        }

        public void setShowEvaluate(boolean showEvaluate) {
            this.showEvaluate = showEvaluate;
        }

        public void setAlreadyEvaluate(boolean alreadyEvaluate) {
            this.alreadyEvaluate = alreadyEvaluate;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getCarCompanyName() {
            return carCompanyName;
        }

        public void setCarCompanyName(String carCompanyName) {
            this.carCompanyName = carCompanyName;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getCarColor() {
            return carColor;
        }

        public void setCarColor(String carColor) {
            this.carColor = carColor;
        }
    }

    /**
     * Fired from onClick. onEvaluate can only fire when showEvaluate made its button visible.
     */
    public interface OrderDetailFunctionListener {
        void onEvaluate();

        void onShare();

        void onContactService();

        void onContactDriver();
    }
}
