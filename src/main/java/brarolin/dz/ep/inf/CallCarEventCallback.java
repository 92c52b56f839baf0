package brarolin.dz.ep.inf;

/**
 * This is separate from CallCarEventListener, and a value of one type cannot be assigned to the
 * other.
 */
public interface CallCarEventCallback {
    /**
     * 叫车事件触发对外回调
     * @param eventType 事件类型
     */
    void onEvent(CallCarEventType eventType);
}
