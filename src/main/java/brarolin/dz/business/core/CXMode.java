/*
 * Lists the ways of using a car, each with a fixed integer code from 0 to 2 that getValue returns.
 */
package brarolin.dz.business.core;

/**
 * @Description 用车方式(1.出租车：CXMode.TAXI(0);
 *                     2.定制车:CXMode.TAILORED(1);
 *                     3.接机  :CXMode.AIRPICK(2);
 *      )
 */
public enum CXMode {
    TAXI(0),
    TAILORED(1),
    AIRPICK(2),
    ;

    private int value;

    CXMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
