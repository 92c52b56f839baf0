/*
 * Presenter for an order export screen: it pulls finished orders, loads query conditions and sends
 * an email through one OrderApi, routing each result to the view cast to
 * ExportContract.ExportView. The Activity given to the constructor is handed to every HttpObserver
 * together with a loading flag. onDestroy disposes the api object after the base cleanup.
 */
package brarolin.dz.ep.order.presenter;

import android.app.Activity;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.order.EPExportResultBean;
import brarolin.dz.ep.bean.order.EPQueryConditionsBean;
import brarolin.dz.ep.bean.order.EPQueryOrderReqBean;
import brarolin.dz.ep.bean.order.EPSendEmailReqBean;
import brarolin.dz.ep.contract.order.ExportContract;
import brarolin.dz.ep.enums.PullStatus;

public class OrderExportPresenter extends ExportContract.ExportPresenter {

    private final Activity activity;
    OrderApi orderModel = new OrderApi();

    public OrderExportPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderModel.dispose();
    }

    @Override
    public void pullOrders(final PullStatus status, EPQueryOrderReqBean reqBean, boolean isLoading) {
        // isLoading goes straight to the observer with the activity, so the caller decides per
        // pull whether the loading flag is set.
        orderModel.queryFinishedOrders(reqBean, new HttpObserver<BaseResponse<EPExportResultBean>>(activity, isLoading) {
            @Override
            public void onSuccess(BaseResponse<EPExportResultBean> response) {
                if (response != null && response.getData() != null) {
                    // NORMAL and DOWN receive the whole result through showExportResult; any other
                    // status receives only getOrders() through showExportDetails. A null response
                    // or null data reaches neither method.
                    if (status != PullStatus.NORMAL && status != PullStatus.DOWN) {
                        ((ExportContract.ExportView) view).showExportDetails(response.getData().getOrders());
                    } else {
                        ((ExportContract.ExportView) view).showExportResult(response.getData());
                    }
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // Errors follow the same split: NORMAL and DOWN go to showExportMessage, every
                // other status goes to showPullFailed, each with the exception message.
                if (status == PullStatus.NORMAL || status == PullStatus.DOWN) {
                    ((ExportContract.ExportView) view).showExportMessage(e.getMessage());
                } else {
                    ((ExportContract.ExportView) view).showPullFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void stopExport() {
        // This requests the query conditions with the loading flag set to false. Data goes to
        // showConditions; a null response or null data goes to showExportFailed with an empty
        // message.
        orderModel.queryConditions(new HttpObserver<BaseResponse<EPQueryConditionsBean>>(activity, false) {
            @Override
            public void onSuccess(BaseResponse<EPQueryConditionsBean> response) {
                if (response != null && response.getData() != null) {
                    ((ExportContract.ExportView) view).showConditions(response.getData());
                } else {
                    ((ExportContract.ExportView) view).showExportFailed("");
                }
            }
        });
    }

    @Override
    public void sendEmail(EPSendEmailReqBean reqBean, boolean isLoading) {
        orderModel.sendEmail(reqBean, new HttpObserver<BaseResponse>(activity, isLoading) {
            @Override
            public void onSuccess(BaseResponse response) {
                // A success response shows fixed confirmation text; a null or unsuccessful
                // response calls showEmailFailed with an empty message.
                if (response != null && response.isSuccess()) {
                    ((ExportContract.ExportView) view).showEmailSuccess("行程单已发送");
                } else {
                    ((ExportContract.ExportView) view).showEmailFailed("");
                }
            }
        });
    }
}
