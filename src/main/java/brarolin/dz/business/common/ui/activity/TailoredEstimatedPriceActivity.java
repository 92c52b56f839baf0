package brarolin.dz.business.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.io.Serializable;
import java.util.ArrayList;

import brarolin.dz.business.common.api.OrderApi;
import brarolin.dz.business.common.model.TailoredEstimatedPriceBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;

/** Pricing rules of one tailored ride type in a city, shown by TailoredEstimatePriceFragment. */
public class TailoredEstimatedPriceActivity extends BaseEventActivity {
    private static final String EXTRA_REQUEST = "extra_estimated_price_request";

    public static void start(Context context, EstimatedPriceRequestBean requestBean) {
        Intent intent = new Intent(context, TailoredEstimatedPriceActivity.class);
        intent.putExtra(EXTRA_REQUEST, requestBean);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final OrderApi orderApi = new OrderApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        EstimatedPriceRequestBean request = (EstimatedPriceRequestBean) getIntent().getSerializableExtra(EXTRA_REQUEST);
        if (request == null) {
            finish();
            return;
        }
        setHeaderLeftTitle(request.getBrandName() == null ? request.getRideTypeName() : request.getBrandName());
        orderApi.queryPricingRule(request.getCityCode(), request.getRideType(), request.getRideTypeName(),
                new HttpObserver<BaseResponse<TailoredEstimatedPriceBean>>(this, true) {
                    @Override
                    public void onSuccess(BaseResponse<TailoredEstimatedPriceBean> response) {
                        TailoredEstimatedPriceBean bean = response.getData();
                        if (bean == null || bean.getHeadList() == null) {
                            return;
                        }
                        getSupportFragmentManager().beginTransaction()
                                .replace(container.getId(), TailoredEstimatePriceFragment.newInstance(new ArrayList<>(bean.getHeadList())))
                                .commitAllowingStateLoss();
                    }
                });
    }

    public static class EstimatedPriceRequestBean implements Serializable {
        private String cityCode;
        private int rideType;
        private String rideTypeName;
        private String brandName;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public int getRideType() {
            return rideType;
        }

        public void setRideType(int rideType) {
            this.rideType = rideType;
        }

        public String getRideTypeName() {
            return rideTypeName;
        }

        public void setRideTypeName(String rideTypeName) {
            this.rideTypeName = rideTypeName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }
}
