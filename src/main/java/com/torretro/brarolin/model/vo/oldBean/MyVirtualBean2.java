package com.torretro.brarolin.model.vo.oldBean;

/** One virtual-currency record. */
public class MyVirtualBean2 {
    private String name;
    private long createDate;
    private double money;
    private int symbol;

    public String getName() {
        return name;
    }

    public long getCreateDate() {
        return createDate;
    }

    public double getMoney() {
        return money;
    }

    public int getSymbol() {
        return symbol;
    }
}
