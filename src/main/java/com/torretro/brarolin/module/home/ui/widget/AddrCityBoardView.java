/*
 * Shows an address board whose drop-off row picks a city instead of a full address. The start row
 * opens the address picker in the current city for daily rental. City picks come back through
 * onCitySelected, which puts the city on screen and hands it to an outside listener. It also
 * writes the city into the trip's end address, together with the id that AppConfig gives for that
 * name.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.selector.AddrSelector;
import com.torretro.brarolin.config.AppConfig;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import com.torretro.brarolin.model.vo.data.TripBean;
import brarolin.dz.business.common.model.AddrInfoBean;

public class AddrCityBoardView extends AddrBoardView implements AddrSelector.CitySelectListener{

    public AddrCityBoardView(Context context) {
        this(context, null);
    }

    public AddrCityBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddrCityBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        addrSelector.setCitySelectListener(this);
        // Seeds the board with the city AppConfig currently holds, so the city title and the
        // trip's end address are set before the user picks anything.
        onCitySelected(AppConfig.getInstance().getUse_cityName());
    }

    @Override
    public boolean onCitySelected(String cityName) {
        binding.cityView.setTitle(cityName);
        if(citySelectListener != null){
            citySelectListener.onCitySelected(cityName);
        }

        if (trip == null) {
            trip = new TripBean();
        }
        AddrInfoBean addr;
        if (trip.getEndAddr() == null) {
            addr = new AddrInfoBean();
        } else {
            addr = trip.getEndAddr();
        }

        addr.setAddrCityName(cityName);
        // The id is looked up from the name through AppConfig, so name and id come from the same
        // source.
        addr.setAddrCityId(AppConfig.getInstance().getCityIdByName(cityName));

        trip.setEndAddr(addr);

        return true;
    }

    @Override
    public void updateTitleFromStart() {
        super.updateTitleFromStart();
        if(trip != null && trip.getStartAddr() != null){
            binding.cityView.setTitle(trip.getStartAddr().getAddrCityName());

        }
    }

    /**
     * Outside listener, null until setCitySelectListener is called; onCitySelected checks for null
     * before using it.
     */
    AddrSelector.CitySelectListener citySelectListener;

    @Override
    public void onClick(View v) {
        // The drop row opens the city picker, and its result returns through onCitySelected
        // because initView registered this view as the city listener.
        switch (v.getId()){
            case R.id.crv_addr_up:
                addrSelector.selectAddr(AddrInfoBean.Type.UP, AppConfig.getInstance().getUse_cityName(), binding.startAddrView.getTitleView().getText().toString(), CAR_BUSSINESS_TYPE.DailyRental);
                break;
            case R.id.crv_addr_drop:
                addrSelector.selectCity();
                break;
        }
    }


    public void setCitySelectListener(AddrSelector.CitySelectListener citySelectListener) {
        this.citySelectListener = citySelectListener;
    }
}
