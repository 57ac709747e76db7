package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ActionHandler;
import com.ibm.content.operations.registry.api.ContentLocationRegistry;
import com.ibm.content.operations.registry.api.ContentLocationType;
import com.ibm.content.operations.registry.api.OperationHandler;

import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A registry of actions keyed on content location type id.
 * 
 * All locations in the location hierarchy can contribute actions. When an
 * action is requested the most locally contributed action for that action id
 * will be returned.
 */
public class LocationActionRegistry extends OperationRegistry
{
	private ContentLocationRegistry contentLocationRegistry = null;

	public LocationActionRegistry(ContentLocationRegistry contentLocationRegistry) {
		this.contentLocationRegistry = contentLocationRegistry;
	}

	protected OperationHandler createOperationHandler(IConfigurationElement configElement) {
		ActionHandlerImpl handler = new ActionHandlerImpl();
		handler.load(configElement);
		return handler;
	}

	public String getExtensionPointId() {
		return "com.ibm.content.operations.registry.locationActionHandler";
	}
	/**
	 * Parents are resolved first, recursively, so each level starts from copies of its ancestors'
	 * stacks. This location's handlers are then put ahead of them for each id. A null or empty parent
	 * id ends the recursion.
	 */
	public Map getRawLocationActions(String locationType) {
		// The result is dereferenced without a null check, so locationType must be known to the
		// location registry.
		ContentLocationType clt = contentLocationRegistry.getContentLocationType(locationType);
		String parentTypeId = clt.getParentLocationType();
		Map parentHandlers = null;
		if(parentTypeId != null && !parentTypeId.equals("")){
			parentHandlers = getRawLocationActions(parentTypeId);
		}
		// Contributions are stored under lower-cased association ids, so the lookup key is
		// lower-cased as well.
		return getRawOperations(locationType.toLowerCase(),parentHandlers);
	}
	
	public ActionHandler[] getLocationActions(String locationType) {
		ContentLocationType clt = contentLocationRegistry.getContentLocationType(locationType);
		String parentTypeId = clt.getParentLocationType();
		ActionHandler[] parentHandlers = new ActionHandler[0];
		if(parentTypeId != null && !parentTypeId.equals("")){
			parentHandlers = getLocationActions(parentTypeId);
		}
	    // A handler from this location replaces an inherited handler with the same id, so each id
	    // appears once.
	    return (ActionHandler[])getOperations(locationType.toLowerCase(),parentHandlers).toArray(new ActionHandler[0]);
	}

	public ActionHandler getLocationAction(String locationType, String actionId) {
		ContentLocationType clt = contentLocationRegistry.getContentLocationType(locationType);
		String parentTypeId = clt.getParentLocationType();
		ActionHandler parentHandler = null;
		if(parentTypeId != null && !parentTypeId.equals("")){
			parentHandler = getLocationAction(parentTypeId, actionId);
		}
		// The parent's handler is returned only when this location contributes none for actionId.
		return (ActionHandler)getOperation(locationType.toLowerCase(), actionId,parentHandler);
	}
	
	/**
	 * Unlike getLocationAction, this gathers every handler for actionId from this location and all
	 * its ancestors, without any overriding.
	 */
	public ActionHandler[] getAllLocationAction(String locationType, String actionId) {
		ContentLocationType clt = contentLocationRegistry.getContentLocationType(locationType);
		String parentTypeId = clt.getParentLocationType();
		ActionHandler[] parentHandlers = new ActionHandler[0];
		if(parentTypeId != null && !parentTypeId.equals("")){
			parentHandlers = getAllLocationAction(parentTypeId, actionId);
		}
	    return (ActionHandler[])getAllOperation(locationType.toLowerCase(), actionId, parentHandlers).toArray(new ActionHandler[0]);
	}
}
