/*
 * Holds a flight number and a creation time as a serializable value. The no-argument constructor
 * and setters allow building it step by step, and the two-argument constructor sets both fields at
 * once.
 */
package com.torretro.brarolin.model.vo.db;

import java.io.Serializable;

public class FlightInfo implements Serializable {
    /**
     * A fixed serial version keeps stored or sent instances readable as long as the fields stay
     * the same.
     */
    private static final long serialVersionUID = 4994580705927844960L;
    private String flightNum;
    // 航班创建时间
    private long createTime;

    public FlightInfo() {
    }

    public FlightInfo(String flightNum, long createTime) {
        this.flightNum = flightNum;
        this.createTime = createTime;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public void setFlightNum(String flightNum) {
        this.flightNum = flightNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Prints both fields, and a null flight number shows as the text null.
        return "FlightInfo{" +
                "flightNum='" + flightNum + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
