/*
 * Declares a raw Map-based cache contract that adds a maximum size, a flush increment, key
 * iteration, clearing, and saving or loading contents through a file, including a shutdown-time
 * save.
 */
package com.ibm.content.operations.registry.spi.cache;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public abstract interface Cache extends Map {
	public abstract void setMaxSize(int maxSize);

	public abstract int getMaxSize();

	public abstract void setFlushIncrement(int flushIncrement);

	public abstract int getFlushIncrement();

	/**
	 * Restates the raw Map signatures for put, get, remove and containsKey, so implementations
	 * satisfy both views.
	 */
	public abstract Object put(Object key, Object value);

	public abstract Object get(Object key);

	public abstract Object remove(Object key);

	public abstract Iterator keys();

	public abstract boolean containsKey(Object key);

	public abstract void emptyCache();

	public abstract void store(File file);

	public abstract void load(File file);

	public abstract void storeAtShutdown(File file);
}
