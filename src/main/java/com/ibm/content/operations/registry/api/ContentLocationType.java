package com.ibm.content.operations.registry.api;

import com.ibm.content.operations.registry.spi.ContentLocation;

import java.net.URI;
import java.util.Properties;

/**
 * Interface for a content location type . Adds a new method from
 * com.ibm.content.operations.registry.spi.ContentLocation.
 * 
 * Clients can create a ContentLocationType by using the com.ibm.content.operations.registry.internal.ExtensionRegistry wrapper. This may allow a URI to be used to create
 * an input stream and an output stream
 * 
 */
public interface ContentLocationType {
    /**
     * 
     * @return String representing the content type.
     */
    public String getType();

    /**
     * 
     * @return The parent String of content type or null if no parent.
     */
    public String getParentLocationType();

    /**
     * 
     * @param co
     *            The Content Operations settings
     * @return String representing the display name of the content type.
     */

    public String getDisplayName(Context co);

    /**
     * 
     * @param co
     *            The Content Operations settings
     * @return String representing the description of the content type.
     */
    public String getDescription(Context co);

    /**
     * 
     * @param co
     *            The Content Operations settings
     * @return Properties representing attributes of the content type.
     */

    public Properties getAttributes(Context co);

    /**
     * @param uri
     * @return A ContentLocation instance for the given URI.
     */
    public ContentLocation getContentLocation(URI uri);

    /**
     * @param uri
     * @return A ContentLocation instance for the given string.
     */
    public ContentLocation getContentLocation(String uri);

    /**
     * Unlike the two getContentLocation overloads, this returns a URI rather than a
     * ContentLocation. The interface leaves to the implementation what comes back for a URI this
     * type does not recognize, so callers should not assume a non-null result.
     */
    public URI findByURI(URI uri);
}
