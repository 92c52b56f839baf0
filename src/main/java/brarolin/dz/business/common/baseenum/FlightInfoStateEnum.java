/*
 * Lists the flight states that end a flight, each with a Chinese label and a numeric code, and
 * tests a state label against them.
 */
package brarolin.dz.business.common.baseenum;

//航班状态
public enum FlightInfoStateEnum {
    ARRIVE("到达", 2),
    CANCEL("取消", 3),
    PREPARATION_FOR_DROPPING_ARRIVE("备降到达", 32),
    PREPARATION_FOR_DROPPING_CANCEL("备降取消", 33),
    COURSE_REVERSAL_ARRIVE("返航到达", 42),
    COURSE_REVERSAL_CANCEL("返航取消", 43),
    ADVANCED_CANCEL("提前取消", 73),
    CRASH("失事", 90),
    LOST_CONTACT("失联", 91);

    public String state;
    public int flightStateCode;

    FlightInfoStateEnum(String state, int flightStateCode) {
        this.state = state;
        this.flightStateCode = flightStateCode;
    }

    //航程状态 飞机是否到达，3取消，2到达
    public static final boolean isFlightStateArrive(String state) {
        // Matching uses the Chinese label, not flightStateCode. It covers all nine constants, so
        // the result is true for null or any label in this enum and false for any other string.
        return (state == null) ||
                state.equals(ARRIVE.state) ||
                state.equals(CANCEL.state) ||
                state.equals(PREPARATION_FOR_DROPPING_ARRIVE.state) ||
                state.equals(PREPARATION_FOR_DROPPING_CANCEL.state) ||
                state.equals(COURSE_REVERSAL_ARRIVE.state) ||
                state.equals(COURSE_REVERSAL_CANCEL.state) ||
                state.equals(ADVANCED_CANCEL.state) ||
                state.equals(CRASH.state) ||
                state.equals(LOST_CONTACT.state);
    }
}
