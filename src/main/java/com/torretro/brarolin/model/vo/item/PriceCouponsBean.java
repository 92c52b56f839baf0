/*
 * Adds nothing to BaseCouponsBeanV4, so it holds and serializes exactly the same fields.
 */
package com.torretro.brarolin.model.vo.item;

public class PriceCouponsBean extends BaseCouponsBeanV4 {

}
