/*
 * Registers a one-engine in-memory browser factory under its engine ID, makes it the default, and
 * creates a browser through the registry. It then navigates that browser inside a
 * BrowserChangeWaiter and prints whether the change was seen, followed by the navigation history
 * the fired events left. Each further argument is resolved against the page URL and printed with
 * its MIME type. The browser is disposed at the end.
 */
package com.miterel.example;

import com.lyubin.platform.browser.dom.IDomNode;
import com.miterel.browser.AbstractBrowser;
import com.miterel.browser.BrowserChangeWaiter;
import com.miterel.browser.BrowserRegistry;
import com.miterel.browser.BrowserUtils;
import com.miterel.browser.IBrowser;
import com.miterel.browser.IBrowserAutomation;
import com.miterel.browser.IBrowserConfiguration;
import com.miterel.browser.IBrowserFactory;
import com.miterel.browser.ICookie;
import com.miterel.browser.ICookiesConfiguration;
import com.miterel.browser.ICredentialsProvider;
import com.miterel.browser.IProxyConfiguration;
import com.miterel.browser.NavigationHistory;
import com.miterel.browser.PostData;

import org.eclipse.swt.browser.IPromptDialogProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Example caller: registers a small in-memory engine, navigates it and resolves links against
 * the page.
 */
public class BrowserExample {

	/**
	 * In-memory engine: setUrl remembers the URL and reports its reset, change and load.
	 */
	static class MemoryBrowser extends AbstractBrowser {
		/**
		 * The factory that made this browser; it backs both getFactory and getEngineID.
		 */
		private final IBrowserFactory factory;
		/**
		 * Null until the first setUrl, so isValidDocument is false before any navigation.
		 */
		private String url;

		MemoryBrowser(IBrowserFactory factory) {
			this.factory = factory;
		}

		@Override
		public void setUrl(String url) {
			// Stored before any event fires, so a listener that calls getUrl already sees the new
			// address.
			this.url = url;
			// Fired synchronously as reset, change, load; AbstractBrowser turns them into history
			// items of types eDocumentStart, eDOMChanged and eDocumentEnd, in that order.
			fireDocumentReset(url, CallSource.csRegular);
			// This change event is what a BrowserChangeWaiter counts, so dropping it would make
			// the waiter in main time out.
			fireDocumentChanged(url, CallSource.csRegular);
			fireDocumentLoaded(url, CallSource.csRegular);
		}

		@Override
		public String getUrl() {
			return url;
		}

		@Override
		public IBrowserFactory getFactory() {
			return factory;
		}

		@Override
		public String getEngineID() {
			// Delegates to the factory, so the browser and its registry key always agree
			// ("memory").
			return factory.getEngineID();
		}

		@Override
		public void initWithGUI(Composite parent, boolean gui) {
		}

		@Override
		public void initHeadless() {
		}

		@Override
		public Composite getRendererComponent() {
			// No widget exists in this engine, so callers get null here.
			return null;
		}

		@Override
		public void postUrl(String url, PostData data) {
		}

		@Override
		public void setBlockNavigation(boolean disableNavigation) {
		}

		@Override
		public boolean isBlockNavigation() {
			return false;
		}

		@Override
		public void setForwardNavigationToNewWindow(boolean forward) {
		}

		@Override
		public boolean isForwardNavigationToNewWindow() {
			return false;
		}

		@Override
		public void setForwardNavigationToNewWindowForFrames(boolean forward) {
		}

		@Override
		public boolean isForwardNavigationToNewWindowForFrames() {
			return false;
		}

		@Override
		public IDomNode getDocument() {
			return null;
		}

		@Override
		public String getPageHtmlText() {
			return null;
		}

		@Override
		public IBrowserAutomation getAutomation() {
			return null;
		}

		@Override
		public void setBrowserConfiguration(boolean overrideGrantedPolicy, IBrowserConfiguration config) {
		}

		@Override
		public void setProxyConfiguration(boolean overrideGrantedPolicy, IProxyConfiguration config) {
		}

		@Override
		public void setCookiesConfiguration(boolean overrideGrantedPolicy, ICookiesConfiguration config) {
		}

		@Override
		public void setBrowserCredentials(boolean overrideGrantedPolicy, ICredentialsProvider config) {
		}

		@Override
		public ICookie[] getCookies() {
			// An empty array rather than null, so callers can loop over cookies without a null
			// check.
			return new ICookie[0];
		}

		@Override
		public void setCookies(ICookie[] cookies) {
		}

		@Override
		public void goBack() {
		}

		@Override
		public void goForward() {
		}

		@Override
		public void refresh() {
		}

		@Override
		public boolean isBackEnabled() {
			return false;
		}

		@Override
		public boolean isForwardEnabled() {
			return false;
		}

		@Override
		public boolean isValidDocument() {
			// Valid once any URL has been set, null or not; no load can fail here.
			return url != null;
		}

		@Override
		public boolean isBusy() {
			return false;
		}

		@Override
		public void setPromptDialogProvider(IPromptDialogProvider provider) {
		}
	}

	static class MemoryBrowserFactory implements IBrowserFactory {
		@Override
		public IBrowser createBrowser(IBrowser sourceBrowser) {
			// The source browser is ignored, so a browser opened as a new window starts with no
			// URL.
			return new MemoryBrowser(this);
		}

		@Override
		public String getEngineID() {
			// Used in main both as the registry key and as the default ID.
			return "memory";
		}

		@Override
		public String getFriendlyName() {
			return "In-memory example engine";
		}
	}

	public static void main(String[] args) {
		// Without arguments args[0] would throw, so the program exits with status 1 instead.
		if (args.length == 0) {
			System.err.println("Usage: BrowserExample <page URL> [link ...]");
			System.exit(1);
		}

		IBrowserFactory factory = new MemoryBrowserFactory();
		BrowserRegistry.registerFactory(factory.getEngineID(), factory);
		// getDefaultFactory resolves this ID through the registry; an ID with no registered
		// factory gives null.
		BrowserRegistry.setDefaultID(factory.getEngineID());

		// Null source, as this is the first browser; the memory factory ignores it anyway.
		IBrowser browser = BrowserRegistry.getDefaultFactory().createBrowser(null);
		final String pageUrl = args[0];
		// The in-memory engine loads at once, so the action runs on this thread
		boolean changed = new BrowserChangeWaiter(browser) {
			@Override
			protected void run(IBrowser browser) {
				browser.setUrl(pageUrl);
			}
		}.startAsync();
		System.out.println("Document change seen: " + changed);

		System.out.println("History:");
		// For one setUrl this lists three items for the same URL: start, DOM changed, end.
		for (NavigationHistory.Item item : browser.getNavigationHistory().getItems()) {
			System.out.println("  " + item.getType() + " " + item.getUrl());
		}

		System.out.println("Links:");
		for (int i = 1; i < args.length; i++) {
			String link = BrowserUtils.getAbsoluteURL(browser.getUrl(), args[i]);
			// The fallback covers both an unknown extension, which gives null, and no extension,
			// which gives an empty string.
			System.out.println("  " + link + " " + BrowserUtils.getMimeTypeFromUrlOrDefault(link, "application/octet-stream"));
		}
		browser.dispose();
	}
}
