package com.ibm.content.operations.registry.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface for a ContentLocationRegistry
 * 
 * Clients that contribute actions to the content introspector extend the
 * content type registry via the <code>addToRegistry</code> method
 * 
 * 
 */
public interface ContentLocationRegistry {
    /**
     * @return array that contains the ContentLocationType instances representing all
     *         registered content location types.
     */

    public ContentLocationType[] getContentLocationTypes();

    /**
     * @return the set of all content location type identitifer strings in the registry.
     */
    public Set getContentLocationTypeIds();

    /**
     * 
     * @param scheme
     * @return Set of ContentLocationType for the appropriate scheme
     */
    public Set getContentLocationTypesByScheme(String scheme);

    /**
     * @param scheme
     * @return Set<String> for the appropriate scheme
     */
    public Set getContentLocationTypeIdsByScheme(String scheme);

    /**
     * @param contentLocationType
     * @return ContentLocationType associated with contentLocationType
     */

    public ContentLocationType getContentLocationType(
            String contentLocationType);

    /**
     * Add the info to the map which is keyed by type, value of <Map which is
     * keyed by interfaceClass and value of ActionHandlerEntry> All actions are
     * identified by a tuple set of type,class. (Action classes may have to
     * override the equals method) Interface classes may reach a ServiceHandler
     * for the type.
     * 
     * Thus for each type in an actionhandler, the action must be unique
     * 
     * @param contentLocation
     *            A class that will process all types
     * @param clientData
     *            A list of client data e.g. <Key1,Value1>,<Key2,Value1>. Key1
     *            can be class e.g., <ActionHandlerClass,[thisActionHandler,
     *            thatActionHandler]>,<ServiceHandler,[theseServices]>
     */
    public void addToRegistry(ContentLocationType contentLocation,
            List clientData);

    /**
     * Get the map for raw actions
     * 
     * @param type
     * @return the Raw map for that class and all subclasses normally
     */
    public Map getRawLocationActions(String type);

    /**
     * 
     * @param type
     * @return An array of Actions for that type without duplicates (the first url wins)
     */
    public ActionHandler[] getLocationActions(String type);

    /**
     * Get an action that matches the string or create one if needed
     * 
     * @param type
     * @param key
     * @return An action that is appropriate or need to be created
     */
    public ActionHandler getLocationAction(String type, String key);

    /**
     * Get the list of all actions for a type and all subclasses (dups permitted
     * - use to enable all actions)
     * 
     * @param type
     * @param key
     * @return Arrays of matching ActionHandlers registered
     */
    public ActionHandler[] getAllLocationAction(String type, String key);

    /**
     * Get the map for raw services
     * 
     * @param type
     * @return Raw map for the services
     */
    public Map getRawLocationServices(String type);

    /**
     * @param type
     * @return An array of handlers that match
     */
    public ServiceHandler[] getLocationServices(String type);

    /**
     * 
     * @param type
     * @param key
     * @return The best matching service
     */
    public ServiceHandler getLocationService(String type, String key);

    /**
     * Returns all services that match
     * 
     * @param type
     * @param key
     * @return Array if services
     */
    public ServiceHandler[] getAllLocationService(String type, String key);
}
