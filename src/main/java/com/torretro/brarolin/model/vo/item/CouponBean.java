package com.torretro.brarolin.model.vo.item;

import java.util.List;

/** Page of coupons; data holds the items. */
public class CouponBean<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
