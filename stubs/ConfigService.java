// 控制台 CONFIG 服务的替身（stand-in），仅供本地运行 ItemService，字典项读自 JSON 文件。
// 用法：java -cp "target/dependency/*" stubs/ConfigService.java PORT FILE

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Serves items loaded once from a JSON file over a localhost HTTP server: getItemList returns
 * every item matching the form's category (and parentCode, when one is sent), while getItem
 * returns the first match on category and itemCode, or a 404 status without dto.
 */
public class ConfigService {

	public static void main(String[] args) throws IOException {
		JSONArray items = JSON.parseArray(Files.readString(Path.of(args[1])));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/api/config/getItemList", ex -> {
			Map<String, String> form = form(ex);
			JSONArray dto = new JSONArray();
			for (Object o : items) {
				JSONObject item = (JSONObject) o;
				// Without a parentCode, every item of the category.
				if (same(item, form, "category") && (!form.containsKey("parentCode") || same(item, form, "parentCode"))) {
					dto.add(item);
				}
			}
			reply(ex, 200, dto);
		});
		server.createContext("/api/config/getItem", ex -> {
			Map<String, String> form = form(ex);
			for (Object o : items) {
				JSONObject item = (JSONObject) o;
				if (same(item, form, "category") && same(item, form, "itemCode")) {
					reply(ex, 200, item);
					return;
				}
			}
			reply(ex, 404, null);
		});
		server.start();
	}

	private static boolean same(JSONObject item, Map<String, String> form, String field) {
		return Objects.equals(item.getString(field), form.get(field));
	}

	// 读取 POST 的表单字段
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void reply(HttpExchange ex, int status, Object dto) throws IOException {
		JSONObject body = new JSONObject();
		body.put("status", status);
		if (dto != null) {
			body.put("dto", dto);
		}
		byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
