package com.ibm.content.operations.registry.api;

import java.net.URI;
import java.util.Properties;

/**
 * Concept of content type String here is more general than the registry.
 * 
 * 
 */
public interface ContentType {

    /**
     * Get the parent ContentType 
     * @return The parent content type or null if no parent.
     */
    public ContentType getParentType();
    
    /**
     * Get the String for this ContentType
     * @return String representing the type.
     */
    public String getType();

    /**
     * Get the title for this ContentType
     * @return String representing the display name of the content type.
     */

    public String getTitle();

    /**
     * @return String representing the description of the content type.
     */
    public String getDescription();

    /**
     * @param contentType
     * @return True if the current content type is a kind-of the contentType parameter.
     */
    public boolean isKindOf(ContentType contentType);

    /**
     * @return m-N properties representing attributes of the content type.
     */

    public Properties getAttributes();

    /**
     * 
     * @return a URI to the icon of this content type.
     */

    public URI getIcon();
}
