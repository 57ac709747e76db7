/*
 * Fills an OperationFilterRegistry's contributions map from the extension point that registry
 * names. Every configuration element of every extension becomes one filter object, created from
 * its class attribute and stored under its locationTypeId attribute. load reads all filters first
 * and only then calls registerRegistryChangeListener through the base loader.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.OperationFilter;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

public class OperationFilterRegistryLoader extends AbstractRegistryLoader
{
	private static final Logger logger = LoggerFactory.getLogger(OperationFilterRegistryLoader.class);

	/**
	 * Create a new OperationFilterRegistryLoader.
	 * 
	 * @param registry
	 *            the registry
	 */
	public OperationFilterRegistryLoader(AbstractRegistry registry) {
		super(registry);
	}
	
	/*
	 * @see AbstractRegistryLoader#getRegistry()
	 */
	protected OperationFilterRegistry getRegistry() {
		return (OperationFilterRegistry)registry;
	}

	/*
	 * @see AbstractRegistryLoader#load()
	 */
	public void load() {
		if(logger.isTraceEntryExitEnabled()){
			logger.traceEntry(this,"load");
		}
		loadFilters();
		registerRegistryChangeListener();
		if(logger.isTraceEntryExitEnabled()){
			logger.traceExit(this,"load");
		}
	}

	/**
	 * Walks each extension contributed to the registry's extension point and hands that
	 * extension's top-level elements to the per-element loader.
	 */
	private void loadFilters() {
		IExtensionRegistry registry = getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(getRegistry()
				.getExtensionPointId());
		IExtension[] extensions = point.getExtensions();
		for (int i = 0; i < extensions.length; ++i) {
			loadFilters(extensions[i].getConfigurationElements());
		}
	}

	private void loadFilters(IConfigurationElement[] configElements) {
		for (int i = 0; i < configElements.length; ++i) {
			loadFilter(configElements[i]);
		}
	}

	private void loadFilter(IConfigurationElement configElement) {

		String locationTypeId = configElement
				.getAttribute("locationTypeId");
		try {
			OperationFilter filter = (OperationFilter) configElement
					.createExecutableExtension("class");

			// Keyed by the raw locationTypeId, so a later element with the same id overwrites the
			// earlier filter in the map.
			getRegistry().getContributionsMap().put(locationTypeId, filter);

		} catch (CoreException e) {
			System.err.println(e);
			e.printStackTrace();
		}
	}
}
