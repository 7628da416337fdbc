/*
 * Tests ThreadUtil's pool helpers under Robolectric. synExecute gives the work's value, or null
 * when the work throws. cancel interrupts a running task and accepts null. Tasks that a full
 * one-thread, no-queue pool turns away still run in the end.
 */
package com.zenmelin.service.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenmelin.service.pool.core.AbstractPoolParameter;
import com.zenmelin.service.pool.core.IServiceTask;
import com.zenmelin.service.pool.interfaces.ICallableExecuteWork;
import com.zenmelin.service.pool.interfaces.IRunnableExecuteWork;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilTest {

	/** One thread and no queue: a second task is rejected while the first runs. */
	public static class OneThread extends AbstractPoolParameter {
		@Override
		public int getCorePoolSize() {
			return 1;
		}

		@Override
		public int getMaximumPoolSize() {
			return 1;
		}

		@Override
		public int getPoolQueueSize() {
			return 0;
		}
	}

	@Test
	public void synExecuteReturnsTheResultOrNullWhenTheWorkThrows() {
		assertEquals("done", ThreadUtil.synExecute(new ICallableExecuteWork<String>() {
			@Override
			public String run() {
				return "done";
			}
		}));
		assertNull(ThreadUtil.synExecute(new ICallableExecuteWork<String>() {
			@Override
			public String run() {
				throw new IllegalStateException("broken");
			}
		}));
	}

	@Test
	public void cancelStopsARunningTask() throws Exception {
		// The latches let the test wait on the work itself: started opens once the work runs, and
		// interrupted opens once its sleep is cut short.
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch interrupted = new CountDownLatch(1);
		IServiceTask<Void> task = ThreadUtil.execute(new IRunnableExecuteWork() {
			@Override
			public void run() {
				started.countDown();
				try {
					// The sleep is 20 s, twice the 10 s await below, so interrupted can open in
					// time only if cancel interrupts the thread.
					Thread.sleep(20000);
				} catch (InterruptedException e) {
					interrupted.countDown();
				}
			}
		});
		assertTrue(started.await(10, TimeUnit.SECONDS));
		assertTrue(ThreadUtil.cancel(task));
		assertTrue(interrupted.await(10, TimeUnit.SECONDS));
		// A null task counts as cancelled, and cancel gives true for it.
		assertTrue(ThreadUtil.cancel(null));
	}

	@Test
	public void rejectedTasksAreRequeuedAndRun() throws Exception {
		// The queue is thread-safe because each task adds to it from a pool thread while the test
		// thread polls it.
		final BlockingQueue<Integer> done = new LinkedBlockingQueue<Integer>();
		OneThread parameter = new OneThread();
		for (int i = 0; i < 3; i++) {
			final int n = i;
			ThreadUtil.execute(new IRunnableExecuteWork() {
				@Override
				public void run() {
					// Each task holds the single thread for 200 ms, so the tasks handed over in
					// the meantime find the pool full.
					ThreadUtil.sleepCurrentThread(200);
					done.add(n);
				}
			}, parameter);
		}
		// Three polls, each waiting up to 10 s, pass only if all three tasks finish, the
		// turned-away ones included.
		for (int i = 0; i < 3; i++) {
			assertTrue(done.poll(10, TimeUnit.SECONDS) != null);
		}
	}
}
