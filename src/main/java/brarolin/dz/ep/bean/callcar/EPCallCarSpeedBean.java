/*
 * Holds three speed-up flags, all false by default, and combines them in isMeetAllSpeedCondition.
 */
package brarolin.dz.ep.bean.callcar;

/**
 * 快照类
 */
public class EPCallCarSpeedBean {

    //唯一显示标记 快捷接的车型和是否在车辆供应时间范围内 满足一个时就去显示加速的lab
    private boolean isShowSpeedLab = false;

    //是否选择加速了
    private boolean isSelectSpeed = false;

    //车型是否可以加速了
    private boolean isCarSupportSpeed = false;

    public boolean isShowSpeedLab() {
        return isShowSpeedLab;
    }

    public void setShowSpeedLab(boolean showSpeedLab) {
        isShowSpeedLab = showSpeedLab;
    }

    public boolean isSelectSpeed() {
        return isSelectSpeed;
    }

    public void setSelectSpeed(boolean selectSpeed) {
        isSelectSpeed = selectSpeed;
    }

    public boolean isCarSupportSpeed() {
        return isCarSupportSpeed;
    }

    public void setCarSupportSpeed(boolean carSupportSpeed) {
        isCarSupportSpeed = carSupportSpeed;
    }

    /**
     * 是否满足加速条件
     */
    public boolean isMeetAllSpeedCondition() {
        // True only when all three flags are set. For example, showing the label with car support
        // but no selection still gives false.
        return isShowSpeedLab && isCarSupportSpeed && isSelectSpeed;
    }
}
