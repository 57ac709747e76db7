/*
 * Implements the Cache SPI on top of a LinkedHashMap kept in insertion order, with every public
 * operation synchronized on the cache. put flushes the oldest entries when a new key arrives at
 * the size limit, get drops an entry whose value is an Expireable that reports expired, and
 * containsKey goes through get so expired keys do not count. store writes a copy of the entries to
 * a file with Java serialization; load reads one back and adds it through put, and storeAtShutdown
 * arranges a store when the JVM exits.
 */
package com.ibm.content.operations.registry.internal.cache;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;
import com.ibm.content.operations.registry.spi.cache.Cache;
import com.ibm.content.operations.registry.spi.cache.Expireable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The default Cache, created by CacheFactory. Entries are kept in insertion order, so a flush
 * drops the oldest ones first. A value that is an Expireable reporting expired counts as absent
 * and is dropped when it is read.
 */
public class MapCache extends LinkedHashMap implements Cache {
	private static final Logger logger = LoggerFactory.getLogger(MapCache.class);
	/**
	 * Fixes the serialized form's version, since the class extends the serializable LinkedHashMap.
	 */
	static final long serialVersionUID = -1L;

	/**
	 * The defaults are those of the URI map cache in CorUtils.
	 */
	private int maxSize = 2048;
	/**
	 * How many of the oldest entries one flush removes at least.
	 */
	private int flushIncrement = 512;

	public synchronized void setMaxSize(int maxSize) { this.maxSize = maxSize; }

	public synchronized int getMaxSize() { return maxSize; }

	public synchronized void setFlushIncrement(int flushIncrement) { this.flushIncrement = flushIncrement; }

	public synchronized int getFlushIncrement() { return flushIncrement; }

	/**
	 * Adding a new key to a full cache first removes the oldest flushIncrement entries, and at
	 * least as many as bring the size under maxSize.
	 */
	public synchronized Object put(Object key, Object value) {
		// Replacing the value of an existing key never flushes. With the defaults, a new key
		// arriving at 2048 entries removes the 512 oldest, leaving 1536, and the put makes 1537.
		if (!super.containsKey(key) && size() >= maxSize) {
			Iterator it = keySet().iterator();
			// The loop goes on past flushIncrement while the size is still at or over maxSize:
			// after maxSize is lowered to 100 with 2048 entries, 512 go first and then more until
			// 99 remain, and the put makes 100. A flushIncrement of 0 removes just enough to make
			// room.
			for (int i = 0; it.hasNext() && (i < flushIncrement || size() >= maxSize); i++) {
				it.next();
				// The key-set iterator runs from the oldest insertion, and removing through it
				// removes the whole entry.
				it.remove();
			}
		}
		// In insertion order a replaced key keeps its old place, so updating a value does not save
		// it from the next flush.
		return super.put(key, value);
	}

	public synchronized Object get(Object key) {
		Object value = super.get(key);
		// An expired entry is removed on the read that finds it, so it takes space until a get or
		// containsKey touches it or a flush reaches it.
		if (value instanceof Expireable && ((Expireable)value).getExpired()) {
			super.remove(key);
			value = null;
		}
		return value;
	}

	public synchronized Object remove(Object key) { return super.remove(key); }

	/**
	 * The iterator reads the live key set and is returned after the lock is released.
	 */
	public synchronized Iterator keys() { return keySet().iterator(); }

	public synchronized boolean containsKey(Object key) {
		// get drops an expired entry, so the key is then no longer contained.
		return get(key) != null || super.containsKey(key);
	}

	public synchronized void emptyCache() { clear(); }

	/**
	 * Writes the entries to the file as one serialized map; a failure is logged.
	 */
	public synchronized void store(File file) {
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "store", new Object[] {file});

		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				// A plain LinkedHashMap copy is written, so reading it back does not need this
				// class. Any key or value that is not Serializable makes the write fail; the
				// exception is caught and logged below.
				out.writeObject(new LinkedHashMap(this));
			} finally {
				// The stream is closed even when writing fails.
				out.close();
			}
		} catch (Exception e) {
			if (logger.isErrorEnabled()) logger.error("err.cache_io_failed_2", "store", new Object[] {file, e}, e);
		}

		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "store");
	}

	/**
	 * Adds the entries stored in the file, under the same size limit as put; a failure is logged.
	 */
	public synchronized void load(File file) {
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "load", new Object[] {file});

		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// The stored entries are added in their stored order through put, so the size
				// limit and flushes apply, and a stored key replaces a value already in the cache.
				Map stored = (Map)in.readObject();
				for (Iterator it = stored.keySet().iterator(); it.hasNext(); ) {
					Object key = it.next();
					put(key, stored.get(key));
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			if (logger.isErrorEnabled()) logger.error("err.cache_io_failed_2", "load", new Object[] {file, e}, e);
		}

		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "load");
	}

	/**
	 * Stores to the file when the JVM exits. A null file, as when no state location is set,
	 * stores nothing.
	 */
	public void storeAtShutdown(final File file) {
		// Each call with a non-null file adds one more shutdown hook.
		if (file != null) {
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					// Runs on the hook's own thread and takes the cache's lock like any other
					// store call.
					store(file);
				}
			});
		}
	}
}
