/*
 * Opens address and flight pickers and turns their results into calls on a CallCarServiceListener.
 * The service set by setEPService and the listener set by setCallback are read only when a result
 * arrives, so both should be set before a picker returns. Pickers and results are matched by
 * request code: 1010 and 2010 carry an AddrInfoBean for slot 0 and slot 1, and 3010 carries an
 * AirInfoBean plus an arrival flag.
 */
package brarolin.dz.ep.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.module.base.presenter.BasePresenter;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.R;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.inf.CallCarServiceListener;
import brarolin.dz.ep.util.EPRouter;

import java.util.Map;

public class EPActivityComponent extends BasePresenter {

    private Map<String, Integer> dredgeCities;
    /**
     * Passed unchanged as the first argument of every listener call, and null until setEPService
     * is called.
     */
    private EPService service;
    private int requestCode;

    /**
     * May be null; any result that arrives while it is null is dropped.
     */
    private CallCarServiceListener callback;

    public EPActivityComponent(ActivityResultHost host) {
        super(host);
        loadDredgeCities();
    }

    public void setCallback(CallCarServiceListener callback) {
        this.callback = callback;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setEPService(EPService service){
        this.service = service;
    }
    void loadDredgeCities() {
        dredgeCities = ConfigCache.getInstance().getDredgecity_list();
    }

    /**
     * Ignores a null Intent and any result code other than RESULT_OK, and returns false on every
     * path, even after the listener was notified.
     */
    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return false;
        }

        if (Activity.RESULT_OK == resultCode) {
            // Request code 1010 reports the address as slot 0 and 2010 as slot 1; both read the
            // parcelable stored under extra_data.
            if (requestCode == 1010) {
                Parcelable parcelableExtra = data.getParcelableExtra("extra_data");
                AddrInfoBean addrInfo = (AddrInfoBean) parcelableExtra;
                if (this.callback != null) {
                    this.callback.onServiceAddressChanged(service, 0, addrInfo);
                }
            }else if(requestCode == 2010){
                Parcelable parcelableExtra = data.getParcelableExtra("extra_data");
                AddrInfoBean addrInfo = (AddrInfoBean) parcelableExtra;
                if (this.callback != null) {
                    this.callback.onServiceAddressChanged(service, 1, addrInfo);
                }
            }else if(requestCode == 3010){
                Parcelable parcelableExtra = data.getParcelableExtra("extra_data");
                AirInfoBean airInfoBean = (AirInfoBean) parcelableExtra;
                // A missing extra_arrive reads as false, and the book date is parsed with
                // DateUtils.parseDateDefault before it reaches the listener.
                boolean isArrive = data.getBooleanExtra("extra_arrive", false);
                if (this.callback != null) {
                    this.callback.onFlightChanged(service, airInfoBean,
                            DateUtils.parseDateDefault(airInfoBean.getBookDate()), isArrive);
                }
            }
        }
        return false;
    }



    public void openAddressPicker(Activity activity, int requestCode, AddrInfoBean.Type type, String cityId,String addr) {
        if (activity == null) return;
        // A drop-off in an unserved city stops here after checkCityService shows its toast. A
        // pick-up in an unserved city goes to start-city selection instead. Any other type skips
        // the check.
        if (AddrInfoBean.Type.DROP.value == type.value) {
            if (!checkCityService(cityId)) {
                return;
            }
        } else if (AddrInfoBean.Type.UP.value == type.value) {
            if (!checkCityService(cityId)) {
                // 跳转城市选择页面
                EPRouter.openSelectStartCity(getActivity(), requestCode, false, type.value);
                return;
            }
        }

        EPRouter.openSelectAddress(activity, requestCode,type.value,-1, cityId,addr);
    }

    /**
     * Uses request code 3010, so the result lands in the flight branch of
     * onActivityResultReceived.
     */
    public void openAirportPicker(AIR_SERVICE_TYPE pickup) {
        EPRouter.openFlightInfo(getActivity(), 0, pickup, "", "" ,"", 3010);
    }



    /**
     * If ConfigCache answers 1 for the id, the city counts as unserved: a short toast is shown and
     * false returned. Any other answer returns true.
     */
    public boolean checkCityService(String cityId) {
        if (ConfigCache.getInstance().checkDredgeCity(cityId) == 1) {
            ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.city_no_service));
            return false;
        }
        return true;
    }
}
