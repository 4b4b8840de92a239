/*
 * Shared background execution for the API classes that extend it. A bounded thread pool runs the
 * work, and a serial executor in front of it hands over one task at a time, so tasks passed to
 * execute run strictly in submission order. It also holds the process-wide server timeout that API
 * calls read.
 */
package com.sytevel.selfscan.api.core;

import android.os.Build;
import android.support.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskExecutor {
    private static int serverTimeout = 10000;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizes scale with the number of cores. With 4 processors there are 5 core threads and at
     * most 9, extra idle threads end after one second, and the work queue holds up to 128 tasks.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(@NonNull final Runnable r) {
            return new Thread(r, "Task #" + counter.getAndIncrement());
        }
    };

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR;

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order. This serialization is global to a particular process.
     */
    public static final Executor SERIAL_EXECUTOR;

    static {
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), THREAD_FACTORY);
        SERIAL_EXECUTOR = new SerialExecutor();
    }

    /**
     * Sets the default server timeout.
     *
     * @param milliseconds The timeout.
     */
    public static void setsServerTimeout(final int milliseconds) {
        serverTimeout = milliseconds;
    }

    /**
     * Gets the default server timeout.
     */
    public static int getServerTimeout() {
        return serverTimeout;
    }

    protected static void execute(Runnable runnable) {
        SERIAL_EXECUTOR.execute(runnable);
    }

    private static class SerialExecutor implements Executor {
        private final Queue<Runnable> taskQueue;
        private Runnable activeTask;

        SerialExecutor() {
            // ArrayDeque exists only from API level 9, so older devices fall back to LinkedList.
            taskQueue = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? new LinkedList<Runnable>() : new ArrayDeque<Runnable>();
        }

        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so that the next queued task is submitted once it ends, even if
            // it throws. This chaining is what keeps execution one task at a time.
            taskQueue.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when nothing is running; otherwise the running task's finally
            // block picks this task up.
            if(activeTask == null) scheduleNext();
        }

        private synchronized void scheduleNext() {
            // Sets activeTask to null when the queue is empty, so the next execute call restarts
            // the chain.
            if((activeTask = taskQueue.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(activeTask);
            }
        }
    }


}
