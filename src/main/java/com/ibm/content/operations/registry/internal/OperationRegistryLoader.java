/*
 * Loads operation handlers for an OperationRegistry from its extension point and keeps them
 * current across extension registry changes. Each configuration element is recorded in elementsMap
 * under its lower-cased association. It then either becomes a new handler or is loaded into the
 * handler already registered for that association and id. reload clears the record, loads again
 * and then prunes operation entries whose handlers point at elements no longer recorded. load and
 * reload are synchronized on the loader, so a reload does not interleave with another load.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.OperationHandler;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

public class OperationRegistryLoader extends AbstractRegistryLoader
{
	private static final Logger logger = LoggerFactory.getLogger(OperationRegistryLoader.class);

	/**
	 * The set of IConfigurationElements registered for each association.
	 */
	private Map elementsMap = new HashMap();
	
	/**
	 * Create a new OperationRegistryLoader.
	 * 
	 * @param registry - the OperationRegistry
	 */
	public OperationRegistryLoader(AbstractRegistry registry) {
		super(registry);
	}

	/*
	 * @see AbstractRegistryLoader#getRegistry()
	 */
	OperationRegistry getRegistry() {
		return (OperationRegistry) registry;
	}

	/*
	 * @see AbstractRegistryLoader#load()
	 */
	synchronized public void load() {
		if(logger.isTraceEntryExitEnabled()){
			logger.traceEntry(this,"load");
		}
		loadOperations();
		registerRegistryChangeListener();
		if(logger.isTraceEntryExitEnabled()){
			logger.traceExit(this,"load");
		}
	}

	/*
	 * @see AbstractRegistryLoader#reload()
	 */
	synchronized public void reload() {
		// Clearing first means only elements present after the change get recorded, and that
		// record is what removeStaleHandlers tests each handler against.
		elementsMap.clear();
		load();
		removeStaleHandlers();
	}

	private void loadOperations() {

		IExtensionRegistry registry = getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(getRegistry()
				.getExtensionPointId());
		IExtension[] extensions = point.getExtensions();
		for (int i = 0; i < extensions.length; ++i) {
			loadOperations(extensions[i].getConfigurationElements());
		}
	}

	private void loadOperations(IConfigurationElement[] configElements) {
		for (int i = 0; i < configElements.length; i++) {
			loadOperation(configElements[i]);
		}
	}

	private void loadOperation(IConfigurationElement configElement) {
		
		// Lower-cased as the registry keys it, so existing handlers are found and recorded
		// elements match in removeStaleHandlers.
		String associationId = OperationRegistry
				.getAssociationId(configElement).toLowerCase();

		String operationId = OperationRegistry
				.getOperationId(configElement);

		recordElements(associationId, configElement);

		// A null parent limits the lookup to handlers registered directly for this association and
		// id, giving null if there are none. getOperation takes the first element of the handler
		// set, so when several handlers share the id only that one is reloaded.
		OperationHandler currentHandlerRegisteredForOperation = getRegistry()
				.getOperation(associationId, operationId, null);

		// First sighting of this association and id: the concrete registry builds the handler and
		// files it in its set.
		if (currentHandlerRegisteredForOperation == null) {

			OperationHandler handler = getRegistry()
					.createOperationHandler(configElement);

			getRegistry().addToRegistry(handler);

			
		} else if (currentHandlerRegisteredForOperation instanceof OperationHandlerImpl) {
			
			// reuse the registered handler with the reloaded element
			((OperationHandlerImpl) currentHandlerRegisteredForOperation).load(configElement);
		}
	}

	private void recordElements(String associationId,
			IConfigurationElement configElement) {

		Set set = (Set) elementsMap.get(associationId);

		if (set == null) {
			set = new HashSet();
			elementsMap.put(associationId, set);
		}

		set.add(configElement);
	}

	private boolean elementsContain(String associationId,
			IConfigurationElement configElement) {

		boolean contains = false;
		Set set = (Set) elementsMap.get(associationId);

		if (set != null) {
			contains = set.contains(configElement);
		}

		return contains;
	}

	private synchronized void removeStaleHandlers() {
		Map opsMap = getRegistry().getContributionsMap();
				
		if(!opsMap.isEmpty()){
			Iterator opsIt = opsMap.keySet().iterator(); 
			while(opsIt.hasNext()){
				String assocId = (String) opsIt.next();
				Map assocMap = (Map)opsMap.get(assocId);
				Iterator assocIt = assocMap.keySet().iterator(); 
				while(assocIt.hasNext()){
					String actId = (String) assocIt.next();
					Set set = (Set)assocMap.get(actId);
					Iterator setIt = set.iterator();
					while(setIt.hasNext()){
				// The sweep expects every registered handler to be an OperationHandlerImpl, since
				// it compares each handler's own element against the record.
				OperationHandlerImpl impl = (OperationHandlerImpl) setIt.next();
				// drop the whole operation entry once a handler's element is gone
				if (!elementsContain(assocId, impl.getConfigElement())) {
						// One stale handler removes the whole operation id, together with any
						// other handlers in its set, and the break stops checking that set. An
						// association whose ids are all removed keeps its now-empty map.
						assocIt.remove();
						break;
					}
				}
			}
		}
	}
	}
}
