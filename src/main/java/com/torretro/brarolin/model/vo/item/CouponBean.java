package com.torretro.brarolin.model.vo.item;

import java.util.List;

/** Page of coupons; data holds the items. */
public class CouponBean<T> {
    private List<T> data;
    private int count;

    public List<T> getData() {
        return data;
    }

    /** How many coupons there are in all pages. */
    public int getCount() {
        return count;
    }
}
