/*
 * Runs tasks on one shared cached pool that creates threads on demand and reuses idle ones.
 */
package com.ixdevan.module.business.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步执行，使用线程池
 */

public class AsyncExecutor {
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
