/*
 * Drives an airport board with two modes, pick-up and drop-off, kept in serviceType. In pick-up
 * the upper row chooses a terminal and the lower row an address; drop-off swaps these roles.
 * Choices come back from AddrSelector callbacks tagged with request codes and are stored in one
 * AirInfoBean. refreshDisplay redraws the rows from that bean for the current mode. Some choices
 * also open AirPickupActivity with the current mode and bean.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.selector.AddrSelector;
import com.torretro.brarolin.config.AppConfig;
import com.torretro.brarolin.databinding.ViewBoardAirBinding;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import com.torretro.brarolin.model.vo.oldBean.DerminalInformation;
import brarolin.dz.business.common.model.AddrInfoBean;
import com.torretro.brarolin.module.airport.data.AirInfoBean;
import com.torretro.brarolin.module.airport.ui.activity.AirPickupActivity;
import com.torretro.brarolin.module.airport.ui.activity.NewAirprotinformationActivity;
import brarolin.dz.base.util.ColorUtil;

import java.util.List;

public class AirBoardView extends FrameLayout implements ClickHandler, AddrSelector.AddrSelectListener,
        AddrSelector.TerminalSelectListener{
    ViewBoardAirBinding binding;

    AddrSelector addrSelector;

    /**
     * Set only through setServiceType; it decides hints, row visibility, click routing, what
     * refreshDisplay shows and which callbacks open the next screen.
     */
    AIR_SERVICE_TYPE serviceType;
    final AIR_SERVICE_TYPE defaultServiceType = AIR_SERVICE_TYPE.PICK_UP;
    final int addrRequestCode = 1014;
    final int terminalRequestCode = 2014;

    /**
     * Stays null until the first selection or terminal update; while it is null refreshDisplay
     * blanks both rows.
     */
    AirInfoBean airInfo;

    public AirBoardView(Context context) {
        this(context, null);
    }

    public AirBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        binding = DataBindingUtil.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.view_board_air, this, true);
        binding.setClick(this);
        binding.dropAddrView.getTitleView().setHint(getContext().getString(R.string.air_terminal_input_hint));
        binding.dropAddrView.getTitleView().setHint(getContext().getString(R.string.air_terminal_startaddr_hint));

        // The context is cast to BaseAppCompatActivity, so the view must be created with such an
        // activity as its context or construction throws ClassCastException.
        addrSelector = new AddrSelector((BaseAppCompatActivity) getContext(), 1014, 2014);
        addrSelector.setAddrSelectListener(this);
        addrSelector.setTerminalSelectListener(this);

        // Starting in pick-up also runs refreshDisplay; with airInfo still null, both titles are
        // blank.
        setServiceType(defaultServiceType);
    }

    /**
     * Hints follow the mode: in pick-up the upper row gets the input hint and the lower row the
     * end-address hint; in drop-off the upper row gets the start-address hint and the lower row
     * the input hint.
     */
    private void setServiceType(AIR_SERVICE_TYPE type) {
        serviceType = type;

        final boolean isPickup = type == AIR_SERVICE_TYPE.PICK_UP;
        binding.headerLayout.setBackgroundResource(isPickup ? R.drawable.new_meet_airport : R.drawable.new_send_airport);
        binding.flightNumberView.setVisibility(isPickup ? VISIBLE : GONE);
        binding.dropOffInfoView.setVisibility(isPickup ? VISIBLE : GONE);
        binding.upAddrView.getTitleView().setHint(getContext().getString(isPickup ? R.string.air_terminal_input_hint : R.string.air_terminal_startaddr_hint));
        // A non-empty hint saved by setDropHint overrides the mode default in both modes.
        if (TextUtils.isEmpty(dropHintInfo)) {
            binding.dropAddrView.getTitleView().setHint(getContext().getString(isPickup ? R.string.air_terminal_endaddr_hint : R.string.air_terminal_input_hint));
        } else {
            binding.dropAddrView.getTitleView().setHint(dropHintInfo);
        }


        // The active tab is drawn blue and the other gray, so the two tab colors always swap
        // together.
        binding.pickUpTab.setTextColor(ColorUtil.getColor(isPickup ?
                R.color.sentairport_blue : R.color.sentairport_gray));
        binding.dropOffTab.setTextColor(ColorUtil.getColor(isPickup ?
                R.color.sentairport_gray : R.color.sentairport_blue));

        // Titles are redrawn because the upper row shows the terminal in pick-up but the chosen
        // address in drop-off.
        refreshDisplay();
    }

    /**
     * Empty means no override, and setServiceType then uses the mode default.
     */
    private String dropHintInfo = "";

    /**
     * Null or empty input saves the current mode's default, which is not empty and so keeps
     * overriding later. For example, calling it with "" in pick-up saves the end-address hint, and
     * a switch to drop-off then keeps that hint instead of the input hint.
     */
    public void setDropHint(String hinit) {
        if (TextUtils.isEmpty(hinit)) {
            boolean isPickupAir = serviceType == AIR_SERVICE_TYPE.PICK_UP;
            dropHintInfo = getContext().getString(isPickupAir ? R.string.air_terminal_endaddr_hint : R.string.air_terminal_input_hint);
            binding.dropAddrView.getTitleView().setHint(dropHintInfo);
        } else {
            dropHintInfo = hinit;
            binding.dropAddrView.getTitleView().setHint(hinit);
        }


    }

    /**
     * Passes the listener straight to the selector; how it combines with this view's own
     * registration in initView depends on AddrSelector.
     */
    public void setAddrSelectListener(AddrSelector.AddrSelectListener addrSelectListener) {
        if (addrSelector != null) {
            addrSelector.setAddrSelectListener(addrSelectListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_air_head_pickup:
                setServiceType(AIR_SERVICE_TYPE.PICK_UP);
                break;
            case R.id.ly_air_head_dropoff:
                setServiceType(AIR_SERVICE_TYPE.DROP_OFF);
                break;
            case R.id.crv_filght_number:
                // Opens flight information for the current mode with an empty flight number.
                NewAirprotinformationActivity.startWithFlightNumber(getContext(), serviceType, "");
                break;
            case R.id.crv_air_addr_up:
                // In drop-off the upper row is the passenger's address, searched near the current
                // city's name and the row's current text; in pick-up it opens the terminal choice.
                if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
                    addrSelector.selectAddr(AddrInfoBean.Type.UP, AppConfig.getInstance().getUse_cityName(), binding.upAddrView.getTitleView().getText().toString(), CAR_BUSSINESS_TYPE.AirService);
                } else {
                    addrSelector.selectTerminal(true, true);
                }
                break;
            case R.id.crv_air_addr_drop:
                // In pick-up the lower row searches addresses in the current city; in drop-off it
                // opens the terminal choice.
                if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
                    addrSelector.selectAddrByCity(AddrInfoBean.Type.DROP, AppConfig.getInstance().getUse_cityName(), CAR_BUSSINESS_TYPE.AirService);
                } else {
                    addrSelector.selectTerminal(false, false);
                }
                break;
        }
    }

    @Override
    public boolean onAddrSelectCheck(AddrInfoBean addr, int requestCode) {
        return false;
    }

    /**
     * Stores the address as the entangle address and redraws. It opens AirPickupActivity only
     * while this view is on screen and only for addrRequestCode.
     */
    public void onPickupAddrChosen(AddrInfoBean addr, int requestCode) {
        if(airInfo == null){
            airInfo = new AirInfoBean();
        }
        airInfo.setEntangleAddr(addr);
        refreshDisplay();
        if (isShown()) {
            if (requestCode == addrRequestCode) {
                AirPickupActivity.start(getContext(), serviceType, airInfo);
            }
        }
    }


    /**
     * Writes the same entangle field as onPickupAddrChosen, but opens AirPickupActivity for
     * addrRequestCode without checking whether the view is shown.
     */
    public void onDropoffAddrChosen(AddrInfoBean addr, int requestCode) {
        if(airInfo == null){
            airInfo = new AirInfoBean();
        }
        airInfo.setEntangleAddr(addr);
        refreshDisplay();
        if (requestCode == addrRequestCode) {
            AirPickupActivity.start(getContext(), serviceType, airInfo);
        }
    }


    @Override
    public boolean onTerminalAddrSelected(AddrInfoBean addr, int requestCode) {
        if (requestCode == terminalRequestCode) {
            if(airInfo == null){
                airInfo = new AirInfoBean();
            }

            if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
                AppConfig.getInstance().setUse_cityName(addr.getAddrCityName());
                AppConfig.getInstance().setUse_cityId(addr.getAddrCityId());
            }

            airInfo.setTerminalAddr(addr);
            refreshDisplay();
            if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
                AirPickupActivity.start(getContext(), serviceType, airInfo);
            }
        }
        return false;
    }

    /**
     * Uses the first terminal of the list as the terminal address, or clears it when the list is empty.
     */
    public void updateTerminal(String cityName, int cityID, List<DerminalInformation> terminalList) {
        if (terminalList != null && !terminalList.isEmpty()) {
            if(airInfo == null)
                airInfo = new AirInfoBean();
            // Only the first terminal is used, with its name as both address and detail.
            DerminalInformation derminal = terminalList.get(0);
            AddrInfoBean terminalAddr = new AddrInfoBean();
            terminalAddr.setAddr(derminal.getName());
            terminalAddr.setAddrDetail(derminal.getName());
            terminalAddr.setAddrLat(derminal.getLat());
            terminalAddr.setAddrLot(derminal.getLon());
            terminalAddr.setAddrCityId(cityID);
            terminalAddr.setAddrCityName(cityName);


            airInfo.setTerminalAddr(terminalAddr);
            refreshDisplay();
        } else {
            // An empty or null list clears the terminal only if airInfo exists. In pick-up the
            // upper row then shows the querying-error text, or stays blank when airInfo is null.
            if (airInfo != null) {
                airInfo.setTerminalAddr(null);
            }
            refreshDisplay();
        }
    }

    /**
     * The lower row is always blanked. The upper row shows the terminal's address in pick-up, or
     * the error text if there is no terminal, and the entangle address in drop-off, or blank if
     * there is none.
     */
    public void refreshDisplay() {
        if(airInfo == null){
            binding.upAddrView.setTitle("");
            binding.dropAddrView.setTitle("");
            return;
        }

        if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
            binding.upAddrView.setTitle(airInfo.getTerminalAddr() == null ?
                    getContext().getString(R.string.common_querying_error) : airInfo.getTerminalAddr().getAddr());
            binding.dropAddrView.setTitle("");
        } else {
            binding.upAddrView.setTitle(airInfo.getEntangleAddr() == null ? "" : airInfo.getEntangleAddr().getAddr());
            binding.dropAddrView.setTitle("");
        }
    }

}
