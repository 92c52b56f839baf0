package com.torretro.brarolin.model.vo.item;

/** A coupon that can pay for an order; all its data comes from BaseCouponsBeanV4. */
public class PayCanUserCouponsBean extends BaseCouponsBeanV4 {
}
