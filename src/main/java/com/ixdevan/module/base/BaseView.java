package com.ixdevan.module.base;

import com.ixdevan.module.base.presenter.ContextProvider;

/** The view side of a BasePresenter. */
public interface BaseView extends ContextProvider {
}
