/*
 * Bottom panel of the tailored-taxi call-car screen, which inflates its own layout and shows the
 * estimated price range and model count, the booking or pickup time, the chosen passenger and an
 * optional park-fee tip. setCallCarData stores the CallCarCommonBean that the time pickers and
 * setPassenger later read and change, so it has to be called before either of them runs. Tapping
 * the time row opens a picker chosen by service type. A selection writes to the bean, redraws the
 * row through setCallCarData and reports onTimeChanged to the registered listener. The same
 * listener also receives call taps and passenger-selection taps.
 */
package com.torretro.brarolin.module.tailoredtaxi.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.NumberUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.callcar.data.CallCarCommonBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.MultipleTransportCompanyBean;

import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.StringDialogPicker;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.base.util.PickerFactory;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.model.FlightArriveTimeBean;
import brarolin.dz.business.common.model.IndividualDictConfigBean;
import brarolin.dz.business.common.ui.activity.WebViewNewActivity;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TailoredCallCarBottomView extends LinearLayoutCompat {

    /**
     * Layout inflated in the constructor and added as this view's only child; every view lookup in
     * the class goes through it.
     */
    private View mRootView;
    private TextView mCallEstimateTextView;
    private LinearLayout mTimeLayout;
    private TextView tailoredTimeText;
    private LinearLayout mPassengerLayout;
    private TextView mPassengerTextView;
    private TextView mEstimateIntervalTextView;
    private TextView mCarNumTextView;
    private RelativeLayout mParkFeeTipLayout;
    /**
     * Link opened when the park-fee tip is tapped; null or empty makes the tap do nothing.
     */
    private String mParkFeeUrl;

    public TailoredCallCarBottomView(Context context) {
        this(context, null);
    }

    public TailoredCallCarBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TailoredCallCarBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with a null parent, so the XML root's layout params are not applied here; the
        // view is attached by addView at the end of the constructor.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_tailored_call_car_bottom, null);

        mTimeLayout = (LinearLayout) mRootView.findViewById(R.id.ll_tailored_time);
        tailoredTimeText = (TextView) mRootView.findViewById(R.id.tv_tailored_time);

        mEstimateIntervalTextView = (TextView) mRootView.findViewById(R.id.tv_estimate_interval);;
        mCarNumTextView = (TextView) mRootView.findViewById(R.id.tv_car_num);;
        mPassengerTextView = (TextView) mRootView.findViewById(R.id.tv_passenger);

        mParkFeeTipLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_park_fee_tip);
        // The lambda captures the constructor's context, and that context is the one used to start
        // the web page.
        mParkFeeTipLayout.setOnClickListener(v -> openParkFeeUrl(context, v));
        addView(mRootView);
    }

    /**
     * Opens the in-app web page only when setParkFeeTip stored a non-empty url; after
     * hideParkFeeTip the url is null and the tap is ignored.
     */
    private void openParkFeeUrl(Context context, View v) {
        if (!TextUtils.isEmpty(mParkFeeUrl)) {
            WebViewNewActivity.start(context, mParkFeeUrl, "示例约车乘客端");
        }
    }

    /**
     * Shows the tip row with a title capped at 25 characters; the url decides both whether the
     * arrow shows and whether a tap opens anything.
     */
    public void setParkFeeTip(String title, String url) {
        mParkFeeTipLayout.setVisibility(VISIBLE);
        TextView textView = (TextView) mRootView.findViewById(R.id.tv_park_fee_tip_title);

        // Any exception while truncating falls back to showing the full title unchanged.
        try {
            // 最多显示25个字，多余的用省略号表示
            if(title != null && title.length() > 25) {
                // For example, a 30-character title becomes its first 25 characters plus "...", 28
                // characters in total.
                textView.setText(title.substring(0, 25) + "...");
            } else {
                textView.setText(title);
            }
        } catch (Exception e) {
            textView.setText(title);
            e.printStackTrace();
        }

        mParkFeeUrl = url;
        // The arrow is shown only when the url is non-empty, matching the check in openParkFeeUrl.
        mRootView.findViewById(R.id.iv_park_fee_next_arrow).setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
    }

    public void hideParkFeeTip() {
        mParkFeeTipLayout.setVisibility(GONE);
        // Clearing the url keeps a hidden tip from opening the previous link.
        mParkFeeUrl = null;
    }

    /** 刷新预估价格 */
    public void updateEstimatePrice(List<MultipleTransportCompanyBean> transportCompanyBeans) {
        try {
            // There are three cases: null or empty shows "0" and zero models; one bean shows its
            // integer price string as is; several beans show a min~max range over the prices that
            // parse.
            if(transportCompanyBeans != null && transportCompanyBeans.size() > 0) {
                if(transportCompanyBeans.size() == 1) {
                    mEstimateIntervalTextView.setText(transportCompanyBeans.get(0).getEstimatePriceInteger());
                    mCarNumTextView.setText("共1种车型");
                } else {
                    List<Double> priceList = new LinkedList<>();
                    for(MultipleTransportCompanyBean bean : transportCompanyBeans) {
                        try {
                            // A bean whose price fails to parse is left out of the range but still
                            // counted in the model total. For example, prices "12.3", "abc" and
                            // "40" give a range built from 12.3 and 40, with a count of 3.
                            priceList.add(Double.parseDouble(bean.getEstimatePrice()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only when none of the prices parsed.
                    if (priceList.isEmpty()) {
                        mEstimateIntervalTextView.setText("0");
                    } else {
                        Double maxValue = Collections.max(priceList);
                        Double minValue = Collections.min(priceList);
                        // Both bounds go through NumberUtils.formatInteger before being joined
                        // with "~".
                        mEstimateIntervalTextView.setText(NumberUtils.formatInteger(minValue) + "~" + NumberUtils.formatInteger(maxValue));
                    }
                    mCarNumTextView.setText("共" + transportCompanyBeans.size() + "种车型");
                }
            } else {
                mEstimateIntervalTextView.setText("0");
                mCarNumTextView.setText("共0种车型");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read and changed by the time pickers and setPassenger; it stays null until setCallCarData
     * receives a non-null bean.
     */
    private CallCarCommonBean callCarBean;

    public void setCallCarData(CallCarCommonBean callCarBean) {
        // A null bean is ignored, and the previously stored bean is kept.
        if (callCarBean == null) {
            return;
        }

        this.callCarBean = callCarBean;

        Date bookDate = callCarBean.getBookDate();

        // The time row is hidden for Now. For appointment and drop-off it shows the formatted
        // booking date or a placeholder. For pickup it shows the minutes after landing. Any other
        // type leaves the row unchanged.
        switch (callCarBean.getServiceCarType()) {
            case Now:{
                mTimeLayout.setVisibility(GONE);
                break;
            }
            case AirServiceDROP_OFF:
            case Appointment: {
                mTimeLayout.setVisibility(VISIBLE);
                tailoredTimeText.setText(callCarBean.getBookDate() == null ?
                        "预约时间" : formatBookDate(bookDate));
                break;
            }
            case AirServicePICK_UP:{
                try {
                    mTimeLayout.setVisibility(VISIBLE);
                    // The minutes value is wrapped in a custom dzfont tag that FontTagHandler
                    // renders with colour and size; if that parsing throws, the catch shows the
                    // same sentence as plain text.
                    String pickUpUserCarTimeString = "落地后<dzfont color=#00B8CC size=16px>"
                            + callCarBean.getPickUpUserCatTime() + "</dzfont>" + "分钟用车";
                    tailoredTimeText.setText(Html.fromHtml(pickUpUserCarTimeString, null, new FontTagHandler()));
                } catch (Exception e) {
                    tailoredTimeText.setText("落地后" + callCarBean.getPickUpUserCatTime() + "分钟用车");
                }
            }
        }
    }

    private void notifyTimeChanged() {
        if (clickListener != null) {
            clickListener.onTimeChanged();
        }
    }

    private String formatBookDate(Date date) {
        // The day difference from now picks the label: -1, 0 and 1 get a yesterday, today or
        // tomorrow prefix before hour and minute. Any other difference, such as a booking two days
        // ahead, uses the month-day-time format.
        int diffDay = DateDiffHelper.daysBetween(new Date(), date);
        String tip = "";
        switch (diffDay) {
            case -1:
                tip = "预约 昨天";
                tip += DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE);
                break;
            case 0:
                tip = "预约 今天";
                tip += DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE);
                break;
            case 1:
                tip = "预约 明天";
                tip += DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE);
                break;
            default:
                tip = "预约 ";
                tip += DateUtils.formatDate(date, DateUtils.FORMAT_CN_MONTH_DAY_TIME);
                break;
        }
        return tip;
    }

    public void setPassenger(ContactBean contactBean) {
        // A null contact is ignored. A contact matching the logged-in account's phone shows the
        // self label and marks the bean as not calling for others; any other contact shows its
        // formatted name and sets that flag. callCarBean has to be set first.
        if (contactBean != null) {
            if (contactBean.isMe(AccountManager.getInstance().getPhone())) {
                mPassengerTextView.setText("自己乘车");
                this.callCarBean.setForPeopleCallCar(false);
            } else {
                mPassengerTextView.setText(formatPassengerName(contactBean));
                this.callCarBean.setForPeopleCallCar(true);
            }
        }
    }

    private String formatPassengerName(ContactBean contactBean) {
        // Returns name, a space and phone when both are present, the phone alone when only it is
        // present, and an empty string when there is no phone, even if a name exists.
        if (!TextUtils.isEmpty(contactBean.getName()) && !TextUtils.isEmpty(contactBean.getPhone())) {
            return contactBean.getName() + " " + contactBean.getPhone();
        } else if (!TextUtils.isEmpty(contactBean.getPhone())) {
            return contactBean.getPhone();
        } else {
            return "";
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCallEstimateTextView = (TextView) mRootView.findViewById(R.id.tv_tailored_call);
        mCallEstimateTextView.setOnClickListener(this::onTailoredCallClick);

        mPassengerLayout = (LinearLayout) mRootView.findViewById(R.id.ll_select_passenger);

        boolean canCallFor = ConfigCache.getInstance()
                .getIndividualDictConfigBean().isCanCallFor();
        mPassengerLayout.setVisibility(canCallFor ? VISIBLE : GONE);

        mPassengerLayout.setOnClickListener(this::onPassengerClick);
        mRootView.findViewById(R.id.ll_tailored_time).setOnClickListener(this::onTimeClick);
    }

    /**
     * Receives call taps, passenger selection and time changes; while it is null, those events are
     * dropped by the null checks.
     */
    private TailoredCallCarBottomClickListener clickListener;

    private void onTailoredCallClick(View view) {
        if (clickListener != null) {
            clickListener.onCallClick();
        }
    }

    private void onPassengerClick(View view) {
        if (clickListener != null) {
            clickListener.onSelectPassenger();
        }
    }

    private void onTimeClick(View view) {
        showTimePicker();
    }

    private void showTimePicker() {
        // Nothing opens before a bean is set, and the Now type has no picker because neither case
        // matches it.
        if (callCarBean == null) {
            return;
        }
        switch (callCarBean.getServiceCarType()) {
            case AirServicePICK_UP: {
                showPickUpTimePicker();
                break;
            }
            case AirServiceDROP_OFF:
            case Appointment: {
                showBookTimePicker();
                break;
            }
        }
    }

    private void showPickUpTimePicker() {
        // The picker's range comes from the cached pickup-interval config; if the factory returns
        // null, no picker is shown.
        FlightArriveTimeBean bookFlightTimeInterval = ConfigCache.getInstance().getPickUpTimeIntervalForIndividual();
        StringDialogPicker picker = PickerFactory.createTimePicker(
                getContext(), bookFlightTimeInterval.getMin(), bookFlightTimeInterval.getMax());
        if (picker == null) {
            return;
        }
        picker.setTimeSelectListener(result -> onPickUpTimeSelected(picker, result));
        picker.showWithAnimation(brarolin.dz.business.R.style.BottomToTopAnim);
    }

    private void onPickUpTimeSelected(StringDialogPicker picker, Object result) {
        // The result is parsed as a whole number of minutes. On success the value is saved to the
        // config cache and the bean, the row is redrawn, the picker is dismissed and the listener
        // is told. A parse failure is caught, and the picker stays open with nothing changed.
        if (result instanceof String) {
            try {
                int pickUpTime = Integer.parseInt((String) result);
                ConfigCache.getInstance().setPickUpTimeForIndividual(pickUpTime);
                callCarBean.setPickUpUserCarTime(pickUpTime);
                setCallCarData(callCarBean);
                picker.dismiss();
                notifyTimeChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showBookTimePicker() {
        IndividualDictConfigBean bookConfig = ConfigCache.getInstance().getIndividualDictConfigBean();
        TimePickerDialog timePickerDialog = (TimePickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        // The earliest selectable time is now plus getMinTime minutes, multiplied by 60 to get
        // seconds, so 30 becomes 1800 seconds. The latest is getMaxTime hours from now.
        timePickerDialog.setOptions(new PickerOptions.OptionsBuilder(
                DateDiffHelper.addSeconds(new Date(), bookConfig.getMinTime() * 60))
                .setEndHoursFromNow(bookConfig.getMaxTime())
                .setShowSpecifiedDescribe(true)
                .build()
        ).setTimeSelectListener(result -> onBookTimeSelected(timePickerDialog, result));
        timePickerDialog.showWithAnimation(R.style.BottomToTopAnim);
    }

    private void onBookTimeSelected(TimePickerDialog timePickerDialog, Object result) {
        // Any non-Date result clears the booking date, so the row falls back to the placeholder
        // text.
        if (result instanceof Date) {
            callCarBean.setBookDate((Date) result);
        } else {
            callCarBean.setBookDate(null);
        }
        setCallCarData(callCarBean);
        timePickerDialog.dismiss();
        notifyTimeChanged();
    }

    // 始终消费触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super still delivers the event to the children. Returning true tells the parent the
        // event was handled, so touches never pass through this panel to views underneath.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void setOnTailoredCallCarBottomClickListente(TailoredCallCarBottomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks for the three user actions this panel forwards; they are registered through the
     * setter above.
     */
    public interface TailoredCallCarBottomClickListener {

        void onSelectPassenger();

        void onCallClick();

        void onTimeChanged();

    }

}
