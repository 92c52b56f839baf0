package brarolin.dz.ep.inf;

/**
 * This is the type that ValueListenable.setListener accepts, although it has the same signature as
 * CallCarEventCallback.
 */
public interface CallCarEventListener {
    /**
     * 叫车事件触发
     * @param eventType 事件类型
     */
    void onEvent(CallCarEventType eventType);
}
