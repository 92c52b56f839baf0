/*
 * Builds the charter car form and keeps it in step with the host. The host pushes state through
 * the CallCarActions callbacks (addresses, flight, time, vehicle class, contact, trip purpose,
 * hint, reset, default city), and each one updates the matching row. Taps on child address views
 * and the form's rows pass through a shared time-based gate, then go to the CallCarPageListener
 * set by setOnCharterViewSelectedCallBack. defaultCity is stored through onRemarkChanged, and
 * onReset and end-address marking read it, so it should arrive before those are used. Setting a
 * flight swaps the airport picker and normal start address for the flight address view.
 */
package brarolin.dz.ep.widget.chartercar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;

import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.inf.CallCarActions;
import brarolin.dz.ep.inf.CallCarPageListener;

import java.util.Date;

/**
 * 包车主版块
 * * 默认地址、
 * * 选填地址、
 * * 接机地址
 */
public class EPCharterCarInfoView extends LinearLayout implements View.OnClickListener, CallCarActions {
    /**
     * The airport picker and normalLayout are shown alternately. setStartAirAddress hides the
     * picker and reveals the normal layout.
     */
    private EPCharterCarAirportView airportView;
    private LinearLayout normalLayout;
    private EPCharterCarAirAddress startAirAddressView;
    /**
     * Two instances of the same class. Each one's isStartAddress attribute from XML tells them
     * apart, and that flag comes back in the shared click callback.
     */
    private EPCharterCarNormalAddress startAddressView, endAddressView;
    private TextView useTimeText, carSystemText, forPeopleText, useCarExplainText, hintText;
    private CallCarPageListener selectListener;
    private String defaultCity;
    private boolean enabled = true;
    /**
     * Time of the last gated tap in milliseconds. It starts at zero, so the first tap always
     * passes.
     */
    private long lastClickTime;
    /**
     * The flight address tap and the airport picker tap both end in selectListener.onHide after
     * the gate; the address tap runs through onBack, the picker tap through onRefresh.
     */
    private EPCharterCarAirAddress.AirAddressClickListener airAddressListener = () -> onBack();
    private EPCharterCarNormalAddress.AddressClickListener normalAddressListener = (boolean isStart) -> onNormalAddressClick(isStart);
    private EPCharterCarAirportView.AirportClickListener airportListener = () -> onRefresh();
    // 防重复点击的最小间隔（毫秒）
    private final int clickIntervalMs = 500;

    /**
     * Without this listener, the rows' taps and the flight address and airport picker taps do
     * nothing.
     */
    public void setOnCharterViewSelectedCallBack(CallCarPageListener onCharterViewSelectedCallBack) {
        this.selectListener = onCharterViewSelectedCallBack;
    }

    public EPCharterCarInfoView(Context context) {
        this(context, null);
    }

    public EPCharterCarInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPCharterCarInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_charter_car_info, this, true);

        airportView = findViewById(R.id.airport_view);
        normalLayout = findViewById(R.id.ll_normal_view);

        startAirAddressView = findViewById(R.id.ep_air_start_address);
        startAddressView = findViewById(R.id.ep_start_address);
        endAddressView = findViewById(R.id.ep_end_address);

        useTimeText = findViewById(R.id.tv_use_time);
        carSystemText = findViewById(R.id.tv_car_system);
        forPeopleText = findViewById(R.id.tv_for_people_call_car);
        useCarExplainText = findViewById(R.id.tv_use_car_explain);
        hintText = findViewById(R.id.tv_hint_text);

        // Child views get listener objects rather than this, so their taps reach the gated
        // handlers below. The form's own rows use onClick.
        airportView.setAirportClickListener(airportListener);
        startAirAddressView.setAirAddressClickListener(airAddressListener);
        startAddressView.setAddressClickListener(normalAddressListener);
        endAddressView.setAddressClickListener(normalAddressListener);

        findViewById(R.id.ll_choose_time).setOnClickListener(this);
        findViewById(R.id.ll_choose_system).setOnClickListener(this);
        findViewById(R.id.rl_for_people_call_car).setOnClickListener(this);
        findViewById(R.id.rl_use_car_explain).setOnClickListener(this);
    }

    /**
     * The end address is shown as the city with an optional (not required) marker. The city is
     * also saved for onReset and setEndAddress.
     */
    private void setDefaultCity(String defaultCity) {
        endAddressView.setAddress(defaultCity, "", false);
        this.defaultCity = defaultCity;
    }

    /**
     * Switches the start into flight mode: the picker is hidden, the normal layout shown, and the
     * flight view takes the place of the normal start address.
     */
    private void setStartAirAddress(AirInfoBean air) {
        airportView.setVisibility(GONE);
        normalLayout.setVisibility(VISIBLE);

        startAirAddressView.setVisibility(VISIBLE);
        startAddressView.setVisibility(GONE);
        startAirAddressView.setAirInfo(air);
    }

    private void setStartAddressInfo(EPOrderType orderType, AddrInfoBean startAddr) {
        // A null address only changes the view in airport pickup mode, where a bold "请选择航站楼"
        // prompt marked required is shown. For other order types the start row stays as it was.
        if (startAddr == null) {
            if (orderType == EPOrderType.AIRPICK_UP) {
                startAddressView.setAddress("", "请选择航站楼", true);
                startAddressView.setBoldStyle();
            }
            return;
        }

        // Resets the bold prompt style before real address text is written.
        startAddressView.setNormalStyle();

        // City plus detail is shown when both exist, and the city alone with a required marker
        // when only it exists. With no city, only the style reset above applies.
        if (!TextUtils.isEmpty(startAddr.getAddrCityName()) && !TextUtils.isEmpty(startAddr.getAddr())) {
            startAddressView.setAddress(startAddr.getAddrCityName(), startAddr.getAddr(), true);
        } else if (!TextUtils.isEmpty(startAddr.getAddrCityName())) {
            startAddressView.setAddress(startAddr.getAddrCityName(), "", true);
        }
    }

    private void setEndAddress(AddrInfoBean endAddr) {
        if (endAddr == null) {
            return;
        }

        //详细地址可能为空
        if (!TextUtils.isEmpty(endAddr.getAddrCityName()) && !TextUtils.isEmpty(endAddr.getAddr())) {
            endAddressView.setAddress(endAddr.getAddrCityName(), endAddr.getAddr(), true);
        } else if (!TextUtils.isEmpty(endAddr.getAddrCityName())) {
            // With only a city, the required marker is shown when that city equals the stored
            // default city, and the optional one otherwise.
            endAddressView.setAddress(endAddr.getAddrCityName(), "", defaultCity.equals(endAddr.getAddrCityName()));
        }
    }

    private void setUseTime(Date useTime) {
        int day = DateDiffHelper.daysBetween(new Date(), useTime);
        // Day difference -1, 0 or 1 is shown with DateUtils' relative day format. Others use the
        // Chinese month, day and time format.
        if (day == -1 || day == 0 || day == 1) {
            useTimeText.setText(DateUtils.formatRelativeDay(useTime));
        } else {
            useTimeText.setText(DateUtils.formatDate(useTime, DateUtils.FORMAT_CN_MONTH_DAY_TIME));
        }
    }

    /**
     * A null bean or empty name leaves the previous vehicle class text in place.
     */
    private void setUseSystem(EPStandardListBean epStandardListBean) {
        if (epStandardListBean != null) {
            if (!TextUtils.isEmpty(epStandardListBean.getName())) {
                carSystemText.setText(epStandardListBean.getName());
            }
        }
    }

    private void setForPeopleCallCar(ContactBean contactBean) {
        if (contactBean == null) {
            return;
        }
        // Same rule as the tab views: the self-ride label when the contact matches the logged-in
        // phone, otherwise the name, or the phone if the name is empty.
        if (!contactBean.getName().isEmpty()) {
            forPeopleText.setText(!contactBean.isMe(AccountManager.getInstance().getPhone()) ? contactBean.getName() : "自己乘车");
        } else {
            forPeopleText.setText(!contactBean.isMe(AccountManager.getInstance().getPhone()) ? contactBean.getPhone() : "自己乘车");
        }
    }

    private void setUseCarExplain(CarExplainInfoEntity carExplainInfoEntity) {
        if (carExplainInfoEntity == null) {
            return;
        }
        // Priority is cost center name, then the completed label when a remark or an enabled raise
        // name exists, then the default prompt.
        if (!TextUtils.isEmpty(carExplainInfoEntity.costCenterName)) {
            useCarExplainText.setText(carExplainInfoEntity.costCenterName);
        } else if (!TextUtils.isEmpty(carExplainInfoEntity.useCarRemark) || (carExplainInfoEntity.isRaiseEnable && !TextUtils.isEmpty(carExplainInfoEntity.raiseName))) {
            useCarExplainText.setText(getContext().getString(R.string.ep_use_car_explain_completed));
        } else {
            useCarExplainText.setText(getContext().getString(R.string.ep_use_car_explain));
        }
    }

    /**
     * Each CallCarActions callback delegates to one private setter, so host updates and the view's
     * own rules stay separate.
     */
    @Override
    public void onOrderTypeAddressChanged(EPOrderType orderType, AddrInfoBean addrBean) {
        setStartAddressInfo(orderType, addrBean);
    }

    @Override
    public void onAddressChanged(AddrInfoBean addrBean) {
        setEndAddress(addrBean);
    }

    @Override
    public void onFlightChanged(AirInfoBean airInfoBean) {
        setStartAirAddress(airInfoBean);
    }

    @Override
    public void onTimeChanged(Date timeEntity) {
        setUseTime(timeEntity);
    }

    @Override
    public void onStandardListLoaded(EPStandardListBean epStandardListBean) {
        setUseSystem(epStandardListBean);
    }

    @Override
    public void onExplainChanged(CarExplainInfoEntity carExplainInfoEntity) {
        setUseCarExplain(carExplainInfoEntity);
    }

    @Override
    public void onContactChanged(ContactBean contactBean) {
        setForPeopleCallCar(contactBean);
    }

    @Override
    public void onTextChanged(String text) {
        showHint(text);
    }

    /**
     * An empty or null hint both clears the text and hides the view, so no blank gap remains.
     */
    public void showHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            hintText.setText("");
            hintText.setVisibility(GONE);
        } else {
            hintText.setText(hint);
            hintText.setVisibility(VISIBLE);
        }
    }

    /**
     * Both addresses go back to the default city, with the start marked required and the end
     * optional. The flight view is cleared, but which start view is visible does not change.
     */
    @Override
    public void onReset() {
        startAirAddressView.clearInfo();
        startAddressView.setAddress(defaultCity, "", true);
        endAddressView.setAddress(defaultCity, "", false);

        useTimeText.setText("");
        carSystemText.setText("");
        forPeopleText.setText(getContext().getString(R.string.ep_car_hailing));
        useCarExplainText.setText(getContext().getString(R.string.ep_use_car_explain));
        hintText.setText("");
        hintText.setVisibility(GONE);
    }

    /**
     * The value received here is stored as the default city, not as a remark.
     */
    @Override
    public void onRemarkChanged(String defaultCity) {
        setDefaultCity(defaultCity);
    }

    /**
     * Runs for a flight address tap; a tap inside the gate interval is dropped.
     */
    private void onBack() {
        if (!onHide()) {
            return;
        }
        if (selectListener != null) {
            selectListener.onHide();
        }
    }

    /**
     * The flag from the address view picks the call: onReset for the start address and
     * onDropAddrClick for the end.
     */
    private void onNormalAddressClick(boolean isStartAddress) {
        if (!onHide()) {
            return;
        }
        if (isStartAddress) {
            selectListener.onReset();
        } else {
            selectListener.onDropAddrClick();
        }
    }

    /**
     * Runs for an airport picker tap and, like onBack, ends in selectListener.onHide.
     */
    private void onRefresh() {
        if (!onHide()) {
            return;
        }
        if (selectListener != null) {
            selectListener.onHide();
        }
    }

    @Override
    public void onClick(View v) {
        // The gate runs before the listener check, so even a tap with no listener updates
        // lastClickTime.
        if (!onHide()) {
            return;
        }
        int viewId = v.getId();
        if (selectListener == null) {
            return;
        }
        // The rows map to onRefresh (time), onBack (vehicle class), onClose (passenger) and
        // onConfirm (trip purpose). Any other id does nothing.
        if (viewId == R.id.ll_choose_time) {
            selectListener.onRefresh();//用车时间的点击监听
        } else if (viewId == R.id.ll_choose_system) {
            selectListener.onBack();
        } else if (viewId == R.id.rl_for_people_call_car) {
            selectListener.onClose();
        } else if (viewId == R.id.rl_use_car_explain) {
            selectListener.onConfirm();
        }
    }

    /**
     * Returns true when at least clickIntervalMs has passed since the previous call. lastClickTime
     * is updated even on rejection, so tapping at 1000, 1300 and 1700 ms rejects both later taps:
     * the gaps are 300 and 400.
     */
    private boolean onHide() {
        long time = System.currentTimeMillis();
        boolean isClick = time - lastClickTime >= clickIntervalMs;
        lastClickTime = time;
        return isClick;
    }
}
