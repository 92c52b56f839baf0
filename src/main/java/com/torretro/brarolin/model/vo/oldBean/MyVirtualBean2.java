package com.torretro.brarolin.model.vo.oldBean;

/** One virtual-currency record. */
public class MyVirtualBean2 {
    private String name;
    private long createDate;
    private double money;
    private int symbol;
    private int type;

    public String getName() {
        return name;
    }

    public long getCreateDate() {
        return createDate;
    }

    public double getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public int getSymbol() {
        return symbol;
    }
}
