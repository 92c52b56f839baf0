/*
 * Pairs each flight status with its Chinese display label and offers static tests that compare an
 * incoming label string against those labels. Every test calls equals on its argument, so a null
 * state throws NullPointerException. isFlightStateDep and isFlightStateArr fold a label into 0, 1
 * or 2 for the departure and arrival sides.
 */
package com.torretro.brarolin.util;

public enum FlightInfoStateEnum {
    PLANE("计划"),
    DELAY("延误"),
    CANCEL("取消"),
    PREPARATION_FOR_DROPPING("备降"),
    COURSE_REVERSAL("返航"),
    TAKE_OFF("起飞"),
    ARRIVE("到达"),
    PREPARATION_FOR_DROPPING_TAKE_OFF("备降起飞"),
    PREPARATION_FOR_DROPPING_CANCEL("备降取消"),
    PREPARATION_FOR_DROPPING_ARRIVE("备降到达"),
    COURSE_REVERSAL_TAKE_OFF("返航起飞"),
    COURSE_REVERSAL_CANCEL("返航取消"),
    COURSE_REVERSAL_ARRIVE("返航到达"),
    ADVANCED_CANCEL("提前取消");
    public String state;

    private FlightInfoStateEnum(String state) {
        this.state = state;
    }

    /**
     * Matches all four cancelled variants: CANCEL, PREPARATION_FOR_DROPPING_CANCEL,
     * COURSE_REVERSAL_CANCEL and ADVANCED_CANCEL.
     */
    public final static boolean isCancel(String state) {
        return state.equals(CANCEL.state) || state.equals(PREPARATION_FOR_DROPPING_CANCEL.state)
                || state.equals(COURSE_REVERSAL_CANCEL.state) || state.equals(ADVANCED_CANCEL.state);
    }

    public final static boolean isPlan(String state) {
        return state.equals(PLANE.state);
    }

    public final static boolean isDelay(String state) {
        return state.equals(DELAY.state);
    }

    public final static boolean isPrepartionForDropping(String state) {
        return state.equals(PREPARATION_FOR_DROPPING.state);
    }

    public final static boolean isCourseReversal(String state) {
        return state.equals(COURSE_REVERSAL.state);
    }

    public final static boolean isTakeOff(String state) {
        return state.equals(TAKE_OFF.state);
    }

    public final static boolean isArrive(String state) {
        return state.equals(ARRIVE.state);
    }

    public final static boolean isPrepartionForDroppingTakeOff(String state) {
        return state.equals(PREPARATION_FOR_DROPPING_TAKE_OFF.state);
    }

    public final static boolean isPrepartionForDroppingArrive(String state) {
        return state.equals(PREPARATION_FOR_DROPPING_ARRIVE.state);
    }

    public final static boolean isCourseReversalTakeOff(String state) {
        return state.equals(COURSE_REVERSAL_TAKE_OFF.state);
    }

    public final static boolean isCourseReversalArrive(String state) {
        return state.equals(COURSE_REVERSAL_ARRIVE.state);
    }

    /**
     * Anything other than the PLANE or DELAY label, unknown strings included, yields 2; the
     * TAKE_OFF label, for example, gives 2 here but 0 in isFlightStateArr.
     */
    public final static int isFlightStateDep(String state) {// 0 表示计划状态  1 表示延误状态 2 表示取消或其他状态
        return state.equals(PLANE.state) ? 0 : (state.equals(DELAY.state) ? 1 : 2);
    }

    /**
     * PLANE and TAKE_OFF give 0; DELAY, PREPARATION_FOR_DROPPING, COURSE_REVERSAL and the two
     * re-take-off states give 1; arrivals, cancellations and unknown labels fall through to 2.
     */
    public final static int isFlightStateArr(String state) {// 0 表示计划或起飞状态  1 表示延误、备降、返航等状态 2 表示其他状态
        if (state.equals(PLANE.state) || state.equals(TAKE_OFF.state)) {
            return 0;
        } else if (state.equals(DELAY.state)
                || state.equals(PREPARATION_FOR_DROPPING.state)
                || state.equals(COURSE_REVERSAL.state)
                || state.equals(PREPARATION_FOR_DROPPING_TAKE_OFF.state)
                || state.equals(COURSE_REVERSAL_TAKE_OFF.state)) {
            return 1;
        } else {
            return 2;
        }
    }


}
