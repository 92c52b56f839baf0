package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import java.util.List;

/** A page of balance records. */
public class SelectByBagRemainResult extends DZBaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private long createDate;
        private int symbol;
        private double money;

        public String getName() {
            return name;
        }

        public long getCreateDate() {
            return createDate;
        }

        public int getSymbol() {
            return symbol;
        }

        public double getMoney() {
            return money;
        }
    }
}
