/*
 * Tests the machinery AbstractBrowser shares with every engine: listener lists, the fire methods,
 * progress reporting, the document preprocess chain, the new-window listener chain and the
 * navigation history. Each test drives events by calling fire methods directly on a partial mock
 * whose concrete code runs for real. It also checks that removed listeners get nothing more.
 */
package com.miterel.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.lyubin.platform.browser.dom.IDomNode;
import com.miterel.browser.IBrowser.CallSource;
import com.miterel.browser.NavigationHistory.NavigationType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;

public class AbstractBrowserTest {

	/**
	 * A real AbstractBrowser: its listener lists, fire methods and history run; the engine's
	 * abstract methods answer defaults unless a test stubs them.
	 */
	static AbstractBrowser newBrowser() {
		// useConstructor runs the real constructor, so the listener lists and history exist;
		// CALLS_REAL_METHODS runs concrete methods, and abstract engine methods return Mockito
		// defaults (null, false, 0). Package-level, so BrowserWaitersTest reuses it.
		return mock(AbstractBrowser.class, withSettings().useConstructor().defaultAnswer(CALLS_REAL_METHODS));
	}

	/**
	 * Builds a node whose parent chain ends at a null parent, which is where NodePath stops
	 * climbing.
	 */
	private static IDomNode node(String name, IDomNode parent) {
		IDomNode node = mock(IDomNode.class);
		when(node.getNodeName()).thenReturn(name);
		when(node.getParentNode()).thenReturn(parent);
		return node;
	}

	@Test
	void listenersGetEventsUntilRemoved() {
		AbstractBrowser browser = newBrowser();
		IDocumentChangeListener documents = mock(IDocumentChangeListener.class);
		IDocumentChangeListener otherDocuments = mock(IDocumentChangeListener.class);
		IProgressListener progress = mock(IProgressListener.class);
		IRendererListener renderer = mock(IRendererListener.class);
		IMouseClickListener clicks = mock(IMouseClickListener.class);
		browser.addDocumentChangeListener(documents);
		browser.addDocumentChangeListener(otherDocuments);
		browser.addProgressListener(progress);
		browser.addRendererListener(renderer);
		browser.addMouseClickListener(clicks);

		// Before the first reset the speed clock stands at 0, so a speed is computed.
		browser.fireProgressChanged(5000);
		browser.fireDocumentReset("http://site.example/", CallSource.csScript);
		browser.fireDocumentChanged("http://site.example/", CallSource.csAJAX);
		browser.fireDocumentLoaded("http://site.example/", CallSource.csRegular);
		browser.fireRendererReady("page.html");
		// Chain a, body, html with html as root; the click path is built from the root down,
		// giving "/html/body/a".
		IDomNode link = node("a", node("body", node("html", null)));
		browser.fireMouseClicked(link, MouseClickEvent.PHASE_UP);

		ArgumentCaptor<DocumentEvent> reset = ArgumentCaptor.forClass(DocumentEvent.class);
		ArgumentCaptor<DocumentEvent> otherReset = ArgumentCaptor.forClass(DocumentEvent.class);
		verify(documents).reset(reset.capture());
		verify(otherDocuments).reset(otherReset.capture());
		// Both listeners receive the very same DocumentEvent instance, not a copy each.
		assertSame(reset.getValue(), otherReset.getValue());
		assertSame(browser, reset.getValue().getBrowser());
		assertEquals("http://site.example/", reset.getValue().getLocation());
		assertEquals(CallSource.csScript, reset.getValue().getSource());
		ArgumentCaptor<DocumentEvent> changed = ArgumentCaptor.forClass(DocumentEvent.class);
		verify(documents).changed(changed.capture());
		assertEquals(CallSource.csAJAX, changed.getValue().getSource());
		verify(documents).loaded(any());
		verify(progress).onDataTransfered(5000);
		// atLeastOnce leaves open how many speed reports one progress call makes.
		verify(progress, atLeastOnce()).onSpeedChanged(0);
		verify(renderer).rendererReady("page.html");
		ArgumentCaptor<MouseClickEvent> click = ArgumentCaptor.forClass(MouseClickEvent.class);
		verify(clicks).mouseClicked(click.capture());
		assertSame(link, click.getValue().getNode());
		assertEquals("/html/body/a", click.getValue().getPath().toString());

		browser.removeDocumentChangeListener(documents);
		browser.removeProgressListener(progress);
		browser.removeRendererListener(renderer);
		browser.removeMouseClickListener(clicks);
		browser.fireDocumentChanged("http://site.example/", CallSource.csRegular);
		browser.fireProgressChanged(100);
		browser.fireRendererReady("page.html");
		browser.fireMouseClicked(link, MouseClickEvent.PHASE_UP);
		// Two calls: the first changed event above plus this one, since otherDocuments was never
		// removed.
		verify(otherDocuments, times(2)).changed(any());
		// The removed listeners saw only the events from before removal.
		verifyNoMoreInteractions(documents, progress, renderer, clicks);

		browser.dispose();
		// dispose sets the package-visible disposed flag.
		assertTrue(browser.disposed);
	}

	@Test
	void zeroProgressReportsStoppedTransfer() {
		AbstractBrowser browser = newBrowser();
		IProgressListener progress = mock(IProgressListener.class);
		browser.addProgressListener(progress);

		// A zero byte count is reported only as a speed of 0, with no data-transfer call.
		browser.fireProgressChanged(0);

		verify(progress).onSpeedChanged(0);
		verify(progress, never()).onDataTransfered(anyLong());
	}

	@Test
	void preprocessChainKeepsDocumentOnNull() {
		AbstractBrowser browser = newBrowser();
		IDomNode original = mock(IDomNode.class);
		IDomNode modified = mock(IDomNode.class);
		IRendererListener keeps = mock(IRendererListener.class);
		IRendererListener replaces = mock(IRendererListener.class);
		// keeps is left unstubbed and so returns null; replaces is stubbed only for the original
		// node.
		when(replaces.preprocessPublishedDocument(original)).thenReturn(modified);
		browser.addRendererListener(keeps);
		browser.addRendererListener(replaces);

		// The null from keeps leaves the document unchanged, so replaces still receives the
		// original, and its non-null answer becomes the result.
		assertSame(modified, browser.firePreprocessPublishedDocument(original));
		verify(keeps).preprocessPublishedDocument(original);
	}

	@Test
	void firstListenerSupplyingABrowserWins() {
		AbstractBrowser browser = newBrowser();
		// With no listeners no browser is supplied, so the result is null.
		assertNull(browser.fireOpenNewWindow());

		INewWindowListener failing = mock(INewWindowListener.class);
		// A throwing listener neither ends the chain nor propagates; together with one that sets
		// nothing, the result stays null.
		doThrow(new IllegalStateException("listener failure")).when(failing).handleNewWindow(any());
		INewWindowListener declining = mock(INewWindowListener.class);
		browser.addNewWindowsListener(failing);
		browser.addNewWindowsListener(declining);
		assertNull(browser.fireOpenNewWindow());

		IBrowser supplied = mock(IBrowser.class);
		INewWindowListener supplying = mock(INewWindowListener.class);
		doAnswer(invocation -> {
			NewWindowEvent event = invocation.getArgument(0);
			assertSame(browser, event.getSourceBrowser());
			event.setNewBrowser(supplied);
			return null;
		}).when(supplying).handleNewWindow(any());
		INewWindowListener late = mock(INewWindowListener.class);
		browser.addNewWindowsListener(supplying);
		browser.addNewWindowsListener(late);

		// The chain stops at the first listener that sets a browser, so the listener added after
		// it is never called.
		assertSame(supplied, browser.fireOpenNewWindow());
		verifyNoInteractions(late);

		browser.removeNewWindowsListener(supplying);
		// With the supplier removed, only the failing and declining listeners remain, giving null
		// again.
		assertNull(browser.fireOpenNewWindow());
	}

	@Test
	void historyLogsDocumentEventsToItsListeners() {
		AbstractBrowser browser = newBrowser();
		INavigationHistoryListener first = mock(INavigationHistoryListener.class);
		INavigationHistoryListener second = mock(INavigationHistoryListener.class);
		browser.addNavigationHistoryListener(first);
		browser.addNavigationHistoryListener(second);

		browser.fireDocumentReset("http://site.example/", CallSource.csRegular);
		browser.fireDocumentChanged("http://site.example/", CallSource.csRegular);
		browser.fireDocumentLoaded("http://site.example/", CallSource.csRegular);

		NavigationHistory history = browser.getNavigationHistory();
		List<NavigationType> types = new ArrayList<NavigationType>();
		for (NavigationHistory.Item item : history.getItems()) {
			assertEquals("http://site.example/", item.getUrl());
			types.add(item.getType());
		}
		// Each document event adds one item of the matching type, in firing order.
		assertEquals(List.of(NavigationType.eDocumentStart, NavigationType.eDOMChanged, NavigationType.eDocumentEnd), types);
		InOrder inOrder = inOrder(first, second);
		// For each item, each listener gets onNavigationItemAdded and then
		// onNavigationHistoryChanged, with listeners called in registration order.
		for (NavigationHistory.Item item : history.getItems()) {
			inOrder.verify(first).onNavigationItemAdded(history, item);
			inOrder.verify(first).onNavigationHistoryChanged(history);
			inOrder.verify(second).onNavigationItemAdded(history, item);
			inOrder.verify(second).onNavigationHistoryChanged(history);
		}

		browser.removeNavigationHistoryListener(first);
		// logEvent can also be called directly; it adds a fourth item but no longer reaches the
		// removed listener.
		history.logEvent("http://site.example/next", NavigationType.eDocumentStart);
		verifyNoMoreInteractions(first);
		assertEquals(4, history.getItems().size());
	}
}
