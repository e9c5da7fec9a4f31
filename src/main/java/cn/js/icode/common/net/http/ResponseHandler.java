/*
 * Wraps the status and body of an okhttp response and offers the body as a stream, as bytes, as
 * text, as a fastjson JSONObject or as a typed object. The JSON views are built from the text
 * view.
 */
package cn.js.icode.common.net.http;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class ResponseHandler {
	private int httpStatus = 0;
	private ResponseBody rb = null;
	/**
	 * Holds the body bytes after the first successful toBytes call, so later calls return the same
	 * array instead of reading the body again.
	 */
	private byte[] data = null;
	private InputStream is = null; // 响应内容流
	
	public ResponseHandler(int httpStatus, ResponseBody rb) {
		this.httpStatus = httpStatus;
		this.rb = rb;
	}

	public InputStream toInputStream() {
		if (is == null) {
			is = rb.byteStream();
		}
		return is;
	}

	public byte[] toBytes() {
		if (data == null) {
			try {
				data = rb.bytes();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	public String toString() {
		try {
			return rb.string();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public JSONObject toJSONObject() {
		return JSONObject.parseObject(toString());
	}

	// 把数据转换为对象
	public <T> T toJavaObject(Class<T> clazz) {
		JSONObject json = this.toJSONObject();
		return JSONObject.toJavaObject(json, clazz);
	}
	
	public int getHttpStatus() {
		return httpStatus;
	}

}
