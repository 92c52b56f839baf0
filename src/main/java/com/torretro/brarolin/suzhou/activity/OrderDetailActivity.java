/*
 * Shows a read-only summary of one order: the driver, the car, the pickup and drop-off places and
 * a time. It needs an "orderId" extra and closes without one. Otherwise it fetches the order
 * through OrderRepository, and showOrderDetail fills the views when the response arrives.
 */
package com.torretro.brarolin.suzhou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretro.brarolin.suzhou.R;
import com.torretro.brarolin.suzhou.api.OrderRepository;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;
import com.torretro.brarolin.suzhou.widget.DriverInformationView;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;

/**
 * 订单详情
 */
public class OrderDetailActivity extends AppCompatActivity {

    private DriverInformationView driverInfoView;
    private TextView upAddressText;
    private TextView dropAddressText;
    private TextView carTimeText;

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suzhou_activity_order_detail);

        String orderId = "";
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
        }
        if ( TextUtils.isEmpty(orderId) ) {
            finish();
            return;
        }

        driverInfoView = (DriverInformationView) findViewById(R.id.btn_driver_info);
        carTimeText = (TextView) findViewById(R.id.tv_car_time);
        upAddressText = (TextView) findViewById(R.id.tv_addr_up);
        dropAddressText = (TextView) findViewById(R.id.tv_addr_drop);
        backButton = (ImageView) findViewById(R.id.iv_head_left);
        backButton.setOnClickListener( this::onBackClick);

        OrderRepository repository = new OrderRepository();
        repository.getOrderDetail(orderId,new HttpObserver<BaseResponse<OrderDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<OrderDetailBean> data) {
                // The response may arrive after the user has left, so it is dropped once the
                // activity is finishing or destroyed. A null response or body leaves the layout as
                // it was inflated.
                if (DeviceUtils.isActivityFinishedOrDestroyed(OrderDetailActivity.this)) {
                    return;
                }
                if (data==null || data.getData() == null) return;
                showOrderDetail(  data.getData() );
            }
        });
    }

    private void onBackClick(View view)
    {
        finish();
    }

    private void showOrderDetail(OrderDetailBean orderDetail) {

        driverInfoView.setVisibility(View.VISIBLE);
        driverInfoView.setNameText( orderDetail.getDriverName() );
        driverInfoView.setCarNumText( orderDetail.getCarNumber() );
        // The car type and the rating are fixed values, not taken from the order.
        driverInfoView.setCarTypeText("出租车");
        driverInfoView.setEvaluateNum( 5.0);
        driverInfoView.setPhone( orderDetail.getDriverPhone() );
        upAddressText.setText( orderDetail.getStartPlace());
        dropAddressText.setText( orderDetail.getEndPlace());
        // Order type 0 shows the call date; any other type shows the booking date.
        String callTime = orderDetail.getOrderType() == 0 ? orderDetail.getCallDate() : orderDetail.getBookDate();
        carTimeText.setText( callTime );
    }
}
