/*
 * Keeps the content location types contributed through the location extension point and answers
 * lookups by type id or by URI scheme. The constructor creates the action and service registries
 * and then runs the loader, which fills this registry through addToRegistry; reset empties both
 * the types and the scheme index. Scheme lookups lower-case their argument, so a scheme matches
 * whatever its case, and each answer is a fresh set the caller owns. Action and service queries
 * take a location type id and are passed on unchanged to the two helper registries.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ActionHandler;
import com.ibm.content.operations.registry.api.ContentLocationRegistry;
import com.ibm.content.operations.registry.api.ContentLocationType;
import com.ibm.content.operations.registry.api.ServiceHandler;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The default ContentLocationRegistry, created by COR. Location types are kept by id, and their ids
 * by the lower-cased URI schemes they match. Location actions and services are handed on to a
 * LocationActionRegistry and a LocationServiceRegistry.
 */
public class ContentLocationRegistryProviderImpl extends AbstractRegistry implements ContentLocationRegistry {
	private static final Logger logger = LoggerFactory.getLogger(ContentLocationRegistryProviderImpl.class);

	/**
	 * Lower-cased URI scheme, for example "http" or "urn:isbn", to the set of location type ids.
	 */
	private Map schemeMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Both helper registries are given this registry when they are built.
	 */
	private LocationActionRegistry actionRegistry = null;
	private LocationServiceRegistry serviceRegistry = null;
	private ContentLocationRegistryLoader loader = null;

	public ContentLocationRegistryProviderImpl() {
		actionRegistry = new LocationActionRegistry(this);
		serviceRegistry = new LocationServiceRegistry(this);
		loader = new ContentLocationRegistryLoader(this);
		// load runs last, once both helper registries exist, so the registry is filled by the time
		// the constructor returns.
		loader.load();
	}

	public String getExtensionPointId() { return Constants.EXTPOINT_LOCATION_TYPE_CONTRIB; }

	/**
	 * The scheme index is cleared with the types, so a reload keeps nothing of the old contents.
	 */
	public void reset() {
		super.reset();
		schemeMap.clear();
	}

	/**
	 * Keeps the type under its id and, for each scheme in the list (null for none), its id under
	 * the lower-cased scheme.
	 */
	public void addToRegistry(ContentLocationType contentLocation, List clientData) {
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "addToRegistry", new Object[] {contentLocation, clientData});

		// A second type with the same id replaces the first in the id map; its id is already in
		// each scheme set, and a set keeps it only once.
		getContributionsMap().put(contentLocation.getType(), contentLocation);
		for (int i = 0; clientData != null && i < clientData.size(); i++) {
			// Schemes are stored lower-cased, and lookups lower-case too, so "TSTORE" and "tstore"
			// find the same ids.
			String scheme = ((String)clientData.get(i)).toLowerCase();
			Set ids = (Set)schemeMap.get(scheme);
			// The first type contributed for a scheme creates that scheme's set; later types join
			// it.
			if (ids == null) {
				ids = new HashSet();
				schemeMap.put(scheme, ids);
			}
			ids.add(contentLocation.getType());
		}

		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "addToRegistry");
	}

	public ContentLocationType[] getContentLocationTypes() {
		synchronized (getContributionsMap()) {
			// The values are copied into a new array while the map's monitor is held, so the
			// caller gets a snapshot that later loads do not change.
			return (ContentLocationType[])getContributionsMap().values().toArray(new ContentLocationType[0]);
		}
	}

	public Set getContentLocationTypeIds() {
		synchronized (getContributionsMap()) {
			// A copy, so a caller that changes the returned set does not change the registry.
			return new HashSet(getContributionsMap().keySet());
		}
	}

	public ContentLocationType getContentLocationType(String contentLocationType) {
		// Ids are matched exactly; unlike schemes they are not lower-cased.
		return (ContentLocationType)getContributionsMap().get(contentLocationType);
	}

	/**
	 * Never null: a scheme no type matches gives an empty set, which the caller may add to.
	 */
	public Set getContentLocationTypeIdsByScheme(String scheme) {
		// A null scheme throws a NullPointerException here.
		Set ids = (Set)schemeMap.get(scheme.toLowerCase());
		// Both cases return a new set, so a caller adding to it changes neither the index nor
		// another caller's answer.
		return (ids == null) ? new HashSet() : new HashSet(ids);
	}

	public Set getContentLocationTypesByScheme(String scheme) {
		Set types = new HashSet();
		// For "tarch" the id set {"test.archive"} becomes a set holding that one location type
		// object.
		for (Iterator it = getContentLocationTypeIdsByScheme(scheme).iterator(); it.hasNext(); ) {
			types.add(getContentLocationType((String)it.next()));
		}
		return types;
	}

	/**
	 * Here and below, type is a location type id and the call goes unchanged to the action or
	 * service registry.
	 */
	public Map getRawLocationActions(String type) { return actionRegistry.getRawLocationActions(type); }

	public ActionHandler[] getLocationActions(String type) { return actionRegistry.getLocationActions(type); }

	public ActionHandler getLocationAction(String type, String key) { return actionRegistry.getLocationAction(type, key); }

	public ActionHandler[] getAllLocationAction(String type, String key) { return actionRegistry.getAllLocationAction(type, key); }

	public Map getRawLocationServices(String type) { return serviceRegistry.getRawLocationServices(type); }

	public ServiceHandler[] getLocationServices(String type) { return serviceRegistry.getLocationServices(type); }

	public ServiceHandler getLocationService(String type, String key) { return serviceRegistry.getLocationService(type, key); }

	public ServiceHandler[] getAllLocationService(String type, String key) { return serviceRegistry.getAllLocationService(type, key); }
}
