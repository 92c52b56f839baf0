package com.torretro.brarolin.module.airport.ui.bottomview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.airport.data.AirInfoBean;
import com.torretro.brarolin.widget.bottomview.BottomView;

import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * Bottom sheet with the flight an airport service is for: the service (pick-up, drop-off or a
 * changed flight), the flight number, the date and the airport address. Built by
 * BottomViewFactory.createWithAirInfo.
 */
public class FlightServiceBottomView extends BottomView {

    public FlightServiceBottomView(Context context, int theme, AirInfoBean airInfo, AIR_SERVICE_TYPE serviceType) {
        super(context, theme, R.layout.view_flight_service);
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_flight_service_title)).setText(titleOf(serviceType));
        if (airInfo != null) {
            ((TextView) view.findViewById(R.id.tv_flight_service_number)).setText(airInfo.getFlightNumber());
            ((TextView) view.findViewById(R.id.tv_flight_service_date)).setText(airInfo.getBookDate());
            AddrInfoBean airport = airInfo.getTerminalAddr();
            if (airport != null) {
                ((TextView) view.findViewById(R.id.tv_flight_service_airport)).setText(airport.getAddr());
            }
        }
        view.findViewById(R.id.tv_flight_service_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static String titleOf(AIR_SERVICE_TYPE serviceType) {
        if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
            return "送机";
        }
        if (serviceType == AIR_SERVICE_TYPE.INFO_CHANG) {
            return "航班信息";
        }
        return "接机";
    }
}
