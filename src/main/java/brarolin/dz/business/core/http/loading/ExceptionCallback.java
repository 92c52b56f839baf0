/*
 * A single-method callback that passes an Exception to whoever implements it; the type parameter
 * it declares does not appear in that method.
 */
package brarolin.dz.business.core.http.loading;

/**
 * 异常回调
 */

public interface ExceptionCallback<T> {

    void onError(Exception e);

}
