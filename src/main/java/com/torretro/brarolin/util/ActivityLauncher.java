package com.torretro.brarolin.util;

import android.content.Context;
import android.text.TextUtils;

import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;

import java.math.BigDecimal;

/** Opens the older screens' targets on the app's current pages. */
public class ActivityLauncher {
    /** The coupons usable for an estimate: its date, business type and total price. */
    public static void openCoupon(Context context, int couponType, String date, int businessType, String totalPrice) {
        GetPriceCouponsListRequesBody body = new GetPriceCouponsListRequesBody();
        body.setDate(date);
        body.setUseBusinessType(businessType);
        body.setTotalPrice(TextUtils.isEmpty(totalPrice) ? null : new BigDecimal(totalPrice));
        AppNavigator.openCouponPageWithRequest(context, couponType, body, 0);
    }
}
