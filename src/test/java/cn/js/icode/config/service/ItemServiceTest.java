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
		System.setProperty("icode.console.root", server.url("/").toString());
	}

	private void reply(int code, String body) {
		server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
	}

	@Test
	public void getItemListAsksServiceOnceThenCache() throws Exception {
		reply(200, "{\"status\":200,\"dto\":[{\"category\":\"L\",\"itemCode\":\"a\",\"itemName\":\"甲\",\"parentCode\":\"p\"}]}");
		List<Item> items = ItemService.getItemList("L", "p");
		RecordedRequest request = server.takeRequest();
		assertEquals("/api/config/getItemList", request.getPath());
		assertEquals("category=L&parentCode=p", request.getBody().readUtf8());
		assertEquals("L a 甲 p", items.get(0).getCategory() + " " + items.get(0).getItemCode() + " "
				+ items.get(0).getItemName() + " " + items.get(0).getParentCode());
		assertEquals("甲", ItemService.getItemList("L", "p").get(0).getItemName());
		assertEquals(1, server.getRequestCount());
	}

	@Test
	public void getItemListErrors() {
		reply(200, "{\"status\":500,\"dto\":[]}");
		assertNull(ItemService.getItemList("E", null));
		assertTrue(ItemService.getItemList(" ", null).isEmpty());
		assertEquals(1, server.getRequestCount());
		System.setProperty("icode.console.root", "http");
		assertTrue(ItemService.getItemList("E", "x").isEmpty());
		System.clearProperty("icode.console.root");
		assertTrue(ItemService.getItemList("E", "y").isEmpty());
		assertEquals(1, server.getRequestCount());
	}

	@Test
	public void getItemAsksServiceOnceThenCache() throws Exception {
		reply(200, "{\"status\":200,\"dto\":{\"itemCode\":\"b\",\"itemName\":\"乙\"}}");
		assertEquals("乙", ItemService.getItem("G", "b").getItemName());
		RecordedRequest request = server.takeRequest();
		assertEquals("/api/config/getItem", request.getPath());
		assertEquals("category=G&itemCode=b", request.getBody().readUtf8());
		assertEquals("b", ItemService.getItem("G", "b").getItemCode());
		assertEquals(1, server.getRequestCount());
	}

	@Test
	public void getItemErrors() {
		reply(500, "{\"status\":200,\"dto\":{\"itemCode\":\"x\"}}");
		assertNull(ItemService.getItem("N", "x"));
		assertNull(ItemService.getItem("N", " "));
		assertEquals(1, server.getRequestCount());
	}
}
