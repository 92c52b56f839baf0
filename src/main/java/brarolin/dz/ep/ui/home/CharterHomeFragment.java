/*
 * Runs the charter-car booking panel, where a tab view switches among three order types and each
 * switch rebuilds a shared draft, charterBean. Taps on the info view arrive through the
 * CallCarPageListener callbacks and open pickers or screens through the presenter or EPRouter.
 * Their results go back to the presenter through onActivityResult. The presenter was given
 * selectCallback at creation, and that callback's handlers write each picked address, flight,
 * contact or explain into the draft and refresh the view. Submitting copies the draft into
 * orderRequest, validates it for the current type and hands it to the presenter's rule check, and
 * a sticky order-created event returns the panel to airport pickup.
 */
package brarolin.dz.ep.ui.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.ui.fragment.BaseLazyFragment;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.DeviceUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.widget.ShadowBackgroundDrawable;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.EPCharterCommonBean;
import brarolin.dz.ep.bean.EPFlightBean;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.component.event.OrderCreateSuccessEvent;
import brarolin.dz.ep.presenter.CharterOrderPresenter;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.inf.CallCarActions;
import brarolin.dz.ep.inf.CallCarPageListener;
import brarolin.dz.ep.inf.CarExplainListener;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.EPCharterTypeTabView;
import brarolin.dz.ep.widget.chartercar.EPCharterCarInfoView;
import brarolin.dz.ep.widget.rules.RulesParams;
import brarolin.dz.ep.widget.rules.RulesSelectPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CharterHomeFragment extends BaseLazyFragment
        implements CallCarPageListener {
    private EPCharterTypeTabView typeTabView;
    private CharterOrderPresenter presenter;
    private EPCharterCarInfoView carInfoView;
    /**
     * Holds the same object as carInfoView, seen as CallCarActions. It is assigned in initViews,
     * so every handler that uses it needs the views to exist first.
     */
    private CallCarActions infoDisplay;
    /**
     * Reused across submissions: submitOrder refills it from charterBean each time, and
     * goToConfirm passes whatever was last filled.
     */
    private EPCreateOrderRequestBody orderRequest = new EPCreateOrderRequestBody();
    /**
     * The draft order that every handler reads and writes. switchOrderType has the presenter reset
     * it for the chosen type.
     */
    private EPCharterCommonBean charterBean = new EPCharterCommonBean();
    /**
     * Starts as airport pickup to match the tab selected in initViews and the service type set in
     * onCreate.
     */
    private EPOrderType orderType = EPOrderType.AIRPICK_UP;
    private RelativeLayout runningOrderView;
    private RunningOrderClickListener runningOrderListener;

    /**
     * Handed to the presenter in onCreate. Each handler stores the picked value into charterBean
     * before updating the view, so the draft and the screen stay in step.
     */
    private CarExplainListener selectCallback = new CarExplainListener()
    {
        @Override
        public void onAddressSelected(int i, AddrInfoBean addr)
        {
            if (addr == null) return;
            // An UP address is the pickup point: it becomes the start address and the remark shows
            // its city. Any other type is stored as the drop-off.
            if (addr.getType() == AddrInfoBean.Type.UP)
            {
                charterBean.setStartAddr(addr);
                infoDisplay.onRemarkChanged(addr.getAddrCityName());
                infoDisplay.onOrderTypeAddressChanged(orderType, charterBean.getStartAddr());
            }
            else
            {
                charterBean.setEndAddr(addr);
                infoDisplay.onAddressChanged(charterBean.getEndAddr());
            }
        }

        // A flight pick sets both the flight data and the start address, which becomes the
        // flight's terminal. The shuttle flag is fixed at 0, and the arrive date comes from the
        // chosen date.
        @Override
        public void onFlightSelected(AirInfoBean air, Date date, boolean isAirportReached)
        {
            if (air == null) return;
            // The toast only warns: the flight is still stored, with arrive set to true.
            if (isAirportReached)
                ToastUtils.showShortToast(getString(R.string.ep_air_reached));
            EPFlightBean airInfoBean = new EPFlightBean();
            airInfoBean.setFlightId(air.getFlightId());
            airInfoBean.setFlightDate(formatDepartureTime(air.getDepartureTime()));
            airInfoBean.setFlightNo(air.getFlightNumber());
            airInfoBean.setFlightShuttle(0);
            airInfoBean.setFlightArriveDate(DateUtils.formatDefault(date));
            airInfoBean.setArrive(isAirportReached);
            airInfoBean.setTerminalAddr(air.getTerminalAddr());
            charterBean.setAirInfoBean(airInfoBean);
            charterBean.setStartAddr(air.getTerminalAddr());
            infoDisplay.onFlightChanged(air);
            infoDisplay.onRemarkChanged(air.getTerminalAddr().getAddrCityName());
        }

        // Turns a "yyyy-MM-dd HH:mm:ss" string into the date-only FORMAT_DATE form. Empty input or
        // any parse failure returns the input unchanged.
        private String formatDepartureTime(String time)
        {
            try
            {
                if (!TextUtils.isEmpty(time))
                    time = DateUtils.formatDate(
                            DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss"),
                            DateUtils.FORMAT_DATE);
            }
            catch (Exception ignored){}
            return time;
        }

        @Override
        public void onContactSelected(ContactBean contactBean)
        {
            if (contactBean == null) return;
            infoDisplay.onContactChanged(contactBean);
            // Picking oneself clears the stored contact, so the draft matches the view and the
            // order, as before any pick, carries no other passenger.
            charterBean.setContactBean(TextUtils.equals(contactBean.getPhone(), AccountManager.getInstance().getPhone()) ? null : contactBean);
        }

        // There is no null check here, so a null explain clears the stored one and is passed on to
        // the view as null.
        @Override
        public void onExplainSelected(CarExplainInfoEntity explainEntity)
        {
            charterBean.setCarExplainInfo(explainEntity);
            infoDisplay.onExplainChanged(explainEntity);
        }
    };

    public static CharterHomeFragment newInstance()
    {
        return new CharterHomeFragment();
    }

    /**
     * Kept in the draft and sent with loadStandardList in onAddrSelected, so it must be set before
     * an address arrives.
     */
    public void setSceneId(int sceneId) {charterBean.setSceneId(sceneId);}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CharterOrderPresenter(this, selectCallback);
        // Matches the initial orderType, so a submit made before any tab switch carries the pickup
        // code.
        charterBean.setServiceType(presenter.getOrderTypeCode(EPOrderType.AIRPICK_UP));
        LogAutoHelper.onFragmentV4Create(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogAutoHelper.onFragmentV4Resume(this);
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState)
    {

        // Gives the root layout a white rounded card with a soft drop shadow; the sizes are
        // converted from dp.
        ShadowBackgroundDrawable.setShadowBackground((LinearLayout) findView(R.id.ll_charter_root_view),
                1, Color.parseColor("#ffffff"), DeviceUtils.dpToPx(8.0F),
                Color.parseColor("#24000000"), DeviceUtils.dpToPx(3.0F), 0, DeviceUtils.dpToPx(2.0F));

        carInfoView = (EPCharterCarInfoView) findView(R.id.charter_info_view);
        carInfoView.setOnCharterViewSelectedCallBack(this);
        infoDisplay = carInfoView;
        typeTabView = (EPCharterTypeTabView) findView(R.id.view_orderType_tab);
        typeTabView.addItem(EPOrderType.createCharterTypeTabViewBean(EPOrderType.AIRPICK_UP));
        typeTabView.addItem(EPOrderType.createCharterTypeTabViewBean(EPOrderType.AIRPICK_OFF));
        typeTabView.addItem(EPOrderType.createCharterTypeTabViewBean(EPOrderType.DAILY_RENT));
        // Runs before the select listener is attached, so this initial selection does not reach
        // switchOrderType.
        typeTabView.selectType(EPOrderType.AIRPICK_UP, false);
        typeTabView.setOnSelectListener(type -> onOrderTypeSelected(type));
        // The car-type button submits the draft.
        findView(R.id.tv_car_type).setOnClickListener(clickedView -> submitOrder(clickedView));
        runningOrderView = (RelativeLayout) findView(R.id.llRunningOrder);
        runningOrderView.setOnClickListener(clickedView-> onRunningOrderViewClick(clickedView));
        // Paired with unregister in onDestroy. A sticky OrderCreateSuccessEvent already posted is delivered
        // during this call, once the views and presenter exist.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }



    private void onOrderTypeSelected(EPOrderType type)
    {
        switchOrderType(type);
    }

    /**
     * Builds orderRequest from the draft and logs it. Only when validation for the current order
     * type passes is the rule check requested.
     */
    private void submitOrder(View clickedView)
    {
        presenter.fillCreateOrderBody(charterBean, orderRequest);
        Logger.log("charter", orderRequest.toString());
        if (presenter.validateOrder(orderRequest, orderType))
            presenter.checkRule(orderRequest);
    }

    private void onRunningOrderViewClick(View clickedView){
        if(runningOrderListener!=null){
            runningOrderListener.onRunningOrderClick();
        }
    }

    /**
     * The steps run in order. The view is cleared first, then presenter.resetOrderBean rebuilds
     * the draft for the type, and only after that are the new start address and the current
     * standard shown. Last, the list's selection flags are re-synced to the current standard's id.
     */
    private void switchOrderType(EPOrderType type)
    {
        orderType = type;
        charterBean.setServiceType(presenter.getOrderTypeCode(type));
        // The remark falls back to the city of the default address that onAddrSelected stored,
        // when one exists.
        if (charterBean.getDefaultAddr() != null)
            infoDisplay.onRemarkChanged(charterBean.getDefaultAddr().getAddrCityName());
        infoDisplay.onReset();
        presenter.resetOrderBean(type, charterBean);
        infoDisplay.onOrderTypeAddressChanged(type, charterBean.getStartAddr());
        infoDisplay.onStandardListLoaded(charterBean.getCurrentStandard());
        if (charterBean.getCurrentStandard() != null)
            selectStandard(charterBean.getCurrentStandard().getId());
    }

    /**
     * Sets select to true on every entry whose id equals id and to false on all others. A null
     * draft or list leaves nothing to do.
     */
    private void selectStandard(int id)
    {
        if (charterBean != null && charterBean.getStandardList() != null)
            for (EPStandardListBean bean: charterBean.getStandardList())
                if (bean.getId() == id) bean.setSelect(true);
                else bean.setSelect(false);
    }

    /**
     * The first entry becomes the current standard. A null or empty list is still stored, but the
     * previous current standard stays and the view is not touched.
     */
    public void onStandardListLoaded(ArrayList<EPStandardListBean> list)
    {
        charterBean.setStandardList(list);
        if (charterBean.getStandardList() != null && !charterBean.getStandardList().isEmpty())
        {
            EPStandardListBean bean = list.get(0);
            charterBean.setCurrentStandard(bean);
            infoDisplay.onStandardListLoaded(bean);
        }
    }

    /**
     * The dialog cannot be cancelled, so only its single button closes it.
     */
    public void getStandardListFailer()
    {
        //无可用制度时弹窗提示用户联系管理员
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setCancelable(false)
                .setMessage("暂无可用制度 请联系管理员开通")
                .setNeutralButton("知道了", (dialog, which) ->
                        dismissDialog(dialog, which))
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    //选择初始地址
    public void onAddrSelected(AddrInfoBean addr)
    {
        addr.setType(AddrInfoBean.Type.UP);
        charterBean.setStartAddr(addr);
        charterBean.setDefaultAddr(addr);
        switchOrderType(orderType);
        infoDisplay.onRemarkChanged(addr.getAddrCityName());
        presenter.loadStandardList(charterBean.getSceneId(),
                String.valueOf(addr.getAddrCityId()));
    }

    /**
     * Resolves an address for the device position, or for fixed fallback coordinates when there is
     * no usable fix. The visible flag is not read.
     */
    @Override
    public void lazyLoad(boolean visible)
    {
        DZLocation dzLocation = LocationManager.getInstance().getDZLocation();
        if (isValidLocation(dzLocation))
            presenter.resolveAddress(new DZLatLon(dzLocation.latLon.latitude, dzLocation.latLon.longitude));
        else
            //定位无效时使用默认坐标
            presenter.resolveAddress(new DZLatLon(31.229127940438932, 121.47547663061705));
    }

    /**
     * 判断位置是否有效
     */
    private boolean isValidLocation(DZLocation location)
    {
        // A latitude or longitude of exactly 0.0 counts as no fix.
        return (location != null &&
                location.latLon != null &&
                location.latLon.latitude != 0.0 &&
                location.latLon.longitude != 0.0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ep_fragment_home_charter;
    }


    /**
     * For airport pickup the start is a flight, so the flight picker opens. The other types pick
     * an UP address in the configured city.
     */
    @Override
    public void onReset()
    {
        if (orderType == EPOrderType.AIRPICK_UP) {
            //选择航班
            presenter.openUpPicker(getActivity(), 2010, AddrInfoBean.Type.TERMINAL,
                    ConfigCache.getInstance().getUse_cityName(), "");
        } else
            presenter.openAddressPicker((Activity) getContext(),
                    1010, AddrInfoBean.Type.UP,
                    ConfigCache.getInstance().getUse_cityName(), "");
    }

    /**
     * Mirrors onReset: on airport drop-off the destination is a terminal picked through the flight
     * picker; otherwise a DROP address is picked.
     */
    @Override
    public void onDropAddrClick()
    {
        if (orderType == EPOrderType.AIRPICK_OFF) {
            //选择航班
            presenter.openDropPicker(getActivity(), 2010, AddrInfoBean.Type.TERMINAL,
                    ConfigCache.getInstance().getUse_cityName(), "");
        } else
            presenter.openAddressPicker(getActivity(),
                    1010, AddrInfoBean.Type.DROP,
                    ConfigCache.getInstance().getUse_cityName(), "");
    }

    /**
     * Opens the pickup flight picker whatever the current order type is.
     */
    @Override
    public void onHide() {
        //选择航班
        presenter.openUpPicker(getActivity(), 2010, AddrInfoBean.Type.TERMINAL,
                ConfigCache.getInstance().getUse_cityName(), "");
    }

    @Override
    public void onRefresh() {
        showTimePicker();
    }

    /**
     * With fewer than two standards there is nothing to choose between, so no dialog opens.
     */
    @Override
    public void onBack() {
        if(charterBean.getStandardList() == null || charterBean.getStandardList().isEmpty()
                || charterBean.getStandardList().size()<=1)
            return;
        showStandardDialog(charterBean.getStandardList());
    }

    @Override
    public void onClose()
    {
        // The current contact is passed along so the selection screen can start from it.
        EPRouter.openSelectContact(getActivity(), charterBean.getContactBean(), 5010);
    }

    @Override
    public void onConfirm() {
        EPRouter.openCarExplain(getActivity(), charterBean.getCarExplainInfo(), 17);
    }

    /**
     * Every result, whatever its request code, is handed to the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent requestData)
    {
        presenter.onActivityResult(requestCode, resultCode, requestData);
    }

    private void showTimePicker()
    {
        TimePickerDialog timePickerDialog = (TimePickerDialog) TimePickerFactory.create(getContext(),
                TimePickerFactory.Type.DHM_DIALOG);
        // The selectable window begins at DateDiffHelper.addSeconds of now by 7800 and runs for 7
        // days.
        timePickerDialog.setOptions(
                new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), 7800))
                        .setEndDays(7)
                        .setShowSpecifiedDescribe(true)
                        .build(), "")
                .setTimeSelectListener(value -> onTimeSelected(timePickerDialog, value));
        timePickerDialog.setAnimationStyle(R.style.BottomToTopAnim);
        timePickerDialog.show();
    }

    /**
     * Values that are not a Date are ignored, but the dialog still closes.
     */
    private void onTimeSelected(TimePickerDialog timePickerDialog, Object value)
    {
        if (value instanceof Date)
        {
            charterBean.setUseTime((Date) value);
            infoDisplay.onTimeChanged((Date) value);
        }
        timePickerDialog.dismiss();
    }

    /**
     * Confirming in the picker sets the current standard. Rule edits inside the picker replace the
     * draft's list at once, even before confirm.
     */
    private void showStandardDialog(List<EPStandardListBean> list)
    {
        if(list != null && list.size()>0){
            RulesSelectPicker rulesSelectPicker = new RulesSelectPicker(getContext());
            rulesSelectPicker.setRulesParams(new RulesParams.Builder().setRules(list).build())
                    .setOnRulesSelectSureListener(bean -> onStandardPicked(rulesSelectPicker, bean))
                    .setOnRulesChangeListener(rules -> updateStandardList(rules)).show();
        }
    }

    /**
     * The picker is dismissed first, so a null pick still closes it. Choosing a standard with a
     * different id clears the message text that onTextChanged shows.
     */
    private void onStandardPicked(RulesSelectPicker rulesSelectPicker, EPStandardListBean bean)
    {
        rulesSelectPicker.dismiss();
        if (bean == null) return;
        if (bean.getId() != charterBean.getCurrentStandard().getId())
            carInfoView.onTextChanged("");
        charterBean.setCurrentStandard(bean);
        infoDisplay.onStandardListLoaded(bean);
    }

    private void updateStandardList(ArrayList rules)
    {
        charterBean.setStandardList(rules);
    }

    /**
     * Sends orderRequest as submitOrder last filled it.
     */
    public void goToConfirm()
    {
        EPRouter.openCharterChooseCarType(getActivity(), orderRequest);
    }


    /**
     * 创建订单异常
     */
    public void onOrderError(ApiException exception)
    {
        // Statuses 5010 and 5011 get a dialog whose confirm button opens the explain screen. Any
        // other status only shows its message in the info view.
        if(exception.status != 5010 && exception.status != 5011) infoDisplay.onTextChanged(exception.message);
        else
        {
            String confirmText;
            // For 5010 the button uses ep_fill_in. For 5011 it uses ep_choose, and the stored
            // explain is dropped so the screen opens without it.
            if(exception.status == 5010) confirmText = getString(R.string.ep_fill_in);
            else
            {
                confirmText = getString(R.string.ep_choose);
                charterBean.setCarExplainInfo(null);
            }
            new CommonDialog.MessageDialogBuilder(getContext())
                    .setCancelable(false)
                    .setMessage(exception.message)
                    .setNegativeButton(getString(R.string.ep_cancel), (dialog, which) ->
                            dismissDialogOnCancel(dialog, which))
                    .setPositiveButton(confirmText, (dialog, which) ->
                            onConfirmCarExplain(dialog, which))
                    .show();
        }
    }

    private static void dismissDialogOnCancel(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    private void onConfirmCarExplain(DialogInterface dialog, int which)
    {
        // Opens with the draft's explain, which is null after status 5011.
        EPRouter.openCarExplain(getActivity(), charterBean.getCarExplainInfo(), 17);
        dialog.dismiss();
    }

    /**
     * When pickup is already the current tab, the draft is rebuilt directly through
     * switchOrderType. Otherwise the tab view is asked to select pickup with its flag set to true.
     */
    public void resetToAirpickUp()
    {
        if (EPOrderType.AIRPICK_UP == typeTabView.getCurrent()) switchOrderType(EPOrderType.AIRPICK_UP);
        else typeTabView.selectType(EPOrderType.AIRPICK_UP, true);
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOrderCreateSuccess(OrderCreateSuccessEvent event) {resetToAirpickUp();}

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogAutoHelper.onFragmentV4Destroy(this);
    }

    /**
     * Implemented by the host to react to taps on the running-order banner.
     */
    public interface RunningOrderClickListener{
        void onRunningOrderClick();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE. The banner is only found
     * in initViews, so this must come after that.
     */
    public void setRunningOrderShowOrGone(int isShow){
        runningOrderView.setVisibility(isShow);
    }

    /**
     * May be set before or after the views exist, because the click handler reads it at tap time.
     */
    public void setOnRunningOrderClickListener(RunningOrderClickListener listener){
        runningOrderListener = listener;
    }
}
