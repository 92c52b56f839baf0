/*
 * Lets an object receive a bound value of type T through setBinder.
 */
package brarolin.dz.base.component.bind;

public interface BinderAware<T> {

    void setBinder(T data);
}
