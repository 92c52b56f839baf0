/*
 * Screen for booking a tailored car: it shows the route on a map, loads the usable booking
 * standards, and asks for a price estimate that fills a single-capacity or a multiple-capacity
 * list inside a bottom sheet. onCreate reads the start and end addresses into a shared
 * EPTailoredCallCarCommonBean, which every later step reads and updates. Standard changes, time
 * changes and the passenger or remark screens all write into that bean and then re-run the
 * estimate and the forbidden-area check. Bottom-sheet state changes and the map padding are both
 * derived from the content height times a peek or middle ratio. Order results lead to the
 * search-car screen, the order screen, or a fresh estimate.
 */
package brarolin.dz.ep.tailoredtaxi.callcar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.MapStyleFiles;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.helper.ForbidChecker;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.ui.activity.SelectPassengerNewActivity;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.dialog.ForbidOrderDialog;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.order.EPOrderInfoBean;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCapacityBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCompanyBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPTailoredCallCarCommonBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPTailoredEstimatePriceResponseBean;
import brarolin.dz.ep.tailoredtaxi.behavior.EPTailoredBottomSheetBehavior;
import brarolin.dz.ep.tailoredtaxi.callback.TransportCompanyListCallback;
import brarolin.dz.ep.tailoredtaxi.view.EPAloneTransportCapacityView;
import brarolin.dz.ep.tailoredtaxi.view.EPMultipleTransportCapacityView;
import brarolin.dz.ep.tailoredtaxi.view.EPTailoredCallCarBottomView;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.rules.RulesParams;
import brarolin.dz.ep.widget.rules.RulesPicker;
import brarolin.dz.ep.widget.rules.RulesSelectPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 精准叫车
 */
public class EPTailoredCarCallCarActivity extends BaseMVPActivity<CallCarContract.View2, CallCarContract.Presenter> implements CallCarContract.View2 {

    private DZMap mapView;
    private EPTailoredCallCarCommonBean callCarInfo;
    private EPTailoredBottomSheetBehavior bottomSheetBehavior;
    /**
     * Bottom map padding in pixels, recomputed from the content height whenever the sheet settles
     * or the ratios change, and re-applied when the location button is tapped.
     */
    private int mapPadding;
    private EPAloneTransportCapacityView aloneCapacityView;
    private EPMultipleTransportCapacityView multipleCapacityView;

    private EPTailoredCallCarBottomView bottomView;
    private View payTypeView;
    private TextView startAddrView;
    private TextView endAddrView;
    private ForbidChecker forbidChecker;
    /**
     * List shown by the standard picker; the picker's change listener can replace it.
     */
    private List<EPStandardListBean> standardList;

    /**
     * Fractions of getContentHeightPx used for the collapsed and the middle sheet heights;
     * showEstimatePrice raises the peek ratio to 0.45 for multiple capacity types and sets it back
     * to 0.3 otherwise.
     */
    private double peekRatio = 0.3;
    private double middleRatio = 0.8;

    //运力选择列表的选择回调
    private TransportCompanyListCallback capacitySelectListener = new TransportCompanyListCallback() {
        // Both capacity views report here, so the bottom price area and the bean always reflect
        // the last list loaded by either one.
        @Override
        public void onTransportCompaniesLoaded(List<EPMultipleTransportCompanyBean> carTypesLabel) {
            //设置价格
            bottomView.setEstimatePrice(carTypesLabel);
            //设置公司的特定内容
            callCarInfo.setTransportCompanyBeanList(carTypesLabel);
        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map keeps its own state in the bundle, and createMap receives that same bundle in
        // initViews.
        mapView.saveState(outState);
    }

    @Override
    protected CallCarContract.Presenter createPresenter() {
        return new TailoredCallCarPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ep_activity_tailored_callcar);


        Intent intent = getIntent();
        if (null != intent) {
            callCarInfo = new EPTailoredCallCarCommonBean();
            presenter.readIntentArgs(intent, callCarInfo);
            // The presenter fills the bean from the intent; without both addresses the screen
            // closes before any view or map is set up.
            if (callCarInfo.getStartAddr() == null || callCarInfo.getEndAddr() == null) {
                ToastUtils.showShortToast("地址信息有误");
                finish();
                return;
            }
            // Must come before the presenter calls below, because initViews hands the map to
            // presenter.init.
            initViews(savedInstanceState);

            presenter.initRoute();
            presenter.requestEstimatePrice(callCarInfo.getStartAddr(), callCarInfo.getEndAddr());
            presenter.loadStandardList(callCarInfo.getEpServiceId(), ConfigCache.getInstance().getUse_cityId(),
                    DateUtils.formatDefault(callCarInfo.getBookDate()));
            // Until this runs, checkForbidden does nothing, because it skips a null checker.
            forbidChecker = new ForbidChecker();
            forbidChecker.setOnCheckForbidListener(e -> showApiError(e));
        } else {
            finish();
        }
    }

    private void showApiError(ApiException e) {
        showMessage(e.message);
    }


    @Override
    public void checkForbidden() {
        if (null != forbidChecker) {
            //设置一下所有可以使用该标准的有哪些类型的车
            forbidChecker.checkForbidFence(getBusinessType(), callCarInfo.getBookDate(),
                    callCarInfo.getStartAddr(), callCarInfo.getEndAddr());
        }
    }

    /**
     * Builds the business type string for the forbidden check from the car types of the current
     * standard: no standard gives "0"; one car type gives "0" if it is 5 or 7, else "1"; several
     * give "0,1" if any is 5 or 7, else "1". An empty rule list goes through the loop branch and
     * yields "1".
     */
    private String getBusinessType() {
        EPStandardListBean currentStandard = callCarInfo.getCurrentStandar();
        if (currentStandard == null) {
            return "0";
        }
        List<EPStandardListBean.CarType> rulesModelList = currentStandard.getRulesModelList();
        int size = rulesModelList.size();
        String businessType = "1";
        if (size == 1) {
            Integer carType = rulesModelList.get(0).getCarType();
            if (carType == 5 || carType == 7) {
                return "0";
            }
        } else {
            ArrayList<Integer> carTypes = new ArrayList<>();
            for (EPStandardListBean.CarType type : rulesModelList) {
                carTypes.add(type.getCarType());
            }
            if (carTypes.contains(5) || carTypes.contains(7)) {
                businessType = "0,1";
            }
        }
        return businessType;
    }

    private void showMessage(String message) {

        // Both API errors from the forbidden check and presenter toasts end up in this dialog, not
        // a plain toast.
        ForbidOrderDialog orderDialog = new ForbidOrderDialog();
        orderDialog.showForbidOrderDialog(this, message);
    }

    private void initViews(Bundle savedInstanceState) {
        mapView = findViewById(R.id.tailored_car_map);
        mapView.createMap(savedInstanceState);
        presenter.init(this, mapView, new MapOptions.MapOptionsBuilder().setZoomLevel(14).
                setStyleName(MapStyleFiles.getGaoDeMapPath()).
                setZoomGesturesEnabled(true).
                setTiltEnabled(false).build());
        // Turns off the map's own location layer; the location button only re-applies the stored
        // padding through the presenter.
        mapView.getAMap().setMyLocationEnabled(false);

        startAddrView = findViewById(R.id.tv_tailored_call_car_start_address);
        endAddrView = findViewById(R.id.tv_tailored_call_car_end_address);
        showAddresses();
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.iv_open_banner).setOnClickListener(this::onBannerClick);
        findViewById(R.id.iv_tailored_alarm).setOnClickListener(EPTailoredCarCallCarActivity::onAlarmClick);
        findViewById(R.id.iv_tailored_location).setOnClickListener(this::onLocationClick);
        bottomView = findViewById(R.id.bottom_layout);
        payTypeView = findViewById(R.id.view_pay_type);
        bottomView.setOnTailoredCallCarBottomClickListente(bottomClickListener);
        RelativeLayout addressInfoLayout = findViewById(R.id.ep_rl_address_info);
        View topPlaceholder = findViewById(R.id.v_top_placeholder);
        // The sheet view carries this behavior in the layout; EPTailoredBtnBehavior reads its
        // parent and middle heights from the same instance.
        bottomSheetBehavior = EPTailoredBottomSheetBehavior.from(findViewById(R.id.ep_bottom_sheet));
        aloneCapacityView = findViewById(R.id.alone_transport_capacity_view);
        multipleCapacityView = findViewById(R.id.multiple_transport_capacity_view);
        //运力列表拿到数据后的回调
        aloneCapacityView.setTransportCapacitySelectListener(capacitySelectListener);
        multipleCapacityView.setTransportCapacitySelectListener(capacitySelectListener);
        // When the sheet is fully expanded, the address header and the top placeholder show and
        // the map padding stays as it is; the middle and collapsed states set the padding to the
        // matching fraction of the content height.
        bottomSheetBehavior.setBottomSheetCallback(new EPTailoredBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // 3: 展开, 6: 中间, 4: 收起
                addressInfoLayout.setVisibility(newState == 3 ?
                        View.VISIBLE : View.GONE);
                topPlaceholder.setVisibility(newState == 3 ?
                        View.VISIBLE : View.GONE);
                if (newState == 3)  return;

                if (newState == 6) {

                    // For example, a content height of 1505 px times 0.8 gives a padding of 1204
                    // px.
                    mapPadding = (int) (getContentHeightPx() * middleRatio);

                    presenter.setMapPadding(mapPadding);

                } else if (newState == 4) {

                    mapPadding = (int) (getContentHeightPx() * peekRatio);

                    presenter.setMapPadding(mapPadding);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onBannerClick(View v) {
        finish();
    }

    private static void onAlarmClick(View v) {
        RouteNavigator.openAlarm(false);
    }

    /**
     * Moves the map back within the padding of the current sheet state instead of centering on the
     * device location.
     */
    private void onLocationClick(View v) {
        presenter.setMapPadding(mapPadding);
    }

    @Override
    public void showAddresses() {
        startAddrView.setText(callCarInfo.getStartAddr().getAddr());
        endAddrView.setText(callCarInfo.getEndAddr().getAddr());
    }


    /**
     * 切换运力选择样式
     * isMultiple为true：多类型运力记录
     * false:单类型运力
     */
    private void switchCapacityView(boolean isMultiple) {
        aloneCapacityView.setVisibility(isMultiple ? View.GONE : View.VISIBLE);
        multipleCapacityView.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        // Sizes the sheet and the map padding only on the first resume of this instance; later
        // resumes leave sizes set by state changes or estimates alone.
        if (!layoutInitialized) {
            updatePeekHeights();
            presenter.setMapPadding(mapPadding);
            layoutInitialized = true;
        }
    }

    boolean layoutInitialized;

    /**
     * Sets mapPadding to the peek fraction but does not push it to the presenter; the new value
     * reaches the map on the next sheet state change or location tap.
     */
    private void updatePeekHeights() {
        mapPadding = (int) (getContentHeightPx() * peekRatio);

        bottomSheetBehavior.setPeekHeight((int) (getContentHeightPx() * peekRatio));
        bottomSheetBehavior.setMiddleHeight((int) (getContentHeightPx() * middleRatio));
    }

    private BottomClickListener bottomClickListener = new BottomClickListener();


    /**
     * Routes taps in the bottom panel to the passenger screen, order submission, the standard
     * picker, the remarks screen and re-estimation.
     */
    private class BottomClickListener implements EPTailoredCallCarBottomView.OnBottomClickListener {

        @Override
        public void onPassengerClick() {
            openPassengerSelect();

        }

        @Override
        public void onCallClick() {
            presenter.submitOrder();

        }


        @Override
        public void onRuleClick() {
            showStandardPicker(standardList);

        }

        @Override
        public void onRemarksClick() {
            EPRouter.openCarExplain(EPTailoredCarCallCarActivity.this,
                    callCarInfo.getCarExplainInfo(), 17);
        }


        /**
         * A new booking time can change both the price and whether the trip is forbidden, so both
         * are refreshed.
         */
        @Override
        public void onTimeChanged() {
            getTailoredEstimatePrice();
            checkForbidden();
        }
    }


    /**
     * 乘车人选择
     */
    private void openPassengerSelect() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SelectPassengerNewActivity.class);
        if (callCarInfo.getRideMan() != null) {
            intent.putExtra("beforeContact", callCarInfo.getRideMan());
        }
        // Request code 4128 is the one onActivityResult checks for the passenger result.
        startActivityForResult(intent, 4128);
        overridePendingTransition(R.anim.activity_up_open, 0);
    }

    /**
     * Screen height minus fixed bands of 50 dp and 115 dp; at 3 px per dp on a 2000 px screen that
     * is 2000 - 150 - 345 = 1505 px.
     */
    private int getContentHeightPx() {
        return DeviceUtils.getScreenY() - DeviceUtils.dpToPx(50.0F) - DeviceUtils.dpToPx(115.0F);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing; the two request codes are checked on their own.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4128 && null != data) {
                ContactBean contactBean = data.getParcelableExtra("EXTRA_DATA");
                // If the result leaves out this flag, it is treated as true.
                boolean contactPassengerFirst = data.getBooleanExtra("EXTRA_CONTACT_PASSENGER_FIRST", true);
                callCarInfo.setRideMan(contactBean);
                callCarInfo.setContactPassengerFirst(contactPassengerFirst);
                bottomView.setPassenger(contactBean);
            }
            // Request code 17 comes from the remarks screen, opened from the bottom panel or from
            // the error dialog.
            if (requestCode == 17) {
                CarExplainInfoEntity carExplainEntity = (CarExplainInfoEntity) data.getSerializableExtra("extra_explain_key");
                callCarInfo.setCarExplainInfo(carExplainEntity);
                if (null != carExplainEntity) {
                    //如果costCenterName或者useCarReason不为空就显示已填写
                    boolean isAVALIABLE = !TextUtils.isEmpty(carExplainEntity.costCenterName) || !TextUtils.isEmpty(carExplainEntity.useCarReason);
                    bottomView.setRemarks(isAVALIABLE);

                } else {
                    bottomView.setRemarks(false);
                }
            }
        }
    }

    @Override
    public void showEstimatePrice(EPTailoredEstimatePriceResponseBean priceResponseBean) {
        //运力选择分为两个列表：只有一个运力类型时显示单运力列表，
        //有多个运力时显示多运力列表

        //首先根据判断类型进行UI展示选择
        boolean isMultipleTransportCapacity = priceResponseBean.isMultipleTransportCapacity();
        // Only one of the two capacity views is visible at a time.
        switchCapacityView(isMultipleTransportCapacity);
        //里面包含了全部的运力类型

        List<EPMultipleTransportCapacityBean> multipleEstimateRideList = priceResponseBean.getMultipleEstimateRideList();
        //此处根据返回值的来刷新能否继续提交
        bottomView.setRuleUnavailable(priceResponseBean.isAvailable(), priceResponseBean.getDisableMessages());
        //根据是否有多个运力来刷新对应的价格列表
        if (isMultipleTransportCapacity) {
            //预估价格成功后，设置多个
            peekRatio = 0.45;
            // The multiple view keeps its previous data when the list is null or empty, while the
            // single view below always gets the list as it is.
            if (null != multipleEstimateRideList && !multipleEstimateRideList.isEmpty()) {
                multipleCapacityView.setData((ArrayList<EPMultipleTransportCapacityBean>) multipleEstimateRideList);
            }

        } else {
            peekRatio = 0.3;
            aloneCapacityView.setData((ArrayList<EPMultipleTransportCapacityBean>) multipleEstimateRideList);

        }

        // Re-applies the sheet heights with the ratio chosen above.
        updatePeekHeights();

    }

    @Override
    public void getEstimatePriceFailure() {
        if (null != aloneCapacityView) {
            aloneCapacityView.clearSelection();
        }
        if (null != multipleCapacityView) {
            multipleCapacityView.clearSelection();
        }
    }


    @Override
    public void showStandardList(List<EPStandardListBean> beans) {
        this.callCarInfo.setStandardList(beans);

        // With more than one standard the picker opens at once, but the first standard stays
        // current until the user confirms a different one.
        if (beans.size() > 1) {
            showStandardPicker(beans);
        }
        this.standardList = beans;
        // Must be set before checkForbidden below, because getBusinessType reads the current
        // standard.
        this.callCarInfo.setCurrentStandar(beans.get(0));


        getTailoredEstimatePrice();
        setPayTypeView(beans.get(0));
        refreshBottomView();
        checkForbidden();
    }

    private void getTailoredEstimatePrice() {
        EPTailoredCarCallCarActivity activity = this;

        presenter.refreshEstimate(activity);
    }

    private void setPayTypeView(EPStandardListBean bean) {
        // The background marks whether the standard is paid by the enterprise or by the
        // individual.
        payTypeView.setBackgroundResource(bean.isEnterprisePay() ?
                R.drawable.bg_tailored_pay_enterprise :
                R.drawable.bg_tailored_pay_individual);
    }

    private void refreshBottomView() {
        bottomView.setCommonBean(callCarInfo);
    }

    @Override
    public void showNoAvailableStandard() {
        // Without a usable standard the booking cannot go on, so the only button closes the
        // screen.
        new CommonDialog.MessageDialogBuilder(this)
                .setCancelable(false)
                .setMessage("暂无可用制度 请联系管理员开通")
                .setNeutralButton("知道了", (dialog, which) -> dismissAndFinish(dialog, which))
                .show();
    }

    private void dismissAndFinish(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }


    @Override
    public void onOrderResult(EPOrderInfoBean bean) {
        int code = bean.getCode();
        // Code 0 leaves this screen; code 3 keeps it open and fetches a new estimate; any other
        // code is ignored here.
        if (code == 0) {
            List<Integer> dispatchTypeList = bean.getDispatchTypes();
            // A dispatch type list that contains 1 opens the search-car screen with the whole
            // list; otherwise the order screen opens directly.
            if (null != dispatchTypeList && dispatchTypeList.size() > 0 && dispatchTypeList.contains(1)) {
                //匹配
                EPRouter.openSearchCar(this, bean.getOrderId(), (ArrayList<Integer>) dispatchTypeList);
            } else {
                //不匹配（实时）
                EPRouter.openOrder(this, bean.getOrderId());
            }
            finish();
        } else if (code == 3) {
            presenter.refreshEstimate(this);
            ToastUtils.showShortToast(bean.getMessage());
        }
    }

    @Override
    public void showErrorDialog(int code, String cause) {
        String positiveText;
        // For 5010 the remark already entered is kept for editing; for any other code it is
        // cleared first, so the remarks screen opens empty.
        if (code == 5010) {
            positiveText = getString(R.string.ep_fill_in);
        } else {
            positiveText = getString(R.string.ep_choose);
            callCarInfo.setCarExplainInfo(null);
        }

        new CommonDialog.MessageDialogBuilder(this)
                .setCancelable(false)
                .setMessage(cause)
                .setNegativeButton(getString(R.string.ep_cancel), (dialog, which) -> dismissDialog(dialog, which))
                .setPositiveButton(positiveText, (dialog, which) -> openCarExplain(dialog, which))
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens the remarks screen with request code 17, so its result runs the same handling as a tap
     * on the bottom panel.
     */
    private void openCarExplain(DialogInterface dialog, int which) {

        EPRouter.openCarExplain(this,
                callCarInfo.getCarExplainInfo(), 17);

        dialog.dismiss();
    }

    @Override
    public void showToast(String toast) {
        showMessage(toast);
    }

    private void showStandardPicker(List<EPStandardListBean> beans) {

        // A null list opens nothing; this can happen when the rule button is tapped before the
        // standard list has loaded.
        if (null == beans) return;

        // Confirming a standard goes to onStandardSelected; a change inside the picker only
        // replaces standardList.
        final RulesSelectPicker picker = new RulesSelectPicker(this);
        picker.setRulesParams(new RulesParams.Builder().setRules(beans).build())
                .setOnRulesSelectSureListener((RulesPicker.OnRulesSelectSureListener) standardListBean ->
                        onStandardSelected(picker, standardListBean))
                .setOnRulesChangeListener((RulesPicker.OnRulesChangeListener) list ->
                        setStandardList(list))
                .show();
    }

    private void onStandardSelected(RulesSelectPicker picker, EPStandardListBean standardListBean) {
        picker.dismiss();
        // A null pick or the same id as the current standard just closes the picker, with no new
        // estimate or check.
        if (standardListBean == null) {
            return;
        }
        EPStandardListBean currentStandar = callCarInfo.getCurrentStandar();
        if (currentStandar != null && standardListBean.getId() == currentStandar.getId()) {
            return;
        }
        // Marks the new standard as selected and makes it current, then runs the same refresh
        // steps as showStandardList.
        standardListBean.setSelect(true);
        callCarInfo.setCurrentStandar(standardListBean);

        getTailoredEstimatePrice();

        setPayTypeView(standardListBean);

        refreshBottomView();

        checkForbidden();
    }

    private void setStandardList(ArrayList<EPStandardListBean> beans) {
        this.standardList = beans;
    }


    /**
     * The map callbacks below are required by the view interface but do nothing on this screen,
     * and no custom info windows are supplied.
     */
    @Override
    public void onMarkerClicked(MarkerWrapper marker) {

    }

    @Override
    public View getInfoWindow(MarkerWrapper marker) {
        return null;
    }

    @Override
    public View getInfoContents(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onCameraChange(DZCameraPosition dzCameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition dzCameraPosition) {

    }
}
