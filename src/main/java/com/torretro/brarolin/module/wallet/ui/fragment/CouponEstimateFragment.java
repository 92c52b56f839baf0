package com.torretro.brarolin.module.wallet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.module.coupon.ui.voucher2.EstimateCouponFragment;

import java.math.BigDecimal;

/**
 * The coupons usable on an estimate, opened with the older arguments: "data" (the coupon query as
 * JSON) and "totalPrice". They become the query EstimateCouponFragment reads.
 */
public class CouponEstimateFragment extends EstimateCouponFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && !args.containsKey("extra_estimate_coupon_reques")) {
            String data = args.getString("data");
            GetPriceCouponsListRequesBody body = TextUtils.isEmpty(data)
                    ? new GetPriceCouponsListRequesBody()
                    : JSON.parseObject(data, GetPriceCouponsListRequesBody.class);
            String totalPrice = args.getString("totalPrice");
            if (!TextUtils.isEmpty(totalPrice)) {
                body.setTotalPrice(new BigDecimal(totalPrice));
            }
            args.putSerializable("extra_estimate_coupon_reques", body);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
