package com.ixdevan.module.business.bean;

/** An order flow step that LogAutoHelper.saveOrderFlow records as an "orderFlow" log row. */
public class OrderFlow {
}
