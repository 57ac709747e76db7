/*
 * Looks up service handlers registered for a content type under the typeServiceHandler extension
 * point, mirroring the action registry. Each query recurses to the parent type before handling the
 * type itself, so the root is resolved first. The parent's result, or null or an empty array at
 * the root, is passed as the last argument to the OperationRegistry lookup keyed by this type's
 * lowercased id.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.OperationHandler;
import com.ibm.content.operations.registry.api.ServiceHandler;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

public class TypeServiceRegistry extends OperationRegistry {
	
	
	/**
	 * One ServiceHandlerImpl is made per configuration element and loaded from it before being
	 * returned.
	 */
	protected OperationHandler createOperationHandler(IConfigurationElement element) {
		ServiceHandlerImpl handler = new ServiceHandlerImpl();
		handler.load(element);
		return handler;
	}

	public String getExtensionPointId() {
		return "com.ibm.content.operations.registry.typeServiceHandler";
	}
	
	public Map getRawTypeServices(ContentType type) {
	
	
		// Null at the root, since there is no parent map to pass on.
		Map rawServices = null;
		ContentType parentType = type.getParentType();
		if (parentType != null) {
			rawServices = getRawTypeServices(parentType);
		}
		
		return getRawOperations(type.getType().toLowerCase(), rawServices);
	}

	public ServiceHandler[] getTypeServices(ContentType type) {
	
		// Empty, not null, when the type has no parent.
		ServiceHandler[] services = new ServiceHandler[0];
		ContentType parentType = type.getParentType();
		if (parentType != null) {
			services = getTypeServices(parentType);
		}
		
		Collection list = getOperations(type.getType().toLowerCase(), services);
		// The typed empty array gives a ServiceHandler[]; the cast would fail at runtime if the
		// collection held another kind of object.
		return (ServiceHandler[]) list.toArray(new ServiceHandler[0]);
	}	
	
	public ServiceHandler getTypeService(ContentType type, String name) {
	
		ServiceHandler service = null;
		ContentType parentType = type.getParentType();
		if (parentType != null) {
			service = getTypeService(parentType, name);
		}
		
		// The parent's service for this name, or null, is passed along with the child's lowercased
		// type id.
		return (ServiceHandler) getOperation(type.getType().toLowerCase(), name, service);
	}	
	
	public ServiceHandler[] getAllTypeService(ContentType type, String name) {
	
		ServiceHandler[] services = new ServiceHandler[0];
		ContentType parentType = type.getParentType();
		if (parentType != null) {
			services = getAllTypeService(parentType, name);
		}
		
		Collection list = getAllOperation(type.getType().toLowerCase(), name, services);
		return (ServiceHandler[]) list.toArray(new ServiceHandler[0]);
	}	
}
