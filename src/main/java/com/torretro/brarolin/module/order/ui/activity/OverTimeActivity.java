/*
 * Shows the seconds until the order is cancelled, as the on-screen text states, and offers to
 * raise the dispatch fee. It starts from a dispatch price setting, an order request bean and
 * dispatch types taken from the intent, and closes if either of the first two is missing. Tapping
 * the expedite area, or choosing expedite in the dialog that the back icon opens, calls
 * repeatOrder with the increased price. On success it opens the search taxi page and finishes. On
 * failure it shows a toast. When the countdown ends, the screen finishes.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.RepeatResultBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;

//调度：
public class OverTimeActivity extends BaseEventActivity {

    private ImageView backButton;
    private TextView dispatchPriceView;
    private LinearLayout expediteLayout;
    private TextView waitTimeView;

    private Dialog dialog;


    /**
     * A required extra; the screen finishes at start-up without it. It supplies the peak flag, the
     * increased price and the timeout seconds.
     */
    private SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean dispatchPriceDto;
    private OrderDetailRequestBean orderDetail;
    private ArrayList<Integer> dispatchTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_time);
        setEnableTitleBar(false);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        dispatchPriceView = (TextView) findViewById(R.id.tv_dispatch_price);
        expediteLayout = (LinearLayout) findViewById(R.id.ll_expedite);
        waitTimeView = (TextView) findViewById(R.id.tv_wait_time);


        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        dispatchPriceDto = (SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean) intent.getSerializableExtra("extra_dispatchPriceDto");
        orderDetail = (OrderDetailRequestBean) intent.getSerializableExtra("extra_orderDetail");
        dispatchTypes = intent.getIntegerArrayListExtra("extra_dispatchTypes");

        // dispatchTypes is not checked, so only these two extras are required; every later step
        // dereferences them.
        if (dispatchPriceDto == null || orderDetail == null) {
            finish();
            return;
        }

        String priceText;
        // Both texts show the increased price truncated by intValue, so 5.5 displays as 5, while
        // requestExpedite sends the full toString value. The colour and size in the dzfont tag are
        // left to the FontTagHandler passed below.
        if (dispatchPriceDto.isPeakFlag()){
            priceText = "高峰期,调度费加至<dzfont color=#08C4D0 size=13px>" + dispatchPriceDto.getIncreaseDispatchPrice().intValue() + "</dzfont>元叫车更快";
        }else {
            priceText = "试试<dzfont color=#08C4D0 size=13px>" + dispatchPriceDto.getIncreaseDispatchPrice().intValue() + "元调度费叫车,让司机更积极)</dzfont>";
        }
        dispatchPriceView.setText(Html.fromHtml(priceText, null, new FontTagHandler()));

        // Counts down from the timeout in milliseconds and ticks once a second. For example, a 60
        // s timeout gives 60000 ms, and a tick with 42000 ms left shows 42s.
        countDownTimer = new CountDownTimer(dispatchPriceDto.getTimeoutCancelledSecond() * 1000, 1000) {
            @Override
            public void onTick(long l) {
                waitTimeView.setText(Html.fromHtml("<font color='#08C4D0'>" + l / 1000 + "s</font>后订单自动取消"));
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();

        // The back icon does not close the screen directly. It opens the dispatch dialog, whose
        // cancel choice finishes the screen and whose expedite choice sends the request.
        backButton.setOnClickListener(view -> onCustomBack(view));
        expediteLayout.setOnClickListener(v -> onDefaultBack(v));
    }



    /**
     * 返回键
     */
    private void onCustomBack(View view) {
        onCommonUsedSaved();
    }

    /**
     * 点击加速
     */
    private void onDefaultBack(View v) {
        requestExpedite();
    }

    /**
     * Kept as a field so onDestroy can cancel it; otherwise the timer could keep ticking and call
     * finish after the activity is destroyed.
     */
    CountDownTimer countDownTimer;

    /**
     * 显示调度弹窗
     */
    private void onCommonUsedSaved() {
        // A new dialog is built on each back tap and stored in the field so its two buttons and
        // onDestroy can reach it.
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_dispatch);
        Window window = dialog.getWindow();
        window.getAttributes();
        window.setGravity(Gravity.CENTER);
        dialog.findViewById(R.id.ll_cancele).setOnClickListener(view -> onHeaderRightTextClick(view));
        dialog.findViewById(R.id.ll_expedite).setOnClickListener(view -> onHeaderRightIconClick(view));
        dialog.show();
    }

    /**
     * 弹窗-取消
     */
    private void onHeaderRightTextClick(View view) {
        dialog.dismiss();
        finish();
    }
    /**
     * 弹窗-加速
     */
    private void onHeaderRightIconClick(View view) {
        dialog.dismiss();
        requestExpedite();
    }

    private void requestExpedite() {
        new OrderApi().repeatOrder(orderDetail.getOrderId(), dispatchPriceDto.getIncreaseDispatchPrice().toString(), 0, new BaseStateSubscriber<RepeatResultBean>() {
            @Override
            public void onSuccess(RepeatResultBean repeatResultBean) {
                if (!TextUtils.isEmpty(repeatResultBean.getDispatchText())){
                    ToastUtils.showShortToast(repeatResultBean.getDispatchText());
                }
                // Passes the same order id, dispatch types and setting to the search page, then
                // closes this screen so that onDestroy stops the countdown.
                AppNavigator.openSearchTaxiCarPage(OverTimeActivity.this.getActivity(), orderDetail.getOrderId(), dispatchTypes, dispatchPriceDto);
                OverTimeActivity.this.getActivity().finish();
            }

            @Override
            protected void showError(ApiException e) {
                ToastUtils.showShortToast("加速失败");
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Overriding finish makes every exit path, including the timer and the dialog, play no
        // enter animation and the slide-down close animation.
        overridePendingTransition(0, R.anim.activity_down_close);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Cancelling and clearing the dialog keeps an open dialog from outliving its activity's
        // window.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        LogAutoHelper.onActivityDestroy(this);
    }
}
