/*
 * Loads standard rules for a module type and address code through EPOrderApi and passes them to
 * the view as an ArrayList. Missing data and request errors both call getStandardListFaile. The
 * API is a final field, created with the presenter and disposed in onDestroy.
 */
package brarolin.dz.ep.order.list;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.contract.list.StandardListContract;

import java.util.ArrayList;
import java.util.List;

public class StandardListPresenter extends StandardListContract.StandardListPresenter {

    private final EPOrderApi standardApi = new EPOrderApi();

    @Override
    public void loadStandardList(int moduleType, String addCode) {
        // The third argument is passed as null, and the observer is built without a context or
        // show flag, unlike the order presenters.
        standardApi.getStandardRules(moduleType, addCode, null, new HttpObserver<BaseResponse<List<EPStandardListBean>>>() {

            @Override
            public void onSuccess(BaseResponse<List<EPStandardListBean>> standardListBeanBaseResponse) {
                if (standardListBeanBaseResponse != null && standardListBeanBaseResponse.getData() != null) {
                    // The cast requires the returned list to be an ArrayList, because
                    // showStandardList takes that type. Any other List implementation would throw
                    // ClassCastException here.
                    view.showStandardList((ArrayList<EPStandardListBean>) standardListBeanBaseResponse.getData());
                } else {
                    view.getStandardListFaile();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs before the view is told the load failed, the same path
                // as a null response.
                super.onError(e);
                view.getStandardListFaile();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        standardApi.dispose();
    }
}
