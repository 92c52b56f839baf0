package com.torretro.brarolin.model.vo.oldBean;

import java.io.Serializable;

/** One goods item of the points market. */
public class MarketBean2 implements Serializable {
    private String goodsId;
    private String name;
    private String description;
    private String endDate;
    private int points;
    private String filePath;

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getPoints() {
        return points;
    }

    public String getFilePath() {
        return filePath;
    }
}
