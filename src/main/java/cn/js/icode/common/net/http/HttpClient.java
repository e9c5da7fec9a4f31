/*
 * Sends synchronous POST requests through one OkHttpClient shared by every instance, and wraps the
 * status code and body of each reply in a ResponseHandler.
 */
package cn.js.icode.common.net.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP 客户端，所有请求共用一个 OkHttpClient
 */
public class HttpClient {

	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * 以 contentType 类型 POST 数据 data 到 url，返回响应
	 */
	public ResponseHandler post(String url, String data, String contentType) throws IOException {
		// MediaType.get throws IllegalArgumentException for a malformed content type.
		Request request = new Request.Builder().url(url)
				.post(RequestBody.create(MediaType.get(contentType), data)).build();
		// Blocks until the reply arrives; error statuses return normally, and only transport
		// failures throw IOException.
		Response response = client.newCall(request).execute();
		return new ResponseHandler(response.code(), response.body());
	}
}
