/*
 * Drives the charter booking screen. It loads ride standards for a scene and city,
 * reverse-geocodes a map point into an AddrInfoBean, opens address pickers after a city-service
 * check, and routes picker results to a CarExplainListener. Booking data lives in an
 * EPCharterCommonBean: resetOrderBean clears it, fillCreateOrderBody copies it into an
 * EPCreateOrderRequestBody, validateOrder checks that body, and checkRule sends part of it to the
 * server. Network outcomes go back to the CharterHomeFragment through its callbacks. The upMode
 * flag links a picker launch to its later result, so openUpPicker or openDropPicker must come
 * before the result it labels.
 */
package brarolin.dz.ep.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.ixdevan.module.base.bean.DZLatLon;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.R;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.ep.api.EPMapApi;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.EPCharterCommonBean;
import brarolin.dz.ep.bean.EPMapPoiResult;
import brarolin.dz.ep.bean.EPPoi;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.requestbody.EPCheckRuleRequestBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.inf.CarExplainListener;
import brarolin.dz.ep.ui.home.CharterHomeFragment;
import brarolin.dz.ep.util.EPRouter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CharterOrderPresenter {
    /**
     * Three API objects are created with the presenter: standardModel fetches standard rules,
     * ruleModel checks rules, and poiModel reverse-geocodes.
     */
    private final EPOrderApi standardModel = new EPOrderApi();
    private final OrderApi ruleModel = new OrderApi();
    private final EPMapApi poiModel = new EPMapApi();

    private CharterHomeFragment view;

    private CarExplainListener listener;

    // 临时保存当前操作的地址类型(用于区分上车地址还是下车地址)
    private boolean upMode = false;

    public CharterOrderPresenter(CharterHomeFragment view, CarExplainListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Requests rules for the scene and city with a null third argument. A null response, null data
     * or an empty list all go to getStandardListFailer, the same callback a business error reaches
     * after the superclass has handled it.
     */
    public void loadStandardList(int useCarScene, String cityCode) {
        standardModel.getStandardRules(useCarScene, cityCode, null, new HttpObserver<BaseResponse<List<EPStandardListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<EPStandardListBean>> responeBean) {
                if (responeBean == null || responeBean.getData() == null || responeBean.getData().size() <= 0) {
                    view.getStandardListFailer();
                } else {
                    // The cast requires the response data to be an ArrayList.
                    view.onStandardListLoaded((ArrayList<EPStandardListBean>) responeBean.getData());
                }
            }

            @Override
            public void onBizError(ApiException e) {
                super.onBizError(e);
                view.getStandardListFailer();
            }
        });
    }

    /**
     * Turns a coordinate into an AddrInfoBean and passes it to view.onAddrSelected. No callback is
     * made when the response has no regeocode block, or on any error, because dispatchError is
     * empty.
     */
    public void resolveAddress(final DZLatLon latLon) {
        poiModel.getPoi(latLon, new HttpObserver<EPMapPoiResult>() {
            @Override
            public void onSuccess(EPMapPoiResult epMapPoiResult) {
                EPMapPoiResult.RegeocodeBean regeocode = epMapPoiResult.getRegeocode();
                if (regeocode == null) {
                    return;
                }
                // Only the first POI is used. When there are none, the short address falls back to
                // the formatted address, so a point without POIs shows the full address text in
                // both fields.
                EPPoi pois = regeocode.getPois() == null || regeocode.getPois().isEmpty() ? null : regeocode.getPois().get(0);
                AddrInfoBean addr = new AddrInfoBean();
                addr.setConnectionSwitch(regeocode.getConnectionSwitch());
                // 地址详细名称
                addr.setAddrDetail(regeocode.getFormatted_address());
                addr.setAddrCityName(regeocode.getCity());
                addr.setAddrCityId(regeocode.getCityIdInt());
                // The coordinates come from the requested point, not from the response, and are
                // stored as strings.
                addr.setAddrLat(String.valueOf(latLon.latitude));
                addr.setAddrLot(String.valueOf(latLon.longitude));
                addr.setHas7Seats(regeocode.getHas7Seats());
                addr.setFeeFor7Seats(regeocode.getFeeFor7Seats());
                addr.setRecommendAddress(false);
                // 设置地址
                addr.setAddr(pois == null ? regeocode.getFormatted_address() : pois.getName());
                view.onAddrSelected(addr);
            }

            @Override
            public void dispatchError(ApiException e) {
            }
        });
    }


    /**
     * A drop-off in an unserved city stops after the toast. A pick-up in an unserved city opens
     * start-city selection with the same request code. Every other case, including other types,
     * opens the address search.
     */
    public void openAddressPicker(Activity activity, int requestCode, AddrInfoBean.Type type, String cityId, String addr) {
        if (activity == null) return;
        if (AddrInfoBean.Type.DROP.value == type.value) {
            if (!checkCityService(cityId)) {
                return;
            }
        } else if (AddrInfoBean.Type.UP.value == type.value) {
            if (!checkCityService(cityId)) {
                // 跳转城市选择页面
                EPRouter.openSelectStartCity(activity, requestCode, false, type.value);
                return;
            }
        }
        EPRouter.openSelectAddress(activity, requestCode, type.value, -1, cityId, addr);
    }


    /**
     * Marks the next 2010 result as a pick-up. The flag stays set until openDropPicker clears it,
     * so a result that arrives without a new launch keeps the last label.
     */
    public void openUpPicker(Activity activity, int reqCode, AddrInfoBean.Type type, String cityName, String addrInfo) {
        upMode = true;
        openAddressPicker(activity, reqCode, type, cityName, addrInfo);
    }


    public void openDropPicker(Activity activity, int reqCode, AddrInfoBean.Type type, String cityName, String addrInfo) {
        upMode = false;
        openAddressPicker(activity, reqCode, type, cityName, addrInfo);
    }

    public boolean checkCityService(String cityId) {
        if (ConfigCache.getInstance().checkDredgeCity(cityId) == 1) {
            ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.city_no_service));
            return false;
        }
        return true;
    }

    /**
     * Dispatches picker results by request code and ignores a null Intent and any result that is
     * not OK. The listener is called without a null check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1010) {
                Parcelable parcelableExtra = data.getParcelableExtra("extra_data");
                AddrInfoBean addrInfo = (AddrInfoBean) parcelableExtra;
                listener.onAddressSelected(0, addrInfo);
            } else if (requestCode == 2010) {
                Parcelable parcelableExtra = data.getParcelableExtra("extra_data");
                AddrInfoBean addrInfo = (AddrInfoBean) parcelableExtra;
                // Only this branch stamps a type on the address, taken from upMode: after
                // openUpPicker the result is tagged UP, after openDropPicker it is tagged DROP.
                addrInfo.setType(upMode ? AddrInfoBean.Type.UP : AddrInfoBean.Type.DROP);
                listener.onAddressSelected(1, addrInfo);
            } else if (requestCode == 3010) {
                AirInfoBean airInfoBean = (AirInfoBean) data.getParcelableExtra("extra_data");
                boolean isArrive = data.getBooleanExtra("extra_arrive", false);
                listener.onFlightSelected(airInfoBean, DateUtils.parseDateDefault(airInfoBean.getBookDate()), isArrive);
            } else if (requestCode == 5010) {
                // The contact is read under EXTRA_DATA, not extra_data, and a missing contact is
                // skipped instead of forwarded.
                ContactBean contactBean = (ContactBean) data.getParcelableExtra("EXTRA_DATA");
                if (contactBean != null) {
                    listener.onContactSelected(contactBean);
                }
            } else if (requestCode == 17) {
                // Request code 17 carries a Serializable explain entity, which is forwarded even
                // when null.
                CarExplainInfoEntity carExplainInfoEntity = (CarExplainInfoEntity) data.getSerializableExtra("extra_explain_key");
                listener.onExplainSelected(carExplainInfoEntity);
            }
        }
    }


    /**
     * Returns the booking to a fresh state for the given order type. An airport pick-up starts
     * with no start address, and any other type starts with the bean's default address. The first
     * standard is reselected when a non-empty list exists; otherwise the current standard is left
     * as it was.
     */
    public void resetOrderBean(EPOrderType epOrderType, EPCharterCommonBean bean) {
        if(epOrderType == EPOrderType.AIRPICK_UP){
            bean.setStartAddr(null);
        }else{
            bean.setStartAddr(bean.getDefaultAddr());
        }
        bean.setEndAddr(null);
        if(bean.getStandardList() != null && !bean.getStandardList().isEmpty()){
            bean.setCurrentStandard(bean.getStandardList().get(0));
        }
        bean.setCarExplainInfo(null);
        bean.setContactBean(null);
        bean.setContactBean(null);
        bean.setUseTime(null);
        bean.setAirInfoBean(null);
    }



    /**
     *  根据订单类型返回订单类型编码
     */
    public int getOrderTypeCode(EPOrderType service) {
        // For example, AIRPICK_OFF gives 4, and any other value besides the two airport types,
        // null included, gives 5.
        if (service == EPOrderType.AIRPICK_UP)
            return 3;
        else if (service == EPOrderType.AIRPICK_OFF)
            return 4;
        else
            return 5;
    }


    /**
     * Copies the booking into the request body. With no current standard the rule id becomes -1,
     * which validateOrder later rejects because it accepts only ids above 0. The payment method is
     * written only when a standard exists.
     */
    public void fillCreateOrderBody(EPCharterCommonBean bean, EPCreateOrderRequestBody body) {
        if(bean.getCurrentStandard() != null){
            EPStandardListBean standardBean = bean.getCurrentStandard();
            body.setRuleId(standardBean.getId());
            body.setRuleName(standardBean.getName());
            body.setEntPayMethod(0);
        }else{
            body.setRuleId(-1);
            body.setRuleName("");
        }

        Date useTime = bean.getUseTime();
        // A missing use time leaves bookDate null, and validateOrder reports that.
        String   dateTime = useTime ==null ? null: DateUtils.formatDefault(useTime);

        body.setBookDate(dateTime);

       body.setStartAddr( bean.getStartAddr());

       body.setEndAddr(bean.getEndAddr());

        //自定义字段
        CarExplainInfoEntity explainInfoEntity = bean.getCarExplainInfo();
        // When explain info is present, the cost-center fields are written only if
        // haveCostCenterInfo is true; otherwise the body keeps whatever it already held. Without
        // explain info, the cost-center fields and the reason are nulled and the remark is set to
        // an empty string.
        if (explainInfoEntity != null) {
            if(explainInfoEntity.haveCostCenterInfo()){
                body.setCostCenterType(explainInfoEntity.costCenterType);
                body.setCostCenterId(explainInfoEntity.costCenterId);
                body.setCostCenterName(explainInfoEntity.costCenterName);
            }
            body.setBakstr2(explainInfoEntity.useCarRemark);
            body.setUseReason(explainInfoEntity.useCarReason);
        } else {
            body.setBakstr2("");
            body.setCostCenterId(null);
            body.setCostCenterType(null);
            body.setUseReason(null);
            body.setCostCenterName(null);
        }
        //设置乘车人信息
        body.setPassenger(bean.getContactBean());

        //创建订单时多设置一个字段:CreateOrderRequestBody.flight
        body.setFlight(bean.getAirInfoBean());

        //设置flight字段信息
        body.setCharteFlightInfo(bean.getAirInfoBean());

        // The scene id is fixed at 8 for every charter order.
        body.setSceneId(8);

        //设置服务类型
        body.setServiceType(bean.getServiceType());
    }

    /**
     * 验证订单信息，合法返回true,错误返回false
     */
    public boolean validateOrder(EPCreateOrderRequestBody orderRequestBody, EPOrderType orderType) {
        // Checks the start address, then the booking time, then the rule id, and stops with a
        // toast at the first one that fails.
        if (orderRequestBody.getStartAddr() == null) {
            ToastUtils.showShortToast("\u8bf7\u586b\u5199\u51fa\u53d1\u5730");
            return false;
        } else if(orderRequestBody.getBookDate() == null){
            ToastUtils.showShortToast("\u8bf7\u586b\u5199\u7528\u8f66\u65f6\u95f4");
            return false;
        }
        else if (orderRequestBody.getRuleId() <= 0) {
            ToastUtils.showShortToast("\u8bf7\u9009\u62e9\u7528\u8f66\u5236\u5ea6");
            return false;
        }
        return true;
    }

    /**
     * Builds the check-rule request from five fields of an already filled body. A successful
     * response moves the view on to confirmation, and any error goes to view.onOrderError.
     */
    public void checkRule(EPCreateOrderRequestBody orderRequestBody) {
        EPCheckRuleRequestBean body = new EPCheckRuleRequestBean();
        body.setBookDate(orderRequestBody.getBookDate());
        body.setCostCenterType(orderRequestBody.getCostCenterType());
        body.setCostCenterId(orderRequestBody.getCostCenterId());
        body.setRuleId(orderRequestBody.getRuleId());
        body.setStartAddr(orderRequestBody.getStartAddr());
        ruleModel.checkRule(body, new HttpObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                view.goToConfirm();
            }

            @Override
            public void dispatchError(ApiException e) {
                view.onOrderError(e);
            }
        });
    }
}
