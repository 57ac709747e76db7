/*
 * Reads decorator contributions from the extension point whose id the owning registry supplies and
 * files each configuration element in the registry's contributions map, which maps a location type
 * id to a map from content type id to element. load fills the map first and only then calls
 * registerRegistryChangeListener. Every configuration element of every extension is treated as a
 * decorator, with no check of its element name.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

public class DecoratorRegistryLoader 
	extends AbstractRegistryLoader {

	private static final Logger logger = LoggerFactory.getLogger(DecoratorRegistryLoader.class);
	
	public DecoratorRegistryLoader(AbstractRegistry registry) {
		super(registry);
	}
	
	private AbstractRegistry getRegistry() {
		return registry;
	}
	
	@Override
	public void load() {
		
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "load"); //$NON-NLS-1$

		// Load the decorators
		loadDecorators();
		
		registerRegistryChangeListener();

		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "load"); //$NON-NLS-1$
	}
	
	/**
	 * exPt is not tested for null; the extension registry returns null for an unknown id, which
	 * ends the load with a NullPointerException before registerRegistryChangeListener runs.
	 */
	private void loadDecorators() {
		
		IExtensionRegistry exReg = getExtensionRegistry();

		// Get the extension point for the registry.
		IExtensionPoint exPt = exReg.getExtensionPoint(getRegistry().getExtensionPointId());
		
		// Get the extension configurations.
		IExtension[] extensions = exPt.getExtensions();
		
		// Iterate through the extension configurations
		for (int i = 0; i < extensions.length; i++) 
			loadDecorators(extensions[i].getConfigurationElements());
	}
	
	private void loadDecorators(IConfigurationElement[] elements) {
		
		for (int i = 0; i < elements.length; i++) {
			loadDecorator(elements[i]);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void loadDecorator(IConfigurationElement element) {
		
        String locationTypeId = element.getAttribute("locationTypeId"); //$NON-NLS-1$
        String contentTypeId = element.getAttribute("contentTypeId");	 //$NON-NLS-1$
        
        // A missing or empty contentTypeId is stored under "*", giving one wildcard entry per
        // location type.
        if ( (contentTypeId == null) || contentTypeId.equals("") ) //$NON-NLS-1$
        	contentTypeId = "*";  //$NON-NLS-1$

        // The inner map for a location type is created on first use; when two elements share both
        // ids, the later one replaces the earlier, so the result depends on the order of
        // extensions and elements.
        Map<String,IConfigurationElement> typeMap = (Map<String,IConfigurationElement>) getRegistry().getContributionsMap().get(locationTypeId);

        if (typeMap == null) {
        	typeMap = new HashMap<String,IConfigurationElement>();
        	getRegistry().getContributionsMap().put(locationTypeId,typeMap);
        }
        
        typeMap.put(contentTypeId,element);
	}
}
