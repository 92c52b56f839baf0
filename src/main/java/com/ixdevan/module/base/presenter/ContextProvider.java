/*
 * Supplies an Android Context to code that holds an implementation.
 */
package com.ixdevan.module.base.presenter;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
