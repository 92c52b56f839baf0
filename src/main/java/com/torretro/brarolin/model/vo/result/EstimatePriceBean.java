package com.torretro.brarolin.model.vo.result;

import java.util.List;

/** An estimated price: its groups and the total. */
public class EstimatePriceBean {
    private List<EstimateItemPriceBean> childEstimatePriceRets;
    private TotalPriceRetEntity totalPriceRet;

    public List<EstimateItemPriceBean> getChildEstimatePriceRets() {
        return childEstimatePriceRets;
    }

    public TotalPriceRetEntity getTotalPriceRet() {
        return totalPriceRet;
    }

    public static class TotalPriceRetEntity {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }
}
