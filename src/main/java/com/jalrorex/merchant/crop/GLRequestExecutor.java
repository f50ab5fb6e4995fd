/*
 * Runs submitted Runnables on one static fixed pool of 15 threads shared by every caller; tasks
 * beyond 15 wait in the pool's queue.
 */
package com.jalrorex.merchant.crop;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRequestExecutor {
    private static final int THREAD_NUMBER = 15;

    private static ExecutorService sThreadPool = Executors
            .newFixedThreadPool(THREAD_NUMBER);

    public static void doAsync(Runnable run) {
        sThreadPool.execute(run);
    }
}
