package com.galvalor.core.component.pay.alipay;

import android.os.Bundle;
import android.os.Message;

import com.galvalor.core.component.pay.PayActivity;
import com.galvalor.core.component.pay.PayTask;

import java.util.Map;

/** Alipay payment: runs the Alipay SDK off the main thread and posts its result to PayActivity's handler. */
public class AlipayTask extends PayTask implements Runnable {

    public AlipayTask(PayActivity activity, String data) {
        super(activity, data);
    }

    @Override
    public void pay() {
        run();
    }

    @Override
    public void run() {
        Map<String, String> result = new com.alipay.sdk.app.PayTask(activity).payV2(data, true);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_result_code", "9000".equals(result.get("resultStatus")) ? 1 : 0);
        bundle.putString("extra_memo", result.get("memo"));
        bundle.putString("extra_result", result.get("result"));
        Message msg = activity.handler.obtainMessage();
        msg.setData(bundle);
        activity.handler.sendMessage(msg);
    }
}
