/*
 * Keeps the content types contributed through the content type extension point, one
 * DefaultContentType per configuration element, keyed by type id. The loader built in the
 * constructor reads every element, adds each type, resolves each type's parent against the full
 * map, and then registers its change listener. Type action and service queries take a ContentType
 * and are passed on to the two helper registries.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ActionHandler;
import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.ContentTypeRegistry;
import com.ibm.content.operations.registry.api.ServiceHandler;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * The default ContentTypeRegistry, created by COR. It holds a DefaultContentType per
 * typeContribution element, keyed by id, and reloads them when the extension registry changes.
 * Type actions and services are handed on to a TypeActionRegistry and a TypeServiceRegistry.
 */
public class ContentTypeRegistryProviderImpl extends AbstractRegistry implements ContentTypeRegistry {
	private static final Logger logger = LoggerFactory.getLogger(ContentTypeRegistryProviderImpl.class);

	private TypeActionRegistry actionRegistry = null;
	private TypeServiceRegistry serviceRegistry = null;
	private AbstractRegistryLoader loader = null;

	/**
	 * The helper registries are created before the loader runs, so they exist before any type is
	 * loaded.
	 */
	public ContentTypeRegistryProviderImpl() {
		actionRegistry = new TypeActionRegistry();
		serviceRegistry = new TypeServiceRegistry();
		loader = new AbstractRegistryLoader(this) {
			public void load() {
				// Types are loaded before the change listener is registered, so the listener is
				// added only after the registry has been filled once.
				loadContentTypes();
				registerRegistryChangeListener();
			}
		};
		loader.load();
	}

	public String getExtensionPointId() { return Constants.EXTPOINT_CONTENT_TYPE_CONTRIB; }

	/**
	 * Every type is added before any parent is resolved, since a parent is looked up by id.
	 */
	private void loadContentTypes() {
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "loadContentTypes");

		IExtension[] extensions = CorUtils.getExtensionRegistry().getExtensionPoint(getExtensionPointId()).getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			IConfigurationElement[] cfgs = extensions[i].getConfigurationElements();
			for (int j = 0; j < cfgs.length; j++) {
				// Each configuration element becomes one type; an element with the same id as an
				// earlier one replaces it in the map.
				DefaultContentType type = new DefaultContentType(this);
				type.load(cfgs[j]);
				addToRegistry(type);
			}
		}
		// The parents are resolved over a snapshot of every type, so a parent contributed in a
		// later extension is still found. The cast below needs every registered type to be a
		// DefaultContentType at that point.
		ContentType[] types = getContentTypes();
		for (int i = 0; i < types.length; i++) {
			((DefaultContentType)types[i]).resolveParent();
		}

		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "loadContentTypes");
	}

	public ContentType[] getContentTypes() {
		synchronized (getContributionsMap()) {
			// Copied while the map's monitor is held, giving the caller an array that later loads
			// do not change.
			return (ContentType[])getContributionsMap().values().toArray(new ContentType[0]);
		}
	}

	public ContentType getContentType(String contentType) {
		return (ContentType)getContributionsMap().get(contentType);
	}

	public void addToRegistry(ContentType contentTypeEntry) {
		// Keyed by the type's own id; a type with an id already present replaces the old one.
		getContributionsMap().put(contentTypeEntry.getType(), contentTypeEntry);
	}

	/**
	 * Here and below, the ContentType is passed unchanged to the type action or type service
	 * registry.
	 */
	public Map getRawTypeActions(ContentType type) { return actionRegistry.getRawTypeActions(type); }

	public ActionHandler getTypeAction(ContentType type, String key) { return actionRegistry.getTypeAction(type, key); }

	public ActionHandler[] getTypeActions(ContentType type) { return actionRegistry.getTypeActions(type); }

	public ActionHandler[] getAllTypeAction(ContentType type, String key) { return actionRegistry.getAllTypeAction(type, key); }

	public Map getRawTypeServices(ContentType type) { return serviceRegistry.getRawTypeServices(type); }

	public ServiceHandler[] getTypeServices(ContentType type) { return serviceRegistry.getTypeServices(type); }

	public ServiceHandler getTypeService(ContentType type, String key) { return serviceRegistry.getTypeService(type, key); }

	public ServiceHandler[] getAllTypeService(ContentType type, String key) { return serviceRegistry.getAllTypeService(type, key); }
}
