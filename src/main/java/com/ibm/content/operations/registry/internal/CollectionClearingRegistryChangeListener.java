/*
 * Registry change listener that empties a fixed set of maps, collections and caches when the
 * Eclipse extension registry reports changes to any of a chosen list of extension points in one
 * namespace. Every constructor funnels into init. init records the targets, stores the extension
 * point ids without their namespace prefix and subscribes the listener to that namespace.
 * registryChanged then checks each stored id against the event and clears everything at most once
 * per event.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;
import com.ibm.content.operations.registry.spi.cache.Cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IExtensionDelta;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryChangeEvent;
import org.eclipse.core.runtime.IRegistryChangeListener;

public class CollectionClearingRegistryChangeListener implements IRegistryChangeListener {
	private static final Logger logger = LoggerFactory.getLogger(CollectionClearingRegistryChangeListener.class);
	/**
	 * Holds the Map, Collection and Cache targets in one list, in that order; clearCollections
	 * tells them apart by type.
	 */
	private List collections = new ArrayList();
	private String namespace = null;
	/**
	 * Simple extension point names relative to namespace, in the form
	 * getExtensionDeltas(namespace, name) expects.
	 */
	private List extensionPoints = new ArrayList();

	/**
	 * CollectionClearingRegistryChangeListener constructor. This listener clears the registered collections
	 * whenever the given extension points change.
	 * 
	 * @param clearableCollection
	 * @param namespace
	 * @param extensionPoints
	 */
	public CollectionClearingRegistryChangeListener(Collection clearableCollection, String namespace, String[] extensionPoints) {
		// A single target is wrapped in a one-element array so that every constructor can share
		// init.
		init(null,  new Collection[] { clearableCollection }, null, namespace, extensionPoints);
	}
	public CollectionClearingRegistryChangeListener(Collection[] clearableCollections, String namespace, String[] extensionPoints) {
		init(null,  clearableCollections, null, namespace, extensionPoints);
	}
	public CollectionClearingRegistryChangeListener(Map clearableMap, String namespace, String[] extensionPoints) {
		init(new Map[] {clearableMap},  null, null, namespace, extensionPoints);
	}
	public CollectionClearingRegistryChangeListener(Map[] clearableMaps, String namespace, String[] extensionPoints) {
		init(clearableMaps,  null, null, namespace, extensionPoints);
	}
	public CollectionClearingRegistryChangeListener(Map[] clearableMaps, Collection[] clearableCollections, String namespace, String[] extensionPoints) {
		init(clearableMaps,  clearableCollections, null, namespace, extensionPoints);
	}
	public CollectionClearingRegistryChangeListener(Cache clearableCaches, String namespace, String[] extensionPoints) {
		init(null,  null, new Cache[] { clearableCaches }, namespace, extensionPoints);
	}
	public CollectionClearingRegistryChangeListener(Cache[] clearableCaches, String namespace, String[] extensionPoints) {
		init(null,  null, clearableCaches, namespace, extensionPoints);
	}

	/**
	 * The listener is subscribed at the end, after targets and ids are stored, so its data is in
	 * place by the time it can be notified; constructing the object therefore already registers
	 * it.
	 */
	private void init(Map[] clearableMaps, Collection[] clearableCollections, Cache[] clearableCaches, String namespace, String[] extensionPoints) {
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "init", new Object[] {clearableMaps, clearableCollections, clearableCaches, namespace, extensionPoints});
		
		// load entries
		for (int i=0; clearableMaps != null && i < clearableMaps.length; i++)
			collections.add(clearableMaps[i]);
		for (int i=0; clearableCollections != null && i < clearableCollections.length; i++)
			collections.add(clearableCollections[i]);
		for (int i=0; clearableCaches != null && i < clearableCaches.length; i++)
			collections.add(clearableCaches[i]);

		// get extension registry
		IExtensionRegistry extRegistry = CorUtils.getExtensionRegistry();   
		
		this.namespace = namespace;
		// The extra 1 skips the dot after the prefix: with namespace
		// 'com.ibm.content.operations.registry', the id
		// 'com.ibm.content.operations.registry.typeContribution' becomes 'typeContribution', while
		// an id without the prefix is kept as given.
		int nmspcLen = namespace.length() + 1;
		
		// load extension point ids
		for (int i=0; i < extensionPoints.length; i++) {
			String name = extensionPoints[i];
			
			// remove the namespace prefix if it is present
			if (name.startsWith(namespace)) name = name.substring(nmspcLen);
			this.extensionPoints.add(name);
		}            
		
		// register the Registry Change listener
		extRegistry.addRegistryChangeListener(this, namespace);       
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "init");
	}
 
	public void registryChanged(IRegistryChangeEvent changeEvent) {           
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "registryChanged", new Object[] {changeEvent});
            // The delta dump runs only when entry/exit tracing is on, and lists each delta's
            // extension point, extension and kind.
            IExtensionDelta[] deltas = changeEvent.getExtensionDeltas();
            for (int i=0; i < deltas.length; i++) {
                logger.traceDebug("delta["+i+"].getExtensionPoint()="+deltas[i].getExtensionPoint());
                logger.traceDebug("delta["+i+"].getExtension()="+deltas[i].getExtension());
                logger.traceDebug("delta["+i+"].getKind()="+deltas[i].getKind());
            }
		}
  	
		// look for relevant event data that triggers a cache clear
		Iterator i = extensionPoints.iterator();
		IExtensionDelta[] deltas = new IExtensionDelta[] {};
		// Ids are checked in the order given to the constructor; the first one that has deltas
		// triggers the clear.
		while (i.hasNext()) {
			String extpt = (String)i.next();
			
			// notify that we are checking for event data related to our interest
			if (logger.isTraceEntryExitEnabled()) logger.traceDebug(this, "registryChanged", "checking event for deltas to extension-point: "+namespace+"."+extpt);
			
			// get list of deltas/changes to ths interesting extensionpoint
			deltas = changeEvent.getExtensionDeltas(namespace, extpt);
    	
			//if we have deltas/changes to this extension point that are relavent to our interest
			if (deltas != null && deltas.length > 0) {	    	
				// clear the collections
				clearCollections(deltas);
				// One clear empties every target, so checking the remaining ids would only clear
				// them again.
				break;
			}	
		}
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "registryChanged");
	}
    
    /**
     * Synchronized on this listener, so two clears requested at the same time run one after the
     * other; the deltas are only traced.
     */
    private synchronized void clearCollections(IExtensionDelta[] deltas) {
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "clearCollections", deltas);
    	
    	// clear each registered collection
    	Iterator i = collections.iterator();
    	while (i.hasNext()) {
    		Object coll = i.next();
    		// The checks are separate ifs rather than else-if, so an object that is, say, both a
    		// Collection and a Cache is emptied both ways.
    		if (coll instanceof Map)
    			((Map)coll).clear();
    		if (coll instanceof Collection)
    			((Collection)coll).clear();
    		if (coll instanceof Cache)
    			((Cache)coll).emptyCache();
    	}
    	
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "clearCollections");
    }
    
    public String toString() {
    	// Class name and hash code are joined with no separator, followed by the list of simple
    	// extension point names.
    	return getClass().getName()+hashCode()+":extensionPoints="+extensionPoints;
    }
}
