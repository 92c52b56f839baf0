/*
 * Lets the user pick a daily rental package for a city and then a car type within it, and reports
 * the chosen package entry to a registered OnSelectListener. loadCityData asks the
 * DailyRentalPresenter for the city's packages. The presenter answers through onCityDataLoaded or
 * onCityDataError, which store the list, reset the choice to the first package and redraw the
 * title bar and car type view. Clicking cjv_dailyrental opens a SelectDialog to switch packages.
 * Car type taps from the CarTypeView are matched against the current package's entries in
 * selectCarType.
 */
package com.torretro.brarolin.module.dailyrental.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalor.core.component.log.LogUtil;
import com.galvalor.core.component.net.exception.ApiException;
import com.bralevex.core.statelayout.StateLayout;
import com.bralevex.core.statelayout.StateLayoutHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.click.OnClickHandler;
import com.torretro.brarolin.component.listener.OnSelectListener;
import com.torretro.brarolin.config.AppConfig;
import com.torretro.brarolin.databinding.ViewSelectDailyrentaltypeBinding;
import com.torretro.brarolin.model.vo.item.DailyRentalItemBean;
import com.torretro.brarolin.module.dailyrental.contract.DailyRentalContract;
import com.torretro.brarolin.module.dailyrental.presenter.DailyRentalPresenter;
import com.torretro.brarolin.module.order.ui.view.CarTypeView;
import com.torretro.brarolin.util.ExceptionUtil;
import brarolin.dz.base.util.ColorUtil;
import com.torretro.brarolin.util.text.TextViewUtil;
import com.torretro.brarolin.widget.dailog.select.SelectAdapter;
import com.torretro.brarolin.widget.dailog.select.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class SeletDailyRentalTypeView extends LinearLayout implements StateLayout.RefreshListener, OnClickHandler, DailyRentalContract.IView {

    /**
     * Created and attached to this view in initPresenter; its answers come back through the
     * DailyRentalContract.IView methods below.
     */
    private DailyRentalPresenter presenter;
    private ViewSelectDailyrentaltypeBinding binding;

    /**
     * 当前城市id
     */
    private int cityId;
    private StateLayoutHelper stateHelper;
    /**
     * Receives the matched package entry, or null when nothing matches; without it selectCarType
     * does nothing beyond clearing selectedItem.
     */
    OnSelectListener<DailyRentalItemBean.ListBean> selectListener;
    /**
     * Kept so that a dialog still open can be dismissed before a new one replaces it, and so
     * onDailyRentalSelected can close it.
     */
    SelectDialog selectDialog;
    /**
     * Null until the first successful load; onClick uses that null to start a fetch instead of
     * opening the dialog.
     */
    List<DailyRentalItemBean> dailyRentalList;
    /**
     * Index into dailyRentalList of the current package; reset to 0 on every load and preselected
     * when the dialog opens.
     */
    int selectedPosition = 0;
    DailyRentalItemBean.ListBean selectedItem;

    public SeletDailyRentalTypeView(Context context) {
        this(context, null);
    }

    public SeletDailyRentalTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeletDailyRentalTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout and attaches it to this LinearLayout, so the binding's views become
        // children of this view.
        binding = (ViewSelectDailyrentaltypeBinding) DataBindingUtil.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.view_select_dailyrentaltype, this, true);
        binding.setClick(this);
        binding.stateLayout.setRefreshListener(this);
        if (stateHelper == null) {
            stateHelper = new StateLayoutHelper();
        }
        // The presenter must exist before any click reaches onClick, which calls it.
        initPresenter();
        onRefresh();
        initListeners();
    }

    public void initPresenter() {
        presenter = new DailyRentalPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onRefresh() {
    }

    protected void initListeners() {
        binding.carTypeView.setMultipleChoice(true);
        // Car type taps are routed to the static selectCarType, with this view passed in.
        binding.carTypeView.setOnSelectListener(carType -> selectCarType(this, carType));
    }

    /**
     * Resolves a tapped car type to the entry of the current package whose car type code equals
     * the type's weight. selectedItem is cleared first and set only on a match. Because the
     * listener check comes before the lookup, selectedItem stays null when no listener is
     * registered.
     */
    static void selectCarType(SeletDailyRentalTypeView editDailyRentalTypeView, CarTypeView.CAR_TYPE car_type) {
        editDailyRentalTypeView.selectedItem = null;

        if (null == editDailyRentalTypeView.selectListener)
            return;
        // A null type is passed to the listener as null, with no lookup.
        if (null == car_type) {
            editDailyRentalTypeView.selectListener.onSelect(null);
            return;
        }

        // Any exception during the lookup, for example while dailyRentalList is still null or
        // selectedPosition is out of range, is logged, and control falls through to the null
        // notification below.
        try {
            for (DailyRentalItemBean.ListBean itemBean : editDailyRentalTypeView.dailyRentalList.get(editDailyRentalTypeView.selectedPosition).getList()) {
                if (itemBean.getCarType() == car_type.weight) {
                    editDailyRentalTypeView.selectedItem = itemBean;
                    editDailyRentalTypeView.selectListener.onSelect(itemBean);
                    return;
                }
            }
        } catch (Exception ex) {
            LogUtil.e(ExceptionUtil.getStackTrace(ex));
        }
        // Reached when no entry matches or the lookup failed, so the listener hears back on every
        // path.
        editDailyRentalTypeView.selectListener.onSelect(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cjv_dailyrental:
                // Nothing is loaded yet, so the types for the app's current city are requested
                // with the flag set to true, and no dialog opens.
                if (null == dailyRentalList) {
                    presenter.requestDailyRentalTypes(getContext(), AppConfig.getInstance().getUse_cityId(), true);
                    return;
                }
                // One row per package, labelled with its title and kept in list order, so a row
                // position equals an index into dailyRentalList.
                List<SelectAdapter.SelectBean> selectBeens = new ArrayList<>();
                for (DailyRentalItemBean dailyRentalItemBean : dailyRentalList) {
                    selectBeens.add(new SelectAdapter.SelectBean(dailyRentalItemBean.getTitle(), null));
                }
                if (null != selectDialog)
                    selectDialog.dismiss();
                selectDialog = new SelectDialog.Builder(getContext())
                        .setAdapter(new SelectAdapter(selectBeens))
                        .setOnItemSelectListener((view, data, position) -> onDailyRentalSelected(this, view, data, position))
                        .show(selectedPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the chosen row as the current package, redraws the title and car types for it, and
     * closes the dialog opened in onClick.
     */
    static void onDailyRentalSelected(SeletDailyRentalTypeView editDailyRentalTypeView, View view, Object data, int position) {
        editDailyRentalTypeView.selectedPosition = position;
        editDailyRentalTypeView.updateTypeView(editDailyRentalTypeView.dailyRentalList, editDailyRentalTypeView.selectedPosition);
        editDailyRentalTypeView.selectDialog.dismiss();
    }

    @Override
    public void onRetry() {
        // cityId stays 0 until loadCityData runs, so a retry does nothing before a first load.
        if (0 < cityId)
            loadCityData(cityId);
    }

    @Override
    public void onEmpty() {

    }


    /**
     * Remembers the city for onRetry, shows the loading state and requests the packages with the
     * flag false.
     */
    public void loadCityData(int cityId) {
        this.cityId = cityId;
        binding.stateLayout.showLoading();
        presenter.requestDailyRentalTypes(getContext(), cityId, false);
    }

    @Override
    public void onCityDataLoaded(BaseRespose<List<DailyRentalItemBean>> data) {
        // A null response shows the empty state and leaves any earlier list and selection
        // untouched.
        if (null == data) {
            binding.stateLayout.showEmpty();
            return;
        }
        binding.stateLayout.showContent();
        selectedPosition = 0;

        dailyRentalList = data.getData();
        updateTypeView(dailyRentalList, 0);
    }

    @Override
    public void onCityDataError(ApiException exp) {
        // Status 1 is treated like an empty list: content is shown with the no-service title and
        // no car types. Any other error, or a null exception, shows the error state.
        if (null != exp && 1 == exp.status) {
            binding.stateLayout.showContent();
            updateTypeView(null, 0);
        } else {
            binding.stateLayout.showError();
        }
    }

    /**
     * A null or empty list shows the disabled no-service title and clears the car types. Otherwise
     * the title is the dailyrental_type format filled with the package's title, duration and
     * kilometre values.
     */
    private void updateTypeView(List<DailyRentalItemBean> dailyRentalList, int selectedPosition) {
        boolean b = null == dailyRentalList || dailyRentalList.isEmpty();
        if (b) {
            updateTitle(false, "该城市暂未开通服务");
            setCarTypeView(null);
        } else {
            String title = String.format(getContext().getString(R.string.dailyrental_type),
                    dailyRentalList.get(selectedPosition).getTitle(),
                    dailyRentalList.get(selectedPosition).getPackageDuration(),
                    dailyRentalList.get(selectedPosition).getPackageKilometre());
            updateTitle(true, title);
            setCarTypeView(dailyRentalList.get(selectedPosition).getList());
        }
    }

    /**
     * An enabled title uses the normal text color and accepts clicks; a disabled one uses the hint
     * color and refuses them.
     */
    private void updateTitle(boolean enable, String text) {
        TextView tv = binding.titleBar.getTitleView();
        tv.setText(text);
        tv.setTextColor(ColorUtil.getColor(enable ? R.color.text_color_normal_black : R.color.text_color_hint_1));
        TextViewUtil.applyStyle(tv);
        binding.titleBar.setClickable(enable);
    }

    /**
     * Walks every CAR_TYPE in declaration order: a type the package offers is shown, the first
     * such type as selected and the rest as normal, and a type not offered is locked. For example,
     * with enum order A, B, C and a package offering C then B, A is locked, B selected and C
     * normal, because the order comes from the enum and not from the list.
     */
    private void setCarTypeView(List<DailyRentalItemBean.ListBean> list) {
        boolean b = null == list || list.isEmpty();
        if (b) {
            binding.carTypeView.clearCarTypes();
            return;
        }
        boolean selectd = false;
        for (CarTypeView.CAR_TYPE carType : CarTypeView.CAR_TYPE.values()) {
            // b is reused here as the match flag for the current type.
            b = false;
            for (DailyRentalItemBean.ListBean listBean : list) {
                if (carType.weight == listBean.getCarType()) {
                    b = true;
                    if (!selectd) {
                        selectd = true;
                        binding.carTypeView.setCarStatus(carType, CarTypeView.CAR_STATUS.select);
                    } else
                        binding.carTypeView.setCarStatus(carType, CarTypeView.CAR_STATUS.normal);
                }
            }
            if (!b)
                binding.carTypeView.setCarStatus(carType, CarTypeView.CAR_STATUS.lock);
        }
        // notifySelect runs only when some type was selected.
        if (selectd)
            binding.carTypeView.notifySelect();
    }

    /**
     * Register this before the user taps car types; taps made with no listener leave selectedItem
     * null.
     */
    public void setOnSelectListener(OnSelectListener<DailyRentalItemBean.ListBean> onSelectListener) {
        this.selectListener = onSelectListener;
    }

    /**
     * Null until a car type tap matches an entry, and cleared again by each later tap before its
     * lookup.
     */
    public DailyRentalItemBean.ListBean getDailyRentalData() {
        return selectedItem;
    }


}
