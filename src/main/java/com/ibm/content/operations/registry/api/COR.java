/*
 * Lazily builds and caches three process-wide singletons: the content introspector, the content
 * location registry and the content type registry. Each getter checks its static field and, on the
 * first call, asks CorUtils.createObjectFromSetting for an instance, passing a setting key, the
 * plugin id and a default implementation class name, then casts the result. All three getters are
 * static synchronized, so they share the class lock and a first call cannot race another getter.
 * Trace entry and exit are logged only when that trace level is enabled.
 */
package com.ibm.content.operations.registry.api;

import com.ibm.content.operations.registry.internal.CorUtils;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

/**
 * This is the entry point for the Content Operations Registry system that
 * returns implementations of the content introspector, content type and location
 * registries.
 * 
 * 
 */
public class COR {
    /**
     * Used only for entry/exit tracing, and every call is guarded by isTraceEntryExitEnabled so no
     * trace work is done when tracing is off.
     */
    private final static Logger logger = LoggerFactory.getLogger(COR.class);

// constants for retrieving values from extension point
    private final static String COR_PLUGIN_ID = "com.ibm.content.operations.registry";

    /**
     * Plugin id plus a suffix, giving
     * "com.ibm.content.operations.registry.contentintrospectorprovider", which is passed as the
     * setting key.
     */
    private final static String CONTENT_INTROSPECTOR_PROVIDER_KEY = COR_PLUGIN_ID
            + ".contentintrospectorprovider";
    /**
     * Fully qualified class name handed to createObjectFromSetting as the default implementation.
     */
    private final static String DEFAULT_CONTENT_INTROSPECTOR_PROVIDER = "com.ibm.content.operations.registry.internal.ContentIntrospectorProviderImpl";

    /**
     * Null until the first getContentIntrospector call stores a result; nothing in this class
     * resets it.
     */
    private static ContentIntrospector contentIntrospector = null;

    private final static String CONTENT_LOCATION_REGISTRY_PROVIDER_KEY = COR_PLUGIN_ID
            + ".contentlocationregistryprovider";

    private final static String DEFAULT_CONTENT_LOCATION_REGISTRY_PROVIDER = "com.ibm.content.operations.registry.internal.ContentLocationRegistryProviderImpl";

    private static ContentLocationRegistry contentLocationRegistry = null;

    private final static String CONTENT_TYPE_REGISTRY_PROVIDER_KEY = COR_PLUGIN_ID
            + ".contenttyperegistryprovider";

    private final static String DEFAULT_CONTENT_TYPE_REGISTRY_PROVIDER = "com.ibm.content.operations.registry.internal.ContentTypeRegistryProviderImpl";

    /**
     * Get the already constructed registry or create it
     * 
     * @return An existing registry or a constructed one from the extension
     *         point
     */

    public synchronized static ContentIntrospector getContentIntrospector() {
        if (logger.isTraceEntryExitEnabled()) {
            logger.traceEntry(COR.class.getName(), "getContentIntrospector");
        }
        // Fast path: once cached, the same instance is returned on every later call.
        if (contentIntrospector != null) {
            if (logger.isTraceEntryExitEnabled()) {
                logger.traceExit(COR.class.getName(), "getContentIntrospector");
            }
            return contentIntrospector;
        }
        // If this returns null, the field stays null and the next call tries the creation again.
        contentIntrospector = (ContentIntrospector) CorUtils
                .createObjectFromSetting(CONTENT_INTROSPECTOR_PROVIDER_KEY,
                        COR_PLUGIN_ID,
                        DEFAULT_CONTENT_INTROSPECTOR_PROVIDER, null);
        if (logger.isTraceEntryExitEnabled()) {
            logger.traceExit(COR.class.getName(), "getContentIntrospector");
        }
        return contentIntrospector;
    }

    /**
     * Get the already constructed registry or create it
     * 
     * @return An existing registry or a constructed one from the extension
     *         point
     */

    public synchronized static ContentLocationRegistry getContentLocationRegistry() {
        if (logger.isTraceEntryExitEnabled()) {
            logger.traceEntry(COR.class.getName(), "getContentLocationRegistry");
        }

        // Same lazy pattern as the introspector, holding the shared class lock.
        if (contentLocationRegistry != null) {
            if (logger.isTraceEntryExitEnabled()) {
                logger.traceExit(COR.class.getName(),
                        "getContentLocationRegistry");
            }
            return contentLocationRegistry;
        }

        // Uses the location registry key and default class, so each registry can be configured on
        // its own.
        contentLocationRegistry = (ContentLocationRegistry) CorUtils
                .createObjectFromSetting(
                        CONTENT_LOCATION_REGISTRY_PROVIDER_KEY, COR_PLUGIN_ID,
                        DEFAULT_CONTENT_LOCATION_REGISTRY_PROVIDER, null);
        if (logger.isTraceEntryExitEnabled()) {
            logger.traceExit(COR.class.getName(), "getContentLocationRegistry");
        }

        return contentLocationRegistry;
    }

    /**
     * Declared below the other two getters but filled by the same check-then-create steps in
     * getContentTypeRegistry.
     */
    private static ContentTypeRegistry contentTypeRegistry = null;

    /**
     * Get the already constructed registry or create it
     * 
     * @return An existing registry or a constructed one from the extension
     */
    public synchronized static ContentTypeRegistry getContentTypeRegistry() {
        if (logger.isTraceEntryExitEnabled()) {
            logger.traceEntry(COR.class.getName(), "getContentTypeRegistry");
        }
        if (contentTypeRegistry != null) {
            if (logger.isTraceEntryExitEnabled()) {
                logger.traceExit(COR.class.getName(), "getContentTypeRegistry");
            }
            return contentTypeRegistry;
        }
        // The cast fails with ClassCastException if the created object is not a
        // ContentTypeRegistry, and then nothing is cached.
        contentTypeRegistry = (ContentTypeRegistry) CorUtils
                .createObjectFromSetting(CONTENT_TYPE_REGISTRY_PROVIDER_KEY,
                        COR_PLUGIN_ID,
                        DEFAULT_CONTENT_TYPE_REGISTRY_PROVIDER, null);
        if (logger.isTraceEntryExitEnabled()) {
            logger.traceExit(COR.class.getName(), "getContentTypeRegistry");
        }
        return contentTypeRegistry;
    }

}
