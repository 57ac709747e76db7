package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.DefaultContext;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;
import com.ibm.content.operations.registry.spi.LocationActionHandlerDecorator;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Registry of <b>LocationActionHandlerDecorator</b> contributions, keyed by location type id and content type.
 * Lookups fall back to the parent content types and then to the '*' wildcard.
 */
public class ActionDecoratorRegistry extends AbstractRegistry {
	private static final Logger logger = LoggerFactory.getLogger(ActionDecoratorRegistry.class);
	private DecoratorRegistryLoader loader = null;
	
	/**
	 * Contributions are loaded eagerly, so the registry is usable as soon as it is constructed.
	 */
	public ActionDecoratorRegistry() {
		loader = new DecoratorRegistryLoader(this);
		loader.load();
	}
	
	public String getExtensionPointId() { return Constants.EXTPOINT_ACTION_DECORATOR_CONTRIB; }
	
	/**
	 * The lookup order is the exact content type, then its ancestors from nearest to farthest,
	 * then the "*" entry. A null or empty content type goes straight to "*". The result is null
	 * when the location type has no entry, nothing matches, or creating the class fails (that
	 * failure is logged). A new instance is created on every call.
	 */
	public LocationActionHandlerDecorator getLocationActionHandlerDecorator(String locationTypeId, String contentTypeId, Context ctxt) {
		LocationActionHandlerDecorator decorator = null;
		
		// adjust context if need be
		if ( ctxt == null )
			ctxt = new DefaultContext();
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "getLocationActionHandlerDecorator", new Object[] { locationTypeId, contentTypeId, ctxt} );
		
		// get decorator map per location type id
		Map decoratorMap = (Map)getContributionsMap().get(locationTypeId);
		if (decoratorMap != null) {
			IConfigurationElement configElement = null;
			
			// get decorator per content type
			if (contentTypeId != null && ! contentTypeId.equals("") ) {
				configElement = (IConfigurationElement)decoratorMap.get(contentTypeId);				
				if (configElement == null) {
					// try to resolve the content type using the Context
					ContentType ct = ctxt.getContentTypeRegistry().getContentType(contentTypeId);
					ContentType pct = ct.getParentType();
					// Stops at the first ancestor with an entry, so a closer parent overrides a
					// farther one.
					while ( configElement == null && pct != null )
					{
						configElement = (IConfigurationElement)decoratorMap.get(pct.getType());
						pct = pct.getParentType();
					}						
				}
			}
			
			// use the '*' wildcard if any
			if (configElement == null)
				configElement = (IConfigurationElement)decoratorMap.get("*");
			
			// create the decorator instance
			if (configElement != null) {
				try {
					decorator = (LocationActionHandlerDecorator)configElement.createExecutableExtension("class");
				}
				catch (CoreException e) {
					if (logger.isErrorEnabled()) logger.error("err.createExtension_failed_2", "Request", new Object[]{configElement,e});
				}
			}
		}
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "getLocationActionHandlerDecorator", decorator);
		return decorator;
	}
}
