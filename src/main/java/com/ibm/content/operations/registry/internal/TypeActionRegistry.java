/*
 * Looks up action handlers registered for a content type under the typeActionHandler extension
 * point, and builds each handler from its configuration element. Every query first recurses to the
 * type's parent, so the work runs from the root type down. Each level's result is handed as the
 * last argument to the matching OperationRegistry lookup for the child's lowercased type id.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ActionHandler;
import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.OperationHandler;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

public class TypeActionRegistry extends OperationRegistry {
	
	
	/**
	 * Builds one ActionHandlerImpl for the element and lets it read its settings before it is
	 * returned.
	 */
	protected OperationHandler createOperationHandler(IConfigurationElement element) {
		ActionHandlerImpl handler = new ActionHandlerImpl();
		handler.load(element);
		return handler;
	}

	public String getExtensionPointId() {
		return "com.ibm.content.operations.registry.typeActionHandler";
	}

	public Map getRawTypeActions(ContentType type) {
	
		// Stays null for a root type, so that lookup receives no inherited map.
		Map rawActions = null;
		ContentType parentType = type.getParentType();
		if (parentType != null) {
			rawActions = getRawTypeActions(parentType);
		}
		
		return getRawOperations(type.getType().toLowerCase(), rawActions);
	}	

	public ActionHandler[] getTypeActions(ContentType type) {
	
		// A root type is seeded with an empty array rather than null.
		ActionHandler[] actions = new ActionHandler[0];
		ContentType parentType = type.getParentType();
		if (parentType != null) {
			actions = getTypeActions(parentType);
		}
		
		Collection list = getOperations(type.getType().toLowerCase(), actions);
		// The typed empty array makes toArray return an ActionHandler[], so the cast holds while
		// the collection holds only ActionHandler instances.
		return (ActionHandler[]) list.toArray(new ActionHandler[0]);
	}	
	
	public ActionHandler getTypeAction(ContentType type, String name) {
	
		ActionHandler action = null;
		ContentType parentType = type.getParentType();
		if (parentType != null) {
			action = getTypeAction(parentType, name);
		}
		
		// The parent's handler, or null at the root, goes in as the third argument for this type's
		// lookup by name.
		return (ActionHandler) getOperation(type.getType().toLowerCase(), name, action);
	}	
	
	public ActionHandler[] getAllTypeAction(ContentType type, String name) {
	
		ActionHandler[] actions = new ActionHandler[0];
		ContentType parentType = type.getParentType();
		if (parentType != null) {
			actions = getAllTypeAction(parentType, name);
		}
		
		Collection list = getAllOperation(type.getType().toLowerCase(), name, actions);
		return (ActionHandler[]) list.toArray(new ActionHandler[0]);
	}	
}
