/*
 * Lists flight route categories, each with a one-digit string code from "0" to "5", and tells
 * whether a code counts as domestic.
 */
package brarolin.dz.business.common.baseenum;

/**
 * Description: 飞机 活动
 */
public enum FlightFcategory {

    InlandToInland("0"),  //国内——国内
    InlandToInternation("1"),// 国内——国际
    InlandToArea("2"),// 国内-港澳台
    AreaToInternation("3"), // 国际港澳台-国际
    InternationToInternation("4"), // 国际-国际
    Other("5");  // 其他

    public String fcategory;

    FlightFcategory(String fcategory) {
        this.fcategory = fcategory;
    }

    /**
     * True only for "0" or "2"; a null or unknown code gives false, because equals is called on
     * the constant's code.
     */
    public static boolean isInland(String fcategory) {
        return InlandToInland.fcategory.equals(fcategory) || InlandToArea.fcategory.equals(fcategory);
    }
}
