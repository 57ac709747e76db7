/*
 * Base for loaders that fill an AbstractRegistry from the Eclipse extension registry. Subclasses
 * implement load. reload clears the registry and then loads it again.
 * registerRegistryChangeListener subscribes a RegistryChangeListener, built around this loader, to
 * registry events in the shared namespace.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import org.eclipse.core.runtime.IExtensionRegistry;

public abstract class AbstractRegistryLoader {
	private static final Logger logger = LoggerFactory.getLogger(AbstractRegistryLoader.class);
	protected AbstractRegistry registry;
	
	public AbstractRegistryLoader(AbstractRegistry registry) {
		this.registry = registry;
	}
	
	public abstract void load();
	
	public void reload() {
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "reload");
		
		// reload registry data
		registry.reset();
		// reset must run first so that load starts from an empty map; otherwise newly read
		// contributions would be added on top of the old ones.
		load();
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "reload");
	}
	
	protected void registerRegistryChangeListener() {
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "registerRegistryChangeListener");
		
		// listen for changes to the registry namespace's extension points
		IExtensionRegistry extRegistry = getExtensionRegistry();
		RegistryChangeListener lstnr = new RegistryChangeListener(this);
		// Subscribes only to events in Constants.EXTPOINT_NAMESPACE.
		extRegistry.addRegistryChangeListener(lstnr, Constants.EXTPOINT_NAMESPACE);		
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "registerRegistryChangeListener");
	}		
	
	protected static IExtensionRegistry getExtensionRegistry() {
		return CorUtils.getExtensionRegistry();
	}  	
}
