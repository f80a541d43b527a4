/*
 * Contract each browser engine implements for the plugin: setup with or without an SWT parent,
 * navigation by URL, POST or history, listener registration for document, mouse, window, progress,
 * renderer and history events, DOM access, automation, cookies and configuration. Instances report
 * the IBrowserFactory that made them through getFactory, and DocumentEvent carries a CallSource
 * value declared here.
 */
package com.miterel.browser;

import com.lyubin.platform.browser.dom.IDomNode;

import org.eclipse.swt.browser.IPromptDialogProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Interface for MiteRel plugin browser implementation
 * 
 * 
 */
public interface IBrowser {
	/**
	 * Tags what triggered a document event; DocumentEvent.getSource returns one of these three
	 * values.
	 */
	public enum CallSource {
		csRegular,
		csScript,
		csAJAX;  // indicated AJAX call in a MiteRel browser implementation
	}
	
	/**
	 * Two setup paths: initWithGUI takes an SWT Composite parent plus a gui flag, while
	 * initHeadless takes no parent.
	 */
	void initWithGUI(Composite parent, boolean gui);
	void initHeadless();

	void dispose();

	Composite getRendererComponent();

	/*
	 * own interface for document change events
	 */
	void addDocumentChangeListener(final IDocumentChangeListener listener);
	void removeDocumentChangeListener(final IDocumentChangeListener listener);
	

	void addMouseClickListener(final IMouseClickListener listener);
	void removeMouseClickListener(final IMouseClickListener listener);	

	void addNewWindowsListener(final INewWindowListener listener);
	void removeNewWindowsListener(final INewWindowListener listener);
	
	
	void addProgressListener(final IProgressListener listener);
	void removeProgressListener(final IProgressListener listener);

	void addRendererListener(final IRendererListener listener);
	void removeRendererListener(final IRendererListener listener);
	
	
	void setUrl(String url);
	String getUrl();
	
	/**
	 * PostData supplies the body; its toQueryString encodes pairs as UTF-8 form fields and returns
	 * null when no pair has a key.
	 */
	void postUrl(final String url, final PostData data);
	
	void setBlockNavigation(boolean disableNavigation);
	boolean isBlockNavigation();
	
	
	void setForwardNavigationToNewWindow(boolean forward);
	boolean isForwardNavigationToNewWindow();
	
	void setForwardNavigationToNewWindowForFrames(boolean forward);
	boolean isForwardNavigationToNewWindowForFrames();
	
	
	IDomNode getDocument();
	
	String getPageHtmlText();
	
	IBrowserAutomation getAutomation();
	
	IBrowserFactory getFactory();
	
	/**
	 * <p>Sets browser configuration. </p>
	 * 
	 * Do not set overrideGrantedPolicy == true if you do not know precisely what you are doing
	 * 
	 * @param overrideGrantedPolicy ignore administartive policy set.
	 * @param config the browser configuration
	 */
	void setBrowserConfiguration(boolean overrideGrantedPolicy, IBrowserConfiguration config);
	/**
	 * Proxy, cookie and credential setters take the same overrideGrantedPolicy flag documented for
	 * setBrowserConfiguration, so each decides on its own whether the administrative policy is
	 * ignored.
	 */
	void setProxyConfiguration(boolean overrideGrantedPolicy, IProxyConfiguration config);
	void setCookiesConfiguration(boolean overrideGrantedPolicy, ICookiesConfiguration config);
	void setBrowserCredentials(boolean overrideGrantedPolicy, ICredentialsProvider config);
	
	
	public String getEngineID();
	
	/**
	 * Cookies travel as ICookie arrays; BrowserUtils.loadImage turns such an array into a single
	 * Cookie header of name=value pairs.
	 */
	public ICookie[] getCookies();
	
	public void setCookies(ICookie[] cookies);
	
	public void removeNavigationHistoryListener(final INavigationHistoryListener listener);
	public void addNavigationHistoryListener(final INavigationHistoryListener listener);
	/**
	 * NavigationHistory keeps its own listener list and notifies it on each logged event, so these
	 * add/remove methods pair with that object's listeners.
	 */
	public NavigationHistory getNavigationHistory();
	
	public void goBack();
	public void goForward();
	public void refresh();
	
	public boolean isBackEnabled();
	public boolean isForwardEnabled();
	
	public IDomNode findByIdentity(String ident);
	
	public boolean isValidDocument();
	
	public boolean isBusy();
	
	void setPromptDialogProvider(IPromptDialogProvider provider);
	
}
