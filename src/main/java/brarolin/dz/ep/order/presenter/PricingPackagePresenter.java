/*
 * Presenter that asks EPOrderApi for the pricing packages of a line between a from id and a to id.
 * A non-empty list goes to showPricingPackages; any other outcome, including an error, goes to
 * showPricingMessage.
 */
package brarolin.dz.ep.order.presenter;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.bean.order.PricingPackageBean;
import brarolin.dz.ep.contract.order.PricingContract;

import java.util.List;

public class PricingPackagePresenter extends PricingContract.PricingPresenter {

    private EPOrderApi model;

    public PricingPackagePresenter() {
        model = new EPOrderApi();
    }

    @Override
    public void queryPricing(int lineId, int fromId, int toId) {
        // view.getContext() is read when the query starts, so a view must be attached by then;
        // true sets the observer's loading flag.
        model.getPricingPackages(lineId, fromId, toId, new HttpObserver<BaseResponse<List<PricingPackageBean>>>(view.getContext(), true) {
            @Override
            public void onSuccess(BaseResponse<List<PricingPackageBean>> response) {
                // An empty list is handled like null data: showPricingMessage is called with an
                // empty message.
                if (response != null && response.getData() != null && response.getData().size() > 0){
                    ((PricingContract.PricingView) view).showPricingPackages(response.getData());
                }else {
                    ((PricingContract.PricingView) view).showPricingMessage("");
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                // After the base handling, the exception message is shown through the same message
                // method.
                super.dispatchError(e);
                ((PricingContract.PricingView) view).showPricingMessage(e.getMessage());
            }
        });
    }
}
