package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.DefaultContext;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;
import com.ibm.content.operations.registry.spi.LocationServiceHandlerDecorator;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A registry of decorators keyed on location type id.
 * 
 * Allows services to be decorated with implementations for specific content
 * types by public api consumer.
 */
public class ServiceDecoratorRegistry extends AbstractRegistry
{
	private static final Logger logger = LoggerFactory.getLogger(ServiceDecoratorRegistry.class);

	private DecoratorRegistryLoader loader = null;

    /**
     * Create a new in-memory ServiceDecoratorRegistry.
     */
    public ServiceDecoratorRegistry() {
    	super();
		loader = new DecoratorRegistryLoader(this);
		loader.load();
    }

	/*
	 * @see AbstractRegistry#getExtensionPointId()
	 */
	public String getExtensionPointId() {
		return "com.ibm.content.operations.registry.locationTypeServiceDecorator";
	}
	
    /**
	 * Get LocationServiceHandlerDecorator for location type.
     * 
     * @param locationTypeId
     *            the location type id
     * @return a LocationServiceHandlerDecorator
     */
	public LocationServiceHandlerDecorator getLocationServiceHandlerDecorator(
			String locationTypeId, String contentTypeId, Context context) {

		if(logger.isTraceEntryExitEnabled()){
			logger.traceEntry(this,"getLocationServiceHandlerDecorator", new Object[]{locationTypeId, contentTypeId, context});
		}

		// Force creation of context if there is none. 
		if(context == null){
			context = new DefaultContext();
		}

		LocationServiceHandlerDecorator decorator = null;

		// look for locationService Decorator
		Map decoratorMap = (Map) getContributionsMap().get(locationTypeId);
		// Only the exact location type is matched, and no parent locations are searched. The inner
		// map is keyed by content type id, with "*" as a wildcard.
		if (decoratorMap != null) {
			IConfigurationElement configElement = null;
			// try to get appropriate decorator
			
			if (contentTypeId != null && !contentTypeId.equals("")) {
				// Lookup order is the exact content type, then its ancestors nearest first, then
				// "*".
				configElement = (IConfigurationElement) decoratorMap.get(contentTypeId);
				if (configElement == null) {
					
					// The result is dereferenced without a null check, so contentTypeId must be
					// known to the content type registry.
					ContentType type = context.getContentTypeRegistry().getContentType(
							contentTypeId);
					ContentType ancestor = type.getParentType();
					
					// look through the ancestor hierarchy
					while (configElement == null && ancestor != null) {
						configElement = (IConfigurationElement) decoratorMap
								.get(ancestor.getType());
						ancestor = ancestor.getParentType();
					}
				}
			}

			// The wildcard also applies when no content type id was given.
			if (configElement == null) {
				configElement = (IConfigurationElement) decoratorMap
						.get("*");
			}

			if (configElement != null) {
				try {
					// A new decorator instance is created on every call and is never cached.
					decorator = (LocationServiceHandlerDecorator) configElement
							.createExecutableExtension("class");
				} catch (CoreException e) {
					// A creation failure is printed and null is returned, the same as when no
					// decorator is registered.
					System.err.println((new StringBuilder(this.getClass()
							.getName())).append(".getLocationServiceHandlerDecorator() : ").append(e).toString());
				}
			}
		}

		if(logger.isTraceEntryExitEnabled()){
			logger.traceExit(this,"getLocationServiceHandlerDecorator", decorator);
		}

		return decorator;
	}
}
