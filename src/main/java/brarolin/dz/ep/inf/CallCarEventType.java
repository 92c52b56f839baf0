/*
 * Names the page that should respond to a call-car event, as passed to CallCarEventListener and
 * CallCarEventCallback; DEFAULT marks an event with no defined target page.
 */
package brarolin.dz.ep.inf;

/**
 *
 * 一个时间在包中需要在哪个页面进行响应。
 */
public enum CallCarEventType {
    /**
     * 未定义的事件
     */
    DEFAULT,

    /**
     * 叫车页面响应时间
     */
    EVENT_CALL_CAR,

    EVENT_CAR_SYSTEM,

    /**
     * 用车时间页面响应事件
     */
    EVENT_TIME,

    /**
     * 车型页面响应事件
     */
    EVENT_CAR_TYPE,

    /**
     * 添加PAD页面响应事件
     */
    EVENT_ADD_PAD_INFO,

    /**
     * 替他人叫车页面响应事件
     */
    EVENT_CALL_CAR_FOR_OTHER_PEOPLE,

    EVENT_ALL,

    /**
     * 备注页面响应事件
     */
    EVENT_REMARK,

    EVENT_SPEED,

    /**
     * 叫车页面响应说明事件
     */
    EVENT_EXPLAIN,
}
