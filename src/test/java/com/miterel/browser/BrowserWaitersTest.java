/*
 * Tests the three waiters on top of AbstractBrowser events: BrowserChangeWaiter counts document
 * changes within a timeout, BrowserAjaxWaiter waits as its AJAX configuration mode says, and
 * BrowserNewWindowWaiter returns the browser a new window opens. Each action fires its changes
 * straight through fireDocumentChanged, and short timeouts keep the failure cases quick.
 */
package com.miterel.browser;

import static com.miterel.browser.AbstractBrowserTest.newBrowser;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.lyubin.platform.browser.dom.IDomNode;
import com.miterel.browser.IBrowser.CallSource;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

public class BrowserWaitersTest {
	private static final String URL = "http://site.example/";

	private static void change(IBrowser browser, int times) {
		for (int i = 0; i < times; i++) {
			((AbstractBrowser) browser).fireDocumentChanged(URL, CallSource.csAJAX);
		}
	}

	/**
	 * Change waiter whose action fires the given number of changes and counts documentReady.
	 */
	private static class ChangingWaiter extends BrowserChangeWaiter {
		/**
		 * Atomics, because the action thread writes these and the test thread reads them.
		 */
		final AtomicInteger ready = new AtomicInteger();
		final AtomicReference<Thread> actionThread = new AtomicReference<Thread>();
		private final int changes;

		ChangingWaiter(IBrowser browser, int changeCount, long timeout, int changes) {
			super(browser, changeCount, timeout);
			this.changes = changes;
		}

		@Override
		protected void run(IBrowser browser) {
			actionThread.set(Thread.currentThread());
			change(browser, changes);
		}

		@Override
		protected void documentReady() {
			ready.incrementAndGet();
		}

		/**
		 * documentReady runs on the action thread after the signal, so the action is awaited.
		 */
		int readyAfterAction() throws InterruptedException {
			// Bounded join, so a stuck action cannot hang the test.
			actionThread.get().join(2000);
			return ready.get();
		}
	}

	/**
	 * getDocmnetChangeTreshhold is spelled as the interface declares it.
	 */
	private static IAjaxConfiguration ajax(int mode, int changeCount, long threshold, long timeout) {
		IAjaxConfiguration configuration = mock(IAjaxConfiguration.class);
		when(configuration.getAjaxMode()).thenReturn(mode);
		when(configuration.getDocumentChangeCount()).thenReturn(changeCount);
		when(configuration.getDocmnetChangeTreshhold()).thenReturn(threshold);
		when(configuration.getAjaxCallTimeout()).thenReturn(timeout);
		return configuration;
	}

	private static class ChangingAjaxWaiter extends BrowserAjaxWaiter {
		final AtomicInteger runs = new AtomicInteger();
		private final int changes;

		ChangingAjaxWaiter(IBrowser browser, IAjaxConfiguration configuration, int changes) {
			super(browser, configuration);
			this.changes = changes;
		}

		@Override
		protected void run(IBrowser browser) {
			runs.incrementAndGet();
			change(browser, changes);
		}
	}

	@Test
	void changeWaiterRunsTheActionAndSeesTheChange() throws InterruptedException {
		ChangingWaiter waiter = new ChangingWaiter(newBrowser(), 1, 2000, 1);
		// Expects one change and gets one, so start returns true and documentReady runs once.
		assertTrue(waiter.start());
		assertEquals(1, waiter.readyAfterAction());
		// start runs the action on another thread.
		assertNotSame(Thread.currentThread(), waiter.actionThread.get());

		ChangingWaiter async = new ChangingWaiter(newBrowser(), 1, 2000, 1);
		assertTrue(async.startAsync());
		// startAsync runs the action on the calling thread instead.
		assertSame(Thread.currentThread(), async.actionThread.get());
	}

	@Test
	void changeWaiterCountsChangesAndTimesOut() throws InterruptedException {
		AbstractBrowser browser = newBrowser();
		ChangingWaiter tooFew = new ChangingWaiter(browser, 2, 300, 1);
		// Two changes are expected but the action fires only one, so after 300 ms start returns
		// false and documentReady never runs.
		assertFalse(tooFew.start());
		assertEquals(0, tooFew.readyAfterAction());
		// A change after the timeout does not reach the finished waiter.
		change(browser, 1);
		assertEquals(0, tooFew.ready.get());

		// Reuses the same browser, so the earlier timed-out waiter must not skew this count of
		// two.
		ChangingWaiter enough = new ChangingWaiter(browser, 2, 2000, 2);
		assertTrue(enough.start());
		assertEquals(1, enough.readyAfterAction());
	}

	@Test
	void ajaxWaiterWithoutAjaxModeRunsTheActionWithoutWaiting() {
		// With no configuration, start runs the action once and returns true without waiting for
		// changes.
		ChangingAjaxWaiter unconfigured = new ChangingAjaxWaiter(newBrowser(), null, 0);
		assertTrue(unconfigured.start());
		ChangingAjaxWaiter none = new ChangingAjaxWaiter(newBrowser(), ajax(IAjaxConfiguration.AJAX_MODE_NONE, 1, 0, 2000), 0);
		assertTrue(none.start());
		assertEquals(1, unconfigured.runs.get());
		assertEquals(1, none.runs.get());
	}

	@Test
	void ajaxWaiterCountsChanges() {
		AbstractBrowser browser = newBrowser();
		IDomNode document = mock(IDomNode.class);
		// doReturn stubs the partial mock without calling the real getDocument while stubbing.
		doReturn(document).when(browser).getDocument();
		IAjaxConfiguration configuration = ajax(IAjaxConfiguration.AJAX_MODE_COUNT_CHANGES, 2, 0, 300);

		// Count mode needs two changes; one gives false after the 300 ms timeout.
		assertFalse(new ChangingAjaxWaiter(browser, configuration, 1).start());
		ChangingAjaxWaiter waiter = new ChangingAjaxWaiter(browser, configuration, 2);
		assertTrue(waiter.start());
		// On success the waiter keeps the document the browser reported.
		assertSame(document, waiter.getLastDoc());
	}

	@Test
	void ajaxWaiterWaitsForQuietDocument() {
		long threshold = 300;
		ChangingAjaxWaiter waiter = new ChangingAjaxWaiter(newBrowser(),
				ajax(IAjaxConfiguration.AJAX_MODE_COUNT_THRESHOLD, 1, threshold, 2000), 3);
		long started = System.currentTimeMillis();

		assertTrue(waiter.start());
		// Threshold mode returns only after the document has been quiet for the threshold, so at
		// least 300 ms pass even though the changes come at once.
		assertTrue(System.currentTimeMillis() - started >= threshold);
	}

	@Test
	void newWindowWaiterReturnsTheNewBrowser() {
		AbstractBrowser browser = newBrowser();
		AbstractBrowser created = newBrowser();
		IBrowserFactory factory = mock(IBrowserFactory.class);
		// The waiter's browser must come from the source browser's factory, created with the
		// source as argument.
		when(factory.createBrowser(browser)).thenReturn(created);
		doReturn(factory).when(browser).getFactory();

		IBrowser opened = new BrowserNewWindowWaiter(browser) {
			@Override
			protected void run(IBrowser browser) {
				// The browser fireOpenNewWindow returns is the one the test then changes and
				// expects back from start.
				change(((AbstractBrowser) browser).fireOpenNewWindow(), 1);
			}
		}.start();

		assertSame(created, opened);
	}

	@Test
	void newWindowWaiterGivesNullOnTimeout() {
		IBrowser opened = new BrowserNewWindowWaiter(newBrowser()) {
			{
				// Instance initializer sets the inherited timeout; no window is opened, so start
				// gives null after 300 ms.
				timeout = 300;
			}

			@Override
			protected void run(IBrowser browser) {
			}
		}.start();

		assertNull(opened);
	}
}
