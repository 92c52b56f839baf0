/*
 * Single-method callback that receives one result value of type T.
 */
package com.torretro.brarolin.component.callback;

public interface ResultCallback<T> {
	void accept(T t);
}
