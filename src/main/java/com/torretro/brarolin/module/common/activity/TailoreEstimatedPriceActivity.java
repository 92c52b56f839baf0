/*
 * Shows the price estimate breakdown for a tailored car order. It reads a GetPriceRequestBody from
 * the intent and builds an EstimatePricePresenter with this activity as its contract
 * implementation. setBinder delivers the view object that onResume uses to request the estimate.
 * showEstimatePrice flattens the response into title rows, their child rows and one closing total
 * row. EstimateAdapter shows these rows, using layout ids as view types to choose among the three
 * holder classes. The total row can open a coupon page with the coupon request from the intent.
 */
package com.torretro.brarolin.module.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.binder.order.EstimatePricePresenter;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.result.EstimateItemPriceBean;
import com.torretro.brarolin.model.vo.result.EstimatePriceBean;
import com.torretro.brarolin.module.common.adapter.ListRecyclerAdapter;
import com.torretro.brarolin.module.common.holder.ItemViewHolder;
import com.torretro.brarolin.presenter.order.contract.PriceEstimateContract;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 专车预估价详情
 */
public class TailoreEstimatedPriceActivity extends BaseTitleBarActivity implements PriceEstimateContract.PriceEstimatePresenter {
    /**
     * These layout ids also serve as view types: the mapper returns them and createItemHolder
     * compares against them.
     */
    private static final int titleLayoutRes = R.layout.item_estimate_title;
    private static final int childLayoutRes = R.layout.item_estimate_child;
    private static final int totalLayoutRes = R.layout.item_estimate_bottom;
    /**
     * Null until setBinder runs; while null, onResume requests nothing.
     */
    private PriceEstimateContract.PriceEstimateView binder;
    private GetPriceRequestBody priceRequest;
    private TextView carStatusText;
    private EstimateAdapter adapter;
    private RecyclerView recyclerView;
    private int businessType;
    /**
     * 是否展示优惠券
     */
    private boolean showCoupon;
    private GetPriceCouponsListRequesBody couponsRequest;
    /**
     * Tags 0 through 5. showEstimatePrice drops any child item whose tag is not in this list.
     */
    ArrayList allowedViewTags = new ArrayList(){{
        this.add(0);
        this.add(1);
        this.add(2);
        this.add(3);
        this.add(4);
        this.add(5);
    }};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here so the same root view can be handed to the presenter's bindView.
        final View view = LayoutInflater.from(this).inflate(R.layout.activity_tailore_estimated_price, null);
        setContentView(view);
        // Must run before initViews, because setTitleShow reads priceRequest.
        getIntentValue();
        setCustomerTitleBar(new TitleBarV1(this));
        setHeaderLeftIcon(brarolin.dz.business.R.drawable.new_detele_airport_information);
        setHeadCenterTitle("专车预估费");
        setCenterTitleColor(Color.parseColor("#000000"));
        setTitleBarBackground(Color.parseColor("#ffffff"));

        EstimatePricePresenter presenter = new EstimatePricePresenter(this, this);
        presenter.bindView(view);
        initViews();
        LogAutoHelper.onActivityCreate(this);
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        priceRequest = (GetPriceRequestBody) intent.getSerializableExtra("extra_estimate_request_body");
        if (priceRequest == null) {
            finish();
            return;
        }
        // Copies the request's city id onto its start address.
        priceRequest.getStartAddr().setCityId(priceRequest.getCityId());

        couponsRequest = (GetPriceCouponsListRequesBody) intent.getSerializableExtra("extra_estimate_coupon_reques");
        // -1 when the extra is absent; it is only passed on to the total row holder.
        businessType = intent.getIntExtra("extra_car_business_type", -1);
        showCoupon = intent.getBooleanExtra("extra_show_coupon", false);
    }

    private void initViews() {
        carStatusText = (TextView) findViewById(R.id.tv_car_status);
        recyclerView = (RecyclerView) findViewById(R.id.rv_estimate);
        adapter = new EstimateAdapter();
        // Maps each row object's class to its layout id; any other class throws at bind time.
        adapter.setOnViewTypeMapper(new ListRecyclerAdapter.ViewTypeMapper<Object>() {
            @Override
            public int mapViewType(Object o) {
                if (o instanceof EstimateItemPriceBean) {
                    return titleLayoutRes;
                } else if (o instanceof EstimateItemPriceBean.ChildPriceRetsEntity) {
                    return childLayoutRes;
                } else if (o instanceof EstimatePriceBean.TotalPriceRetEntity) {
                    return totalLayoutRes;
                } else {
                    throw new RuntimeException("viewtype not found in TailoreEstimatedPriceActivity !");
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setTitleShow(priceRequest);
    }

    private void setTitleShow(GetPriceRequestBody priceRequest) {
        StringBuilder titleBuilder = new StringBuilder();
        int orderType = priceRequest.getOrderType();
        int carType = priceRequest.getCarType();
        // carType 0 gives 舒适型, 1 gives 商务型, and every other value gives 豪华型. orderType 0 or 2
        // gives the prefix 实时, anything else gives 预约. For example, orderType 2 with carType 1
        // shows "实时商务型".
        String carTypeName = carType == 0 ? "舒适型" : carType == 1 ? "商务型" : "豪华型";
        titleBuilder.append((orderType == 0
                            || orderType == 2) ? "实时" : "预约")
                .append(carTypeName);
        carStatusText.setText(titleBuilder.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (binder != null && priceRequest != null) {
            // Runs on every resume, so the estimate is fetched again whenever the screen returns
            // to the foreground.
            binder.requestEstimatePrice(priceRequest);
        }
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void setBinder(PriceEstimateContract.PriceEstimateView priceEstimateView) {
        binder = priceEstimateView;
    }

    @Override
    public void showEstimatePrice(EstimatePriceBean estimatePriceRet) {
        // Builds rows in order: each allowed child's title row followed by its sub-rows, then the
        // total. Two allowed children with 2 and 0 sub-rows plus a total give 5 rows.
        List<Object> itemDatas = new ArrayList<>();
        if (estimatePriceRet.getChildEstimatePriceRets() != null
                && estimatePriceRet.getChildEstimatePriceRets().size() > 0) {
            for (EstimateItemPriceBean child : estimatePriceRet.getChildEstimatePriceRets()) {
                if (!allowedViewTags.contains(child.getTag()))continue;
                itemDatas.add(child);
                if (child.getChildPriceRets() != null && child.getChildPriceRets().size() > 0) {
                    itemDatas.addAll(child.getChildPriceRets());
                }
            }
        }
        if (estimatePriceRet.getTotalPriceRet() != null) {
            itemDatas.add(estimatePriceRet.getTotalPriceRet());
        }
        if (adapter != null) adapter.setData(itemDatas);
    }

    @Override
    public void showError(ApiException ex) {

    }

    /**
     * Only creates holders by view type; each holder's onBind fills in its row.
     */
    private class EstimateAdapter extends ListRecyclerAdapter<Object> {

        @Override
        protected ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // viewType is a layout id, inflated with no parent.
            if (viewType == titleLayoutRes) {
                final View view = LayoutInflater.from(TailoreEstimatedPriceActivity.this).inflate(viewType, null);
                return new TitlePriceHolder(view);
            } else if (viewType == childLayoutRes) {
                final View view = LayoutInflater.from(TailoreEstimatedPriceActivity.this).inflate(viewType, null);
                return new ChildPriceHolder(view);
            } else if (viewType == totalLayoutRes) {
                final View view = LayoutInflater.from(TailoreEstimatedPriceActivity.this).inflate(viewType, null);
                // The total row gets the coupon flag, coupon request and business type read from
                // the intent.
                return new TotalPriceHolder(view,showCoupon,couponsRequest,businessType);
            } else {
                throw new RuntimeException("holder not found in TailoreEstimatedPriceActivity");
            }
        }


    }

    /**
     * Header row of one price group: name on the left, amount in 元 on the right.
     */
    public class TitlePriceHolder extends ItemViewHolder<EstimateItemPriceBean> {
        private final TextView leftText,rightText;
        
        public TitlePriceHolder(View itemView) {
            super(itemView);
            leftText = (TextView) itemView.findViewById(R.id.tv_esprice_title_left);
            rightText = (TextView) itemView.findViewById(R.id.tv_esprice_title_right);
        }

        @Override
        protected void onBind(EstimateItemPriceBean dataItem) {
            if (dataItem != null && dataItem.getTitlePriceRet() != null) {
                final EstimateItemPriceBean.TitlePriceRetEntity titlePriceRet = dataItem.getTitlePriceRet();
                leftText.setText(titlePriceRet.getText());
                rightText.setText(titlePriceRet.getValue()+ "元");
                // costType 1 colours both texts orange_new; any other value uses text_black.
                if (dataItem.getTitlePriceRet().getCostType() == 1) {
                    leftText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange_new));
                    rightText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange_new));
                } else {
                    leftText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                    rightText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                }
            }
        }
    }

    /**
     * Detail row under a group header, laid out like the header but with black1 as the normal
     * colour.
     */
    public class ChildPriceHolder extends ItemViewHolder<EstimateItemPriceBean.ChildPriceRetsEntity> {
        private final TextView leftText,rightText;

        public ChildPriceHolder(View itemView) {
            super(itemView);
            leftText = (TextView) itemView.findViewById(R.id.tv_esprice_child_left);
            rightText = (TextView) itemView.findViewById(R.id.tv_esprice_child_right);
        }

        @Override
        protected void onBind(EstimateItemPriceBean.ChildPriceRetsEntity dataItem) {
            // A null item leaves the previous texts and colours in place.
            if (dataItem == null) return;
            leftText.setText(dataItem.getText());
            rightText.setText(dataItem.getValue() + "元");
            if (dataItem.getCostType() == 1) {
                leftText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange_new));
                rightText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange_new));
            } else {
                leftText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black1));
                rightText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black1));
            }
        }
    }

    /**
     * Closing row with the total text and an optional link to the coupons.
     */
    public class TotalPriceHolder extends ItemViewHolder<EstimatePriceBean.TotalPriceRetEntity> {
        private final TextView totalText;
        private final LinearLayout couponsLayout;
        /**
         * 
         * @param itemView
         * @param showCoupon 是否显示优惠券
         * @param requestBodyGetContentBean 优惠券请求参数
         * @param carOrderBussinessType 业务类型
         */
        public TotalPriceHolder(View itemView, boolean showCoupon, GetPriceCouponsListRequesBody requestBodyGetContentBean, int carOrderBussinessType) {
            super(itemView);
            totalText = (TextView) itemView.findViewById(R.id.tv_esprice_total);
            couponsLayout = (LinearLayout) itemView.findViewById(R.id.ll_see_coupons);
            // The coupon link shows only when "extra_show_coupon" was true.
            couponsLayout.setVisibility(showCoupon ? View.VISIBLE : View.GONE);
            couponsLayout.setOnClickListener(v -> onCouponsClick(requestBodyGetContentBean, v));
        }

        private void onCouponsClick(GetPriceCouponsListRequesBody requestBodyGetContentBean, View v) {
            // Opens the coupon page with the coupon request from the intent, passing 3 and 0.
            AppNavigator.openCouponPageWithRequest(TailoreEstimatedPriceActivity.this, 3, requestBodyGetContentBean, 0);
        }

        @Override
        protected void onBind(EstimatePriceBean.TotalPriceRetEntity dataItem) {
            // Shows only the total's text; no 元 is appended here.
            totalText.setText(dataItem.getText());
        }
    }
}
