/*
 * Lets the user review a charter ride request and submit it as an order. onCreate takes the
 * request body from the launching Intent, fills the info view and the estimated fee, and wires the
 * confirm button to submitOrder, which sends that same body through OrderApi.createOrder. The
 * observer then takes one of two paths. It either shows the server error inline and posts a
 * failure event, or posts a success event, opens the monitor screen with the new order id and
 * closes this screen.
 */
package brarolin.dz.ep.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.base.BaseActivity;
import com.ixdevan.utils.NumberUtils;

import org.greenrobot.eventbus.EventBus;

import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.R;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.order.EPOrderInfoBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.component.event.OrderCreateSuccessEvent;
import brarolin.dz.ep.component.event.OrderCreateFailEvent;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.EPChaterInfoView;

public class EPCharterInfoConfirmActivity extends BaseActivity {

    private final OrderApi orderHelper = new OrderApi();
    /**
     * Inline error label, bound at the end of onCreate; only dispatchError ever shows it and sets
     * its text.
     */
    private TextView standardFailureText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_charter_info_confirm);

        EPTitleBar titleBar = findViewById(R.id.title_charter_info);
        titleBar.setLeftListener(view -> onBackClicked(view));
        titleBar.setCenterTitle("用车确认");

        // With no request body there is nothing to show or submit, so the screen closes before any
        // view is filled.
        final EPCreateOrderRequestBody charterInfo = getIntent().getParcelableExtra("charter_info_key");
        if (charterInfo == null) {
            finish();
            return;
        }

        EPChaterInfoView charterInfoView = findViewById(R.id.charter_info_view);
        charterInfoView.setCharterInfo(charterInfo);

        //预估价格
        TextView forecastPriceView = findViewById(R.id.tv_forecast_price);
        // The rule price is divided by 100 before formatting, so a price of 12345 reaches
        // formatTwoDecimals as 123.45.
        forecastPriceView.setText("预估费用 ¥" + NumberUtils.formatTwoDecimals(charterInfo.getPricingRule().getPrice() / 100d));

        // The listener captures the body that was just displayed, so the order submitted is the
        // one shown on screen.
        findViewById(R.id.tv_confirm).setOnClickListener(view -> onConfirmClicked(charterInfo, view));
        standardFailureText = (TextView) findViewById(R.id.tv_standard_failure);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onConfirmClicked(EPCreateOrderRequestBody charterInfo, View view) {
        submitOrder(charterInfo, EPCharterInfoConfirmActivity.this);
    }

    public void submitOrder(EPCreateOrderRequestBody charterInfo, Context context) {
        // The observer gets this context and true, and its base class sees every error first
        // through super.dispatchError.
        orderHelper.createOrder(charterInfo, context, new HttpObserver<BaseResponse<EPOrderInfoBean>>(context, true) {
            @Override
            public void dispatchError(ApiException exception) {
                super.dispatchError(exception);
                // Error code 1002 gets only the base observer handling. Any other code shows the
                // server message inline and posts an OrderCreateFailEvent.
                if (1002 != exception.code) {
                    standardFailureText.setVisibility(View.VISIBLE);
                    standardFailureText.setText(exception.message);
                    EventBus.getDefault().post(new OrderCreateFailEvent());
                }
            }

            @Override
            public void onSuccess(BaseResponse<EPOrderInfoBean> response) {
                // A reply without data ends quietly: no event is posted and the screen stays open.
                if (null == response || null == response.getData()) {
                    return;
                }
                // The OrderCreateSuccessEvent is posted before the monitor screen opens and this screen
                // closes.
                EventBus.getDefault().post(new OrderCreateSuccessEvent());
                EPRouter.openMonitorSeat(EPCharterInfoConfirmActivity.this, response.getData().getOrderId());
                EPCharterInfoConfirmActivity.this.finish();
            }
        });

    }
}
