package com.torretro.brarolin.model.vo.result;

import java.util.List;

/** One group of an estimated price with its title and child lines. */
public class EstimateItemPriceBean {
    private String tag;
    private TitlePriceRetEntity titlePriceRet;
    private List<ChildPriceRetsEntity> childPriceRets;

    public String getTag() {
        return tag;
    }

    public TitlePriceRetEntity getTitlePriceRet() {
        return titlePriceRet;
    }

    public List<ChildPriceRetsEntity> getChildPriceRets() {
        return childPriceRets;
    }

    public static class TitlePriceRetEntity {
        private String text;
        private String value;
        private int costType;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public int getCostType() {
            return costType;
        }
    }

    public static class ChildPriceRetsEntity {
        private String text;
        private String value;
        private int costType;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public int getCostType() {
            return costType;
        }
    }
}
