/*
 * Shared executor for short background jobs on threads named IOTask#n. It starts with no threads,
 * creates up to about five per processor on demand, lets idle ones end after 30 seconds, and logs,
 * then drops, any task arriving when all threads are busy.
 */
package com.meizu.cloud.pushsdk.k;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class a implements Executor {
	
	private final String a_4 = getClass().getSimpleName();
	private final ThreadPoolExecutor b_3;
	
	private a() {
		int corePoolSize = 0;
		// Dividing by 1 - 0.8 multiplies by about five: 8 processors give 40, 4 give 20.
		int maxPoolSize = (int) (Runtime.getRuntime().availableProcessors() / (1.0 - 0.8));
		maxPoolSize = maxPoolSize < 0 ? 10 : maxPoolSize ;
		long keepAliveTime = 30;
		TimeUnit unit = TimeUnit.SECONDS;
		// This queue holds no tasks, so each task needs an idle or new thread, otherwise the
		// handler rejects it.
		SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
		ThreadFactory threadFactory = new ThreadFactory() {
			private AtomicInteger a = new AtomicInteger(0);

			@Override
			public Thread newThread(Runnable runnable) {
				// Resets the name counter before getAndIncrement would overflow past
				// Integer.MAX_VALUE.
				if (a.get() == Integer.MAX_VALUE) {
					a.set(0);
				}
				Thread thread = new Thread(runnable, "IOTask#" + a.getAndIncrement());
				return thread;
			}
		};
		RejectedExecutionHandler handler = (runnable, executor) -> {
			Log.e(a_4, "Exceeded ThreadPoolExecutor pool size");
		};
		b_3 = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}

	public static a a() {
		return b.a();
	}

	@Override
	public void execute(Runnable runnable) {
		b_3.execute(runnable);
	}
	
	/**
	 * The nested holder builds the single instance when a() is first called.
	 */
	public abstract static class b {
		private static a a = new a();
		public static a a() {
			return a;
		}
	}
}
