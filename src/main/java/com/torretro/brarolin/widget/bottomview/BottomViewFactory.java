/*
 * Maps a Type to a new bottom view, each styled with BottomViewTheme_Defalut. create handles every
 * type except FlightService, using constructors for most and static create methods for TaxiPay and
 * TailoredPay. createWithAirInfo handles only FlightService, which needs airport info and a
 * service type.
 */
package com.torretro.brarolin.widget.bottomview;

import android.content.Context;

import com.torretro.brarolin.R;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import com.torretro.brarolin.module.airport.data.AirInfoBean;
import com.torretro.brarolin.module.record.ui.view.RewardBottomView;
import com.torretro.brarolin.widget.bottomview.pay.AslPayBottomView;
import com.torretro.brarolin.widget.bottomview.view.BeforePayBottomView;
import com.torretro.brarolin.widget.bottomview.view.CancelPayBottomView;
import com.torretro.brarolin.widget.bottomview.pay.PayBottomView;
import com.torretro.brarolin.widget.bottomview.pay.TailoredPayBottomView;
import com.torretro.brarolin.widget.bottomview.pay.TaxiPayBottomView;

public class BottomViewFactory {


    /**
     * FlightService is built only by createWithAirInfo; the others are built by create.
     */
    public enum Type {
        Reward,
        FlightService,
        TaxiPay,
        TailoredPay,
        Pay,
        BeforePay,
        CancelPay,
        AslPay,
        CallCar,
        Share,

    }

    /**
     * Returns null for FlightService, since no case matches it; callers need createWithAirInfo for
     * that type.
     */
    public static BottomView create(Context context, Type type) {
        BottomView bottomView = null;
        // Switching on an enum throws NullPointerException when type is null.
        switch (type) {
            case Reward:
                bottomView = new RewardBottomView(context, R.style.BottomViewTheme_Defalut);
                break;
            case TaxiPay:
                bottomView = TaxiPayBottomView.create(context, R.style.BottomViewTheme_Defalut);
                break;
            case TailoredPay:
                bottomView = TailoredPayBottomView.create(context, R.style.BottomViewTheme_Defalut);
                break;
            case Pay:
                bottomView = new PayBottomView(context, R.style.BottomViewTheme_Defalut);
                break;
            case BeforePay:
                bottomView = new BeforePayBottomView(context, R.style.BottomViewTheme_Defalut);
                break;
            case CancelPay:
                bottomView = new CancelPayBottomView(context, R.style.BottomViewTheme_Defalut);
                break;
            case AslPay:
                bottomView = new AslPayBottomView(context, R.style.BottomViewTheme_Defalut);
                break;
            case CallCar:
                bottomView = new CallCarBottomView(context, R.style.BottomViewTheme_Defalut);
                break;
            case Share:
                bottomView = new ShareBottomView(context, R.style.BottomViewTheme_Defalut);
                break;
        }
        return bottomView;
    }

    public static BottomView createWithAirInfo(Context context, Type type, AirInfoBean airInfoBean, AIR_SERVICE_TYPE service_type) {
        create(context, type);
        BottomView bottomView = null;
        // Any type other than FlightService returns null here; for example, passing Pay returns
        // null even though create would build a PayBottomView.
        switch (type) {
            case FlightService:
                bottomView = new com.torretro.brarolin.module.airport.ui.bottomview.FlightServiceBottomView(context, R.style.BottomViewTheme_Defalut, airInfoBean,service_type);
                break;
        }
        return bottomView;
    }

}
