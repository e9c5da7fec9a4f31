/*
 * Creates named Ehcache caches from String keys to Object values, all from one manager started
 * when the class loads, each limited to a given number of heap entries.
 */
package cn.js.icode.common.data;

import org.ehcache.Cache;
import org.ehcache.CacheManager;
import org.ehcache.config.builders.CacheConfigurationBuilder;
import org.ehcache.config.builders.CacheManagerBuilder;
import org.ehcache.config.builders.ResourcePoolsBuilder;

/**
 * EhCache 缓存，所有缓存由同一个 CacheManager 创建
 */
public final class ICodeCache {

	private static final CacheManager manager = CacheManagerBuilder.newCacheManagerBuilder().build(true);

	/**
	 * 创建名为 alias 的缓存，堆内最多保存 heap 个条目
	 */
	public static Cache<String, Object> createCache(String alias, int heap) {
		// Ehcache throws IllegalArgumentException for an alias already in use.
		return manager.createCache(alias, CacheConfigurationBuilder.newCacheConfigurationBuilder(
				String.class, Object.class, ResourcePoolsBuilder.heap(heap)));
	}
}
