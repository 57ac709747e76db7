/*
 * These tests drive MapCache through the Cache interface. The cache flushes its oldest entries
 * once it is full, counts expired Expireable values as absent, and stores its entries to a file
 * that another cache can load.
 */
package com.ibm.content.operations.registry.internal.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.content.operations.registry.spi.cache.Cache;
import com.ibm.content.operations.registry.spi.cache.CacheFactory;
import com.ibm.content.operations.registry.spi.cache.Expireable;

import java.io.File;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The cache that CacheFactory creates by default.
 */
public class MapCacheTest {

    @Test
    public void aFullCacheFlushesItsOldestEntries() {
        // The test expects the first argument to be the largest number of entries and the second
        // the number flushed at once.
        Cache cache = CacheFactory.createCache(3, 2);
        assertInstanceOf(MapCache.class, cache);
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("c", "3");
        // Putting "a" again replaces its value without adding a key, and, as the assertions below
        // show, it does not make "a" any newer.
        cache.put("a", "4");
        assertEquals(Set.of("a", "b", "c"), cache.keySet());

        // A fourth key overflows the three slots, so the two oldest entries, a and b, are flushed,
        // leaving c and d.
        cache.put("d", "5");
        assertEquals(Set.of("c", "d"), cache.keySet());
        assertNull(cache.get("a"));
        assertEquals("5", cache.get("d"));
    }

    @Test
    public void anExpiredValueCountsAsAbsent() {
        Cache cache = CacheFactory.createCache(10, 5);
        // An Expireable answering true counts as expired.
        Expireable live = () -> false;
        cache.put("old", (Expireable) () -> true);
        cache.put("live", live);

        assertFalse(cache.containsKey("old"));
        assertNull(cache.get("old"));
        assertTrue(cache.containsKey("live"));
        assertEquals(live, cache.get("live"));
        // The size is 1, so the expired entry is not counted either.
        assertEquals(1, cache.size());
    }

    @Test
    public void storedEntriesLoadIntoAnotherCache(@TempDir Path dir) {
        File file = dir.resolve("cache").toFile();
        Cache cache = CacheFactory.createCache(10, 5);
        cache.put("x", "1");
        // An Integer value shows that values other than strings survive storing and loading.
        cache.put("y", Integer.valueOf(2));
        cache.store(file);
        // Emptying the cache before loading shows the entries come back from the file, not from
        // memory.
        cache.emptyCache();
        assertTrue(cache.isEmpty());

        Cache loaded = CacheFactory.createCache(10, 5);
        loaded.load(file);
        assertEquals("1", loaded.get("x"));
        assertEquals(Integer.valueOf(2), loaded.get("y"));

        Cache small = CacheFactory.createCache(1, 1);
        // A one-entry cache keeps only y; the test expects x to load first and be flushed when y
        // arrives.
        small.load(file);
        assertEquals(Set.of("y"), small.keySet());
    }
}
