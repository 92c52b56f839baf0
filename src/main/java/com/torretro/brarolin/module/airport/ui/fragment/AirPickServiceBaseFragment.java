/*
 * Backs the airport pick-up and drop-off order form. The shared serviceBean holds the flight,
 * addresses and booking date, and bindFormData copies it into the data-bound views. refreshPrices
 * runs when the addresses, the selected car types or the time change: it chains
 * getOrderInfoObservable (form checks) into getEstimatePriceObservable (price request), and
 * applyEstimates hands the CallBaBaBar the estimate that matches the heaviest selected car type.
 * When the bar reports a call, onCallNow checks the form, builds the order from serviceBean and
 * the caller views, throttles it, submits it and routes the reply to a payment panel, a detail
 * page or a dialog. Subclasses supply the direction and flight data, and binding exists only after
 * onCreateView.
 */
package com.torretro.brarolin.module.airport.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.galvalor.core.component.analytics.Analytics;
import com.galvalor.core.component.log.Logger;
import com.galvalor.core.component.net.exception.ApiException;
import com.galvalor.core.component.push.PushHelper;
import com.galvalor.core.component.rx.SThrowable;
import com.bralevex.core.statelayout.IStateEnum;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.FlightApi;
import com.torretro.brarolin.api.NewOrderApi;
import com.torretro.brarolin.api.PriceApi;
import com.torretro.brarolin.api.SysApi;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.dialog.FlightDialogUtil;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.databinding.FragmentAirPickupBinding;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import com.torretro.brarolin.model.vo.item.CarTypeInfoBean;
import com.torretro.brarolin.model.vo.item.PriceDataBean;
import com.torretro.brarolin.model.vo.item.ServicesBean;
import com.torretro.brarolin.model.vo.oldBean.FlightInformation;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.requestbody.NewFlightOrderRequestBody;
import com.torretro.brarolin.model.vo.requestbody.NewOrderRequestBody;
import com.torretro.brarolin.model.vo.result.NewOrderV2ResultBean;
import brarolin.dz.business.common.model.AddrInfoBean;
import com.torretro.brarolin.module.airport.data.AirInfoBean;
import com.torretro.brarolin.module.airport.data.AirServiceBean;
import com.torretro.brarolin.module.airport.data.FlightBean;
import com.torretro.brarolin.module.airport.ui.activity.NewAirprotinformationActivity;
import com.torretro.brarolin.module.airport.ui.widget.AdditionalServiceView;
import com.torretro.brarolin.module.airport.ui.widget.CallBaBaBar;
import com.torretro.brarolin.module.home.ui.activity.NewConsumeDetailActivity;
import com.torretro.brarolin.module.order.details.ui.activity.AirPickDetailsActivity;
import com.torretro.brarolin.module.order.ui.view.CallManView;
import com.torretro.brarolin.util.DateParser;
import com.torretro.brarolin.util.DateUtils;
import com.torretro.brarolin.util.FlightInfoStateEnum;
import com.torretro.brarolin.util.KeyboardUtils;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.util.OrderTypeEnum;
import brarolin.dz.base.util.ColorUtil;
import com.torretro.brarolin.widget.bottomview.BottomViewFactory;
import com.torretro.brarolin.widget.bottomview.view.BeforePayBottomView;
import com.torretro.brarolin.widget.bottomview.view.CancelPayBottomView;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import time.library.picker.DhmPicker;
import time.library.picker.PickerConfig;
import time.library.picker.TimePicker;
import time.library.picker.TimePickerFactory;
import sj.library.picker.util.PickerDateUtil;

import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.address.ContactDao;
import brarolin.dz.business.core.config.AccountManager;

/**
 * Base class for the pick-up and drop-off forms. It receives layout clicks through ClickHandler,
 * and call-now, retry and ticket events from the CallBaBaBar, whose listeners are registered in
 * bindFormData.
 */
public abstract class AirPickServiceBaseFragment extends Fragment
        implements ClickHandler, CallBaBaBar.CallBabaBarListener, CallBaBaBar.TicketClickListener {
    /**
     * Time in milliseconds of the last submit attempt that isSubmitAllowed saw; 0 means no attempt
     * yet.
     */
    long lastSubmitTime;
    /**
     * Throttle window of 3000 ms used by isSubmitAllowed.
     */
    final int submitIntervalMs = 1000 * 3;
    protected FragmentAirPickupBinding binding;
    /**
     * Set by onTicketClick and passed to the price detail screen as "isshowticket".
     */
    private boolean isShowTicket;
    /**
     * Stays -1 until setOrderTypeColor first runs. onCallNow treats -1 as the "now" type, and
     * getEstimatePriceObservable sends any value other than the "now" type, -1 included, as 1.
     */
    private int orderType = -1;
    /**
     * Created on the first order result that carries a rider contact, then reused for later
     * results.
     */
    ContactDao contactStore;

    /**
     * The weight orders the car types 0 < 1 < 2. getWeightCarType compares it between types, and
     * applyEstimates compares it with each estimate's carType.
     */
    public enum CAR_TYPE {
        comfort(0), commerce(1), luxury(2);
        public int weight = 0;

        CAR_TYPE(int type) {
            weight = type;
        }
    }

    /**
     * setupViews starts this set with comfort, and toggleCarType never removes the last entry, so
     * it holds at least one type from then on.
     */
    protected final HashSet<CAR_TYPE> selectedCarTypes = new HashSet<>();

    /**
     * Final and shared by the whole fragment: updateAirInfo and setOrderTypeColor write it, and
     * pricing, address selection and order building read it.
     */
    protected final AirServiceBean serviceBean = new AirServiceBean();
    /**
     * Kept so that showFlightInfo can dismiss an open flight dialog before showing a new one.
     */
    protected AlertDialog flightInfoDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated unattached and then bound. setClick routes the layout's click
        // bindings to onClick, and setupViews needs binding to be set first.
        View rootView = inflater.inflate(R.layout.fragment_airservice_pickup, container, false);
        binding = DataBindingUtil.bind(rootView);
        binding.setClick(this);
        setupViews();
        return rootView;
    }

    /**
     * Order matters here: bindFormData sets the booking time and orderType before the first price
     * request reads them.
     */
    private void setupViews() {
        bindFormData();
        // When the view is first created the set is empty, so this call selects comfort.
        // toggleCarType also calls refreshPrices.
        toggleCarType(CAR_TYPE.comfort);
        // Together with the call inside toggleCarType, this issues a second estimate request.
        refreshPrices();
        // Additional services are loaded only when a flight number is already known.
        if (!TextUtils.isEmpty(serviceBean.getFlightNumber()))
            binding.additionalServiceView.loadFlightServices(getAirInfoData(), getTransterType());
    }

    /**
     * Returns false on null so that callers skip rebinding. Otherwise serviceBean merges the data
     * using this form's direction.
     */
    protected boolean updateAirInfo(AirInfoBean airInfo) {
        if (airInfo == null)
            return false;

        serviceBean.update(airInfo, getTransterType());
        return true;
    }

    /**
     * May run before the view exists. serviceBean is still updated, and setupViews renders it once
     * binding is created.
     */
    public void onAirInfoChanged(AirInfoBean airInfo) {
        if (updateAirInfo(airInfo) && binding != null) {
            bindFormData();
            refreshPrices();
            // Checks the incoming airInfo's flight number, not serviceBean's, before loading
            // services for that flight.
            if (!TextUtils.isEmpty(airInfo.getFlightNumber()))
                binding.additionalServiceView.loadFlightServices(airInfo, getTransterType());
        }
    }

    /**
     * Copies serviceBean into the views and reassigns every listener. It runs from setupViews and
     * again from onAirInfoChanged, so each listener is replaced rather than added.
     */
    private void bindFormData() {
        binding.tvFlightNumber.setText(serviceBean.getFlightNumber());
        binding.tvAddrStart.setText(serviceBean.getStartAddr() == null ? "" : serviceBean.getStartAddr().getAddr());
        binding.tvAddrEnd.setText(serviceBean.getEndAddr() == null ? "" : serviceBean.getEndAddr().getAddr());
        // With a flight number, the airport-side address is greyed: the start for pick-up and the
        // end for drop-off. onClick locks these same fields.
        if (!TextUtils.isEmpty(serviceBean.getFlightNumber())) {
            if (this.isPickUp()) {
                binding.tvAddrStart.setTextColor(ColorUtil.getColor(R.color.text_color_hint_light));
            } else {
                binding.tvAddrEnd.setTextColor(ColorUtil.getColor(R.color.text_color_hint_light));
            }
        }
        // The time widget value picks the booking mode. Empty means "now". A value without "-" is
        // treated as a milliseconds string and formatted. A formatted date is kept for pick-up
        // only if it is still in the future, and kept as given for drop-off. Any other service
        // type leaves orderType and the book date untouched.
        if (TextUtils.isEmpty(serviceBean.getTimeWidget())) {
            setOrderTypeColor("");
        } else if (serviceBean.getTimeWidget().indexOf("-") < 0) {
            setOrderTypeColor(DateUtils.formatMillis(serviceBean.getTimeWidget()));
        } else if (this.getTransterType().value == AIR_SERVICE_TYPE.PICK_UP.value) {
            if (DateUtils.toMillis(serviceBean.getTimeWidget()) > System.currentTimeMillis()) {
                setOrderTypeColor(serviceBean.getTimeWidget());
            } else {
                setOrderTypeColor("");
            }
        } else if (this.getTransterType().value == AIR_SERVICE_TYPE.DROP_OFF.value) {
            setOrderTypeColor(serviceBean.getTimeWidget());
        }
        // The phone field always shows the account holder's number.
        binding.tvPhone.setText(AccountManager.getInstance().getPhone());
        binding.additionalServiceView.setOnExpandListener(new AdditionalServiceView.ExpandListener() {
            @Override
            public void onExpand() {
                // Posting defers the scroll until the expanded services have been laid out, so
                // fullScroll reaches the new bottom.
                binding.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });

        // getFlight lets the services view open the flight number input. onServicesLoaded only
        // records an analytics event.
        binding.additionalServiceView.setOnAdditionServiceListener(new AdditionalServiceView.ServiceListener() {
            @Override
            public void getFlight() {
                openFlightNumberInput();
            }

            @Override
            public void onServicesLoaded(List<ServicesBean> selectDataList) {

                Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "下单页选择附加服务");
            }
        });

        // The bar's call-now, retry and ticket events come back to onCallNow, onRetryRequested and
        // onTicketClick.
        binding.callBabaBar.setOnCallBaBaBarListener(this);
        binding.callBabaBar.setOnClickTicketListen(this);

        binding.callManView.setCarBussinessType(CAR_BUSSINESS_TYPE.AirService);

        // Sets coupon visibility on the bar. If this is not a substitute call, the coupon is shown
        // with the current estimate. In a substitute call where isOtherCallMan is true, it is
        // shown only if the selected estimate's quantity is non-null and non-zero (quantity 2
        // shows it, 0 hides it). In a substitute call where isOtherCallMan is false, it is hidden.
        binding.callManView.setSubstitutePayChangeListen(new CallManView.SubstitutePayListener() {
            @Override
            public void onSubstitutePayChanged(boolean isOtherCallMan) {
                Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "下单页代人叫车");
                if (binding.callManView.isSubstituteCall()) {

                    if (isOtherCallMan) {
                        // The null checks come first so that a missing estimate or quantity takes
                        // the hidden branch instead of failing.
                        if (binding.callBabaBar.getSelectPriceDataBean() != null && binding.callBabaBar.getSelectPriceDataBean().getQuantity() != null && binding.callBabaBar.getSelectPriceDataBean().getQuantity() != 0) {
                            binding.callBabaBar.setCouponVisible(true, binding.callBabaBar.getSelectPriceDataBean());
                        } else {
                            binding.callBabaBar.setCouponVisible(false, null);
                        }
                    } else {
                        binding.callBabaBar.setCouponVisible(isOtherCallMan, binding.callBabaBar.getSelectPriceDataBean());
                    }

                } else {
                    binding.callBabaBar.setCouponVisible(true, binding.callBabaBar.getSelectPriceDataBean());
                }
            }
        });
    }

    /**
     * Types -1 and 2 are ignored, and other types are passed to serviceBean. The views and prices
     * are not refreshed here.
     */
    public void clearAddress(int type) {
        if (type == -1 || type == 2) {
            return;
        }
        serviceBean.clearAdrData(type);
    }

    /**
     * Toggles membership, but a type that is the only selection stays. For example, {comfort} with
     * comfort tapped stays {comfort}, and {comfort, luxury} with comfort tapped becomes {luxury}.
     */
    private void toggleCarType(CAR_TYPE type) {
        if (selectedCarTypes.contains(type)) {
            if (selectedCarTypes.size() > 1)
                selectedCarTypes.remove(type);
        } else {
            selectedCarTypes.add(type);
        }
        // Each boolean is true when its type is absent from the set, which picks the plain icon
        // and the normal text color. A selected type gets the "_blue" icon and black3.
        boolean comfortSelected = !selectedCarTypes.contains(CAR_TYPE.comfort);
        binding.ivComfortCar.setImageResource(comfortSelected ? R.drawable.new_comfort_car : R.drawable.new_comfort_car_blue);
        binding.tvComfortCar.setTextColor(ColorUtil.getColor(comfortSelected ? R.color.text_color_normal : R.color.black3));
        boolean commerceSelected = !selectedCarTypes.contains(CAR_TYPE.commerce);
        binding.ivCommerceCar.setImageResource(commerceSelected ? R.drawable.new_commerce_car : R.drawable.new_commerce_car_blue);
        binding.tvCommerceCar.setTextColor(ColorUtil.getColor(commerceSelected ? R.color.text_color_normal : R.color.black3));
        boolean luxurySelected = !selectedCarTypes.contains(CAR_TYPE.luxury);
        binding.ivLuxuryCar.setImageResource(luxurySelected ? R.drawable.new_luxury_car : R.drawable.new_luxury_car_blue);
        binding.tvLuxuryCar.setTextColor(ColorUtil.getColor(luxurySelected ? R.color.text_color_normal : R.color.black3));

        // Any change can alter the heaviest selected type, and that type decides which estimate
        // applyEstimates picks, so prices are fetched again.
        refreshPrices();

    }

    /**
     * Returns the selected type with the highest weight, or comfort if the set is empty. For
     * example, {comfort, luxury} gives luxury (weight 2). Weights are distinct, so there are no
     * ties.
     */
    protected CAR_TYPE getWeightCarType() {
        if (selectedCarTypes == null || selectedCarTypes.isEmpty())
            return CAR_TYPE.comfort;
        CAR_TYPE maxWeightedType = null;
        Iterator<CAR_TYPE> it = selectedCarTypes.iterator();
        while (it.hasNext()) {
            if (maxWeightedType == null) {
                maxWeightedType = it.next();
            } else {
                CAR_TYPE type = it.next();
                if (maxWeightedType.weight < type.weight)
                    maxWeightedType = type;
            }
        }
        return maxWeightedType;
    }

    /**
     * Checks the address text views and serviceBean's book date. Any gap emits SThrowable with
     * status 1, which refreshPrices shows as the empty state. On success it emits serviceBean once
     * and never completes.
     */
    protected Observable<AirServiceBean> getOrderInfoObservable() {
        return Observable.create(subscriber -> {
            if (subscriber.isUnsubscribed())
                return;
            if (TextUtils.isEmpty(binding.tvAddrStart.getText().toString())) {
                subscriber.onError(new SThrowable(1));
                return;
            }
            if (TextUtils.isEmpty(binding.tvAddrEnd.getText().toString())) {
                subscriber.onError(new SThrowable(1));
                return;
            }
            if (TextUtils.isEmpty(serviceBean.getBookDate())) {
                subscriber.onError(new SThrowable(1));
                return;
            }
            subscriber.onNext(serviceBean);
        });
    }

    /**
     * Builds the price request from serviceBean. It relies on both addresses being set, with
     * latitude and longitude strings that Double.parseDouble accepts.
     */
    protected Observable<List<PriceDataBean>> getEstimatePriceObservable() {
        return Observable.create(new Observable.OnSubscribe<List<PriceDataBean>>() {
            @Override
            public void call(Subscriber<? super List<PriceDataBean>> subscriber) {
                if (subscriber.isUnsubscribed())
                    return;

                GetPriceRequestBody bean = new GetPriceRequestBody();
                bean.setPhone(AccountManager.getInstance().getPhone());
                bean.setUsage(2);
                bean.setCityId(serviceBean.getStartAddr().getAddrCityId());
                bean.setType(0);
                bean.setDate(serviceBean.getBookDate());
                // The "now" order type maps to 0, and any other value, including the initial -1,
                // maps to 1.
                bean.setOrderType(orderType == OrderTypeEnum.AirportTransportationNow.type ? 0 : 1);
                GetPriceRequestBody.StartAddrBean startAddrBean = new GetPriceRequestBody.StartAddrBean();
                startAddrBean.setLat(Double.parseDouble(serviceBean.getStartAddr().getAddrLat()));
                startAddrBean.setLon(Double.parseDouble(serviceBean.getStartAddr().getAddrLot()));
                GetPriceRequestBody.EndAddrBean endAddrBean = new GetPriceRequestBody.EndAddrBean();
                endAddrBean.setLat(Double.parseDouble(serviceBean.getEndAddr().getAddrLat()));
                endAddrBean.setLon(Double.parseDouble(serviceBean.getEndAddr().getAddrLot()));
                bean.setStartAddr(startAddrBean);
                bean.setEndAddr(endAddrBean);

                // A success emits the response's list, which may be null; applyEstimates turns
                // null into the error state. Errors go through the default callback handling and
                // then to the subscriber. onCompleted is never sent.
                new PriceApi().getEstimatePrice(bean, new HttpCallback() {
                    @Override
                    public void onSuccess(Object str) {
                        onResult((BaseRespose<List<PriceDataBean>>) str);
                    }

                    public void onResult(BaseRespose<List<PriceDataBean>> bean) {
                        List<PriceDataBean> priceDatas = bean.getData();

                        subscriber.onNext(priceDatas);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        subscriber.onError(e);
                    }
                });
            }
        });

    }

    /**
     * Each call starts a new, independent subscription that is never stored. If requests overlap,
     * each result reaches applyEstimates in the order it arrives.
     */
    protected void refreshPrices() {

        // Starting from just("") means validation runs only when the chain is subscribed, and runs
        // again on every call.
        Observable.just("").concatMap(new Func1<String, Observable<AirServiceBean>>() {
            @Override
            public Observable<AirServiceBean> call(String s) {
                return getOrderInfoObservable();
            }
        }).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<AirServiceBean, Observable<List<PriceDataBean>>>() {
            @Override
            public Observable<List<PriceDataBean>> call(AirServiceBean airServiceBean) {
                // The loading state is shown only after validation passes. A failed check goes
                // straight to the empty state.
                binding.callBabaBar.updateState(IStateEnum.onLoading, null);
                return getEstimatePriceObservable();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<PriceDataBean>>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onCompleted() {
                Logger.log("");
            }

            @Override
            public void onError(Throwable e) {
                // Status 1 comes only from the form checks and means incomplete input. Every other
                // failure, such as a network error, shows the error state, and the bar can then
                // call onRetryRequested.
                if (e != null && e instanceof SThrowable) {
                    if (((SThrowable) e).getStatus() == 1) {
                        binding.callBabaBar.updateState(IStateEnum.onEmpty, null);
                        return;
                    }
                }
                binding.callBabaBar.updateState(IStateEnum.onError, null);
            }

            @Override
            public void onNext(List<PriceDataBean> priceDatas) {
                applyEstimates(priceDatas);
            }
        });
    }

    /**
     * Needs both a flight number and a departure time; without either it does nothing. A cancelled
     * flight shows a toast instead of the flight dialog.
     */
    protected void getFlightTask() {
        if (TextUtils.isEmpty(serviceBean.getFlightNumber()) || TextUtils.isEmpty(serviceBean.getDepartureTime())) {
            return;
        }

        FlightApi flightApi = new FlightApi();
        flightApi.queryFlightInfo(serviceBean.getFlightNumber(), serviceBean.getDepartureTime(), new HttpCallback(getActivity(), true) {
            @Override
            public void onSuccess(Object str) {
                onResult((FlightInformation) str);
            }

            public void onResult(FlightInformation flightInformation) {
                if (FlightInfoStateEnum.isCancel(flightInformation.getFlightState())) {
                    ToastUtil.show(AirPickServiceBaseFragment.this.getString(R.string.flignt_cancel));
                } else {
                    showFlightInfo(flightInformation);
                }
            }
        });
    }

    protected void getCarTypeInfoTask() {
        SysApi sysApi = new SysApi();
        sysApi.getCarTypeInfo("", new HttpCallback(getActivity(), true) {

            @Override
            public void onSuccess(Object str) {
                onResult((BaseRespose) str);
            }

            public void onResult(BaseRespose<List<CarTypeInfoBean>> bean) {
                List<CarTypeInfoBean> list = bean.getData();
                if (list != null && !list.isEmpty()) {
                    for (CarTypeInfoBean carTypeInfo : list) {
                    }
                }
            }
        });
    }

    /**
     * Retrying from the bar reruns the whole chain, checks included.
     */
    @Override
    public void onRetryRequested() {
        refreshPrices();
    }

    /**
     * Checks, in order, the start address, end address, book date and estimate on serviceBean, and
     * the first gap stops it with a toast. Only then does it build and send the order.
     */
    @Override
    public void onCallNow(PriceDataBean priceDataBean) {
        Analytics.onEventWithClick("接送机立即叫车");
        if (serviceBean.getStartAddr() == null) {
            ToastUtil.show("上车地址为空，请完善");
        } else if (serviceBean.getEndAddr() == null) {
            ToastUtil.show("下车地址为空，请完善");
        } else if (TextUtils.isEmpty(serviceBean.getBookDate())) {
            ToastUtil.show("请选择用车时间！");
        } else if (priceDataBean == null) {
            ToastUtil.show("无法获取预估信息！");
        } else {
            // The call time is the current time in milliseconds, formatted the same way
            // bindFormData formats digit-only values.
            String callDate = DateUtils.formatMillis(String.valueOf(new Date().getTime()));
            // orderType -1 falls back to the "now" type. bookDate sends the form's book date only
            // when orderType is 5, and otherwise sends the call time. The car type string comes
            // from every selected type, while the price fields come from the estimate the bar
            // passed in.
            NewOrderRequestBody newOrderRequestBody = new NewOrderRequestBody.Builder()
                    .businessType(CAR_BUSSINESS_TYPE.TailoredTaxi.id + "")
                    .orderType(orderType == -1 ? OrderTypeEnum.AirportTransportationNow.type : orderType)
                    .carType(NewFlightOrderRequestBody.getCarTypeStr(selectedCarTypes))
                    .carNumber(1).expectedKm(priceDataBean == null ? 0 : priceDataBean.getMileage())
                    .expectedPrice(priceDataBean == null ? 0 : priceDataBean.getTotalPrice())
                    .callDate(callDate)
                    .bookDate(orderType == 5 ? serviceBean.getBookDate() : callDate)
                    .channelId(PushHelper.getChannelId(DApplication.getApplicationContext()))
                    .chargeType(priceDataBean == null ? 2 : priceDataBean.getChargeType())
                    .planMoney(priceDataBean == null ? 0.0 : priceDataBean.getPlanMoney())
                    .forPeopleCallCar(binding.callManView.isSubstituteCall())
                    .payMethod(binding.callManView.isSubstitutePay())
                    .startAddr(serviceBean.getStartAddr())
                    .endAddr(serviceBean.getEndAddr())
                    .callMan(binding.callManView.getCallManBean())
                    .rideMan(binding.callManView.getRideContactBean())
                    .flight(flightOf(serviceBean))
                    .additionalService(binding.additionalServiceView.getAdditionalServiceBean())
                    .build();

            // The request is built before the throttle check, so a rejected tap still builds a
            // request and then drops it.
            if (!isSubmitAllowed()) {
                ToastUtil.show("您下单太频繁了,请稍后再试");
                return;
            }

            Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "立即叫车");
            NewOrderApi newOrderApi = new NewOrderApi();
            newOrderApi.createOrder(newOrderRequestBody, new HttpCallback(getView().getContext(), true) {
                @Override
                public void onSuccess(Object str) {
                    onResult((NewOrderV2ResultBean) str);
                }

                // A non-API error gets the default handling. Status 10 and status 6 show the
                // server message in a dialog, and the status 6 dialog also resets the chosen
                // additional services when dismissed. Other statuses get the default handling.
                @Override
                public void onError(Throwable t) {
                    if (!(t instanceof ApiException)) {
                        super.onError(t);
                        return;
                    }
                    ApiException e = (ApiException) t;
                    if (e.status == 10) {
                        // The dialog is shown through a post on the fragment's view, so it is
                        // built on that view's message queue.
                        AirPickServiceBaseFragment.this.getView().post(() -> new AlertDialog.Builder(AirPickServiceBaseFragment.this.getContext())
                                .setTitle("")
                                .setMessage(e.message)
                                .setNeutralButton(AirPickServiceBaseFragment.this.getContext().getString(R.string.dialog_button_know1), (DialogInterface dialog, int which) -> dialog.dismiss())
                                .show());
                    } else if (e.status == 6) {
                        new AlertDialog.Builder(AirPickServiceBaseFragment.this.getContext())
                                .setTitle("")
                                .setMessage(e.message)
                                .setNeutralButton(AirPickServiceBaseFragment.this.getContext().getString(R.string.dialog_button_know1), (DialogInterface dialog, int which) -> {
                                    dialog.dismiss();
                                    binding.additionalServiceView.reset();
                                })
                                .show();
                    } else {
                        super.onError(e);
                    }
                }

                public void onResult(NewOrderV2ResultBean bean) {

                    // A ride contact other than the user is saved before the result is inspected.
                    // That happens even when the order response turns out to be unusable.
                    // The rider is set only when it is someone other than the user.
                    ContactBean b = binding.callManView.getRideContactBean();
                    if (b != null) {
                        if (contactStore == null) {
                            contactStore = new ContactDao(AirPickServiceBaseFragment.this.getActivity().getApplicationContext());
                        }
                        contactStore.upsert(b);
                    }

                    // A reply counts as an order only if it has data and a non-empty orderId.
                    // Otherwise it is passed to this callback's onError as a plain Throwable,
                    // which takes the default non-API path.
                    if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getOrderId())) {
                        // Code 0 is success. If payment is required, a prompt dialog leads to the
                        // pay panel, and paying opens the order details and finishes the activity.
                        // If no payment is needed, it opens the details and finishes straight
                        // away.
                        if (bean.getData().getCode() == 0) {
                            if (bean.getData().isPay()) {
                                // When payment is required, the reply is expected to carry dialog
                                // details.
                                int style = bean.getData().getDialog().getType();
                                String title = bean.getData().getDialog().getTitle();
                                String content = bean.getData().getDialog().getText();
                                String btnContent = bean.getData().getDialog().getPrompt();
                                FlightDialogUtil.showPromptDialog(AirPickServiceBaseFragment.this.getContext(), style, title, content, btnContent, (DialogInterface dialog, int which) -> {
                                    BeforePayBottomView newOrderBeforeBottomView = (BeforePayBottomView) BottomViewFactory.create(AirPickServiceBaseFragment.this.getContext(), BottomViewFactory.Type.BeforePay);
                                    newOrderBeforeBottomView.setTitle(bean.getData().getPayPanelTitle());
                                    newOrderBeforeBottomView.setPayInfo(bean.getData().getBalance(), bean.getData().getAmountToBePaid(), bean.getData().getOrderId());
                                    newOrderBeforeBottomView.setPaySucces(() -> {
                                        if (newOrderBeforeBottomView != null) {
                                            newOrderBeforeBottomView.dismiss();
                                        }
                                        AirPickDetailsActivity.start(AirPickServiceBaseFragment.this.getActivity(), bean.getData().getOrderId(), "");
                                        AirPickServiceBaseFragment.this.getActivity().finish();
                                    });
                                    newOrderBeforeBottomView.show(false);
                                    dialog.dismiss();
                                });
                            } else {
                                AirPickDetailsActivity.start(AirPickServiceBaseFragment.this.getActivity(), bean.getData().getOrderId(), "");
                                AirPickServiceBaseFragment.this.getActivity().finish();
                            }
                        } else {
                            // For any non-zero code, the server text is shown with a view button
                            // and a dismiss button. The view button opens the order page for code
                            // 1, the cancel-pay panel for code 2, and otherwise only closes the
                            // dialog.
                            new AlertDialog.Builder(AirPickServiceBaseFragment.this.getActivity())
                                    .setMessage(bean.getData().getDialog().getText())
                                    .setPositiveButton("去查看", (DialogInterface dialog, int which) -> {
                                        if (bean.getData().getCode() == 1) {
                                            AppNavigator.openOrderDetailPage(AirPickServiceBaseFragment.this.getActivity(), bean.getData().getOrderId());
                                        } else if (bean.getData().getCode() == 2) {
                                            CancelPayBottomView cancelPayBottomView = (CancelPayBottomView) BottomViewFactory.create(AirPickServiceBaseFragment.this.getActivity(), BottomViewFactory.Type.CancelPay);
                                            cancelPayBottomView.setTitle(bean.getData().getPayPanelTitle());
                                            cancelPayBottomView.setPayInfo(bean.getData().getBalance(), bean.getData().getAmountToBePaid(), bean.getData().getOrderId());
                                            cancelPayBottomView.setPaySucces(() -> {
                                                if (cancelPayBottomView != null) {
                                                    cancelPayBottomView.dismiss();
                                                }
                                            });
                                            cancelPayBottomView.show(false);
                                        }
                                        dialog.dismiss();
                                    })
                                    .setNegativeButton("知道了", (DialogInterface dialog, int which) -> dialog.dismiss())
                                    .show();
                        }
                    } else {
                        // Routes to the onError above; a plain Throwable is not an ApiException,
                        // so it gets the default handling.
                        onError(new Throwable("NewOrderResultBean is null"));
                    }

                }
            });

        }
    }

    /**
     * isShowTicket becomes false in a substitute call that is not substitute-paid, and also when
     * substitute-paid with a null or zero quantity. Every other case sets it to true.
     * priceDataBean must be non-null.
     */
    @Override
    public void onTicketClick(PriceDataBean priceDataBean) {
        if (binding.callManView.isSubstituteCall()) {
            if (!binding.callManView.isSubstitutePay()) {
                isShowTicket = false;
            } else if (priceDataBean.getQuantity() == null || priceDataBean.getQuantity() == 0) {
                isShowTicket = false;
            } else {
                isShowTicket = true;
            }
        } else {
            isShowTicket = true;
        }
        // Opens the price detail screen with the estimate's fields, mostly as strings. planMoney
        // and chargeType keep their own types, and both bookDate and appointTime are taken from
        // getTime().
        Intent intent = new Intent();
        intent.setClass(getContext(), NewConsumeDetailActivity.class);
        intent.putExtra("bookDate", priceDataBean.getTime());
        intent.putExtra("totalPrice", String.valueOf(priceDataBean.getTotalPrice()));
        intent.putExtra("appointDistance", String.valueOf(priceDataBean.getMileage()));
        intent.putExtra("appointTime", String.valueOf(priceDataBean.getTime()));
        intent.putExtra("startPrice", String.valueOf(priceDataBean.getStartPrice()));
        intent.putExtra("timePrice", String.valueOf(priceDataBean.getTimePrice()));
        intent.putExtra("distacePrice", String.valueOf(priceDataBean.getMileagePrice()));
        intent.putExtra("planMoney", priceDataBean.getPlanMoney());
        intent.putExtra("chargeType", priceDataBean.getChargeType());
        intent.putExtra("isshowticket", isShowTicket);
        this.getContext().startActivity(intent);

        Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "下单页查看预估价明细");
    }


    // Throttles order submission: a call within submitIntervalMs of the previous attempt is rejected
    private boolean isSubmitAllowed() {
        // Every call sets lastSubmitTime to now, even a rejected one, so the window starts again
        // on each tap. With a 3000 ms window: a tap at 0 is allowed, at 2000 rejected, at 4000
        // rejected (only 2000 ms after the last), and at 7100 allowed. A tap exactly 3000 ms later
        // is rejected because the check is a strict ">".
        long now = System.currentTimeMillis();
        if (lastSubmitTime <= 0) {
            lastSubmitTime = now;
        } else if (now - lastSubmitTime > submitIntervalMs) {
            lastSubmitTime = now;
        } else {
            lastSubmitTime = now;
            return false;
        }
        return true;
    }

    /**
     * Passes a city hint: the start's city when picking the start, and the end's city when picking
     * the end, falling back to the start's city if no end is set yet.
     */
    protected void selectAddress(boolean isStart, boolean isPickUp) {


        String value = null;
        if (isStart) {
            if (serviceBean.getStartAddr() != null) {
                value = serviceBean.getStartAddr().getAddrCityName();
            }
        } else if (serviceBean.getEndAddr() == null) {
            if (serviceBean.getStartAddr() != null) {
                value = serviceBean.getStartAddr().getAddrCityName();
            }
        } else {
            value = serviceBean.getEndAddr().getAddrCityName();
        }
        // The airport side (pick-up start, drop-off end) asks for TERMINAL addresses. The other
        // side asks for DROP when picking up and UP when dropping off. The current start text is
        // passed as the last argument.
        AppNavigator.openSelectAddress(getActivity(), 1,
                (isPickUp && isStart) || (!isPickUp && !isStart) ? AddrInfoBean.Type.TERMINAL.value :
                        (isPickUp ? AddrInfoBean.Type.DROP.value : AddrInfoBean.Type.UP.value),
                AddrInfoBean.Type.DEFAULT.value, value, binding.tvAddrStart.getText().toString());
        Logger.log("航站楼：" + ((isPickUp && isStart) || (!isPickUp && !isStart))
                + "，地址：" + (isPickUp ? AddrInfoBean.Type.DROP.value : AddrInfoBean.Type.UP.value));
    }

    private void applyEstimates(List<PriceDataBean> datas) {
        // A null or empty list shows the error state at once. For example, with {commerce, luxury}
        // selected, only entries with carType 2 and orderType 0 or 1 count.
        if (datas == null || datas.size() == 0) {
            binding.callBabaBar.updateState(IStateEnum.onError, null);
            return;
        }

        boolean applied = false;
        for (PriceDataBean data : datas) {
            // Only entries with orderType 0 or 1 and a carType equal to the heaviest selected
            // weight are applied. If several match, the last one applied wins. If none match, the
            // bar shows the error state.
            if (data != null && (data.getOrderType() == 1 || data.getOrderType() == 0) && data.getCarType() == getWeightCarType().weight) {
                binding.callBabaBar.updateState(IStateEnum.onSucceed, data);
                applied = true;
            }
        }
        if (!applied)
            binding.callBabaBar.updateState(IStateEnum.onError, null);
    }

    /**
     * Dismisses the previous dialog first so that repeated lookups never stack dialogs.
     */
    private void showFlightInfo(FlightInformation info) {
        if (flightInfoDialog != null)
            flightInfoDialog.dismiss();

        flightInfoDialog = FlightDialogUtil.showFlightDialog(getActivity(), info);
    }

    /**
     * Passes the flight number currently shown and this form's direction, with 2 as the last
     * argument.
     */
    private void openFlightNumberInput() {
        String flight = null;
        if (binding.tvFlightNumber != null) {
            flight = binding.tvFlightNumber.getText().toString();
        }
        NewAirprotinformationActivity.startForResult(getActivity(), getTransterType(), flight, 2);
    }

    /**
     * Sends each tappable row to its action, and most actions record an analytics event.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_flight_number:
                openFlightNumberInput();
                break;
            case R.id.comfort_car_Linear:
                toggleCarType(CAR_TYPE.comfort);
                break;
            case R.id.commerce_car_Linear:
                toggleCarType(CAR_TYPE.commerce);
                break;
            case R.id.luxury_car_Linear:
                toggleCarType(CAR_TYPE.luxury);
                break;
            case R.id.tv_airport_information:
                getFlightTask();
                break;
            case R.id.rl_addr_start:
                // For pick-up, the start address is tied to the flight once both exist, so it
                // cannot be changed. The end address is locked the same way for drop-off.
                if (isPickUp() && serviceBean.getStartAddr() != null && !TextUtils.isEmpty(serviceBean.getFlightNumber())) {
                    ToastUtil.show("已与航班号对应，无法修改");
                    return;
                }
                selectAddress(true, isPickUp());
                Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "下单页变更出发地");
                break;
            case R.id.rl_addr_end:
                if (!isPickUp() && serviceBean.getEndAddr() != null && !TextUtils.isEmpty(serviceBean.getFlightNumber())) {
                    ToastUtil.show("已与航班号对应，无法修改");
                    return;
                }
                selectAddress(false, isPickUp());
                Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "下单页变更目的地");
                break;
            // For pick-up, an empty or past widget time opens the picker at now plus 30 minutes
            // with a "now" option, while a future time opens it at that time without one. Drop-off
            // always uses now plus 30 minutes with "now". If the future time fails to parse, no
            // picker is shown.
            case R.id.rl_time:
                DhmPicker timePicker = (DhmPicker) TimePickerFactory.create(getActivity(), TimePickerFactory.Type.DHM);
                PickerConfig pickerConfig;
                if (this.getTransterType().value == AIR_SERVICE_TYPE.PICK_UP.value) {
                    if (TextUtils.isEmpty(serviceBean.getTimeWidget())) {
                        pickerConfig = new PickerConfig.PickerConfigBuilder(PickerDateUtil.addSeconds(new Date(), 30 * 60)).setRange(8).setShowNow(true).build();
                        timePicker.setConfigWithNow(pickerConfig, "立即用车");
                    } else if (DateUtils.toMillis(serviceBean.getTimeWidget()) > System.currentTimeMillis()) {
                        Date date = DateParser.parse(serviceBean.getTimeWidget());
                        if (date == null)
                            return;

                        pickerConfig = new PickerConfig.PickerConfigBuilder(PickerDateUtil.addSeconds(date, 0)).setRange(8).build();
                        timePicker.setConfig(pickerConfig);

                    } else {
                        pickerConfig = new PickerConfig.PickerConfigBuilder(PickerDateUtil.addSeconds(new Date(), 30 * 60)).setRange(8).setShowNow(true).build();
                        timePicker.setConfigWithNow(pickerConfig, "立即用车");
                    }
                } else if (this.getTransterType().value == AIR_SERVICE_TYPE.DROP_OFF.value) {
                    pickerConfig = new PickerConfig.PickerConfigBuilder(PickerDateUtil.addSeconds(new Date(), 30 * 60)).setRange(8).setShowNow(true).build();
                    timePicker.setConfigWithNow(pickerConfig, "立即用车");
                }

                timePicker.setOnTimeSelectListener(new TimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Object result) {

                        // A null result shows a toast and leaves the picker open. A Date becomes a
                        // formatted appointment time, while any other result switches to "now".
                        // Either way prices are refreshed and the picker is closed.
                        if (result == null) {
                            ToastUtil.show("选择时间有误");
                        } else {
                            if (result instanceof Date) {
                                setOrderTypeColor(DateUtils.formatMillis(String.valueOf(((Date) result).getTime())));
                            } else {
                                setOrderTypeColor("");
                            }
                            Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "下单页变更出发时间");
                            refreshPrices();
                            timePicker.dismiss();
                        }
                    }
                }).setTitle("用车时间").show();
                break;

            case R.id.tv_additional_protocol:
                KeyboardUtils.showAdditionalProtocol(getActivity());
                Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "附加服务-订购须知");
                break;
        }

    }

    /**
     * This is the single place that sets orderType, the book date and the time label together. An
     * empty argument selects the "now" type, stores the current time as the book date and shows
     * the "now" text in money_color. A non-empty argument selects the appointment type and stores
     * and shows that value.
     */
    public void setOrderTypeColor(String bookdate) {
        orderType = TextUtils.isEmpty(bookdate) ? OrderTypeEnum.AirportTransportationNow.type : OrderTypeEnum.AirportTransportationAppointment.type;
        serviceBean.setBookDate(TextUtils.isEmpty(bookdate) ? DateUtils.formatMillis(String.valueOf(System.currentTimeMillis())) : bookdate);
        binding.tvTime.setText(TextUtils.isEmpty(bookdate) ? this.getString(R.string.common_usecar_now) : serviceBean.getBookDate());
        binding.tvTime.setTextColor(TextUtils.isEmpty(bookdate) ? ColorUtil.getColor(R.color.money_color) : ColorUtil.getColor(R.color.black_light));
    }

    /**
     * The flight part of the order: number, date and direction of the form's flight ("" when the
     * form has none); no meet-and-greet details.
     */
    private FlightBean flightOf(AirServiceBean bean) {
        FlightBean flight = new FlightBean();
        flight.setFlightNo(TextUtils.isEmpty(bean.getFlightNumber()) ? "" : bean.getFlightNumber());
        flight.setFlightDate(TextUtils.isEmpty(bean.getDepartureTime()) ? "" : bean.getDepartureTime());
        // The shuttle direction is the numeric value of this form's service type.
        flight.setFlightShuttle(getTransterType().value);
        return flight;
    }

    /**
     * Decides which address is tied to the flight: the start for pick-up and the end otherwise. It
     * drives greying, locking and address types.
     */
    protected abstract boolean isPickUp();

    /**
     * Supplies the flight data that setupViews uses to load additional services.
     */
    public abstract AirInfoBean getAirInfoData();

    /**
     * The service type whose value picks the time rules and the flight shuttle value, and which is
     * passed to serviceBean and the services view.
     */
    protected abstract AIR_SERVICE_TYPE getTransterType();

}
