/*
 * Wraps a latch of count one, so the first signal opens it for good: every later wait returns true
 * at once, and further signals change nothing.
 */
package com.miterel.commons.utils.sync;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One-shot event: one thread signals, another waits for the signal. A signal that comes before
 * the wait is not lost.
 */
public class SyncEvent {
	private final CountDownLatch latch = new CountDownLatch(1);

	public void signal() {
		latch.countDown();
	}

	/**
	 * Waits for the signal; a negative timeout waits without limit.
	 * 
	 * @return true once signalled, false when the timeout passes or the thread is interrupted
	 */
	public boolean waitEvent(long timeoutMillis) {
		try {
			if (timeoutMillis < 0) {
				// A negative timeout blocks until signalled or interrupted.
				latch.await();
				return true;
			}
			return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that await cleared, so the caller can still see the
			// interruption.
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
