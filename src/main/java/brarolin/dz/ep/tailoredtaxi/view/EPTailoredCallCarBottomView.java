/*
 * Renders the bottom panel of a tailored car-call screen: price range, car-type count, passenger,
 * booking time, rule and remarks rows, plus the call button. The constructor inflates and attaches
 * the layout, and onFinishInflate wires the click handlers; passenger, call, rule and remarks taps
 * are forwarded to an OnBottomClickListener. The host pushes state in through setCommonBean,
 * setEstimatePrice, setPassenger, setRuleUnavailable and setRemarks. setCommonBean keeps the bean,
 * and the time pickers and setPassenger later change that same object. After a picker selection
 * the bean is re-rendered through setCommonBean, then onTimeChanged is called.
 */
package brarolin.dz.ep.tailoredtaxi.view;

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

import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.StringDialogPicker;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.base.util.PickerFactory;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.model.EnterpriseDictConfigBean;
import brarolin.dz.business.common.model.FlightArriveTimeBean;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCompanyBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPTailoredCallCarCommonBean;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 企业定制-叫车-底部view
 */
public class EPTailoredCallCarBottomView extends LinearLayoutCompat {
    private View rootView;
    private TextView estimateIntervalText;
    private TextView carNumText;
    private TextView callButton;
    private TextView passengerText;
    private RelativeLayout passengerLayout;
    private TextView timeText;
    private RelativeLayout timeLayout;
    private TextView remarksText;
    private TextView ruleText;
    private RelativeLayout ruleLayout;
    private LinearLayout ruleUnavailableLayout;
    private TextView ruleUnavailableText;


    /**
     * Single receiver for row taps and time changes; stays null until
     * setOnTailoredCallCarBottomClickListente is called, and every forwarding method checks it
     * first.
     */
    private OnBottomClickListener clickListener;

    public interface OnBottomClickListener {
        void onPassengerClick();

        void onCallClick();

        void onRuleClick();

        void onRemarksClick();

        void onTimeChanged();
    }

    @Override
    protected void onFinishInflate() {
        // Android calls this after XML inflation; the child views already exist from the
        // constructor, so only handlers and the passenger row visibility are set here.
        super.onFinishInflate();
        callButton = rootView.findViewById(R.id.tv_tailored_call);
        callButton.setOnClickListener(v -> onCallClick(v));

        passengerLayout = rootView.findViewById(R.id.ll_select_passenger);
        EnterpriseDictConfigBean bean = ConfigCache.getInstance().getEnterpriseDictConfigBean();
        boolean canCallFor = bean.isCanCallFor();
        // The passenger row appears only when the enterprise config allows calling a car for
        // someone else.
        passengerLayout.setVisibility(canCallFor ? VISIBLE : GONE);
        passengerLayout.setOnClickListener(v -> onPassengerClick(v));
        rootView.findViewById(R.id.ll_tailored_time).setOnClickListener(v -> onTimeClick(v));
        rootView.findViewById(R.id.ll_tailored_remarks).setOnClickListener(v -> onRemarksClick(v));

        ruleLayout = rootView.findViewById(R.id.ll_tailored_rule);
        ruleLayout.setOnClickListener(v -> onRuleClick(v));
    }

    public EPTailoredCallCarBottomView(Context context) {
        this(context, null);
    }

    public EPTailoredCallCarBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPTailoredCallCarBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without a parent and then attached with addView below, so every
        // lookup goes through rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.ep_view_tailored_call_car_bottom, null);
        timeLayout = rootView.findViewById(R.id.ll_tailored_time);
        timeText = rootView.findViewById(R.id.tv_tailored_time);
        estimateIntervalText = rootView.findViewById(R.id.tv_estimate_interval);
        carNumText = rootView.findViewById(R.id.tv_car_num);
        passengerText = rootView.findViewById(R.id.tv_passenger);
        ruleText = rootView.findViewById(R.id.tv_tailored_rule);
        remarksText = rootView.findViewById(R.id.tv_tailored_remarks);
        ruleUnavailableLayout = rootView.findViewById(R.id.ll_rule_unavailable_reason);
        ruleUnavailableText = rootView.findViewById(R.id.tv_rule_unavailable_reason);
        addView(rootView);
    }

    /**
     * 设置规则不可用时的原因
     *
     * @param ruleAvailable   规则是否可用
     * @param ruleUnavailable 规则不可用的原因
     */
    public void setRuleUnavailable(boolean ruleAvailable, String ruleUnavailable) {
        // When the rule is unavailable, the reason row is shown and the call button is disabled.
        // The reason text is written only in that case, so an older reason stays in the hidden
        // view.
        ruleUnavailableLayout.setVisibility(ruleAvailable ? GONE : VISIBLE);
        if (!ruleAvailable) {
            ruleUnavailableText.setText(ruleUnavailable);
        }
        callButton.setEnabled(ruleAvailable);
    }

    /**
     * One entry shows its integer price as is. Several entries show min~max over the prices that
     * parse, for example "32.5", "48", "x" → range of 32.5 and 48, count 3. A null or empty list
     * shows 0 and 0 types.
     */
    public void setEstimatePrice(List<EPMultipleTransportCompanyBean> list) {
        try {
            if (list != null && list.size() > 0) {
                if (list.size() == 1) {
                    String s = list.get(0).getEstimatePriceInteger();
                    estimateIntervalText.setText(s);
                    carNumText.setText("共1种车型");
                } else {
                    List<Double> data = new LinkedList<>();
                    for (EPMultipleTransportCompanyBean bean : list) {
                        // A null or non-numeric price is left out of the range.
                        try {
                            data.add(Double.parseDouble(bean.getEstimatePrice()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // If no price parses, the range falls back to 0, but the count still uses the
                    // full list size.
                    if (data.isEmpty()) {
                        estimateIntervalText.setText("0");
                    } else {
                        Double max = (Double) Collections.max(data);
                        Double min = (Double) Collections.min(data);
                        String interval = NumberUtils.formatInteger(min) + "~" + NumberUtils.formatInteger(max);
                        estimateIntervalText.setText(interval);
                    }
                    carNumText.setText("共" + list.size() + "种车型");
                }
            } else {
                estimateIntervalText.setText("0");
                carNumText.setText("共0种车型");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last bean passed to setCommonBean. The pickers and setPassenger change it in place, so
     * it must be set before they run.
     */
    private EPTailoredCallCarCommonBean callCarBean;

    public void setCommonBean(EPTailoredCallCarCommonBean callCarBean) {
        // A null bean is ignored, so the previous bean and display stay.
        if (callCarBean == null) return;
        this.callCarBean = callCarBean;
        Date bookDate = callCarBean.getBookDate();
        EPStandardListBean currentStandar = callCarBean.getCurrentStandar();
        // With no current standard, the rule row keeps whatever visibility it had.
        if (currentStandar != null) {
            if (currentStandar.isEnterprisePay()) {
                ruleLayout.setVisibility(VISIBLE);
                ruleText.setText(currentStandar.getName());
            } else {
                ruleLayout.setVisibility(GONE);
            }
        }
        // NOW hides the time row. APPOINTMENT and AIRPICK_OFF show the booking date, or a
        // placeholder when unset. AIRPICK_UP shows the minutes after landing.
        switch (callCarBean.getServiceCarType()) {
            case NOW:
                timeLayout.setVisibility(GONE);
                break;
            case APPOINTMENT:
                timeLayout.setVisibility(VISIBLE);
                timeText.setText(callCarBean.getBookDate() == null ? "预约时间" : formatBookDate(bookDate));
                break;
            case AIRPICK_UP:
                try {
                    timeLayout.setVisibility(VISIBLE);
                    // The custom dzfont tag is interpreted by FontTagHandler to colour and size
                    // the minute value. If rendering throws, plain text is shown instead.
                    String html = "落地后" + "<dzfont color=#00B8CC size=16px>" + callCarBean.getPickUpUserCatTime()
                            + "</dzfont>" + "分钟用车";
                    timeText.setText(Html.fromHtml(html, null, new FontTagHandler()));
                } catch (Exception e) {
                    timeText.setText("落地后" +
                            callCarBean.getPickUpUserCatTime()
                            + "分钟用车");
                }
                break;
            case AIRPICK_OFF:
                timeLayout.setVisibility(VISIBLE);
                timeText.setText(callCarBean.getBookDate() == null ? "预约时间" : formatBookDate(bookDate));
                break;
        }
    }


    private void notifyListener() {
        if (clickListener != null) clickListener.onTimeChanged();
    }

    private String formatBookDate(Date date) {
        // A day difference of -1, 0 or 1 gives a yesterday, today or tomorrow prefix plus hour and
        // minute. Any other difference uses the Chinese month-day-time format.
        int diffDays = DateDiffHelper.daysBetween(new Date(), date);
        switch (diffDays) {
            case -1:
                return "昨天" + DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE);
            case 0:
                return "今天" + DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE);
            case 1:
                return "明天" + DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE);
            default:
                break;
        }
        return DateUtils.formatDate(date, DateUtils.FORMAT_CN_MONTH_DAY_TIME);
    }

    public void setPassenger(ContactBean bean) {
        // A null contact is ignored. Matching the logged-in phone marks a self ride, and anyone
        // else marks calling for another person on the stored bean.
        if (bean != null) {
            if (bean.isMe(AccountManager.getInstance().getPhone())) {
                passengerText.setText("自己乘车");
                callCarBean.setForPeopleCallCar(false);
            } else {
                String text = getPassengerText(bean);
                passengerText.setText(text);
                callCarBean.setForPeopleCallCar(true);
            }
        }
    }


    private String getPassengerText(ContactBean bean) {
        // Name and phone together give "name phone", and a phone alone gives just the phone. A
        // name without a phone, or neither, gives an empty string.
        if (!TextUtils.isEmpty(bean.getName()) && !TextUtils.isEmpty(bean.getPhone())) {
            return bean.getName() + " " + bean.getPhone();
        } else if (!TextUtils.isEmpty(bean.getPhone())) {
            return bean.getPhone();
        }
        return "";
    }

    public void setRemarks(boolean isFilled) {
        remarksText.setText(isFilled ? "已填写" : "说明");
    }

    private void onCallClick(View v) {
        if (clickListener != null) clickListener.onCallClick();
    }

    private void onPassengerClick(View v) {
        if (clickListener != null) clickListener.onPassengerClick();
    }

    private void onTimeClick(View v) {
        // The time tap is handled inside the view instead of being forwarded; the listener hears
        // about it only through onTimeChanged after a selection.
        showTimeSelector();
    }


    private void onRemarksClick(View v) {
        if (clickListener != null) clickListener.onRemarksClick();
    }

    private void onRuleClick(View v) {
        if (clickListener != null) clickListener.onRuleClick();
    }

    //-------------Private API BEGIN-------------

    /**
     * 显示时间选择器
     */
    private void showTimeSelector() {
        // Without a bean there is no service type, so nothing opens. NOW has no case, so tapping
        // then does nothing.
        if (callCarBean == null) return;
        switch (callCarBean.getServiceCarType()) {
            case APPOINTMENT:
            case AIRPICK_OFF:
                showBookTimePicker();
                break;
            case AIRPICK_UP:
                showPickUpTimePicker();
                break;
        }
    }


    private void showPickUpTimePicker() {
        // The enterprise config supplies the minimum and maximum minutes offered. The factory may
        // return null, in which case no picker is shown.
        FlightArriveTimeBean bean = ConfigCache.getInstance().getPickUpTimeIntervalForEnterprise();

        StringDialogPicker picker = PickerFactory.createTimePicker(getContext(), bean.getMin(), bean.getMax());
        if (picker == null) return;
        // The lambda captures the picker so the handler can dismiss it after a valid choice.
        picker.setTimeSelectListener((o) -> onPickUpTimeSelected(picker, o));
        picker.showWithAnim(brarolin.dz.business.R.style.BottomToTopAnim);
    }

    private void onPickUpTimeSelected(StringDialogPicker picker, Object o) {
        // Only String selections are parsed. The value goes to ConfigCache and the bean before
        // re-rendering, so the row shows it, and the listener is notified last. If parsing fails,
        // the picker stays open and nothing changes.
        if (o instanceof String) {
            try {
                int value = Integer.parseInt((String) o);
                ConfigCache.getInstance().setPickUpTimeForEnterprise(value);
                callCarBean.setPickUpUserCarTime(value);
                setCommonBean(callCarBean);
                picker.dismiss();
                notifyListener();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void showBookTimePicker() {
        EnterpriseDictConfigBean bean = ConfigCache.getInstance().getEnterpriseDictConfigBean();
        TimePickerDialog timePicker = (TimePickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        // The earliest selectable time is now plus minTime minutes, converted to seconds. For
        // example, minTime 30 gives now + 1800 s. The max value is passed through unchanged.
        PickerOptions popt = new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), bean.getMinTime() * 60))
                .setMaxTime(bean.getMaxTime())
                .build();
        timePicker.setOptions(popt)
                .setTimeSelectListener((object) -> onBookTimeSelected(timePicker, object));
        timePicker.showWithAnim(R.style.BottomToTopAnim);

    }

    private void onBookTimeSelected(TimePickerDialog timePicker, Object o) {
        // A non-Date result clears the booking date, so the row falls back to the placeholder. The
        // picker is always dismissed and the listener notified.
        if (o instanceof Date) {
            callCarBean.setBookDate((Date) o);
        } else {
            callCarBean.setBookDate(null);
        }
        setCommonBean(callCarBean);
        timePicker.dismiss();
        notifyListener();
    }
//-------------Private API END-------------


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still receive the event through super, but returning true always claims the
        // touch, so taps on this panel never reach views behind it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setOnTailoredCallCarBottomClickListente(OnBottomClickListener listener) {
        this.clickListener = listener;
    }

}
