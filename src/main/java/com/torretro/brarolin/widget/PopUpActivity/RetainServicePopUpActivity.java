/*
 * Asks whether to keep an order that is being cancelled. It is started for result with request
 * code 2018 and reads the order id and a cancel-count bean from a nested Bundle. Both buttons go
 * through handleRetain. That method either sends the cancel request at once or, when the bean says
 * payment is needed, prepares a CancelPayBottomView and sends the request from that view's
 * pay-success callback. A successful request opens CancelReasonActivity and closes this screen,
 * and every finish reports result code 2018 to the caller.
 */
package com.torretro.brarolin.widget.PopUpActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.OrderCancelCountResultBean;
import com.torretro.brarolin.module.order.ui.activity.CancelReasonActivity;
import com.torretro.brarolin.widget.bottomview.BottomViewFactory;
import com.torretro.brarolin.widget.bottomview.view.CancelPayBottomView;

public class RetainServicePopUpActivity extends BaseToolbarActivity {
    private Button retainButton;
    private Button giveUpButton;
    private String orderId;
    private OrderCancelCountResultBean.DataBean cancelCountResult;

    public static void start(Activity activity, String orderId, OrderCancelCountResultBean.DataBean cancelCountResult) {
        Intent intent = new Intent();
        intent.setClass(activity, RetainServicePopUpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cancelCountResult", cancelCountResult);
        bundle.putString("orderId", orderId);
        // The extras travel inside one Bundle under "bundle", which is where onCreate looks for
        // them, so callers must launch the screen through this method.
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, 2018);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retainserviceactivity);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                orderId = bundle.getString("orderId");
                cancelCountResult = (OrderCancelCountResultBean.DataBean) bundle.getSerializable("cancelCountResult");
            }
        }
        retainButton = (Button) findViewById(R.id.to_retain);
        retainButton.setOnClickListener(v -> {
            handleRetain(true);
        });
        giveUpButton = (Button) findViewById(R.id.give_up_retain);
        giveUpButton.setOnClickListener(v -> {
            handleRetain(false);
        });

    }


    /**
     * 是否留单.
     *
     * @param retained
     */
    protected void handleRetain(boolean retained) {
        // Needs cancelCountResult from the launch bundle. The button choice becomes the service
        // order type: retain sends 0 and give up sends 1. When payment is due, the same value is
        // captured for the pay-success callback.
        if (cancelCountResult.isPay()) {
            CancelPayBottomView cancelPayBottomView = (CancelPayBottomView) BottomViewFactory.create(getActivity(), BottomViewFactory.Type.CancelPay);
            cancelPayBottomView.setTitle(cancelCountResult.getPayPanelTitle());
            cancelPayBottomView.setPayInfo(cancelCountResult.getBalance(), cancelCountResult.getCancelMoney(), orderId);
            cancelPayBottomView.setPaySucces(() -> requestServiceOrder(retained ? 0 : 1));
        } else {
            requestServiceOrder(retained ? 0 : 1);
        }

    }

    public void requestServiceOrder(int serviceOrderType) {
        // On success the response body is not inspected. The reason screen is opened and this
        // pop-up closes.
        new OrderApi().cancelOrder(orderId, serviceOrderType, new BaseStateSubscriber<DZBaseResponse>(RetainServicePopUpActivity.this, true) {
            @Override
            public void onSuccess(DZBaseResponse o) {
                handleResponse(o);
            }

            public void handleResponse(DZBaseResponse baseRespose) {
                // The order matters: the reason screen is started with request code 2019 first,
                // and then this pop-up finishes and returns 2018.
                onCountDownFinished();
                finish();
            }
        });
    }

    private void onCountDownFinished() {
        Intent intent = new Intent(this, CancelReasonActivity.class);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, 2019);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both must be 2019: the request code used for the reason screen and the result code it is
        // expected to set.
        if (resultCode == 2019 && requestCode == 2019) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every call to finish reports 2018, so the caller sees the same result code however the
        // pop-up closed.
        setResult(2018);
        super.finish();
    }
}
