/*
 * Checks HttpClient against a local MockWebServer: the method, body and content type it sends, and
 * the status and bytes it reads back.
 */
package cn.js.icode.common.net.http;

import static org.junit.Assert.*;

import cn.js.icode.config.data.Item;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;

public class HttpClientTest {

	@Rule
	public MockWebServer server = new MockWebServer();

	@Test
	public void postSendsDataAndReadsReply() throws Exception {
		String body = "{\"itemCode\":\"c\"}";
		// One queued reply for each post below; the second serves the JSON conversion check.
		server.enqueue(new MockResponse().setResponseCode(201).setBody(body));
		server.enqueue(new MockResponse().setBody(body));
		HttpClient hc = new HttpClient();
		String url = server.url("/x").toString();

		ResponseHandler rh = hc.post(url, "a=1", "text/plain");
		RecordedRequest request = server.takeRequest();
		assertEquals("POST a=1", request.getMethod() + " " + request.getBody().readUtf8());
		// OkHttp adds a charset to a content type that lacks one, so only the prefix is compared.
		assertTrue(request.getHeader("Content-Type").startsWith("text/plain"));
		assertEquals(201, rh.getHttpStatus());
		assertArrayEquals(body.getBytes("UTF-8"), rh.toBytes());
		// A second read must return the same bytes, so the body has to stay readable after the
		// first call.
		assertArrayEquals(body.getBytes("UTF-8"), rh.toBytes());

		assertEquals("c", hc.post(url, "", "text/plain").toJavaObject(Item.class).getItemCode());
	}
}
