package com.miterel.browser;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Utility class for MiteRel extensions framework
 * 
 * 
 */
public class BrowserUtils {

	private static Set<String> imageExtensions = ImmutableSet.of("gif", "jpg",
			"jpeg", "png");

	private static final Set<String> textExtensions = ImmutableSet.of(
			"txt");
	

	private static final Set<String> xmlExtensions = ImmutableSet.of(
			"xml",
			"xhtml");

	/**
	 * The four extension sets are matched against getExtension's lowercased result, so entries
	 * must stay lowercase.
	 */
	private static final Set<String> htmlExtensions = ImmutableSet.of(
			"html", "htm", "shtm");
	
	/**
	 * <p>Mapping between file extension and mime types. This map is used by 
	 * {@link #getMimeTypeFromUrl(String)} method</p>
	 */
	private final static ImmutableMap<String,String> ext2mimeMap = new ImmutableMap.Builder<String,String>()
			.put("bmp","image/bmp")
			.put("css","text/css")
			.put("gif","image/gif")
			.put("htm","text/html")
			.put("html","text/html")
			.put("ico","image/x-icon")
			.put("jpeg","image/jpeg")
			.put("jpg","image/jpeg")
			.put("js","application/x-javascript")
			.put("pdf","application/pdf")
			.put("png","image/png")
			.put("rss","application/rss+xml")
			.put("svg","image/svg+xml")
			.put("text","text/plain")
			.put("txt","text/plain")
			.put("xbm","image/x-xbitmap")
			.put("xml","text/xml")
			.put("xsl","text/xsl")
			.put("xhtml","application/xhtml+xml")
			.put("wml","text/vnd.wap.wml")
			.put("wmlc","application/vnd.wap.wmlc")
			.build();

	/* pattern for detecting URLs starting with a protocol */
	private static Pattern protocolPattern = Pattern.compile("\\A\\s*(\\w+:/){1}");
	/* pattern for detecting URLs starting with a "www" host name */
	private static Pattern webPattern      = Pattern.compile("\\A\\s*www\\d?\\s*\\."); 
	/* patter for detecting URLs for local files */
	private static Pattern localFilePattern = Pattern.compile("\\A\\s*\\w:/");
	
	private static Pattern ipv4Pattern = Pattern.compile("\\A\\d+\\.\\d+\\.\\d+\\.\\d+");
	

	public static boolean isTextFile(String url) {
		return (url == null) ? false : textExtensions.contains(getExtension(url));
	}
	
	public static boolean isHTMLFile(String url) {
		return (url == null) ? false : htmlExtensions.contains(getExtension(url));
	}

	public static boolean isXMLFile(String url) {
		return (url == null) ? false : xmlExtensions.contains(getExtension(url));
	}

	public static boolean isImageFile(String url) {
		return (url == null) ? false : imageExtensions.contains(getExtension(url));
	}
	
	private static String getExtension(String url) {
		if (url == null) {
			return url;
		}
		int pointIdx = StringUtils.lastIndexOf(url, ".");
		if (pointIdx == -1) {
			return "";
		}
		return url.substring(pointIdx + 1).toLowerCase();		
	}
	
	/**
	 * The order of these checks matters. A drive path like "c:/x" also matches protocolPattern, so
	 * localFilePattern must be tested first or the path would be returned without "file:/".
	 */
	public static String getAbsoluteURL(final String basePageURL, 
			final String relativeUrl) {
		if(relativeUrl == null) {
			return null;
		}
		String relUrl = FilenameUtils.separatorsToUnix(relativeUrl.trim());
		
		if(relUrl.startsWith("//")) {
			return "http://" + relUrl.substring(2);
		}
		if(localFilePattern.matcher(relUrl).find()) {
			return normializeURL("file:/" + relUrl);
		}
		if(webPattern.matcher(relUrl).find()) {
			return normializeURL("http://" + relUrl);
		}
		if(protocolPattern.matcher(relUrl).find()) {
			return normializeURL(relUrl);
		}
		
		// The base page is only consulted when the relative URL has no scheme, drive or "www"
		// prefix of its own.
		if(basePageURL == null) {
			return null;
		}
		
		String bpageURL = FilenameUtils.separatorsToUnix(basePageURL.trim());
		
		if(!bpageURL.endsWith("/") ) {
			// not a directory: cut the last path segment if it lies after the host name
			int lastSepIndex = StringUtils.lastIndexOf(bpageURL, "/");
			if(lastSepIndex != -1) {
				int hostnameEnd = -1;
				int firstDotIndex = StringUtils.indexOf(bpageURL, ".");
				int firstColon = StringUtils.indexOf(bpageURL, "://");
				if(firstDotIndex != -1 && firstColon != -1) {
					hostnameEnd = Math.min(firstColon + 3, firstDotIndex);
				}
				else if(firstDotIndex != -1) {
					hostnameEnd = firstDotIndex;
				}
				else if(firstColon != -1) {
					hostnameEnd = firstColon + 3;
				}			
				
				if( hostnameEnd < lastSepIndex ) {
					bpageURL = StringUtils.substringBeforeLast(bpageURL, "/") + "/";
				}
			}
		}
		
		boolean absFromRoot = false;
		
		// A trailing slash is dropped here because the final join always inserts exactly one "/".
		int lastSlashIndex = bpageURL.lastIndexOf('/');
		if (lastSlashIndex != -1 && lastSlashIndex == bpageURL.length() - 1){
			bpageURL = bpageURL.substring(0, lastSlashIndex);
		}
		if (relUrl.startsWith("./")){
			relUrl = relUrl.substring(2);
		}
		else if (relUrl.startsWith(".")){
			relUrl = relUrl.substring(1);
		}
		else if (relUrl.startsWith("/")){
			absFromRoot = true;
			relUrl = relUrl.substring(1);
		}
		
		if (absFromRoot){
			// skip protocol
			int protocolIndex = bpageURL.indexOf(":");
			if (protocolIndex != -1){
				protocolIndex++;
				while(protocolIndex < bpageURL.length() && bpageURL.charAt(protocolIndex) == '/'){
					protocolIndex++;
				}
			}
			if (protocolIndex < bpageURL.length()){
				int firstSlashIndex = bpageURL.indexOf('/', protocolIndex);
				if (firstSlashIndex != -1){
					return normializeURL(bpageURL.substring(0, firstSlashIndex+1) + relUrl);
				}
				// else - oops misbuilded url. Just return normalized concatenation of baseUrl and relativeUrl.
			}
		}
		// relative URL
		return normializeURL(bpageURL + "/" + relUrl);
	}
	
	
	
	/** URL normalization rules:
	 *  - localFile: <code>"file:/" </code> is added
	 *  - starts with one of the protocol strings: not modified
	 *  - otherwise duplicated slashes are removed and <code>"http://"</code> is added
	 *    (<code>"http://www."</code> for host names followed by a path)
	 */
	public static String normializeURL(String strURL){
		// Expects a non-null string. Drive paths and URLs that already have a scheme return before
		// slash collapsing, so "//" inside them is kept.
		String surl = FilenameUtils.separatorsToUnix(strURL);
		if(localFilePattern.matcher(surl).find()) {
			return "file:/" + surl;
		}
		if(protocolPattern.matcher(surl).find()) {
			return surl;
		}
		
		// detect extra slashes (usually due to mistakes in copy-paste)
		StringBuilder sb = new StringBuilder();
		char prev = (char)0;
		// Runs of slashes collapse to one: "host.example//a///b" becomes "host.example/a/b".
		for(int i = 0; i < surl.length(); i++) {
			char cur = surl.charAt(i);
			if(prev == '/' && cur == '/') {
				continue;
			}
			prev = cur;
			sb.append(cur);
		}
		surl = sb.toString();
		
		if(webPattern.matcher(surl).find()) {
			return "http://" + surl;
		}
		if(ipv4Pattern.matcher(surl).find()) {
			return "http://" + surl;
		}

		// urls like "stuff.com/path"

		int pathSlash = surl.indexOf('/');
		int firstDot = surl.indexOf('.');
		if(firstDot != -1 && pathSlash >= firstDot) {
			return "http://www." + surl;
		}

		// no path, domain, or file
		return "http://" + surl;
	}
	
	/** Returns the url without query and fragment, up to and including its last slash. For example:
	 * 	
	 * <ul>
	 *  <li>url: http://www.host.example/page/index.html - return http://www.host.example/page/</li> 
	 *  <li>url: http://www.host.example/page/definition - return http://www.host.example/page/</li> 
	 *  <li>url: http://www.host.example/page/ - return http://www.host.example/page/</li>
	 *  <li>url: http://www.host.example/ - return http://www.host.example/</li>
	 *  <li>url: /person/list-use.html - return /person/</li>
	 * </ul>
	 */
	public static String getURLBase(String url){
		if (url == null){
			return null;
		}
		String urlBase = FilenameUtils.separatorsToUnix(url.trim());
		// Query and fragment are cut first, so slashes inside them are ignored: "a/b?x=/y" gives
		// "a/". Input with no slash gives "/".
		int qemarkIndex = StringUtils.indexOfAny(urlBase, new char[]{'?', '#'});
		if (qemarkIndex != -1){
			urlBase = urlBase.substring(0, qemarkIndex);
		}
		int lastSlashIndex = urlBase.lastIndexOf('/');
		if (lastSlashIndex == -1){
			return "/";
		}
		return urlBase.substring(0, lastSlashIndex + 1);
	}
	
	/** Returns the mime type of a file from url
	 * 
	 * @param url the url
	 * @return mime type
	 */
	public static String getMimeTypeFromUrl(final String url){
		if (url == null){
			return "";
		}
		int dotIndex = url.lastIndexOf('.');
		if (dotIndex == -1){
			return "";
		}
		
		String ext = url.substring(dotIndex+1).toLowerCase();
		// Unknown extensions give null, while a null URL or one without a dot gives "". Text after
		// the dot is not trimmed, so "a.png?x" looks up "png?x" and gets null.
		return ext2mimeMap.get(ext);
	}
	
	/** Calls {@link #getMimeTypeFromUrl(String)} and returns default value if requested type is undefined
	 * 
	 * @param url the url
	 * @param defMime the default mime type
	 * @return mime type or defMime if requested one is undefined
	 */
	public static String getMimeTypeFromUrlOrDefault(final String url, final String defMime){
		// defaultIfEmpty treats both the null and the "" results of getMimeTypeFromUrl as missing.
		return StringUtils.defaultIfEmpty(getMimeTypeFromUrl(url), defMime);
	}
	
	
	/** Returns the domain name from url
	 * 
	 * @param url
	 * @return domain name or empty string
	 */
	public static String getDomainNameFromUrl(String url){
		try {
			URL oUrl = new URL(url);
			String host = oUrl.getHost();
			if (host.startsWith("www")){
				host = StringUtils.replaceOnce(host, "www.", "");
			}
			return host;
		}
		catch (MalformedURLException ex){
			return "";
		}
	}
	
	
	/** Loads binary data from url
	 * 
	 * @param url the url
	 * @param cookies cookies sent with the request
	 * @return loaded data
	 * @throws IOException if unable to load
	 */
	public static byte[] loadImage(String url, ICookie[] cookies) throws IOException{
		HttpClient httpClient = new HttpClient();
		GetMethod getMethod = new GetMethod ( url );
		getMethod.setRequestHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64)"); 
		
		StringBuilder cookieString = null;
		
		
		// cookies must be non-null. An empty array sends no Cookie header.
		for(ICookie ck: cookies){
			if (cookieString == null){
				cookieString = new StringBuilder();
			}
			else {
				cookieString.append(";");
			}
			
			cookieString.append(ck.getName() + "=" + ck.getValue());
		}
		
		if (cookieString != null){
			cookieString.append("; domain="+getDomainNameFromUrl(url));
			// IGNORE_COOKIES keeps HttpClient's own cookie handling from managing the header built
			// by hand here. The header looks like "a=1;b=2; domain=host.example".
			getMethod.getParams().setCookiePolicy(CookiePolicy.IGNORE_COOKIES);
			getMethod.setRequestHeader("Cookie", cookieString.toString());
		}		
		
		try {
			int statusCode = httpClient.executeMethod(getMethod);
			// Only 200 and 201 count as success; every other status code becomes an IOException.
			if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_CREATED ){
                throw new IOException("Unable to fetch file, status code: " + statusCode);
            }
            else {
            	return getMethod.getResponseBody();
            }
		} catch (HttpException e) {
			throw new IOException(e);
		} finally {
			getMethod.releaseConnection();
		}
		
	}
	
	/**
	 * Safe creation of {@link URL} instance.
	 * Returns <code>null</code> if the url is malformed.
	 */
	public static URL safeURL(String strUrl) {
		// Prints the stack trace and returns null on a malformed URL, so callers must check for
		// null.
		try {
			return new URL(strUrl);
		} catch(MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

}
