package com.galvalor.core.component.pay.wxpay;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvalor.core.component.pay.PayActivity;
import com.galvalor.core.component.pay.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat payment: sends the pay request to WeChat and finishes PayActivity with WeChat's answer. */
public class WxPayTask extends PayTask implements IWXAPIEventHandler {
    private IWXAPI api;

    public WxPayTask(PayActivity activity, String data) {
        super(activity, data);
    }

    @Override
    public void pay() {
        JSONObject json = JSON.parseObject(data);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.packageValue = json.getString("package");
        req.sign = json.getString("sign");
        api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        if (!api.sendReq(req)) {
            activity.finishWithResult(0, null, null);
        }
    }

    public void setIntent(Intent intent) {
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        activity.finishWithResult(resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0, resp.errStr, String.valueOf(resp.errCode));
    }
}
