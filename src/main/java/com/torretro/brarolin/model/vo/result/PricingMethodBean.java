package com.torretro.brarolin.model.vo.result;

/** How a taxi ride is priced, with its tips. */
public class PricingMethodBean {
    private String modeText;
    private String sixSeatModeText;
    private Integer switchFlag;
    private String tips;
    private String url;

    public String getModeText() {
        return modeText;
    }

    public String getSixSeatModeText() {
        return sixSeatModeText;
    }

    public Integer getSwitchFlag() {
        return switchFlag;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }
}
