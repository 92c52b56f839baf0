package com.torretro.brarolin.share;

import com.torretro.brarolin.helper.TripShareTextBuilder;

import brarolin.dz.business.common.model.OrderDetailRequestBean;

/** Share text of a trip; built by TripShareTextBuilder. */
public class ShareTextHelper {

    public static String buildShareText(OrderDetailRequestBean detailBean, String link) {
        return TripShareTextBuilder.buildShareText(detailBean, link);
    }
}
