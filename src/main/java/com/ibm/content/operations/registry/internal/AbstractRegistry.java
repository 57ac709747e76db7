/*
 * Base for registries that keep extension-point contributions in a synchronized map. Subclasses
 * fill the map and report their extension point id, and reset empties it so that a loader can
 * repopulate it.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRegistry {
	private static final Logger logger = LoggerFactory.getLogger(AbstractRegistry.class);
	private Map contributionsMap = Collections.synchronizedMap(new HashMap());
	
	protected Map getContributionsMap() { return contributionsMap; }
	
	/**
	 * Empties the contributions map; AbstractRegistryLoader.reload calls this before load() fills
	 * it again.
	 */
	public void reset() {
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "reset");
		
		// perform operation
		getContributionsMap().clear();
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "reset");
	}
	
	public abstract String getExtensionPointId();
}
