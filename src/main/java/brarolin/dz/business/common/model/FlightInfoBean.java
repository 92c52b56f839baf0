/*
 * Pairs a flight number with a creation time as a Serializable value, with a readable toString.
 */
package brarolin.dz.business.common.model;

import java.io.Serializable;

public class FlightInfoBean  implements Serializable{

    /**
     * A fixed serial id keeps earlier serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4994580705927844960L;
    private String flightNum;
    private long createTime;

    /**
     * The no-arg constructor leaves flightNum null and createTime 0 for setters or reflection to
     * fill in.
     */
    public FlightInfoBean() {
    }

    public FlightInfoBean(String flightNum, long createTime) {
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
        return "FlightInfo{" +
                "flightNum='" + flightNum + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
