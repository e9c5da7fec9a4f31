/*
 * Looks up dictionary items from a configuration service over HTTP and keeps each answer as a JSON
 * string in a shared EhCache keyed by the query. Each lookup first checks the cache. It then needs
 * a console root from CommonMPI and non-blank arguments, posts a form-encoded request, and
 * converts the dto part of the reply to Item objects. Failures are logged with code 9993 and end
 * in null or an empty list instead of an exception.
 */
package cn.js.icode.config.service;

import cn.js.icode.common.CommonMPI;
import cn.js.icode.common.data.ICodeCache;
import cn.js.icode.common.log.Logger;
import cn.js.icode.common.net.http.HttpClient;
import cn.js.icode.common.net.http.ResponseHandler;
import cn.js.icode.config.data.Item;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import org.ehcache.Cache;

/**
 * 配置管理，字典 Service
 */
public final class ItemService {
    
    private static Logger log = Logger.getInstance(ItemService.class);
    
    // 引入EhCache ，缓存 Item
    // heap=300
    private static Cache<String, Object> cache = ICodeCache.createCache("ItemService", 300);

    /**
     * One client is shared by every call of both lookups.
     */
    private static HttpClient hc = new HttpClient();
    
    /**
     * 通过字典分类获取下面的字典项内容，如果ParentCode不为null，则根据ParentCode作为条件获取字典列表。
     * 如果ParentCode为null，则获取该分类下面的所有字典项内容，不论Item的ParentCode是多少。
     */
    public static List<Item> getItemList(String category, String parentCode) {
    	// A null parentCode becomes the text null in the key, so getItemList("sex", null) is
    	// cached as ItemList:sex:null, apart from any real parent code.
    	String cacheKey = "ItemList:" + category + ":" + parentCode;
    	
    	// 先从缓存中查找Item内容
    	if (cache != null && cache.containsKey(cacheKey)) {
    		try {
	    		// Cached values are JSON array strings; if one fails to parse, null is returned
	    		// and the service is not asked.
	    		return JSONArray.parseArray((String)cache.get(cacheKey)).toJavaList(Item.class);
    		}
    		catch (Exception ex) {
    			return null;
    		}
    	}
    	
    	// 获取配置管理服务Root路径，如果还没有找到，则直接返回空列表
    	String consoleRoot = CommonMPI.getConsoleRoot();
    	// A root shorter than five characters counts as not configured.
    	if (consoleRoot == null || consoleRoot.length() < 5) {
    		return Collections.emptyList();
    	}
    	
    	if (category == null || category.trim().length() == 0) {
    		return Collections.emptyList();
    	}
    	
    	// 通过CONFIG服务查找Item内容
    	String service = consoleRoot + "api/config/getItemList";
    	try {
    		String data = "category=" + URLEncoder.encode(category, "UTF-8");
    		// parentCode is added only when non-null; an empty string is still sent as an empty
    		// value.
    		if (parentCode != null) {
    			data += "&parentCode=" + URLEncoder.encode(parentCode, "UTF-8");
    		}
    		
        	// 调用CONFIG服务，获取它的返回内容
    		JSONObject json = hc.post(service, data, "application/x-www-form-urlencoded").toJSONObject();
    		// Success here is judged by the status field inside the JSON body, not by the HTTP
    		// status code.
    		if (json == null || !json.containsKey("status") || json.getIntValue("status") != 200) {
    			log.log(9993, "调用 " + service + " 出现异常：" + json);
    			return null;
    		}
    		
    		// 取出DTO，即字典项，转换为List<Item>返回给调用者
    		JSONArray arr = json.containsKey("dto") ? json.getJSONArray("dto") : null;
    		// 添加到缓存中供下次使用
    		if (cache != null && arr != null) {
    			// Only a present dto array is cached, so replies without dto are fetched again on
    			// the next call.
    			cache.put(cacheKey, arr != null ? arr.toJSONString() : null);
    		}
    		
    		// 把item内容转换为Item对象列表
    		return arr != null ? arr.toJavaList(Item.class) : null;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		log.log(9993, "调用 " + service + " 出现异常：" + e.getMessage());
    		// An exception yields an empty list here, while a bad status or a missing dto yields
    		// null.
    		return Collections.emptyList();
    	}
    }

    /**
     * 通过ItemCode获取字典项内容，这里返回的是一个Item对象
     */
    public static Item getItem(String category, String itemCode) {
    	String cacheKey = "Item:" + category + ":" + itemCode;
    	
    	// 先从缓存中查找Item内容
    	if (cache != null && cache.containsKey(cacheKey)) {
    		try {
	    		return JSONObject.parseObject((String)cache.get(cacheKey)).toJavaObject(Item.class);
    		}
    		catch (Exception ex) {
    			return null;
    		}
    	}
    	
    	// 获取配置管理服务Root路径，如果还没有找到，则直接返回null
    	String consoleRoot = CommonMPI.getConsoleRoot();
    	if (consoleRoot == null || consoleRoot.length() < 5) {
    		return null;
    	}
    	
    	// 如果category或itemCode为空，则返回null
    	if (category == null || category.trim().length() == 0 || itemCode == null || itemCode.trim().length() == 0) {
    		return null;
    	}
    	
    	// 如果从缓存中没有找到Item内容，则通过CONFIG服务查找Item内容
    	String service = consoleRoot + "api/config/getItem";
    	try {
    		// Both fields are URL-encoded as UTF-8, so a category of a b is sent as category=a+b.
    		String data = "category=" + URLEncoder.encode(category, "UTF-8") + "&itemCode=" + URLEncoder.encode(itemCode, "UTF-8");
    		
        	// 调用CONFIG服务，获取它的返回内容
    		ResponseHandler rh = hc.post(service, data, "application/x-www-form-urlencoded");
    		JSONObject json = rh.toJSONObject();
    		// This lookup checks the HTTP status code of the response, not a status field in the
    		// body.
    		if (rh.getHttpStatus() != 200) {
    			log.log(9993, "调用 " + service + " 出现异常：" + json);
    			return null;
    		}
    		
    		// 取出DTO，即字典项，转换为Item对象返回给调用者
    		json = json.containsKey("dto") ? json.getJSONObject("dto") : null;
    		// 添加到缓存中供下次使用
    		if (cache != null && json != null) {
    			// Stores the dto object as a JSON string, the same form the cache read above
    			// parses back into an Item.
    			cache.put(cacheKey, json != null ? json.toJSONString() : null);
    		}
    		
    		// 把item内容转换为Item对象
    		return json != null ? json.toJavaObject(Item.class) : null;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		log.log(9993, "调用 " + service + " 出现异常：" + e.getMessage());
    		return null;
    	}
    }    
    
}
