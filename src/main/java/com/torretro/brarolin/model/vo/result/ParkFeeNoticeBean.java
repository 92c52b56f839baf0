package com.torretro.brarolin.model.vo.result;

/** Parking-fee notice for a pick-up point. */
public class ParkFeeNoticeBean {
    private boolean openNotice;
    private String text;
    private String link;

    public boolean isOpenNotice() {
        return openNotice;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
