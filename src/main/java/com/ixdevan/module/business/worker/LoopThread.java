/*
 * Base worker that repeats doTask until setIsContinue(false), reading the volatile flag only
 * between calls, so a blocking doTask delays the stop.
 */
package com.ixdevan.module.business.worker;

public abstract class LoopThread extends Thread {

    protected volatile boolean keepRunning = true;

    @Override
    public void run() {
        super.run();
        while (keepRunning) {
            doTask();
        }
    }

    public void setIsContinue(boolean isContinue) {
        this.keepRunning = isContinue;
    }

    abstract protected void doTask();

    abstract public LoopThread createThread();
}
