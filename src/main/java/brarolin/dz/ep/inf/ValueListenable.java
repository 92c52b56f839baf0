/*
 * Lets a view take a T value and report events.
 */
package brarolin.dz.ep.inf;

/**
 * 可监听并且设置数值的接口
 */
public interface ValueListenable<T> {
    void setListener(CallCarEventListener listener);
    void setValue(T value);
}
