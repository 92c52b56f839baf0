/*
 * Builds the Chinese share text for a trip from an order detail. The text lists the car company
 * and transport type, the plate number, the driver shown as only the first character of the name
 * plus 师傅, and finally the trip number. A null detail, or any exception while building, yields an
 * empty string.
 */
package com.torretro.brarolin.helper;

import brarolin.dz.business.common.model.OrderDetailRequestBean;

/**
 * <p>
 * 行程分享文字生成工具类
 */
public class TripShareTextBuilder {


    public static String buildShareText(OrderDetailRequestBean detailBean, String tripNo) {
        if (detailBean == null) {
            return "";
        }
        try {
            StringBuilder shareBuilder = new StringBuilder();
            // StringBuilder appends a null getter value as the text "null", and the string
            // concatenations below do the same.
            shareBuilder.append("我正在使用").append(detailBean.getCarCompany())
                    .append(detailBean.getTransportTypeName())
                    .append("，");

            shareBuilder.append("车牌号：" + detailBean.getCarNumber() + "，");

            //获取司机名称
            String driverName = detailBean.getCarUserName();
            //报空处理
            if (driverName == null || driverName.length() == 0) {
                // A null or empty driver name falls back to 师傅 with no name character.
                shareBuilder.append("司机：师傅，");
            } else {
                try {
                    //截取第一个字符作为名字
                    driverName = driverName.charAt(0) + "师傅，";
                    //添加到分享文字
                    shareBuilder.append("司机：" + driverName);
                } catch (Exception e) {
                    shareBuilder.append("司机：师傅，");
                }
            }

            // tripNo is appended as given and is not checked, so a null tripNo shows as "null".
            shareBuilder.append("这是我的行程信息：" + tripNo);

            return shareBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
