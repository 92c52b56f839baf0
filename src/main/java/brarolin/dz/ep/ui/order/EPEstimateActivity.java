/*
 * Shows the price breakdown of a ride estimate passed in the Intent. The bean feeds both the
 * detail list, through OrderPriceAdapter, and the two summary lines that updatePriceText writes.
 */
package brarolin.dz.ep.ui.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.base.BaseActivity;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.NumberUtils;

import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.ep.R;
import brarolin.dz.ep.adapter.OrderPriceAdapter;
import brarolin.dz.ep.bean.callcar.EPCallCarEstimateBean;
import brarolin.dz.ep.enums.EP_CAR_TYPE;

import java.util.ArrayList;

/**
 * 预估明细
 */
public class EPEstimateActivity extends BaseActivity {

    private RecyclerView priceDetailList;
    private TextView totalPriceView;
    private TextView mileTimeView;
    private EPCallCarEstimateBean estimateBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_order_price_detail);
        if (getIntent() != null) {
            // The estimate is read once here; initRecyclerView and updatePriceText both use it
            // afterwards.
            estimateBean = (EPCallCarEstimateBean) getIntent().getSerializableExtra("extra_estimate_detail");
        } else {
            finish();
        }
        initViews();
        initRecyclerView();
        updatePriceText();
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews() {
        totalPriceView = findViewById(R.id.tv_epesprice_total);
        mileTimeView = findViewById(R.id.tv_mile_and_time);
        priceDetailList = findViewById(R.id.rv_order_price);
        EPTitleBar titleBar = findViewById(R.id.estimateTitleBar);
        titleBar.setLeftImageRes(R.drawable.new_detele_airport_information);
        titleBar.setLeftListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        OrderPriceAdapter adapter = new OrderPriceAdapter();

        priceDetailList.setLayoutManager(linearLayoutManager);
        priceDetailList.setAdapter(adapter);

        // With no detail list, no data is handed to the adapter.
        if (estimateBean.getDetails() != null) {
            adapter.setDatas((ArrayList) estimateBean.getDetails(), true);
        }
    }

    private void updatePriceText() {
        // Five- and seven-seat taxi types, or a missing price, show the metered-pricing text
        // instead of an amount. Otherwise the price is rounded to one decimal and filled into the
        // ep_estimate_price string.
        if (estimateBean.getType() == EP_CAR_TYPE.TaxiFive.getType() || estimateBean.getType() == EP_CAR_TYPE.TaxiSeven.getType() || estimateBean.getPrice() == null) {
            totalPriceView.setText("打表计价");
        } else {
            totalPriceView.setText(String.format(getResources().getString(R.string.ep_estimate_price), NumberUtils.toFixedString(estimateBean.getPrice().doubleValue(), 1)));
        }
        // Miles are shown with one decimal and minutes as given, both filled into
        // ep_estimate_mile_and_time.
        mileTimeView.setText(String.format(getResources().getString(R.string.ep_estimate_mile_and_time), NumberUtils.toFixedString(estimateBean.getMiles(), 1), estimateBean.getMinutes()));
    }

}
