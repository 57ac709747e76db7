/*
 * Maps lower-cased URI schemes to the associator contributions registered for them. The loader
 * calls addToRegistry with raw configuration elements. getAssociators instantiates each element on
 * first request and writes the instance back into the same list, so later lookups reuse it.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;
import com.ibm.content.operations.registry.spi.URISchemeLocationTypeAssociator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class AssociatorRegistry extends AbstractRegistry {
	private static final Logger logger = LoggerFactory.getLogger(AssociatorRegistry.class);
	private AssociatorRegistryLoader loader = null;
	
	public AssociatorRegistry() {
		loader = new AssociatorRegistryLoader(this);
		loader.load();
	}
	
	public String getExtensionPointId() { return Constants.EXTPOINT_URI_SCHEME_LOCATION_TYPE_ASSOCIATOR; }

	protected void addToRegistry(String uriScheme, IConfigurationElement cfg) {
		String scheme = uriScheme;
		
		if ( uriScheme == null )
			return;
		
		// Keys are lower-cased and trimmed, so ' HTTP' becomes 'http', matching the normalization
		// in getAssociators; blank schemes are dropped.
		scheme = uriScheme.toLowerCase().trim();
		if (scheme.equals("")) return;
		
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "addToRegistry", new Object[] { scheme, cfg} );
		
		List list = (List)getContributionsMap().get(scheme);
		if (list == null) {
			list = new ArrayList();
			getContributionsMap().put(scheme, list);
		}
		
		list.add(cfg);
		
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "addToRegistry");
	}
	
	/**
	 * Returns null for a null or blank scheme, and an empty array when no contribution names the
	 * scheme.
	 */
	public URISchemeLocationTypeAssociator[] getAssociators(String scheme) {
		// normalize the scheme
		if (scheme == null) return null;
		String key = scheme.toLowerCase().trim();
		if (key.equals("")) return null;
		
		URISchemeLocationTypeAssociator[] assocs = new URISchemeLocationTypeAssociator[] {};

		// use raw list to avoid object loading overhead if not needed (object instance is instantiated when first needed)
		List list = (List)getContributionsMap().get(key);		
		if (list != null) {
			int cnt = list.size();
			assocs = new URISchemeLocationTypeAssociator[list.size()];
			for (int i=0; i < cnt; i++) {
				Object o = list.get(i);
				if (o instanceof IConfigurationElement) {
					IConfigurationElement cfg = (IConfigurationElement)o;
					try {
						o = cfg.createExecutableExtension("class");
					}
					catch (CoreException e) {
						o = null;
					}
					// A failed creation stores null in the list, so that slot stays null in every
					// later result and creation is not tried again.
					list.set(i, o);
				}
				assocs[i] = (URISchemeLocationTypeAssociator)o;
			}
		}
		
		return assocs;
	}
}
