package com.galvalor.core.component.pay;

/** One payment through a third-party channel, started from PayActivity with the order's pay data. */
public abstract class PayTask {
    protected final PayActivity activity;
    protected final String data;

    public PayTask(PayActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    public abstract void pay();
}
