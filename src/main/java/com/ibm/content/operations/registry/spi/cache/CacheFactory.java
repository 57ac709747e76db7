/*
 * Builds Cache instances from a configured implementation class, falling back to MapCache, and
 * optionally applies size limits to the result.
 */
package com.ibm.content.operations.registry.spi.cache;

import com.ibm.content.operations.registry.internal.CorUtils;
import com.ibm.content.operations.registry.internal.cache.MapCache;

public class CacheFactory {
	private static Package PACKAGE = CacheFactory.class.getPackage();
	public static final String NAMESPACE = PACKAGE.getName();

	/**
	 * The setting key is this package's name followed by ".default.implementation".
	 */
	public static final String CACHE_IMPLEMENTATION_KEY = NAMESPACE + ".default.implementation";
	public static final String DEFAULT_CACHE_IMPLEMENTATION = MapCache.class.getName();

	public static Cache createCache() {
		Cache cache = (Cache) CorUtils.createObjectFromSetting(CACHE_IMPLEMENTATION_KEY,
				"com.ibm.content.operations.registry", DEFAULT_CACHE_IMPLEMENTATION, null);

		// Falls back to MapCache when the setting lookup yields null, so createCache never returns
		// null.
		if (null == cache) {
			cache = new MapCache();
		}

		return cache;
	}

	public static Cache createCache(int maxSize, int flushIncrement) {
		Cache cache = createCache();

		// The limits are applied after construction, whichever implementation was chosen.
		cache.setMaxSize(maxSize);
		cache.setFlushIncrement(flushIncrement);

		return cache;
	}
}
