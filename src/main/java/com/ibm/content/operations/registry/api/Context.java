package com.ibm.content.operations.registry.api;

import java.util.Iterator;
import java.util.Locale;

/**
 * Context for the activity levels incorporated to all the current
 * implementations of Content Operations
 * 
 * 
 */

public interface Context {
    /**
     * 
     * @return the locale associated with this context
     */

    public Locale getLocale();

    /**
     * Returns the preferred locale among the given ones.
     * 
     * Utility method
     * 
     * @param localesIterator
     *            the iterator over the locales
     * @return the preferred locale supported by the bundle
     */
    public Locale getPreferredLocale(final Iterator localesIterator);

    /**
     * 
     * @return The registry represented by the told of the Content Introspector
     */
    public ContentIntrospector getContentIntrospector();

    /**
     * 
     * @return The registry represented by the told of the content type
     *         Registry
     */

    public ContentTypeRegistry getContentTypeRegistry();

    /**
     * 
     * @return returns the content location type registry
     */

    public ContentLocationRegistry getContentLocationRegistry();
}
