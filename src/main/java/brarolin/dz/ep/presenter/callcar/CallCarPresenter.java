/*
 * Connects the ride-booking screen to three API clients and passes each result to the view.
 * submitCallCar fetches the standard rules. It shows them when there are any, and otherwise, or on
 * error, moves the view to its loading step. getEstimates and setEstimateEnabled fetch price
 * estimates and the user's state. createOrder shows the new order, then saves the passenger as a
 * contact on a separate thread unless the passenger has the logged-in account's phone number.
 * onDestroy disposes all three clients.
 */
package brarolin.dz.ep.presenter.callcar;

import android.app.Activity;
import android.content.Context;

import com.amap.api.maps.model.Marker;

import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.address.ContactDao;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.api.EPUserApi;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.callcar.EPCallCarEstimateBean;
import brarolin.dz.ep.bean.order.EPOrderInfoBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.requestbody.EPGetEstimatesRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.contract.booking.CallCarContract;

import java.util.List;

public class CallCarPresenter extends CallCarContract.CallCarPresenter {

    private final EPOrderApi rideApi;
    private final OrderApi orderApi;
    private final EPUserApi userApi;
    private final Activity activity;
    private int pointAndLocIndex;

    public CallCarPresenter(Activity activity) {
        rideApi = new EPOrderApi();
        orderApi = new OrderApi();
        userApi = new EPUserApi();
        this.activity = activity;
    }

    @Override
    public void submitCallCar(int index, int cost, String costName) {
        // The cost is turned into a string by concatenation, so 120 is sent as "120".
        rideApi.getStandardRules(index, "" + cost, costName, new HttpObserver<BaseResponse<List<EPStandardListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<EPStandardListBean>> epStandardListBeanList) {
                // A null response, null data or an empty list gets the same handling as a failed
                // request, so the flow goes on to loading when there is no standard to choose.
                if (epStandardListBeanList == null || epStandardListBeanList.getData() == null || epStandardListBeanList.getData().size() <= 0) {
                    view.showCallCarLoading();
                } else {
                    view.showStandardList(epStandardListBeanList.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs first, then the view is moved on.
                super.onError(e);
                view.showCallCarLoading();
            }
        });
    }

    /**
     * Returns true for every marker, which tells the map that the click has been handled.
     */
    @Override
    public synchronized boolean onMarkerClick(Marker marker) {
        return true;
    }

    @Override
    public void getEstimates(EPGetEstimatesRequestBody ePGetEstimatesRequestBody) {
        rideApi.getEstimates(ePGetEstimatesRequestBody, new HttpObserver<BaseResponse<List<EPCallCarEstimateBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<EPCallCarEstimateBean>> listBaseResponse) {
                // Missing data leaves the view unchanged, and failures get only the base
                // observer's handling.
                if (listBaseResponse != null && listBaseResponse.getData() != null) {
                    view.showEstimates(listBaseResponse.getData());
                }
            }
        });
    }

    @Override
    public void createOrder(EPCreateOrderRequestBody requestBody, Context context) {
        // The observer is built with the caller's context and the flag true.
        orderApi.createOrder(requestBody, context, new HttpObserver<BaseResponse<EPOrderInfoBean>>(context, true) {

            @Override
            protected void showError(ApiException e) {
                // Statuses 5010 and 5011 go to the view with their code and message, and status 10
                // is shown as a toast. Any other status falls back to the default display.
                if (e.status == 5010 || e.status == 5011) {
                    view.showErrorCode(e.status, e.message);
                } else if (e.status == 10) {
                    view.showToast(e.message);
                } else {
                    super.showError(e);
                }
            }

            @Override
            public void onSuccess(BaseResponse<EPOrderInfoBean> ePOrderInfoBeanBaseResponse) {
                if (ePOrderInfoBeanBaseResponse != null && ePOrderInfoBeanBaseResponse.getData() != null) {
                    view.showOrderInfo(ePOrderInfoBeanBaseResponse.getData());
                    // The contact step runs only after an order came back with data.
                    final ContactBean bean = requestBody.getPassenger();
                    if (bean != null) {
                        shareContactAsync(bean);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

        });
    }

    private void shareContactAsync(final ContactBean bean) {
        // Starts a new thread on each call, so the database write runs off the callback's thread.
        new Thread(() -> sendContact(bean)).start();
    }

    private void sendContact(final ContactBean bean) {
        if (bean == null)
            return;
        // Skipped when isMe matches the logged-in account's phone, so the user's own number is not
        // stored as a contact.
        if (bean.isMe(AccountManager.getInstance().getPhone()))
            return;
        ContactDao dao = new ContactDao(activity);
        dao.upsert(bean);
    }

    @Override
    public void setPointAndLocIndex(int index) {
        pointAndLocIndex = index;
    }

    @Override
    public void setEstimateEnabled(boolean enabled) {
        userApi.getUserInfo(new HttpObserver<BaseResponse<EPUserInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<EPUserInfoBean> baseResponse) {
                if (baseResponse != null && baseResponse.getData() != null) {
                    // The caller's enabled flag is passed through together with the user info.
                    view.showUserState(enabled, baseResponse.getData());
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // If fetching the user info fails, the view still gets the requested button state
                // after the base error handling.
                view.setButtonEnabled(enabled);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposes each API client after the base cleanup.
        super.onDestroy();
        rideApi.dispose();
        orderApi.dispose();
        userApi.dispose();
    }

}
