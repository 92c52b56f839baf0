/*
 * A LinearLayout card shows the car and driver of a moving trip: the plate split into its first
 * character and the rest, a company line, a vehicle detail line, the driver name, avatar, logo and
 * star badge, and five action buttons. The constructor inflates the layout and caches its child
 * views. setDriverInfoConfig then reads a MovingCarInfo and fills or hides each part, using the
 * private helpers to build the text. Button clicks pass through onClick to whichever
 * MovingFunctionListener is set, so the listener can be attached before or after the data.
 */
package brarolin.dz.business.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.widget.avatar.DriverAvatarView;

/**
 * Acts as the one click listener for all five buttons; onClick tells them apart by view ID.
 */
public class CommonMovingCarInfoView extends LinearLayout implements View.OnClickListener {

    private TextView titleText;
    private TextView subtitleText;
    private TextView carNumText;
    private TextView carNumTwoText;
    private TextView companyNameText;
    private TextView noStarDriverNameText;
    private TextView starDriverNameText;
    private DriverAvatarView driverAvatar;
    private DriverAvatarView carLogoView;
    private LinearLayout vehicleDetailLayout;
    private ImageView driverStarIcon;
    private TextView cancelText;
    private TextView modifyAddressText;
    /**
     * Null until setOnMovingFunctionClickListener is called; clicks before that are dropped.
     */
    private MovingFunctionListener functionClickListener;
    private MovingCarInfo driverInfo;

    public CommonMovingCarInfoView(Context context) {
        this(context, null);
    }

    public CommonMovingCarInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both other constructors end here. The layout is inflated with attachToRoot true, so its
     * views become children of this LinearLayout and the findViewById calls below find them. The
     * share and contact buttons get the listener without being kept in fields.
     */
    public CommonMovingCarInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_common_moving_car_info, this, true);
        titleText = findViewById(R.id.tv_moving_title);
        subtitleText = findViewById(R.id.tv_moving_subtitle);
        carNumText = findViewById(R.id.tv_moving_car_num);
        carNumTwoText = findViewById(R.id.tv_moving_car_num_two);
        companyNameText = findViewById(R.id.tv_moving_car_company_name);
        noStarDriverNameText = findViewById(R.id.tv_moving_driver_no_star_name);
        starDriverNameText = findViewById(R.id.tv_moving_driver_star_name);
        driverAvatar = findViewById(R.id.iv_moving_driverAvatar);
        carLogoView = findViewById(R.id.iv_moving_car_logo);
        vehicleDetailLayout = findViewById(R.id.ll_moving_car_vehicle_detail);
        driverStarIcon = findViewById(R.id.iv_moving_driver_star);
        cancelText = findViewById(R.id.tv_moving_cancel);
        cancelText.setOnClickListener(this);
        modifyAddressText = findViewById(R.id.tv_moving_modify_address);
        modifyAddressText.setOnClickListener(this);
        findViewById(R.id.tv_moving_share).setOnClickListener(this);
        findViewById(R.id.tv_moving_contact_service).setOnClickListener(this);
        findViewById(R.id.tv_moving_contact_driver).setOnClickListener(this);
    }

    /**
     * Needs a non-null info, since its fields are read without a null check. The detail layout's
     * visibility is set first because the car type block further down runs only when that layout
     * ended up visible.
     */
    public void setDriverInfoConfig(MovingCarInfo info) {
        this.driverInfo = info;
        // 包车 或 车辆信息不全就隐藏
        vehicleDetailLayout.setVisibility((info.charter || isCarInfoIncomplete(info)) ? GONE : VISIBLE);
        cancelText.setVisibility(info.getShowCancelButton() ? VISIBLE : GONE);
        modifyAddressText.setVisibility(info.getShowModifyButton() ? VISIBLE : GONE);

        // The bottom action row is made visible on every call, whatever the button flags are.
        findViewById(R.id.ll_moving_bottom).setVisibility(VISIBLE);
        titleText.setText(info.getTitle());
        // A null or empty subtitle hides the subtitle view; a longer one comes back from ellipsize
        // cut to 24 characters plus "...".
        String subTitle = ellipsize(info.getSubTitle());
        if (!TextUtils.isEmpty(subTitle)) {
            subtitleText.setText(subTitle);
            subtitleText.setVisibility(VISIBLE);
        } else {
            subtitleText.setVisibility(GONE);
        }

        // 车牌号
        String carNum = info.getCarNum();
        // The plate is split across two views: "A12345" shows "A" and "12345". When the plate is
        // null or empty, both views keep the text they had before.
        if (!TextUtils.isEmpty(carNum)) {
            try {
                carNumText.setText(carNum.substring(0, 1));
                carNumTwoText.setText(carNum.substring(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For charter trips this line also carries the car type, since the detail block with its
        // type tag is hidden then.
        companyNameText.setText(buildCompanyAndType(info));
        // Both name views get the same text; setDriverStar at the end decides which one is
        // visible.
        noStarDriverNameText.setText(formatDriverName(info.getDriverName()));
        starDriverNameText.setText(formatDriverName(info.getDriverName()));
        // With no head picture URL the avatar is left as it was.
        if (!TextUtils.isEmpty(info.getHeadPic())) {
            driverAvatar.loadAvatar(info.getHeadPic(), R.mipmap.icon_driver_head);
        }
        // An empty logo URL leaves the logo view's visibility and image as they were.
        if (!TextUtils.isEmpty(info.getLogoUrl())) {
            carLogoView.setVisibility(VISIBLE);
            carLogoView.loadAvatar(info.getLogoUrl(), 0);
        }

        // 车型
        if (vehicleDetailLayout.getVisibility() == VISIBLE) {
            // Reached only when neither charter nor incomplete info hid the layout. The type tag
            // hides itself when the type name is empty.
            String typeName = info.getCarTypeName();
            TextView carTypeTag = findViewById(R.id.tv_moving_car_type);
            if (TextUtils.isEmpty(typeName)) {
                carTypeTag.setVisibility(GONE);
            } else {
                carTypeTag.setVisibility(VISIBLE);
                carTypeTag.setText(typeName);
            }
            String vehicleInfo = buildVehicleInfo(info);
            ((TextView) findViewById(R.id.tv_moving_car_vehicle_info)).setText(vehicleInfo);
        }
        // Runs last, after both name views already hold their text.
        setDriverStar(info.getDriverStar());
    }

    /**
     * 车辆信息不全
     *
     * @param info 车辆信息
     */
    private boolean isCarInfoIncomplete(MovingCarInfo info) {
        // Counts how many of model, brand, color and type name are null or empty; three or more
        // counts as incomplete. Example: only color set gives a count of 3, so true and the detail
        // row hides; color and brand set gives 2, so false.
        int count = 0;
        if (TextUtils.isEmpty(info.getCarModel())) {
            count++;
        }
        if (TextUtils.isEmpty(info.getCarBrand())) {
            count++;
        }
        if (TextUtils.isEmpty(info.getCarColor())) {
            count++;
        }
        if (TextUtils.isEmpty(info.getCarTypeName())) {
            count++;
        }
        return count >= 3;
    }

    /**
     * Joins color, brand and model with "·", skipping empty parts so no dot is doubled or left at
     * an end. Example: color "red", brand empty, model "M1" gives "red·M1"; all three empty gives
     * "".
     */
    private String buildVehicleInfo(MovingCarInfo info) {
        StringBuilder builder = new StringBuilder();
        String color = info.getCarColor();
        String brand = info.getCarBrand();
        String model = info.getCarModel();
        if (!TextUtils.isEmpty(color)) {
            builder.append(color);
        }
        if (!(TextUtils.isEmpty(brand) && TextUtils.isEmpty(model))) {
            // The dot before brand or model is added only if color already wrote something.
            if (!TextUtils.isEmpty(builder.toString())) {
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
     * 标题超过24个字符时截断并加省略号
     *
     * @param title 标题
     * @return 截断后的标题
     */
    private String ellipsize(String title) {
        // Null passes through unchanged. A 30-character title becomes its first 24 characters plus
        // "...", 27 in all.
        if (title == null || title.length() <= 24) {
            return title;
        } else {
            title = title.substring(0, 24) + "...";
            return title;
        }
    }

    /**
     * Non-charter trips show the company name alone, even when it is null or empty. Charter trips
     * add the type name after a dot: company empty and type "SUV" gives "SUV".
     */
    private String buildCompanyAndType(MovingCarInfo info) {
        String companyName = info.getCarCompanyName();
        if (!info.charter) {
            return companyName;
        }
        StringBuilder builder = new StringBuilder();
        String carType = info.getCarTypeName();
        if (!TextUtils.isEmpty(companyName)) {
            builder.append(companyName);
        }
        if (!TextUtils.isEmpty(carType)) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("·");
            }
            builder.append(carType);
        }
        return builder.toString();
    }

    /**
     * Keeps only the first character and appends "师傅", so "Abc" becomes "A师傅"; a null or empty
     * name gives "司机师傅".
     */
    private String formatDriverName(String driverName) {
        if (driverName != null && driverName.length() > 0) {
            driverName = driverName.charAt(0) + "师傅";
        } else {
            driverName = "司机师傅";
        }
        return driverName;
    }

    /**
     * 如果司机星级>=3，则显示，否则隐藏
     */
    private void setDriverStar(Integer driverStar) {
        // The null check must come first because driverStar is unboxed for the comparison. Null or
        // a value below 3 shows the plain name view and hides the badge.
        boolean show = (driverStar != null && driverStar >= 3);
        if (show) {
            noStarDriverNameText.setVisibility(GONE);
            starDriverNameText.setVisibility(VISIBLE);
            driverStarIcon.setVisibility(VISIBLE);
            driverStarIcon.setImageResource(getStarIconRes(driverStar));
        } else {
            noStarDriverNameText.setVisibility(VISIBLE);
            starDriverNameText.setVisibility(GONE);
            driverStarIcon.setVisibility(GONE);
        }
    }

    /**
     * Called only with a star of 3 or more. 3 and 4 map to their own icons; any other value,
     * including one above 5, gets the 5-star icon.
     */
    private int getStarIconRes(int star) {
        if (star == 3) {
            return R.mipmap.icon_driver_star_3;
        }
        return star == 4 ? R.mipmap.icon_driver_star_4 : R.mipmap.icon_driver_star_5;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set. Each of the five button IDs maps to one
        // callback, and any other ID does nothing.
        if (functionClickListener != null) {
            int id = v.getId();
            if (id == R.id.tv_moving_cancel) {
                functionClickListener.onCancel();
            } else if (id == R.id.tv_moving_modify_address) {
                functionClickListener.onModifyAddress();
            } else if (id == R.id.tv_moving_share) {
                functionClickListener.onShare();
            } else if (id == R.id.tv_moving_contact_service) {
                functionClickListener.onContactService();
            } else if (id == R.id.tv_moving_contact_driver) {
                functionClickListener.onContactDriver();
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns off all button callbacks.
     */
    public void setOnMovingFunctionClickListener(MovingFunctionListener clickListener) {
        functionClickListener = clickListener;
    }

    /**
     * Plain data holder that the caller fills through setters. The view reads charter straight
     * from the field, as it has no getter.
     */
    public static class MovingCarInfo {
        private String carBrand;
        private String carModel;
        private String title;
        private String subTitle;
        private String carNum;
        private String headPic;
        private String logoUrl;
        private String carCompanyName;
        private String carTypeName;
        private String driverName;
        private String carColor;
        private Integer driverStar;
        private boolean driverStarted;
        private boolean showCancelButton;
        private boolean showModifyButton;
        private boolean charter;//包车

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

        public void setCharter(boolean charter) {
            this.charter = charter;
        }

        public boolean getShowCancelButton() {
            return showCancelButton;
        }

        public void setShowCancelButtom(boolean showCancelButton) {
            this.showCancelButton = showCancelButton;
        }

        public boolean getShowModifyButton() {
            return showModifyButton;
        }

        public void setShowModifyButtom(boolean showModifyButton) {
            this.showModifyButton = showModifyButton;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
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

        public void setDriverStart(boolean driverStarted) {
            this.driverStarted = driverStarted;
        }

        public String getCarColor() {
            return carColor;
        }

        public void setCarColor(String carColor) {
            this.carColor = carColor;
        }

        public Integer getDriverStar() {
            return driverStar;
        }

        public void setDriverStar(Integer driverStar) {
            this.driverStar = driverStar;
        }
    }

    /**
     * Callbacks are fired from onClick, one per button. Cancel and modify-address can only fire
     * when the info flags made those buttons visible.
     */
    public interface MovingFunctionListener {
        void onCancel();

        void onModifyAddress();

        void onShare();

        void onContactService();

        void onContactDriver();
    }
}
