/*
 * Declares a map-based presenter and view that are nested in an interface and are therefore
 * implicitly public static. The presenter is declared first and refers to LocationView below it,
 * which Java allows within one type. The view's callbacks cover the address, the user, any ongoing
 * order, car position and scenarios.
 */
package brarolin.dz.ep.contract.location;

import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.business.map.MapContract;
import com.ixdevan.module.business.map.MapPresenter;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.bean.EPOrderGoingResultBean;
import brarolin.dz.ep.bean.EPQueryScenariosResultBean;
import brarolin.dz.ep.bean.map.EPGetCarGps;

import java.util.List;

public interface LocationContract {

    abstract class LocationPresenter extends MapPresenter<LocationView> {

        public abstract void setLocationEnabled(boolean enabled);

        public abstract void startLocating();

        public abstract void handleLocation(DZLatLon locPoint);

        public abstract void getUserInfo();

        /**
         * compId is an int here, while DestModifyContract.modifyDestination takes compId as a
         * String, so callers passing it between the two contracts must convert it.
         */
        public abstract void selectLocation(AddrInfoBean addressInfo, int compId);

    }


    interface LocationView extends MapContract.MapView2 {


        void showLocationAddress(AddrInfoBean addressInfo);

        void showLocating();

        void showLocationUser(EPUserInfoBean result);

        /**
         * The boolean travels with the result, so the view decides the next step from it instead
         * of the presenter making a second call.
         */
        void showOrderGoing(EPOrderGoingResultBean result, boolean shouldTransit);

        void showCarPosition(EPGetCarGps epGetCarGps, int state);

        void showScenarios(List<EPQueryScenariosResultBean> result);

        void hideMapProgress();

        /**
         * Because the parameter is Object, the compiler checks nothing about what is passed, and
         * the receiver must test the runtime type before using it.
         */
        void showResult(Object result);
    }
}
