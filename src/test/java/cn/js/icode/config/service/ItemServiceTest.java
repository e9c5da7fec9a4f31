/*
 * Exercises ItemService against a MockWebServer by pointing the icode.console.root property at it,
 * checking the form posts it sends, how replies become Item objects and that repeated lookups come
 * from its cache.
 */
package cn.js.icode.config.service;

import static org.junit.Assert.*;

import cn.js.icode.config.data.Item;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

// The cache is static, so each test asks for a category of its own.
public class ItemServiceTest {

	@Rule
	public MockWebServer server = new MockWebServer();

	@Before
	public void pointAtServer() {
		// The server port differs in each test, and tests below overwrite or clear the property,
		// so it is set again before each test.
		System.setProperty("icode.console.root", server.url("/").toString());
	}

	private void reply(int code, String body) {
		server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
	}

	@Test
	public void getItemListAsksServiceOnceThenCache() throws Exception {
		reply(200, "{\"status\":200,\"dto\":[{\"category\":\"L\",\"itemCode\":\"a\",\"itemName\":\"甲\",\"parentCode\":\"R&D\"}]}");
		List<Item> items = ItemService.getItemList("L", "R&D");
		RecordedRequest request = server.takeRequest();
		assertEquals("/api/config/getItemList", request.getPath());
		// Parameters are sent form-encoded, so the & inside R&D becomes %26.
		assertEquals("category=L&parentCode=R%26D", request.getBody().readUtf8());
		assertEquals("L a 甲 R&D", items.get(0).getCategory() + " " + items.get(0).getItemCode() + " "
				+ items.get(0).getItemName() + " " + items.get(0).getParentCode());
		assertEquals("甲", ItemService.getItemList("L", "R&D").get(0).getItemName());
		// The second lookup is answered from the cache, so there is still only one request.
		assertEquals(1, server.getRequestCount());
	}

	@Test
	public void getItemListErrors() {
		reply(200, "{\"status\":500,\"dto\":[]}");
		// A reply whose JSON status is 500 gives null even though the HTTP status is 200.
		assertNull(ItemService.getItemList("E", null));
		// A blank category gives an empty list and sends no request, as the count below shows.
		assertTrue(ItemService.getItemList(" ", null).isEmpty());
		assertEquals(1, server.getRequestCount());
		System.setProperty("icode.console.root", "http");
		// An unusable root, and then an unset one, each give an empty list without reaching the
		// server.
		assertTrue(ItemService.getItemList("E", "x").isEmpty());
		System.clearProperty("icode.console.root");
		assertTrue(ItemService.getItemList("E", "y").isEmpty());
		assertEquals(1, server.getRequestCount());
	}

	@Test
	public void getItemAsksServiceOnceThenCache() throws Exception {
		reply(200, "{\"status\":200,\"dto\":{\"itemCode\":\"A+\",\"itemName\":\"乙\"}}");
		assertEquals("乙", ItemService.getItem("G", "A+").getItemName());
		RecordedRequest request = server.takeRequest();
		assertEquals("/api/config/getItem", request.getPath());
		// The + in A+ is encoded as %2B, because a raw + would decode as a space.
		assertEquals("category=G&itemCode=A%2B", request.getBody().readUtf8());
		assertEquals("A+", ItemService.getItem("G", "A+").getItemCode());
		assertEquals(1, server.getRequestCount());
	}

	@Test
	public void getItemErrors() {
		reply(500, "{\"status\":200,\"dto\":{\"itemCode\":\"x\"}}");
		// An HTTP 500 gives null even though the body reports status 200.
		assertNull(ItemService.getItem("N", "x"));
		// A blank item code gives null with no request.
		assertNull(ItemService.getItem("N", " "));
		assertEquals(1, server.getRequestCount());
	}
}
