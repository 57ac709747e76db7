package com.ibm.content.operations.registry.api;

import java.util.Map;

/**
 * Interface for a ContentTypeRegistry.
 * 
 * Clients extend the content type registry via the addToRegistry method.
 * 
 * 
 */
public interface ContentTypeRegistry {
    /**
     * @return array that contains the ContentType instances representing all
     *         registered content types.
     */
    public ContentType[] getContentTypes();

    /**
     * @param contentType
     * @return ContentType associated with contentType
     */
    public ContentType getContentType(String contentType);

    /**
     * Add the info to the map which is keyed by ContentType
     * 
     * @param contentTypeEntry
     *            A class that will process all types
     */
    public void addToRegistry(ContentType contentTypeEntry);

    /**
     * 
     * @param type
     * @return The map that is used by the server handler code.
     */

    public Map getRawTypeActions(ContentType type);

    /**
     * Get the action that matches the string or create one if needed
     * 
     * @param type
     * @param key
     * @return An action that is appropriate or need to be created
     */
    public ActionHandler getTypeAction(ContentType type, String key);

    /**
     * 
     * @param type
     * @return An array of Actions for that type - the first match wins use to
     *         enable all actions
     */

    public ActionHandler[] getTypeActions(ContentType type);

    /**
     * Get all the actions that match the string
     * 
     * @param type
     * @param key
     * @return Arrays of matching ActionHandlers registered
     */
    public ActionHandler[] getAllTypeAction(ContentType type, String key);

    /**
     * Get the map for raw services for this type
     * 
     * @param type
     * @return Raw map for the services
     */
    public Map getRawTypeServices(ContentType type);

    /**
     * @param type
     * @return An array of handlers that match
     */
    public ServiceHandler[] getTypeServices(ContentType type);

    /**
     * 
     * @param type
     * @param key
     * @return The highest priority service, created as needed
     */
    public ServiceHandler getTypeService(ContentType type, String key);

    /**
     * Get the list of all services for a type (across all subclasses for
     * purpose of object instantiation)
     * 
     * @param type
     * @param key
     * @return Arrays of matching services registered
     */
    public ServiceHandler[] getAllTypeService(ContentType type, String key);

}
