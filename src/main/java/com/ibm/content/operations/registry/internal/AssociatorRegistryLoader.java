/*
 * Fills an AssociatorRegistry from every extension contributed to its extension point, then
 * registers a change listener through the base class. Each configuration element is filed under
 * every scheme listed in its 'schemes' attribute. Loading walks extension by extension and element
 * by element, so the registry lists keep the order the extension registry returns.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

public class AssociatorRegistryLoader extends AbstractRegistryLoader {
	private static final Logger logger = LoggerFactory.getLogger(AssociatorRegistryLoader.class);
	
	public AssociatorRegistryLoader(AbstractRegistry registry) {
		super(registry);
	}
	
	private AssociatorRegistry getRegistry() {
		return (AssociatorRegistry)this.registry;
	}

	/**
	 * Called from the AssociatorRegistry constructor, and by the inherited reload after reset.
	 */
	public void load() {
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "load");
		
		// Load the URI scheme contributors
		loadAssociators();
		
		// register an extension point registry change listener
		registerRegistryChangeListener();
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "load");
	}
	
	private void loadAssociators() {
		IExtensionRegistry extRegistry = getExtensionRegistry();                
		IExtensionPoint p = extRegistry.getExtensionPoint(getRegistry().getExtensionPointId());            
		IExtension[] extensions = p.getExtensions();   
		for (int i = 0; i < extensions.length; i++) {            
			IExtension extension = extensions[i];  
			IConfigurationElement[] cfgs = extension.getConfigurationElements();   
			loadAssociators(cfgs);
		}	
	}
	
	private void loadAssociators(IConfigurationElement[] configurations) {
		for (int i = 0; i < configurations.length; i++) {
			IConfigurationElement configuration = configurations[i];
			loadAssociator(configuration);
		}
	}
	
	private void loadAssociator(IConfigurationElement configuration) {
		String nm = configuration.getAttribute("schemes");
		// Commas and spaces both act as separators, so 'http, https' yields http and https with no
		// empty tokens.
		StringTokenizer tok = new StringTokenizer(nm,", "); //$NON-NLS-1$
		while (tok.hasMoreTokens()) {
			String scheme = tok.nextToken();
			// The same configuration element is registered once per scheme, so one contribution
			// can serve several schemes.
			getRegistry().addToRegistry(scheme, configuration);		
		}
	}	
}
