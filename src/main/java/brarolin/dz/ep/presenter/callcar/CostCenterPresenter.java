/*
 * Loads data for the cost-center screen through two API clients. loadCostCenters fetches the list
 * and either shows it or tells the view the load failed. getUserInfo fetches the current user for
 * the view. onDestroy disposes both clients after the base cleanup.
 */
package brarolin.dz.ep.presenter.callcar;

import android.content.Context;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.api.EPUserApi;
import brarolin.dz.ep.bean.order.EPCostCenterBean;
import brarolin.dz.ep.contract.booking.CostCenterContract;

import java.util.List;

public class CostCenterPresenter extends CostCenterContract.CostCenterPresenter {

    private final EPOrderApi costCenterApi;
    private final EPUserApi userApi;

    public CostCenterPresenter() {
        costCenterApi = new EPOrderApi();
        userApi = new EPUserApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        costCenterApi.dispose();
        userApi.dispose();
    }

    @Override
    public void loadCostCenters(Context context) {
        costCenterApi.getCostCenters(new HttpObserver<BaseResponse<List<EPCostCenterBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<EPCostCenterBean>> listBaseResponse) {
                // A success with null data calls neither showCostCenterList nor
                // getCostCenterListFailed, so the view is left as it was.
                if (listBaseResponse != null && listBaseResponse.getData() != null) {
                    view.showCostCenterList(listBaseResponse.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The view hears of the failure only after the base observer has handled the
                // error.
                super.onError(e);
                view.getCostCenterListFailed();
            }
        });
    }

    @Override
    public void getUserInfo() {
        userApi.getUserInfo(new HttpObserver<BaseResponse<EPUserInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<EPUserInfoBean> baseResponse) {
                // No error override here, so failures get only the base observer's handling and
                // the view is not told.
                if (baseResponse != null && baseResponse.getData() != null) {
                    view.showUserInfo(baseResponse.getData());
                }
            }
        });
    }
}
