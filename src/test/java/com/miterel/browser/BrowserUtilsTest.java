/*
 * Tests the BrowserUtils helpers: URL resolution, normalisation, base and domain extraction,
 * file-type checks and MIME lookup, all as plain string cases. loadImage is tested end to end
 * against a JDK HttpServer on loopback, which also records the Cookie header it receives. A fresh
 * server starts before each test and stops after it.
 */
package com.miterel.browser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class BrowserUtilsTest {
	/**
	 * Arbitrary bytes, only compared byte for byte with what loadImage returns.
	 */
	private static final byte[] IMAGE = { 1, 2, 3 };

	private HttpServer server;
	/**
	 * Written by the server's handler thread and read after loadImage has returned.
	 */
	private String cookieHeader;

	@BeforeEach
	void startServer() throws IOException {
		// Port 0 lets the system pick a free port; serverUrl reads back the one actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/logo.png", exchange -> {
			cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
			exchange.sendResponseHeaders(200, IMAGE.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(IMAGE);
			}
		});
		server.createContext("/missing.png", exchange -> {
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
	}

	@AfterEach
	void stopServer() {
		// Zero delay, so the port is freed at once for the next test's server.
		server.stop(0);
	}

	private String serverUrl(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static ICookie cookie(String name, String value) {
		ICookie cookie = mock(ICookie.class);
		when(cookie.getName()).thenReturn(name);
		when(cookie.getValue()).thenReturn(value);
		return cookie;
	}

	@Test
	void resolvesAndNormalisesLinks() {
		assertEquals("http://site.example/docs/img/logo.png",
				BrowserUtils.getAbsoluteURL("http://site.example/docs/index.html", "img/logo.png"));
		assertEquals("http://www.site.example/a/b", BrowserUtils.normializeURL("site.example/a/b"));
		assertEquals("http://site.example/docs/", BrowserUtils.getURLBase("http://site.example/docs/index.html"));
		assertEquals("site.example", BrowserUtils.getDomainNameFromUrl("http://www.site.example/docs/"));
		assertEquals("site.example", BrowserUtils.safeURL("http://site.example/").getHost());
		assertNull(BrowserUtils.safeURL("no url"));
	}

	@Test
	void getAbsoluteURLRules() {
		String page = "http://site.example/docs/index.html";
		// A protocol-relative link takes the page's scheme.
		assertEquals("http://other.example/a.png", BrowserUtils.getAbsoluteURL(page, "//other.example/a.png"));
		// A Windows path becomes a file URL with its backslashes turned into forward slashes.
		assertEquals("file:/c:/dir/a.html", BrowserUtils.getAbsoluteURL(page, "c:\\dir\\a.html"));
		assertEquals("http://www.other.example/a", BrowserUtils.getAbsoluteURL(page, "www.other.example/a"));
		// An absolute link comes back unchanged, double slash included.
		assertEquals("https://other.example//a", BrowserUtils.getAbsoluteURL(page, "https://other.example//a"));
		assertEquals("http://site.example/about.html", BrowserUtils.getAbsoluteURL(page, "/about.html"));
		// "./" is dropped, so this resolves exactly as "a.html" does.
		assertEquals("http://site.example/docs/a.html", BrowserUtils.getAbsoluteURL(page, "./a.html"));
		assertEquals("http://site.example/docs/a.html", BrowserUtils.getAbsoluteURL("http://site.example/docs/", "a.html"));
		// With no page URL there is nothing to resolve against, so the result is null.
		assertNull(BrowserUtils.getAbsoluteURL(null, "a.html"));
	}

	@Test
	void normializeURLRules() {
		assertEquals("http://www.host.example/a/b", BrowserUtils.normializeURL("host.example//a///b"));
		assertEquals("http://localhost/a", BrowserUtils.normializeURL("localhost//a"));
		assertEquals("http://www.host.example/a", BrowserUtils.normializeURL("www.host.example/a"));
		// A bare host gets no trailing slash.
		assertEquals("http://host.example", BrowserUtils.normializeURL("host.example"));
	}

	@Test
	void getURLBaseCutsQueryAndFragment() {
		// Query and fragment are cut first, so a slash inside them does not move the base.
		assertEquals("http://host.example/a/", BrowserUtils.getURLBase("http://host.example/a/b.html?x=/y#/z"));
		assertEquals("http://host.example/a/", BrowserUtils.getURLBase("http://host.example/a/b#/z"));
		// With no slash in the URL the base is just "/".
		assertEquals("/", BrowserUtils.getURLBase("page.html"));
	}

	@Test
	void classifiesByUrl() {
		// Extension checks ignore case: "TXT" and "JPEG" both match.
		assertTrue(BrowserUtils.isTextFile("notes.TXT"));
		assertTrue(BrowserUtils.isHTMLFile("http://host.example/page.shtm"));
		assertTrue(BrowserUtils.isXMLFile("feed.xhtml"));
		assertTrue(BrowserUtils.isImageFile("photo.JPEG"));
		assertFalse(BrowserUtils.isImageFile("page.html"));
		assertFalse(BrowserUtils.isHTMLFile(null));
		assertEquals("text/css", BrowserUtils.getMimeTypeFromUrl("style.CSS"));
		assertEquals("image/png", BrowserUtils.getMimeTypeFromUrlOrDefault("logo.png", "text/plain"));
	}

	@Test
	void mimeTypeOfUnknownOrMissingExtension() {
		// An unknown extension gives null, but a name without any extension gives an empty string;
		// the OrDefault variant maps both to its default.
		assertNull(BrowserUtils.getMimeTypeFromUrl("archive.zzz"));
		assertEquals("", BrowserUtils.getMimeTypeFromUrl("README"));
		assertEquals("text/plain", BrowserUtils.getMimeTypeFromUrlOrDefault("archive.zzz", "text/plain"));
		assertEquals("text/plain", BrowserUtils.getMimeTypeFromUrlOrDefault("README", "text/plain"));
	}

	@Test
	void getDomainNameFromUrlRules() {
		assertEquals("host.example", BrowserUtils.getDomainNameFromUrl("http://www.host.example/a"));
		// Without a scheme no host is found, so the domain is an empty string.
		assertEquals("", BrowserUtils.getDomainNameFromUrl("host.example/a"));
	}

	@Test
	void loadImageSendsThePageCookies() throws IOException {
		byte[] data = BrowserUtils.loadImage(serverUrl("/logo.png"), new ICookie[] { cookie("a", "1"), cookie("b", "2") });

		assertArrayEquals(IMAGE, data);
		// The cookies are joined as name=value with ";" and no space, then "; domain=" and the
		// image URL's host are appended.
		assertEquals("a=1;b=2; domain=127.0.0.1", cookieHeader);
	}

	@Test
	void loadImageFailsOnMissingResource() {
		// A 404 answer surfaces as an IOException, not as empty data.
		assertThrows(IOException.class, () -> BrowserUtils.loadImage(serverUrl("/missing.png"), new ICookie[0]));
	}
}
