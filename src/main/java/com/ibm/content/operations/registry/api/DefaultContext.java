package com.ibm.content.operations.registry.api;

import java.util.Iterator;
import java.util.Locale;

/**
 * The default context. Minimally implements an locale Future implementations
 * can extend this in appropriate ways
 * 
 */
public class DefaultContext implements Context {

    /**
     * 
     * @return The default locale this JVM is running.
     */
    public Locale getLocale() {
        // Read on every call, so a later Locale.setDefault change shows up in this context.
        return Locale.getDefault();
    }

    /**
     * Simple choice without a filter
     * 
     * @return just the default locale
     */

    public Locale getPreferredLocale(final Iterator localesIterator) {
        // Both locale methods give the same answer for this context.
        return Locale.getDefault(); // the given locales are ignored
    }

    /**
     * 
     * @return The registry represented by the told of the Content Introspector
     */
    public ContentIntrospector getContentIntrospector() {
         // Delegates to the COR singletons, so every DefaultContext shares the same registry
         // instances.
         return COR.getContentIntrospector();
    }

    /**
     * 
     * @return The default content type registry
     */
    public ContentTypeRegistry getContentTypeRegistry() {
         return COR.getContentTypeRegistry();
    }

    /**
     * @return returns the default content location type registry
     */
    public ContentLocationRegistry getContentLocationRegistry() {
          return COR.getContentLocationRegistry();
    }

    /**
     * @return the object string with the locale appended
     */
    
    public String toString() {
        String superString = super.toString();
        return new StringBuilder(superString).append(":locale=").append(
                getLocale()).toString();
    }
}
