package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.module.airport.ui.widget.AdditionalServiceView;
import com.torretro.brarolin.module.airport.ui.widget.CallBaBaBar;
import com.torretro.brarolin.module.order.ui.view.CallManView;

/**
 * Binding of fragment_airservice_pickup, the airport pick-up / drop-off order form: flight number and
 * flight info link, start and end address rows, time row, the three car types, the phone, the
 * additional services with their terms link, the rider rows and the call bar at the bottom; the click
 * handler gets the flight number, the flight info link, the address, time and car type rows and the
 * terms link.
 */
public class FragmentAirPickupBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.sv_air_pickup, 1);
        sViewsWithIds.put(R.id.tv_flight_number, 2);
        sViewsWithIds.put(R.id.tv_airport_information, 3);
        sViewsWithIds.put(R.id.rl_addr_start, 4);
        sViewsWithIds.put(R.id.tv_addr_start, 5);
        sViewsWithIds.put(R.id.rl_addr_end, 6);
        sViewsWithIds.put(R.id.tv_addr_end, 7);
        sViewsWithIds.put(R.id.rl_time, 8);
        sViewsWithIds.put(R.id.tv_time, 9);
        sViewsWithIds.put(R.id.comfort_car_Linear, 10);
        sViewsWithIds.put(R.id.iv_comfort_car, 11);
        sViewsWithIds.put(R.id.tv_comfort_car, 12);
        sViewsWithIds.put(R.id.commerce_car_Linear, 13);
        sViewsWithIds.put(R.id.iv_commerce_car, 14);
        sViewsWithIds.put(R.id.tv_commerce_car, 15);
        sViewsWithIds.put(R.id.luxury_car_Linear, 16);
        sViewsWithIds.put(R.id.iv_luxury_car, 17);
        sViewsWithIds.put(R.id.tv_luxury_car, 18);
        sViewsWithIds.put(R.id.tv_phone, 19);
        sViewsWithIds.put(R.id.additional_service_view, 20);
        sViewsWithIds.put(R.id.tv_additional_protocol, 21);
        sViewsWithIds.put(R.id.call_man_view, 22);
        sViewsWithIds.put(R.id.call_baba_bar, 23);
    }

    public final ScrollView scrollView;
    public final TextView tvFlightNumber;
    public final TextView tvAirportInformation;
    public final RelativeLayout rlAddrStart;
    public final TextView tvAddrStart;
    public final RelativeLayout rlAddrEnd;
    public final TextView tvAddrEnd;
    public final RelativeLayout rlTime;
    public final TextView tvTime;
    public final LinearLayout comfortCarLinear;
    public final ImageView ivComfortCar;
    public final TextView tvComfortCar;
    public final LinearLayout commerceCarLinear;
    public final ImageView ivCommerceCar;
    public final TextView tvCommerceCar;
    public final LinearLayout luxuryCarLinear;
    public final ImageView ivLuxuryCar;
    public final TextView tvLuxuryCar;
    public final TextView tvPhone;
    public final AdditionalServiceView additionalServiceView;
    public final TextView tvAdditionalProtocol;
    public final CallManView callManView;
    public final CallBaBaBar callBabaBar;
    private ClickHandler click;
    /** 0x1: a new click handler; 0x2: bind everything again. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public FragmentAirPickupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.scrollView = (ScrollView) bindings[1];
        this.tvFlightNumber = (TextView) bindings[2];
        this.tvAirportInformation = (TextView) bindings[3];
        this.rlAddrStart = (RelativeLayout) bindings[4];
        this.tvAddrStart = (TextView) bindings[5];
        this.rlAddrEnd = (RelativeLayout) bindings[6];
        this.tvAddrEnd = (TextView) bindings[7];
        this.rlTime = (RelativeLayout) bindings[8];
        this.tvTime = (TextView) bindings[9];
        this.comfortCarLinear = (LinearLayout) bindings[10];
        this.ivComfortCar = (ImageView) bindings[11];
        this.tvComfortCar = (TextView) bindings[12];
        this.commerceCarLinear = (LinearLayout) bindings[13];
        this.ivCommerceCar = (ImageView) bindings[14];
        this.tvCommerceCar = (TextView) bindings[15];
        this.luxuryCarLinear = (LinearLayout) bindings[16];
        this.ivLuxuryCar = (ImageView) bindings[17];
        this.tvLuxuryCar = (TextView) bindings[18];
        this.tvPhone = (TextView) bindings[19];
        this.additionalServiceView = (AdditionalServiceView) bindings[20];
        this.tvAdditionalProtocol = (TextView) bindings[21];
        this.callManView = (CallManView) bindings[22];
        this.callBabaBar = (CallBaBaBar) bindings[23];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /** The layout declares no variables that are set by id. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setClick(ClickHandler click) {
        this.click = click;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x3L) != 0) {
            // A null handler takes the clicks away again.
            final ClickHandler handler = click;
            View.OnClickListener listener = handler == null ? null : handler::onClick;
            this.tvFlightNumber.setOnClickListener(listener);
            this.tvAirportInformation.setOnClickListener(listener);
            this.rlAddrStart.setOnClickListener(listener);
            this.rlAddrEnd.setOnClickListener(listener);
            this.rlTime.setOnClickListener(listener);
            this.comfortCarLinear.setOnClickListener(listener);
            this.commerceCarLinear.setOnClickListener(listener);
            this.luxuryCarLinear.setOnClickListener(listener);
            this.tvAdditionalProtocol.setOnClickListener(listener);
        }
    }
}
