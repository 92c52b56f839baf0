/*
 * Lets the user pick a pricing package and then a car for a charter order, covering day charter,
 * airport pickup and drop-off. The order request arrives in the intent, and the presenter's
 * queryPricing fills the package grid. The first package is selected automatically, and its car
 * types are flattened into one car list, with each type's start index kept in tagPositions.
 * Tapping a type scrolls the car list to that index. Tapping a car writes the car, a reduced copy
 * of the package and the car type into the request, then opens the confirm screen. Order create
 * success or failure events close the screen.
 */
package brarolin.dz.ep.ui.order;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.ep.R;
import brarolin.dz.ep.adapter.CarListAdapter;
import brarolin.dz.ep.adapter.PackageListAdapter;
import brarolin.dz.ep.adapter.TagListAdapter;
import brarolin.dz.ep.bean.order.PricingPackageBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.component.event.OrderCreateSuccessEvent;
import brarolin.dz.ep.component.event.OrderCreateFailEvent;
import brarolin.dz.ep.contract.order.PricingContract;
import brarolin.dz.ep.order.presenter.PricingPackagePresenter;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.SnapScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作用   企业选择车型（日包、接机、送机）
 */
public class EPCharterChooseCarTypeActivity extends BaseMVPActivity implements PricingContract.PricingView {

    /**
     * Read from the intent, then changed in place by onCarChecked before being passed on.
     */
    private EPCreateOrderRequestBody orderRequest;
    private ArrayList<PricingPackageBean> packageList;
    private PricingPackageBean selectedPackage;
    private PricingPackageBean.PricingPackageTagBean selectedTag;
    private PricingPackageBean.PricingPackageCarBean selectedCar;
    /**
     * Kept as a field so onTagChecked can start smooth scrolls on the car list.
     */
    private LinearLayoutManager carListLayoutManager = new LinearLayoutManager(this);
    // 车型名称 -> 该车型在车辆列表中的起始位置
    private Map<String, Integer> tagPositions = new HashMap<>();

    private RecyclerView packageRecycler;
    private RecyclerView carListRecycler;
    private RecyclerView carTypeRecycler;
    private PackageListAdapter packageAdapter;
    private TagListAdapter carTypeAdapter;
    private CarListAdapter carListAdapter;

    private TextView noPackageText;
    private TextView noCarListText;
    private TextView selectPackageTitle;
    private EPTitleBar titleBar;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charter_choose_car_type);

        orderRequest = getIntent().getParcelableExtra("charter_info");
        // Without a request there is nothing to price, so the screen closes before registering for
        // events or setting up views.
        if (orderRequest == null) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        // Registration comes before the query so the order events are received; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initViews();
        // Adapters are created here, after initViews has found the recyclers and before
        // queryPricing, whose callbacks fill them.
        initListeners();
        ((PricingContract.PricingPresenter) presenter).queryPricing(orderRequest.getServiceType(), orderRequest.getRuleId(), orderRequest.getStartAddr().getAddrCityId());
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        packageRecycler = findViewById(R.id.recycler_view_packager);
        carTypeRecycler = findViewById(R.id.recycler_view_car_type);
        carListRecycler = findViewById(R.id.recycler_view_car_list);

        noPackageText = findViewById(R.id.tv_no_packager);
        noCarListText = findViewById(R.id.tv_no_car_list);

        selectPackageTitle = findViewById(R.id.tv_select_package_title);
    }

    private void initListeners() {
        packageAdapter = new PackageListAdapter(this);
        carTypeAdapter = new TagListAdapter(this);
        carListAdapter = new CarListAdapter(this);

        packageRecycler.setAdapter(packageAdapter);
        carTypeRecycler.setAdapter(carTypeAdapter);
        carListRecycler.setAdapter(carListAdapter);

        titleBar.setCenterTitle("选择车型");
        titleBar.setLeftListener(this::onBackClick);
        selectPackageTitle.setText(getServiceTitle(orderRequest.getServiceType()));

        // Packages show three per row, and car types scroll sideways.
        packageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        carTypeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        carListRecycler.setLayoutManager(carListLayoutManager);

        packageAdapter.setOnItemCheckedListener(this::onPackageChecked);
        carTypeAdapter.setOnItemCheckedListener(this::onTagChecked);
        carListAdapter.setOnItemCheckedListener(this::onCarChecked);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onPackageChecked(PricingPackageBean pack) {
        // A package with no rules shows the empty state and leaves selectedPackage as it was.
        if ((pack.getCarTypePricingRules() == null || pack.getCarTypePricingRules().size() == 0)) {
            //没有定价规则
            showEmptyCarList();
        } else {
            showCarTypeList();
            selectedPackage = pack;
            setCarTypeList((ArrayList<PricingPackageBean.PricingPackageTagBean>) pack.getCarTypePricingRules());
        }
    }

    private void onTagChecked(PricingPackageBean.PricingPackageTagBean tag) {
        selectedTag = tag;
        LinearSmoothScroller scroller = new SnapScroller(this);
        // The target is an index in the flattened car list, such as the first car of the second
        // type; setCarTypeList puts every shown tag's name into the map.
        scroller.setTargetPosition(tagPositions.get(tag.getName()));

        carListLayoutManager.startSmoothScroll(scroller);
    }

    private void onCarChecked(PricingPackageBean.PricingPackageCarBean car) {
        selectedCar = car;
        orderRequest.setPricingRule(car);

        // Only mileage, id, name and duration are copied, so the request does not carry the
        // package's car type rule lists.
        orderRequest.setPricingPackage(copyPackage(selectedPackage));
        orderRequest.setCarType(car.getCarType());
        orderRequest.setBusinessType(1);
        EPRouter.openCharterInfoConfirm(this, orderRequest);
    }

    /**
     * Type 4 gives the drop-off title, 3 the pickup title, and any other type the day-charter
     * title, each inserted into the select_package_day string.
     */
    private String getServiceTitle(int serviceType) {
        String select;
        switch (serviceType) {
            case 4:
                select = "送机";
                break;
            case 3:
                select = "接机";
                break;
            default:
                select = "日包";
                break;
        }

        return getString(R.string.select_package_day, select);
    }

    private PricingPackageBean copyPackage(PricingPackageBean pack) {
        // 只复制套餐的基本信息
        PricingPackageBean tempPack = new PricingPackageBean();
        tempPack.setMileage(pack.getMileage());
        tempPack.setId(pack.getId());
        tempPack.setName(pack.getName());
        tempPack.setDuration(pack.getDuration());
        return tempPack;
    }

    private void refreshPackages() {
        // A null or empty list shows the no-package state.
        if (packageList != null && packageList.size() != 0) {
            showPackageList();
            selectFirstPackage();
        } else {
            showNoPackage();
        }
    }

    /**
     * Called only with a non-empty packageList, so get(0) is in range.
     */
    private void selectFirstPackage() {
        packageAdapter.setDatas(packageList, true);
        selectedPackage = packageList.get(0);
        // A null first entry shows the empty car list and drops the old type positions.
        if (selectedPackage == null) {
            showEmptyCarList();
            tagPositions.clear();
        } else {
            showCarTypeList();
            setCarTypeList((ArrayList<PricingPackageBean.PricingPackageTagBean>) selectedPackage.getCarTypePricingRules());
        }
    }

    private void setCarTypeList(ArrayList<PricingPackageBean.PricingPackageTagBean> carTagList) {
        if (carTagList == null || carTagList.size() == 0) {
            showEmptyCarList();
        } else {
            // The first type is preselected to match the top of the car list.
            selectedTag = carTagList.get(0);
            ArrayList<PricingPackageBean.PricingPackageCarBean> carList = new ArrayList<>();
            // Running start index: with type A holding 2 cars and type B holding 3, A maps to 0, B
            // maps to 2, and the list holds 5 cars.
            int posi = 0;
            for (int i = 0; i < carTagList.size(); i++) {
                PricingPackageBean.PricingPackageTagBean tag = carTagList.get(i);
                // Repeated names map to the later position because put overwrites. Only each
                // type's first car is then given the type name, and get(0) needs every type to
                // have at least one rule.
                tagPositions.put(tag.getName(), posi);
                ((PricingPackageBean.PricingPackageCarBean) tag.getArrPricingRule().get(0)).setCarTypeName(tag.getName());
                carList.addAll(tag.getArrPricingRule());
                posi += tag.getArrPricingRule().size();
            }

            carTypeAdapter.setDatas(carTagList, true);
            carListAdapter.setDatas(carList, true);
        }
    }

    protected PricingContract.PricingPresenter buildPresenter() {
        return new PricingPackagePresenter();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        LogAutoHelper.onActivityDestroy(this);
    }

    //<==============接口回调区域==============>
    @Override
    public void showPricingPackages(List<PricingPackageBean> pricingPackageBeans) {
        // The cast needs the presenter to deliver an ArrayList; a null list leads to the
        // no-package state.
        packageList = (ArrayList<PricingPackageBean>) pricingPackageBeans;
        refreshPackages();
    }

    @Override
    public void showPricingMessage(String message) {
        // The message text is not shown; the screen only switches to the empty state.
        showNoPackage();
    }


    //===============private method========
    private void showNoPackage() {
        // Hiding the packages also hides both car lists through showEmptyCarList.
        packageRecycler.setVisibility(View.GONE);
        noPackageText.setVisibility(View.VISIBLE);
        showEmptyCarList();
    }

    private void showPackageList() {
        packageRecycler.setVisibility(View.VISIBLE);
        noPackageText.setVisibility(View.GONE);
        showCarTypeList();
    }

    private void showCarTypeList() {
        carTypeRecycler.setVisibility(View.VISIBLE);
        carListRecycler.setVisibility(View.VISIBLE);
        noCarListText.setVisibility(View.GONE);
    }

    private void showEmptyCarList() {
        carTypeRecycler.setVisibility(View.GONE);
        carListRecycler.setVisibility(View.GONE);
        noCarListText.setVisibility(View.VISIBLE);
    }

    /**
     * Because the subscription is sticky, an event posted before registration is also delivered at
     * registration, so this screen closes then too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOrderCreateSuccess(OrderCreateSuccessEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOrderCreateFail(OrderCreateFailEvent event) {
        finish();
    }
}
