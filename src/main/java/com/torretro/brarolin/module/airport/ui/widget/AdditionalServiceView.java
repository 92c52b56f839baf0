/*
 * A flight add-on service picker: loadFlightServices checks the flight, requestServices queries
 * the API under a fresh request flag, and the reply is routed through the flag checks inherited
 * from FlagStateView before showServices fills the list. The full reply is kept in services, while
 * the adapter shows either the first three entries or all of them, depending on the expand toggle
 * and the lock. Ticks reported by the adapter are mirrored into selectedServices, which the host
 * reads back through getAdditionalServiceBean and is also told about through ServiceListener.
 * Until the first list arrives, a pull to refresh asks the host for flight data instead of loading
 * anything itself.
 */
package com.torretro.brarolin.module.airport.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bralevex.core.statelayout.StateLayout;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.airport.adapter.ServiceAdapter;
import com.torretro.brarolin.api.FlightApi;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.databinding.ServiceAdditionalBinding;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import com.torretro.brarolin.model.vo.item.AdditionalServiceBean;
import com.torretro.brarolin.model.vo.item.ServicesBean;
import com.torretro.brarolin.model.vo.result.ServiceQueryResultBean;
import brarolin.dz.business.common.model.AddrInfoBean;
import com.torretro.brarolin.module.airport.data.AirInfoBean;
import brarolin.dz.base.util.ColorUtil;
import com.torretro.brarolin.widget.DRecyclerView.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdditionalServiceView extends FlagStateView implements StateLayout.OnRefreshListener, ClickHandler, ServiceAdapter.ServiceSelectListener {
    /**
     * Every service from the last reply, in reply order; adapter positions index into this list
     * because the collapsed view is always its first entries.
     */
    protected final List<ServicesBean> services = new ArrayList<>();
    /**
     * Holds the same objects as services, in the order they were ticked, and is handed to
     * ServiceListener as this live list.
     */
    protected final List<ServicesBean> selectedServices = new ArrayList<>();
    AdditionalServiceView.ServiceListener serviceListener;
    protected ServiceAdditionalBinding binding;
    protected ServiceAdapter adapter;
    protected AirInfoBean airInfo;
    protected AIR_SERVICE_TYPE serviceType;
    protected AnimationDrawable animation;
    public ServiceAdapter.ServiceSelectListener selectListener;
    AdditionalServiceView.ExpandListener expandListener;
    /**
     * Stays true until showServices first runs, and lets onRefresh ask the host for a flight only
     * before that point.
     */
    boolean initialLoad = true;
    boolean expanded = false;

    /**
     * Read on every getVisibleServices call, so lock() changes nothing on screen until the next
     * showServices or expand click.
     */
    boolean locked = false;

    public AdditionalServiceView(Context context) {
        this(context, null);
    }

    public AdditionalServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdditionalServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated straight into this view (attach is true), so the binding's
        // children are this view's own children.
        binding = DataBindingUtil.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.view_service_additional,
                this, true);

        binding.stateLayout.setRefreshListener(this);
        // Starts in the prompt state on the grey background; showContent later switches the
        // background to white.
        showInputHint();

        binding.setClick(this);
    }

    public AdditionalServiceBean getAdditionalServiceBean() {
        // Returns null when nothing is ticked, so callers can treat "no add-on" as no bean at all;
        // otherwise the selection is paired with the ID number and name typed into the two input
        // views.
        AdditionalServiceBean bean = null;
        if (!selectedServices.isEmpty()) {
            bean = new AdditionalServiceBean();
            bean.initServiceList(selectedServices);
            bean.setIdNumber(binding.idCardView.getIdCard());
            bean.setIdName(binding.nameView.getName());
        }

        return bean;
    }

    public void loadFlightServices(AirInfoBean airInfo, final AIR_SERVICE_TYPE type) {
        // Input that fails any of these checks is silently ignored, which also makes onRetry a
        // no-op before the first valid call. Storing airInfo and type here is what lets onRetry
        // repeat the same query.
        if (airInfo != null && type != null && !TextUtils.isEmpty(airInfo.getFlightNumber()) && !TextUtils.isEmpty(airInfo.getDepartureTime())) {
            this.airInfo = airInfo;
            this.serviceType = type;
            AddrInfoBean addrInfoBean = airInfo.getTerminalAddr();
            // The city id is turned into a string by concatenation, so the API receives its
            // decimal text.
            requestServices(airInfo.getFlightNumber(), airInfo.getDepartureTime(), type, addrInfoBean.getAddrCityName(), addrInfoBean.getAddrCityId() + "");
        }
    }

    private void requestServices(String flightNo, String flightDate, AIR_SERVICE_TYPE flightType, String city, String cityId) {
        // A time-plus-UUID flag identifies this request; the inherited flag checks drop state
        // changes from any older request once a newer one has called setFlag.
        final String lastFlag = getRandomUUID();

        new FlightApi()
                .queryServices(flightNo, flightDate, flightType, city, cityId, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((ServiceQueryResultBean) data);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Setting the flag only when the request starts also moves the view to its
                        // loading state.
                        setFlag(lastFlag);
                    }

                    public void handleResult(ServiceQueryResultBean serviceQueryResultBean) {
                        // A null reply counts as an error, while a reply whose service list is
                        // null counts as "nothing for sale".
                        if (serviceQueryResultBean == null) {
                            AdditionalServiceView.this.onError(lastFlag);
                            return;
                        }

                        if (serviceQueryResultBean.getServices() == null) {
                            showEmpty(lastFlag);
                            return;
                        }

                        // The switch to content goes through the flag check, but the list is
                        // filled whatever the flag.
                        AdditionalServiceView.this.onSuccess(lastFlag);
                        showServices(serviceQueryResultBean.getServices());
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        AdditionalServiceView.this.onError(lastFlag);
                    }
                });
    }

    /**
     * When locked, the full list is always returned and the expand row and selection summary are
     * hidden. When unlocked, the collapsed list is a subList view of the first three, e.g. five
     * services give three rows collapsed and five expanded; with three or fewer, both modes return
     * the same list.
     */
    private List<ServicesBean> getVisibleServices(boolean isShowAll) {
        List<ServicesBean> list;
        if (locked) {
            binding.expandLayout.setVisibility(GONE);
            binding.selectedInfoLayout.setVisibility(GONE);
            binding.selectedInfoLine.setVisibility(GONE);
            list = services;
        } else {
            list = isShowAll ? services : services.size() > 3 ? services.subList(0, 3) : services;
        }

        return list;
    }

    private void showServices(List<ServicesBean> dataList) {
        // Clearing both lists first means a new reply always starts with nothing selected.
        initialLoad = false;
        services.clear();
        selectedServices.clear();

        if (dataList == null) showError(null);
        else if (dataList.size() == 0) showEmpty(null);
        else {
            // The expand row only appears when there are more than three services, with the
            // downward arrow animation started to hint that more rows exist.
            if (dataList.size() <= 3) {
                binding.expandLayout.setVisibility(GONE);
                binding.arrowView.clearAnimation();
            } else {
                binding.expandLayout.setVisibility(VISIBLE);
                binding.arrowView.clearAnimation();
                animation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_down);
                binding.arrowView.setBackgroundDrawable(animation);
                animation.start();
            }
        }

        services.addAll(dataList);

        // Each new list starts collapsed, so the next expand click shows everything.
        expanded = false;
        // The adapter and layout manager are created once, on the first reply; later replies only
        // swap the adapter's data.
        if (adapter == null) {
            adapter = new ServiceAdapter(getVisibleServices(false));
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getContext());
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.setAdapter(adapter);
            adapter.setSelectListener(this);
        } else {
            adapter.setData(getVisibleServices(false));
        }

    }

    void showInputHint() {
        binding.stateLayout.setBackgroundColor(ColorUtil.getColor(R.color.common_bg_activity));
        binding.stateLayout.showMessage("请输入航班号获取", 0);
    }

    @Override
    void showLoading(String flag) {
        binding.stateLayout.showLoading();
    }

    @Override
    void showEmpty(String flag) {
        binding.expandLayout.setVisibility(GONE);
        binding.selectedInfoLayout.setVisibility(GONE);
        binding.selectedInfoLine.setVisibility(GONE);
        binding.stateLayout.showMessage("暂无可售服务", 0);
    }

    @Override
    void showError(String flag) {
        binding.expandLayout.setVisibility(GONE);
        binding.selectedInfoLayout.setVisibility(GONE);
        binding.selectedInfoLine.setVisibility(GONE);
        binding.stateLayout.showError();
    }

    @Override
    void showContent(String flag) {
        binding.stateLayout.setBackgroundColor(ColorUtil.getColor(R.color.common_bg_activity_white));
        binding.stateLayout.showContent();
    }

    /**
     * Position is checked against services, not the shown list, which works because collapsed rows
     * are the first entries of services.
     */
    @Override
    public void onSelectChanged(int position, boolean isCheck) {
        if (services.size() > position) {
            services.get(position).isSelect = isCheck;
            if (isCheck) {
                selectedServices.add(services.get(position));
            } else {
                Iterator<ServicesBean> iter = selectedServices.iterator();
                while (iter.hasNext()) {
                    ServicesBean servicesBean = iter.next();
                    // Removal compares references, so only the exact object from services is
                    // dropped, even if another entry holds equal data.
                    if (servicesBean == services.get(position)) {
                        iter.remove();
                    }
                }
            }

            // The selection summary appears only while at least one service is ticked and the view
            // is not locked.
            if (selectedServices.size() > 0 && !locked) {
                binding.selectedInfoLayout.setVisibility(VISIBLE);
                binding.selectedInfoLine.setVisibility(VISIBLE);
            } else {
                binding.selectedInfoLayout.setVisibility(GONE);
                binding.selectedInfoLine.setVisibility(GONE);
            }

            // The host listener is told first with the whole live selection, then the outer select
            // listener gets the raw position and check state.
            if (serviceListener != null) {
                serviceListener.onServicesLoaded(selectedServices);
            }

            if (selectListener != null) {
                selectListener.onSelectChanged(position, isCheck);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_expand:
                // The arrow animation shows the next action: down while collapsed, up while
                // expanded, and the adapter gets the matching list.
                if (expanded) {
                    binding.arrowView.clearAnimation();
                    animation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_down);
                    binding.arrowView.setBackgroundDrawable(animation);
                    animation.start();
                    adapter.setData(getVisibleServices(false));
                } else {
                    binding.arrowView.clearAnimation();
                    animation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_up);
                    binding.arrowView.setBackgroundDrawable(animation);
                    animation.start();
                    adapter.setData(getVisibleServices(true));
                }
                // The flag flips only after the new data is set, and the expand listener then runs
                // so the host can react to the height change.
                expanded = !expanded;
                if (expandListener != null) {
                    expandListener.onExpand();
                }
                break;
        }
    }

    /**
     * Unticks every service and hides the passenger rows, keeping the list that was loaded (the
     * order was refused for its services, so they are chosen again).
     */
    public void reset() {
        for (ServicesBean service : services) {
            service.isSelect = false;
        }
        selectedServices.clear();
        binding.selectedInfoLayout.setVisibility(GONE);
        binding.selectedInfoLine.setVisibility(GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (serviceListener != null) {
            // The host receives the now-empty selection, the same as if every service had been
            // unticked by hand.
            serviceListener.onServicesLoaded(selectedServices);
        }
    }

    public void lock() {
        locked = true;
    }

    public void setSelectListener(ServiceAdapter.ServiceSelectListener listener) {
        selectListener = listener;
    }

    public void setOnExpandListener(AdditionalServiceView.ExpandListener onExpandListener) {
        expandListener = onExpandListener;
    }

    public void setOnAdditionServiceListener(AdditionalServiceView.ServiceListener onAdditionServiceListener) {
        serviceListener = onAdditionServiceListener;
    }

    @Override
    public void onRefresh() {
        // Before any list has loaded, a refresh asks the host for the flight instead of querying
        // services.
        if (initialLoad && serviceListener != null) {
            serviceListener.getFlight();
        }
    }

    @Override
    public void onRetry() {
        // Repeats the last accepted query with the stored flight and type.
        loadFlightServices(airInfo, serviceType);
    }

    @Override
    public void onStateReset() {

    }


    public interface ExpandListener {
        void onExpand();
    }

    public interface ServiceListener {
        void onServicesLoaded(List<ServicesBean> selectedServices);
        void getFlight();
    }
}
