/*
 * Checks that PostData keeps its fields in order, builds a URL-encoded query string from them and
 * survives an XStream round trip under its alias.
 */
package com.miterel.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.thoughtworks.xstream.XStream;

import org.junit.jupiter.api.Test;

public class PostDataTest {

	@Test
	void buildsTheQueryOfAForm() {
		PostData data = new PostData();
		assertTrue(data.isEmpty());

		// pudData appends, so "lang" ends up at index 1.
		data.pudData("user", "ann");
		data.pudData("lang", "en");

		assertFalse(data.isEmpty());
		assertEquals("lang", data.getData().get(1).getKey());
		assertEquals("user=ann&lang=en", data.toQueryString());
	}

	@Test
	void queryStringRules() {
		PostData data = new PostData();
		data.pudData(null, "skipped");
		// A null key is skipped; with no fields left the query is null, not an empty string.
		assertNull(data.toQueryString());

		data.pudData("a b", "x&\u00e4");
		data.pudData("c", null);
		// Form encoding: space becomes "+", "&" becomes "%26", "ä" becomes its UTF-8 bytes, and a
		// null value gives "c=".
		assertEquals("a+b=x%26%C3%A4&c=", data.toQueryString());
	}

	@Test
	void xstreamRoundTripUnderAlias() {
		XStream xstream = new XStream();
		xstream.processAnnotations(PostData.class);
		// XStream's security rejects unlisted types when reading XML back, so both classes are
		// allowed.
		xstream.allowTypes(new Class[] { PostData.class, PostDataKeyValue.class });
		PostData data = new PostData();
		data.pudData("q", "a b");

		String xml = xstream.toXML(data);

		assertTrue(xml.startsWith("<PostData>"), xml);
		assertEquals("q=a+b", ((PostData) xstream.fromXML(xml)).toQueryString());
	}
}
