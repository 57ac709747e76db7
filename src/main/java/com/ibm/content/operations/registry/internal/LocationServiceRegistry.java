package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ContentLocationRegistry;
import com.ibm.content.operations.registry.api.ContentLocationType;
import com.ibm.content.operations.registry.api.OperationHandler;
import com.ibm.content.operations.registry.api.ServiceHandler;

import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A registry of services keyed on content location type id.
 * 
 * All locations in the location hierarchy can contribute services. When a
 * service is requested the most locally contributed service for that service id
 * will be returned.
 */
public class LocationServiceRegistry extends OperationRegistry
{
	private ContentLocationRegistry contentLocationRegistry = null;

	public LocationServiceRegistry(ContentLocationRegistry contentLocationRegistry) {
		this.contentLocationRegistry = contentLocationRegistry;
	}
	
	protected OperationHandler createOperationHandler(IConfigurationElement configElement) {
		ServiceHandlerImpl handler = new ServiceHandlerImpl();
		handler.load(configElement);
		return handler;
	}

	public String getExtensionPointId() {
		return "com.ibm.content.operations.registry.locationServiceHandler";
	}
	/**
	 * Parents are resolved first, recursively, so each level starts from copies of its ancestors'
	 * stacks. This location's handlers are then put ahead of them for each id. A null or empty parent
	 * id ends the recursion.
	 */
	public Map getRawLocationServices(String locationType) {
		// The result is dereferenced without a null check, so locationType must be known to the
		// location registry.
		ContentLocationType clt = contentLocationRegistry.getContentLocationType(locationType);
		String parentTypeId = clt.getParentLocationType();
		Map parentHandlers = null;
		if(parentTypeId != null && !parentTypeId.equals("")){
			parentHandlers = getRawLocationServices(parentTypeId);
		}
		// Contributions are stored under lower-cased association ids, so the lookup key is
		// lower-cased as well.
		return getRawOperations(locationType.toLowerCase(),parentHandlers);
	}
	
	public ServiceHandler[] getLocationServices(String locationType) {
		ContentLocationType clt = contentLocationRegistry.getContentLocationType(locationType);
		String parentTypeId = clt.getParentLocationType();
		ServiceHandler[] parentHandlers = new ServiceHandler[0];
		if(parentTypeId != null && !parentTypeId.equals("")){
			parentHandlers = getLocationServices(parentTypeId);
		}
	    // A handler from this location replaces an inherited handler with the same id, so each id
	    // appears once.
	    return (ServiceHandler[])getOperations(locationType.toLowerCase(),parentHandlers).toArray(new ServiceHandler[0]);
	}

	public ServiceHandler getLocationService(String locationType, String serviceId) {
		ContentLocationType clt = contentLocationRegistry.getContentLocationType(locationType);
		String parentTypeId = clt.getParentLocationType();
		ServiceHandler parentHandler = null;
		if(parentTypeId != null && !parentTypeId.equals("")){
			parentHandler = getLocationService(parentTypeId, serviceId);
		}
		// The parent's handler is returned only when this location contributes none for serviceId.
		return (ServiceHandler)getOperation(locationType.toLowerCase(), serviceId,parentHandler);
	}

	/**
	 * Unlike getLocationService, this gathers every handler for serviceId from this location and
	 * all its ancestors, without any overriding.
	 */
	public ServiceHandler[] getAllLocationService(String locationType, String serviceId) {
		ContentLocationType clt = contentLocationRegistry.getContentLocationType(locationType);
		String parentTypeId = clt.getParentLocationType();
		ServiceHandler[] parentHandlers = new ServiceHandler[0];
		if(parentTypeId != null && !parentTypeId.equals("")){
			parentHandlers = getAllLocationService(parentTypeId, serviceId);
		}
	    return (ServiceHandler[])getAllOperation(locationType.toLowerCase(),serviceId,parentHandlers).toArray(new ServiceHandler[0]);
	}
}
