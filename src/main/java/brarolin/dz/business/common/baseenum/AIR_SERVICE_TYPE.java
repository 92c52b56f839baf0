package brarolin.dz.business.common.baseenum;

/**
 *
 * @desc 用车接口的 service 字段
 */
public enum AIR_SERVICE_TYPE {
    /**
     * Codes are sent as the value of the service field, so they must stay 0, 1 and 2.
     */
    PICK_UP(0),    // 接机
    DROP_OFF(1),   // 送机
    INFO_CHANG(2) ;  // 跟改航班信息

    public int value = 0;

    AIR_SERVICE_TYPE(int value) {
        this.value = value;
    }
}
