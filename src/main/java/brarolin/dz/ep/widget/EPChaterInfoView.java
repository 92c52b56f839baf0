/*
 * Renders a charter order from an EPCreateOrderRequestBody as a departure-date line plus a fixed
 * set of labelled rows. setCharterInfo is the single entry point: it stores the body and then
 * calls one private setter per field, and each setter fills an EPChaterInfoItemView with a fixed
 * Chinese label and a value built from the body. The flight, start address, cost center, passenger
 * and remark rows are hidden when their value is null or empty, while the end-address row is
 * always shown. Only the end-address setter reads the stored body back, so the body must be stored
 * before that setter runs.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.EPFlightBean;
import brarolin.dz.ep.bean.order.PricingPackageBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.util.UnitFormat;

/**
 * @描述 企业服务-包车订单详情
 */

public class EPChaterInfoView extends LinearLayout {

    private TextView dateText;
    private EPChaterInfoItemView airInfoView,   // 航班信息
            startAddrView,                      // 出发地
            endAddrView,                        // 目的地
            packageView,                        // 包车套餐
            carTypeView,                        // 车辆信息
            standardView,                       // 用车制度
            costCenterView,                     // 成本中心
            contactInfoView,                    // 乘车人信息
            remarkView;                         // 备注

    /**
     * Set by setCharterInfo before any row setter runs; setEndAddr reads the start address from it
     * when the end address is missing.
     */
    EPCreateOrderRequestBody orderBody;

    public EPChaterInfoView(Context context) {
        this(context, null);
    }

    public EPChaterInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPChaterInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_charter_info_view, this, true);
        dateText = findViewById(R.id.tv_date);
        airInfoView = findViewById(R.id.civ_air_info);
        startAddrView = findViewById(R.id.civ_start_addr);
        endAddrView = findViewById(R.id.civ_end_addr);
        packageView = findViewById(R.id.civ_package);
        carTypeView = findViewById(R.id.civ_car_type);
        standardView = findViewById(R.id.civ_standard);
        costCenterView = findViewById(R.id.civ_cost_center);
        contactInfoView = findViewById(R.id.civ_contact_info);
        remarkView = findViewById(R.id.civ_remark);
    }

    /**
     * 设置包车基本信息
     *
     * @param body
     */
    public void setCharterInfo(EPCreateOrderRequestBody body) {
        // A null body leaves every row as it was, including any values from an earlier call.
        if (body == null) return;

        // Must come before the setEndAddr call below, which reads orderBody.
        orderBody = body;

        setDate(body.getBookDate());
        setAirInfo(body.getFlight());
        setStartAddr(body.getStartAddr());
        setEndAddr(body.getEndAddr());
        setPackageInfo(body.getPricingPackage());
        setCarInfo(body.getPricingRule());
        setStandard(body.getRuleName());
        setCostCenter(body.getCostCenterName());
        setContactInfo(body.getPassenger());
        setRemarks(body.getBakstr2());
    }

    /**
     * 设置日期
     * @param date
     */
    private void setDate(String date){
        try {
            // Parses the booking time with FORMAT_DATE_TIME and rewrites it as a Chinese
            // month-day-time string, which then gets the 出发 suffix.
            String strDate = DateUtils.formatDate(DateUtils.parseDate(date, DateUtils.FORMAT_DATE_TIME), DateUtils.FORMAT_CN_MONTH_DAY_TIME);
            dateText.setText(strDate + "出发");
        }catch (Exception e){
            // Any parse or format failure falls back to the raw date string with the same suffix,
            // so a malformed or null date still yields text instead of an exception.
            dateText.setText(date + "出发");
        }
    }

    /**
     * 设置备注
     * @param remark
     */
    private void setRemarks(String remark){
        if(TextUtils.isEmpty(remark)){
            remarkView.setVisibility(GONE);
        }else {
            remarkView.setVisibility(VISIBLE);
            remarkView.setLeftValue("用车备注");
            remarkView.setRightValue(remark);
        }
    }

    /**
     * 设置联系人信息
     * @param contactBean
     */
    private void setContactInfo(ContactBean contactBean) {
        if (contactBean != null) {
            contactInfoView.setVisibility(VISIBLE);
            contactInfoView.setLeftValue("乘车人信息");
            // Name and phone are joined by a single space.
            contactInfoView.setRightValue(contactBean.getName() + " " + contactBean.getPhone());
        } else {
            contactInfoView.setVisibility(GONE);
        }
    }

    /**
     * 设置成本中心
     *
     * @param centerName
     */
    private void setCostCenter(String centerName) {
        if (TextUtils.isEmpty(centerName)) {
            costCenterView.setVisibility(GONE);
        } else {
            costCenterView.setVisibility(VISIBLE);
            costCenterView.setLeftValue("成本中心");
            costCenterView.setRightValue(centerName);
        }
    }

    /**
     * 设置制度
     *
     * @param standard
     */
    private void setStandard(String standard) {
        // This row is never hidden; a null or empty rule name just leaves its value text blank.
        standardView.setLeftValue("用车制度");
        standardView.setRightValue(standard);
    }

    /**
     * 设置车辆信息
     *
     * @param carBean
     */
    private void setCarInfo(PricingPackageBean.PricingPackageCarBean carBean) {
        // With a null car bean nothing is written, so the row keeps its layout defaults or the
        // text from an earlier call.
        if (carBean != null) {
            carTypeView.setLeftValue("车型");
            // Ride type name, passenger description and luggage description are joined by single
            // spaces.
            carTypeView.setRightValue(carBean.getRideTypeName() + " " + carBean.getPassengerDesc() + " " + carBean.getLuggageDesc());
        }
    }

    /**
     * 设置套餐信息
     *
     * @param bean
     */
    private void setPackageInfo(PricingPackageBean bean) {
        if (bean != null) {
            packageView.setLeftValue("套餐");
            // The package string resource is a format template filled with the duration and the
            // mileage after UnitFormat turns them into display text.
            String value = String.format(
                    getResources().getString(R.string.ep_charter_package_info),
                    UnitFormat.formatHours(bean.getDuration()),
                    UnitFormat.formatKilometers(bean.getMileage()));
            packageView.setRightValue(value);
        }
    }

    private void setEndAddr(AddrInfoBean bean) {
        // Made visible unconditionally, even when both the end and the start address are missing.
        endAddrView.setVisibility(VISIBLE);
        endAddrView.setLeftValue("目的地");
        // 拼接终点地址
        if (bean != null) {
            // The city name is prefixed directly to the address with no separator, e.g. city A and
            // address B give AB; an empty city shows the address alone.
            String start = TextUtils.isEmpty(bean.getAddrCityName()) ? bean.getAddr() : bean.getAddrCityName() + bean.getAddr();
            endAddrView.setRightValue(start);
        } else {
            // With no end address, only the start address's city name is shown, if there is one.
            AddrInfoBean startAddr = orderBody.getStartAddr();
            endAddrView.setRightValue(startAddr != null ? startAddr.getAddrCityName() : "");
        }
    }

    private void setStartAddr(AddrInfoBean bean) {
        if (bean != null) {
            startAddrView.setVisibility(VISIBLE);
            startAddrView.setLeftValue("出发地");
            String start = TextUtils.isEmpty(bean.getAddrCityName()) ? bean.getAddr() : bean.getAddrCityName() + bean.getAddr();
            startAddrView.setRightValue(start);
        } else {
            startAddrView.setVisibility(GONE);
        }
    }

    /**
     * 设置航班信息
     *
     * @param bean
     */
    private void setAirInfo(EPFlightBean bean) {
        if (bean != null) {
            airInfoView.setVisibility(VISIBLE);
            airInfoView.setLeftValue("航班信息");
            // Shows the flight number followed by a space and the terminal address.
            airInfoView.setRightValue(bean.getFlightNo() + " " + bean.getTerminalAddr().getAddr());
        } else {
            airInfoView.setVisibility(GONE);
        }
    }
}
