/*
 * Runs tasks on one shared pool of five threads; any further tasks wait in its queue until a
 * thread is free.
 */
package com.ixvoto.zhipao.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理工具类
 */
public class ThreadUtils {

    private static final ExecutorService es = Executors.newFixedThreadPool(5);

    public static void doInChildThread(Runnable runnable) {
        es.execute(runnable);
    }
}
