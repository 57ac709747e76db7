package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ActionHandler;
import com.ibm.content.operations.registry.api.ContentIntrospector;
import com.ibm.content.operations.registry.api.ContentLocationType;
import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.DefaultContext;
import com.ibm.content.operations.registry.api.DefaultOperationFilter;
import com.ibm.content.operations.registry.api.ObjectDataProxy;
import com.ibm.content.operations.registry.api.OperationFilter;
import com.ibm.content.operations.registry.api.OperationHandler;
import com.ibm.content.operations.registry.api.ServiceHandler;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;
import com.ibm.content.operations.registry.spi.BatchIntrospector;
import com.ibm.content.operations.registry.spi.ContentLocation;
import com.ibm.content.operations.registry.spi.Introspector;
import com.ibm.content.operations.registry.spi.LocationActionHandlerDecorator;
import com.ibm.content.operations.registry.spi.LocationServiceHandlerDecorator;
import com.ibm.content.operations.registry.spi.URISchemeLocationTypeAssociator;
import com.ibm.content.operations.registry.spi.cache.Cache;
import com.ibm.content.operations.registry.spi.cache.CacheFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

/**
 * 
 * Determines the ContentLocationType and other information for a URI
 * to be introspected. The ContentLocationType is then used, among other
 * things, to get the ContentLocation for the URI, and the introspector
 * to query for other attributes.
 * 
 */
public class ContentIntrospectorProviderImpl implements ContentIntrospector {
	
	private static final Logger logger = LoggerFactory
			.getLogger(ContentIntrospectorProviderImpl.class);
	
        /**
	 * Location factory default name (key for preference setting).
	 */
	public static final String DEFAULT_CONTENTLOCATIONFACTORY_KEY = "com.ibm.content.operations.registry.location.factory.default";
	
	/**
	 * Location factory default name (value for preference setting).
	 */
	private static String defaultCLTypeId = null;
	
	/**
	 * Location factory default.
	 */
	private static ContentLocationType defaultCLT = null;
	
    /**
     * URI - location type - location URI cache for quick re-lookup.
     */
    private static Cache uriMapCache = null;
    
    /**
     * Default filter, applied last to every list of operation handlers.
     */
    private static OperationFilter defaultFilter = new DefaultOperationFilter();
	
    /**
     * Location type - Location type specific URI pair.
     */
    public static class LTA implements Serializable {
		static final long serialVersionUID = -1L;
		
		/**
		 * Location type name
		 */
		private String locationType = null;
		
		/**
		 * Location type specific URI
		 */
		private Object reference = null;
		
		/**
		 * 
		 * @param lt - {@link String} - location type name.
		 * @param oref - {@link Object} - location type specific URI
		 */
		public LTA(String lt, Object oref) {
			setLocationType(lt);
			setReference(oref);
		}
		
		/**
		 * 
		 * @return - {@link String} - location type name.
		 */
		public String getLocationType() {
			return locationType;
		}
		
		/**
		 * 
		 * @param locationType {@link String} - location type name.
		 */
		public void setLocationType(String locationType) {
			this.locationType = locationType;
		}
		
		/**
		 * @return - {@link Object} - location type specific URI
		 */
		public Object getReference() {
			return reference;
		}
		/**
		 * @param reference {@link Object} - location type specific URI
		 */
		public void setReference(Object reference) {
			this.reference = reference;
		}
		
		/**
		 * 
		 * @param oth - {@link LTA} - object to test against for equality
		 * (equality iff locations types are equal and references are equal)
		 * @return - true if equal.
		 */
		public boolean equals(Object oth) {
			// An instance always equals itself.
			if (oth == this) {
				return true;
			}
			
			// A null or non-LTA argument is never equal.
			if (!(oth instanceof LTA)) {
				return false;
			}
			
			LTA other = (LTA)oth;
			
			// Both fields of this instance are dereferenced, so a non-null location type and
			// reference are required here. Each field is compared with its own equals.
			if (!getLocationType().equals(other.getLocationType()) ||
				!getReference().equals(other.getReference())) {
				return false;
			}
			
			return true;
		}
    }
    
	/**
	 * URISchemeLocationTypeAssociator extension registry.
	 */
	private AssociatorRegistry associatorRegistry = null;
	/**
	 * LocationActionHandlerDecorator extension registry.
	 */
	private ActionDecoratorRegistry actionDecoratorRegistry = null;
	/**
	 * LocationServiceHandlerDecorator extension registry.
	 */
	private ServiceDecoratorRegistry serviceDecoratorRegistry = null;
	/**
	 * Declared OperationFilter extensions registry.
	 */
	private OperationFilterRegistry declaredFilterRegistry = null;
	
    /**
     * Table for actions already looked up.
     */
    private Map actionsTable = null;
    /**
     * Table for services already looked up.
     */
    private Map servicesTable = null;
    
    /**
     * Registry change listener that clears the actionsTable.
     */
    private CollectionClearingRegistryChangeListener actionsTableListener = null;
    
    /**
     * Registry change listener that clears the servicesTable.
     */
    private CollectionClearingRegistryChangeListener servicesTableListener = null;
    
	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 * 
	 * @param uri {@link URI} - location of the content to introspect.
	 * 
	 *  @return {@link ContentType} - content type query answer from the introspector, null
	 *  if no introspector found.
	 */
	public ContentType getContentType(URI uri, Context context) {
		// Every public entry point replaces a null context with a DefaultContext, so the private
		// helpers can assume a non-null context.
		if (context == null) {
			context = new DefaultContext();
		}
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "getContentType", new Object[] {uri, context});
		}
		
		Introspector i = getIntrospector(uri, context);
		
		// No introspector means a null answer, and on this path the trace exit is not logged.
		if (i == null) {
			return null;
		}
		
		ContentType answer = i.getContentType(uri, context);
		
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceExit(this, "getContentType", answer);
		}
		return answer;
	}

	
	/**
	 * {@inheritDoc}
	 */
	public URI getIcon(URI uri, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "getIcon", new Object[] {uri, context});
		}
	
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		URI answer = i.getIcon(uri, context);
		
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceExit(this, "getIcon", answer);
		}
		return answer;
	}
	
	/**
	 * {@inheritDoc}
	 * Using the registry retrieves the {@link ContentLocation}.
	 */
	public ContentLocation getContentLocation(URI uri, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		ContentLocationType clt = getContentLocationType(uri, context);
		ContentLocation answer = null;
		// Without a location type there is no location, and the answer is null.
		if (clt != null) {
			answer = clt.getContentLocation(uri);
		}
		
		return answer;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public String getDisplayName(URI uri, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getDisplayName(uri, context);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public Properties getMetaData(URI uri, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getMetaData(uri, context);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public Properties getMetaData(URI uri, Properties p, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getMetaData(uri, p, context);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public InputStream getInputStream(URI uri, Context context) throws IOException, UnknownServiceException {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getInputStream(uri, context);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public OutputStream getOutputStream(URI uri, Context context) throws IOException {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getOutputStream(uri, context);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public String getCreatedBy(URI uri, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getCreatedBy(uri, context);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public Date getCreationTime(URI uri, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getCreationTime(uri, context);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public String getModifiedBy(URI uri, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getModifiedBy(uri, context);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public Date getModificationTime(URI uri, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getModificationTime(uri, context);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public String getAccessedBy(URI uri, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getAccessedBy(uri, context);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation uses the locationRegistry to determine the
	 * content location type, and then searches through the introspector registry
	 * to find one that is associated with the content location type and returns
	 * the answer that it provides for the URI.
	 */
	public Date getAccessTime(URI uri, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Introspector i = getIntrospector(uri, context);
		
		if (i == null) {
			return null;
		}
		
		return i.getAccessTime(uri, context);
	}
	
	/**
	 * {@inheritDoc}
	 * This implementation gathers all the actions from handlers of all types
	 * for which the content type of the URI is known to be an instance of.
	 *  @see ActionHandler
	 */
	public ActionHandler[] getActionHandlers(URI uri, OperationFilter filter, Context context) throws CoreException {
		if (context == null) {
			context = new DefaultContext();
		}
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "getActionHandlers", new Object[] {uri, filter, context});
		}
		
		// The map is never null, but it is empty when neither content type nor location type
		// yields actions.
		Map actionLists = getActionsMap(uri, context);
	
		// List of all handlers.
		List alhs = new ArrayList();
		for (Iterator keys = actionLists.keySet().iterator(); keys.hasNext(); ) {
			String typeName = (String)keys.next();
			List actions = (List)actionLists.get(typeName);
			alhs.addAll(actions);
		}
		
		// The combined list from all action names goes through the same filter chain as a single
		// lookup.
		OperationHandler[] optionFiltered = applyOperationFilters((OperationHandler[])alhs.toArray(new ActionHandler[0]), filter, uri, context);
		// Copy into a typed array; the filtered array need not be an ActionHandler[].
		ActionHandler[] alar = new ActionHandler[optionFiltered.length];
		
		// The filters may return a plain OperationHandler[], so elements are cast one by one into
		// the typed array.
		for (int i = 0; i < alar.length; i++) {
			alar[i] = (ActionHandler)optionFiltered[i];
		}
		
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceExit(this, "getActionHandlers", alar);
		}
		return alar;
	}
	
	/**
	 * {@inheritDoc}
	 * This implementation finds the list of handlers registered for the action
	 * passed and returns only a single one found in that list, if the list exists.
	 * If the action has no registered implementations, this returns null.
	 * @see ActionHandler
	 */
	public ActionHandler getActionHandler(URI uri, String actionName, OperationFilter filter, Context context) throws CoreException {
		if (context == null) {
			context = new DefaultContext();
		}
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "getActionHandler", new Object[] {uri, actionName, filter, context});
		}
		
		ActionHandler alh = null;
		
		Map actionLists = getActionsMap(uri, context);
		
		if (actionLists != null) {
			
			// An action name with no registered list yields null, and no filter is run.
			List actions = (List)actionLists.get(actionName);
			
			if (actions != null) {
				OperationHandler[] candidates = applyOperationFilters((OperationHandler[])actions.toArray(new ActionHandler[0]), filter, uri, context);
				
				// Only the first handler surviving the filters is returned. If all are filtered
				// out, the result is null.
				if (candidates.length > 0) {
					alh = (ActionHandler)candidates[0];
				}
			}
		}
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceExit(this, "getActionHandler", alh);
		}
		return alh;
	}
	
	/**
	 * {@inheritDoc}
	 * This implementation gathers all the services from handlers of all servicees
	 * for which the content type of the URI is known to be an instance of.
	 *  @see ServiceHandler
	 */
	public ServiceHandler[] getServiceHandlers(URI uri, OperationFilter filter, Context context) throws CoreException {
		if (context == null) {
			context = new DefaultContext();
		}
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "getServiceHandlers", new Object[] {uri, filter, context});
		}
		
		Map serviceLists = getServicesMap(uri, context);
	
		// List of all handlers.
		List alhs = new ArrayList();
		for (Iterator keys = serviceLists.keySet().iterator(); keys.hasNext(); ) {
			String typeName = (String)keys.next();
			List services = (List)serviceLists.get(typeName);
			alhs.addAll(services);
		}
		
		OperationHandler[] optionFiltered = applyOperationFilters((OperationHandler[])alhs.toArray(new ServiceHandler[0]), filter, uri, context);
		// Copy into a typed array; the filtered array need not be a ServiceHandler[].
		ServiceHandler[] alar = new ServiceHandler[optionFiltered.length];
		
		for (int i = 0; i < alar.length; i++) {
			alar[i] = (ServiceHandler)optionFiltered[i];
		}
		
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceExit(this, "getServiceHandlers", alar);
		}
		return alar;
	}
	
	/**
	 * {@inheritDoc}
	 * This implementation finds the list of handlers registered for the service
	 * passed and returns only a single one found in that list, if the list exists.
	 * If the service has no registered implementations, this returns null.
	 * @see ServiceHandler
	 */
	public ServiceHandler getServiceHandler(URI uri, String serviceName, OperationFilter filter, Context context) throws CoreException {
		if (context == null) {
			context = new DefaultContext();
		}
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "getServiceHandler", new Object[] {uri, serviceName, filter, context});
		}
		
		ServiceHandler alh = null;
		
		Map serviceLists = getServicesMap(uri, context);
		
		if (serviceLists != null) {
			
			List services = (List)serviceLists.get(serviceName);
			
			if (services != null) {
				// As for actions, the first handler surviving the filters wins, and null is
				// returned when none survive.
				OperationHandler[] candidates = applyOperationFilters((OperationHandler[])services.toArray(new ServiceHandler[0]), filter, uri, context);
				if (candidates.length > 0) {
					alh = (ServiceHandler)candidates[0];
				}
			}
		}
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceExit(this, "getServiceHandler", alh);
		}
		return alh;
	}
	
	// Batch Methods.
	
	
	/**
	 * {@inheritDoc}
	 */
	public ContentType[] getContentType(URI[] uris, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		// The result has one entry per input URI, null where no introspector was found or
		// introspection failed.
		Object[] objs = doBatchIntrospection(uris, context, "getContentType");
		ContentType[] ar = new ContentType[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ar[i] = (ContentType)objs[i];
		}
		return ar;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public URI[] getIcon(URI[] uris, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Object[] objs = doBatchIntrospection(uris, context, "getIcon");
		URI[] ar = new URI[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ar[i] = (URI)objs[i];
		}
		return ar;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String[] getDisplayName(URI[] uris, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Object[] objs = doBatchIntrospection(uris, context, "getDisplayName");
		String[] ar = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ar[i] = (String)objs[i];
		}
		return ar;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Properties[] getMetaData(URI[] uris, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Object[] objs = doBatchIntrospection(uris, context, "getMetaData");
		Properties[] ar = new Properties[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ar[i] = (Properties)objs[i];
		}
		return ar;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String[] getCreatedBy(URI[] uris, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Object[] objs = doBatchIntrospection(uris, context, "getCreatedBy");
		String[] ar = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ar[i] = (String)objs[i];
		}
		return ar;
	}
	/**
	 * {@inheritDoc}
	 */
	public Date[] getCreationTime(URI[] uris, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Object[] objs = doBatchIntrospection(uris, context, "getCreationTime");
		Date[] ar = new Date[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ar[i] = (Date)objs[i];
		}
		return ar;
	}
	/**
	 * {@inheritDoc}
	 */
	public String[] getModifiedBy(URI[] uris, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Object[] objs = doBatchIntrospection(uris, context, "getModifiedBy");
		String[] ar = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ar[i] = (String)objs[i];
		}
		return ar;
	}
	/**
	 * {@inheritDoc}
	 */
	public Date[] getModificationTime(URI[] uris, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Object[] objs = doBatchIntrospection(uris, context, "getModificationTime");
		Date[] ar = new Date[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ar[i] = (Date)objs[i];
		}
		return ar;
	}
	/**
	 * {@inheritDoc}
	 */
	public String[] getAccessedBy(URI[] uris, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Object[] objs = doBatchIntrospection(uris, context, "getAccessedBy");
		String[] ar = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ar[i] = (String)objs[i];
		}
		return ar;
	}
	/**
	 * {@inheritDoc}
	 */
	public Date[] getAccessTime(URI[] uris, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		Object[] objs = doBatchIntrospection(uris, context, "getAccessTime");
		Date[] ar = new Date[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ar[i] = (Date)objs[i];
		}
		return ar;
	}
	
	// -----------------------
	
	/**
	 * {@inheritDoc}
	 * 
	 * Calls the generic, multi-parameter {@link ContentIntrospector#createVirtualContentReference(String, String, String, Date, String, Date, String, Date, InputStream, OutputStream, Properties, Context)}
	 * with nulls for all values except for the type, name, and streams..
	 */
	public URI createVirtualContentReference(String typeId, String name, InputStream inputStream, OutputStream outputStream, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		return createVirtualContentReference(typeId, name, null, null, null, null, null, null, inputStream, outputStream, null, context);
	}	
	
	/**
	 * {@inheritDoc}
	 * 
	 * If the typeId does not exist in the contentTypeRegistry of this COR instance,
	 * null is returned.
	 */
	public URI createVirtualContentReference(String typeId, String name, String createdBy, Date creationTime, String modifiedBy, Date modificationTime, String accessedBy, Date accessTime, InputStream inputStream, OutputStream outputStream, Properties properties, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		// A typeId unknown to the context's content type registry yields null and no reference is
		// created.
		if (context.getContentTypeRegistry().getContentType(typeId) == null) {
			return null;
		}
		return VirtualContentLocationFactory.createVirtualContentReference(typeId, name, createdBy, creationTime, modifiedBy, modificationTime, accessedBy, accessTime, inputStream, outputStream, properties, context);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public URI createVirtualContentReference(ObjectDataProxy proxyObject, Context context) {
		if (context == null) {
			context = new DefaultContext();
		}
		return VirtualContentLocationFactory.createVirtualContentReference(proxyObject, context);
	}	
	
	//---------------
	// Private methods and classes.
	
	/**
	 * Find the {@link Introspector} registered and associated with the location type, 
	 * which itself should be associated with the URI passed.
	 *  
	 * @param uri {@link URI} - the resource to introspect.
	 * @return {@link Introspector} - the introspector.
	 */
	private Introspector getIntrospector(URI uri, Context context) {
		
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "getIntrospector", new Object[] {uri, context});
		}
	
		ContentLocation location = getContentLocation(uri, context);
		// A null result follows when no location type or location is found, or when the location
		// has no introspector for the URI.
		Introspector answer = (location!=null)?location.getIntrospector(uri):null;
		
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceExit(this, "getIntrospector", answer);
		}
		
		return answer;
	}
	
	/**
	 * Separates the URIs based on the introspector associated with that URI.
	 * 
	 * @param uris {@link URI[]} - array of URIs to map.
	 * 
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * 
	 * @return {@link Map} - a map from introspector to set of URI values that the introspector
	 * has been seleted for
	 */
	private Map urisByIntrospector(URI[] uris, Context context) {
		Map uris_to_i = new HashMap();
		// URIs with no introspector are left out of the map entirely, and their results stay null.
		for (int i = 0; i < uris.length; i++) {
			
			Introspector introspector = getIntrospector(uris[i], context); 
			
			if (introspector != null) {
				// Introspectors are map keys, so URIs handled by the same introspector instance
				// are grouped into one set.
				Set uriset = (Set)uris_to_i.get(introspector);
				
				if (uriset == null) {
					uriset = new HashSet();
					uris_to_i.put(introspector, uriset);
				}
				
				uriset.add(uris[i]);
			}
		}
		
		return uris_to_i;
	}
	
	/**
	 * The map of all the batch methods in the introspector so we can invoke them with java.lang.reflect.
	 */
	private static Map batchMethods = null;
	/**
	 * Looks up a {@link BatchIntrospector} method by name.
	 */
	private static synchronized Method getBatchIntrospectorMethod(String name) {
		// Built lazily on first use. The name is the only key, so only one Method is kept for each
		// name.
		if (batchMethods == null) {
			batchMethods = new HashMap();
			
			Method[] meths = BatchIntrospector.class.getDeclaredMethods();
			
			for (int i = 0; i < meths.length; i++) {
				batchMethods.put(meths[i].getName(), meths[i]);
			}
		}
		
		return (Method)batchMethods.get(name);
	}
	
	/**
	 * The map of all the methods in the introspector so we can invoke them with java.lang.reflect.
	 */
	private static Map introspectorMethods = null;
	/**
	 * Looks up an {@link Introspector} method by name.
	 */
	private static synchronized Method getIntrospectorMethod(String name) {
		// One Method per name, taken from those declared directly on Introspector. Only the
		// (URI, Context) form is kept, the one doBatchIntrospection invokes, so the three-argument
		// getMetaData overload never takes its place.
		if (introspectorMethods == null) {
			introspectorMethods = new HashMap();
			
			Method[] meths = Introspector.class.getDeclaredMethods();
			
			for (int i = 0; i < meths.length; i++) {
				if (meths[i].getParameterTypes().length == 2)
					introspectorMethods.put(meths[i].getName(), meths[i]);
			}
		}
		
		return (Method)introspectorMethods.get(name);
	}
	
	/**
	 * Performs the introspection and returns an array of the results.
	 * The methods of the BatchIntrospector and Introspector are selected
	 * by name using the java.lang.reflect facilities, so the same code
	 * serves every batch query.
	 * 
	 * @param uris - array of the URNs that are to be introspected.
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * @param methodName {@link String} - name of the method desired.
	 * @return Object[] - an array of the return objects for the particular method
	 * executed on the matching introspector for each URI.
	 */
	private Object[] doBatchIntrospection(URI[] uris, Context context, String methodName) {
		// Results are keyed by URI and reassembled in input order. The output always has the same
		// length as uris, with null wherever no introspector was found or its call failed.
		// Duplicate input URIs collapse into one call and all get the same result.
		Map uris_to_results = new HashMap();
		
		Map uris_to_i = urisByIntrospector(uris, context);
		
		for (Iterator introspectors = uris_to_i.keySet().iterator(); introspectors.hasNext(); ) {
			Introspector i = (Introspector)introspectors.next();
			Set uriset = (Set)uris_to_i.get(i);
			Object[] answer = null;
			URI[] urisubset = (URI[])uriset.toArray(new URI[0]);
			
			// A BatchIntrospector gets all of its URIs in one reflective call, and answer[j] must
			// line up with urisubset[j]. Other introspectors are called once per URI through the
			// single-URI method of the same name.
			if (i instanceof BatchIntrospector) {
				try {
					answer = (Object[])getBatchIntrospectorMethod(methodName).invoke(i, new Object[] {urisubset, context});
					for (int j = 0; j < urisubset.length; j++) {
						uris_to_results.put(urisubset[j], answer[j]);
					}
				} catch (Exception e) {
					// ignore.
				}
			} else {
				answer = new Object[urisubset.length];
				for (int j = 0; j < urisubset.length; j++) {
					try {
						answer[j] = getIntrospectorMethod(methodName).invoke(i, new Object[] {urisubset[j], context});
						// A failed call leaves only this URI's result null; the others are still
						// queried.
						uris_to_results.put(urisubset[j], answer[j]);
					} catch (Exception e) {
						// A failed call leaves the result for this URI null.
					}
				}
			}
		}
		
		Object[] answers = new Object[uris.length];
		
		for (int i = 0; i < uris.length; i++) {
			answers[i] = uris_to_results.get(uris[i]);
		}
		
		return answers;
	}

	/**
	 * Identifies location type associated to the URI.
	 * 
	 * @param uri {@link URI}
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * @return {@link ContentLocationType} - associator determined type, or
	 * matched registered for the scheme.
	 */
	private ContentLocationType getContentLocationType(
                URI uri,
                Context context) {
		ContentLocationType clt = null;

		/*
		 * Search for the a set matching association for the scheme, if any found find
		 * the set of location types that match scheme, and then search through that set for one
		 * or more that respond with some specific URI. 
		 */
		Set locationtypes = matchBySchemeAssociator(uri, context);
		// The set returned here gets the scheme matches added into it next. It has to be a fresh
		// set of our own so that addAll never writes into a registry's set.
		if (locationtypes == null) {
			locationtypes = new HashSet();
		}
		// Associator results and plain scheme matches are merged. Neither source takes priority at
		// this point; matchByURI decides.
		locationtypes.addAll(matchByScheme(uri, context));
		// Only when no associator and no scheme claims the URI is every registered location type
		// tried.
		if (locationtypes.size() == 0) {
			locationtypes.addAll(context.getContentLocationRegistry().getContentLocationTypeIds());	
		}
		
		LTA matchinglta = null;
		// matchByURI is skipped when the registry itself has no location types; clt then stays
		// null.
		if (locationtypes.size() > 0) {
			matchinglta = matchByURI(uri, locationtypes, context);
		}
		
		if (matchinglta != null ) {
			// A match whose reference differs from the URI sends resolution round again with that
			// reference, so one URI can be forwarded to another location type. Recursion ends only
			// when a location type returns the URI itself or nothing matches.
			if (!uri.equals(matchinglta.getReference())) {
				clt = getContentLocationType((URI)matchinglta.getReference(), context);
			} else {
				// The reference equals the URI, so this location type owns it directly.
				clt =  context.getContentLocationRegistry().getContentLocationType(matchinglta.getLocationType());
			}			
		}
		return clt;
	}
	
	/**
	 * Get the AssociatorRegistry for finding Associators.
	 */
	private synchronized AssociatorRegistry getAssociatorRegistry() {
		// Registries are created lazily, once per instance. synchronized keeps two threads from
		// creating two of them.
		if (associatorRegistry == null) {
			associatorRegistry = new AssociatorRegistry();
		}
		
		return associatorRegistry;
	}

	/**
	 * Get the ActionDecoratorRegistry for finding Decorator extensions.
	 */
	private synchronized ActionDecoratorRegistry getActionDecoratorRegistry() {
		if (actionDecoratorRegistry == null) {
			actionDecoratorRegistry = new ActionDecoratorRegistry();
		}
		
		return actionDecoratorRegistry;
	}

	/**
	 * Get the ServiceDecoratorRegistry for finding Decorator extensions.
	 */
	private synchronized ServiceDecoratorRegistry getServiceDecoratorRegistry() {
		if (serviceDecoratorRegistry == null) {
			serviceDecoratorRegistry = new ServiceDecoratorRegistry();
		}
		
		return serviceDecoratorRegistry;
	}
	
	/**
	 * Get declared OperationFilterRegistry for finding OperationFilter extensions.
	 */
	private synchronized OperationFilterRegistry getDeclaredFilterRegistry() {
		if (declaredFilterRegistry == null) {
			declaredFilterRegistry = new OperationFilterRegistry();
		}
		
		return declaredFilterRegistry;
	}	
	
	/**
	 * Handles special scheme case of urn: schemes by modifying the return
	 * value for such schemes.
	 * 
	 * @param uri The URI to lookup for scheme.
	 * 
	 * @return The scheme to use for lookup.
	 */
	private static String getSchemeForLookup(URI uri) {
		// The URI is expected to be absolute, because the scheme is dereferenced without a check.
		String scheme = uri.getScheme();
		
		// Example: "urn:isbn:123" has scheme-specific part "isbn:123", which parses with scheme
		// "isbn", giving "urn:isbn". For "urn:abc" the part parses as a relative URI with no
		// scheme, and string concatenation gives "urn:null".
		if (scheme.equalsIgnoreCase("urn")) {
			URI urnsub = null;

			String scsp = uri.getSchemeSpecificPart(); 
			
			try {
				// A scheme-specific part that is not valid URI syntax leaves the lookup scheme as
				// "urn".
				urnsub = new URI(scsp);
				scheme = "urn:" + urnsub.getScheme();
			} catch (URISyntaxException use) {
				// Keep the plain "urn" scheme.
			}
			
		}
		
		return scheme;
	}
	
	/**
	 * Search for the a set matching association for the scheme, if any.
	 * @param uri {@link URI}
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * @return {@link Set} - location types associated with scheme.
	 */
	private Set matchBySchemeAssociator(URI uri, Context context) {
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "matchBySchemeAssociator", new Object[] {uri, context});
		}
		
		String scheme = getSchemeForLookup(uri);
		// The same adjusted scheme must be used here and in matchByScheme so that urn sub-schemes
		// resolve consistently.
		URISchemeLocationTypeAssociator[] associators = getAssociatorRegistry().getAssociators(scheme);
		Set locationTypes = new HashSet();
		for (int i = 0; i < associators.length; i++) {
			String locationTypeId = associators[i].getContentLocationType(uri, context);
			// Associators that return null or "" do not claim the URI.
			if (locationTypeId != null && !locationTypeId.equals("")) {
				locationTypes.add(locationTypeId);
			}
		}
		
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceExit(this, "matchBySchemeAssociator", locationTypes);
		}

		return locationTypes;		
	}
	
	/**
	 * Find the location types that match URI scheme.
	 * @param uri {@link URI}
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * @return {@link Set} - location types that match URI scheme.
	 */
	private Set matchByScheme(URI uri, Context context) {
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "matchByScheme", new Object[] {uri, context});
		}
		
		String scheme = getSchemeForLookup(uri);
		
		// As the fallback in getContentLocationType, this uses the location registry of context.
		Set locationTypes = context.getContentLocationRegistry().getContentLocationTypeIdsByScheme(scheme);
		
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceExit(this, "matchByScheme", locationTypes);
		}
		
		return locationTypes;		
	}
	
	/**
	 * Among the list of location types given, find those that say they support the URI given for the input.
	 * @param uri {@link URI}
	 * @param ltypes {@link Set} - location types to use for lookup.
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * @return {@link LTA} - null if none found, or the first discovered match, with that location type and 
	 * associated URI.
	 */
	private LTA matchByURI(URI uri, Set ltypes, Context context) {
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceEntry(this, "matchByURI", new Object[] {uri, ltypes, context});
		}
		
		LTA lta = null;
		
		if (uri != null) {
			URI answer = null;
			String locationTypeId = null;
			// The loop stops at the first location type whose findByURI answers. The set is a
			// HashSet, so when several types would answer, which one wins is not fixed.
			for (Iterator iter = ltypes.iterator(); locationTypeId == null && iter.hasNext(); ) {
				String candidateLTId = (String)iter.next();
				// The default location type is skipped here so that any specific type gets the
				// first chance. The default is tried only afterwards.
				if (candidateLTId.equalsIgnoreCase(getDefaultLocationTypeId(context))) {
					continue;
				}
				answer = context.getContentLocationRegistry().getContentLocationType(candidateLTId).findByURI(uri);
				if (answer != null) {
					locationTypeId = candidateLTId;
				}
			}
	
			// The default is consulted only if it was among the candidates, for example when the
			// fallback to all registered types added it.
			if (locationTypeId == null && ltypes.contains(getDefaultLocationTypeId(context))) {
				answer = getDefaultLocationType(context).findByURI(uri);
				if (answer != null) {
					locationTypeId = getDefaultLocationTypeId(context);
				}
			}

			if (locationTypeId != null) {
				// The LTA pairs the winning type id with what its findByURI returned, which may be
				// a different URI than the input.
				lta = new LTA(locationTypeId, answer);
			}
		}
		if (logger.isTraceEntryExitEnabled()) {
			logger.traceExit(this, "matchByURI", lta);
		}
		return lta;
	}
	
	/**
	 * Get the default location type id from preferences.
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * @return The location type to use.
	 */
	private static String getDefaultLocationTypeId(Context context) {
		// The id is kept in a static field once found, so it is shared by all instances and
		// contexts. While the setting is missing, empty or names an unregistered type, it stays
		// null and is looked up again on every call.
		if (defaultCLTypeId == null) {
			String ltype = CorUtils.findSetting(DEFAULT_CONTENTLOCATIONFACTORY_KEY, "com.ibm.content.operations.registry");
			
			if ((ltype != null) && (!ltype.equals("")) && (context.getContentLocationRegistry().getContentLocationType(ltype) != null)) {
				defaultCLTypeId = ltype;
			}
		}
		
		return defaultCLTypeId;
	}
	
	/**
	 * Get the default location type from preferences.
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * @return The location type to use.
	 */
	private static ContentLocationType getDefaultLocationType(Context context) {
		// This is reached only after getDefaultLocationTypeId matched a candidate, and the result
		// is then cached statically like the id.
		if (defaultCLT == null) {
			String ltype = getDefaultLocationTypeId(context);
			defaultCLT = context.getContentLocationRegistry().getContentLocationType(ltype);
		}
		
		return defaultCLT;
	}
	
	/**
	 * Gets (and initializes) the uriMapCache.
	 * 
	 * @return {@link Cache} - well-known instance created by first use.
	 */
	private static Cache getUriMapCache() {
		// The cache is created on first use with the configured size and flush increment. It is
		// preloaded only when the backing file exists.
		if (uriMapCache == null) {
			uriMapCache = CacheFactory.createCache(getCacheMaxSize(), getCacheFlushIncrement());
			File f = getUriMapCacheFile();
			
			if (f != null && f.exists()) {
				uriMapCache.load(f);
			}
			
			// Storing at shutdown is registered with the same file, which is null when no state
			// location setting is present.
			uriMapCache.storeAtShutdown(f);
		}
		
		return uriMapCache;
	}
	
	/**
	 * Finds the file backing the URI map cache.
	 * @return {@link File} - a file to use for initialization and storage at shutdown of the cache
	 * information or null if no path discoverable.
	 */
	private static File getUriMapCacheFile() {
		String instanceDir = CorUtils.findSetting("com.ibm.content.operations.registry.statelocation", "com.ibm.content.operations.registry");
		// With no state location setting there is no backing file.
		if (instanceDir == null || instanceDir.equals("")) {
			return null;
		}
		
		File workspaceInstanceDir = new File(instanceDir);
		// The cache file is "cor.urimap.cache" inside the configured state location directory.
		return new File(workspaceInstanceDir, "cor.urimap.cache");
	}
	
	/**
	 * Get the maximum size of the cache.
	 * @return int - maximum size of any cache create by this factory.
	 */
	private static int getCacheMaxSize() { 
		// The default of 2048 entries applies when the setting is absent, empty or not an integer.
		// Any parsed int, including zero or negative, is used as given.
		int answer = CorUtils.DEFAULT_CACHE_MAXSIZE;
		
		String size = CorUtils.findSetting("com.ibm.content.operations.registry.cache.maxsize", "com.ibm.content.operations.registry"); 
		
		try {
			if (size != null && !size.equals("")) {
				answer = Integer.parseInt(size);
			}
		} catch (NumberFormatException nfe) {
			// Keep the default.
		}
		
		return answer;
	}
	
	/**
	 * Get the flushIncrement of the cache.
	 * @return int - number of cleared at a time when cache is flushed</code>.
	 */
	private static int getCacheFlushIncrement() { 
		// The default of 512 applies under the same rules as the maximum size.
		int answer = CorUtils.DEFAULT_CACHE_FLUSHINCREMENT;
		
		String size = CorUtils.findSetting("com.ibm.content.operations.registry.cache.flushincrement", "com.ibm.content.operations.registry"); 
		
		try {
			if (size != null && !size.equals("")) {
				answer = Integer.parseInt(size);
			}
		} catch (NumberFormatException nfe) {
			// Keep the default.
		}
		
		return answer;
	}

	/**
	 * Generate the cache key used to store cached URI.
	 *
	 * @param uri
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * @return
	 */
	private String createCacheKey(URI uri, Context context) {
		StringBuffer sb = new StringBuffer();

		// Building a key runs full location type resolution and content type introspection for the
		// URI.
		ContentLocationType ltype = getContentLocationType(uri, context);
		String ltypename = (ltype!=null)?ltype.getType():null;
		ContentType ct = getContentType(uri, context);
		String cdtype = (ct==null)?"null":ct.getType();
		// StringBuffer appends a null String as "null", so a URI with no location type or content
		// type still gets a key. Example: location type "file" and content type "text" for
		// "file:/a.txt" give "file:text:file:/a.txt"; with neither found, "null:null:file:/a.txt".
		sb.append(ltypename);
		sb.append(":");
		sb.append(cdtype);
		sb.append(":");
		sb.append(uri);
		
		return sb.toString();
	}
	
	/**
	 * Provides a map from action names to action handlers.
	 * 
	 * @param uri {@link URI} - resource to find actions for.
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * @return {@link Map} - from action name to the list of ActionHandler's.
	 * @throws CoreException 
	 *
	 */
	private Map getActionsMap(URI uri, Context context) throws CoreException {
		Map actions = new HashMap();
		
		// The content type comes from the context's introspector, not necessarily this instance.
		ContentType ct = context.getContentIntrospector().getContentType(uri, context);

		if (ct != null) {
			Map alts = context.getContentTypeRegistry().getRawTypeActions(ct);
			
			for (Iterator keys = alts.keySet().iterator(); keys.hasNext(); ) {
				String actionName = (String)keys.next();
				List oalhs = (List)alts.get(actionName);
				List alhs = new ArrayList();
				for (Iterator oalh = oalhs.iterator(); oalh.hasNext(); ) {
					ActionHandler ah =(ActionHandler)oalh.next();
					// Each content type handler may be wrapped by a location decorator for this
					// URI's location type and content type.
					ActionHandler localh = getLocationActionHandlerDecorator(ah, uri, context);
					alhs.add(localh);
				}
				actions.put(actionName, alhs);
			}
		}
		
		// Location level actions are added after the content type actions. put replaces an entry
		// with the same action name, so a location action list overrides a content type one.
		// Location lists are stored undecorated.
		ContentLocationType clt = getContentLocationType(uri, context);
		if (clt != null) {
			Map altls = context.getContentLocationRegistry().getRawLocationActions(clt.getType());
			for (Iterator keys = altls.keySet().iterator(); keys.hasNext(); ) {
				String key = (String)keys.next();
				actions.put(key, altls.get(key));
			}
		}
		
		return actions;
	}
	
	/**
	 * Provides a map from service names to service handlers.
	 * @param uri {@link URI} - resource to find services for.
	 * @param context {@link Context} - context in which this execution is to
	 * be completed.
	 * @return {@link Map} - from service name to the list of ServiceHandler's.
	 */
	private Map getServicesMap(URI uri, Context context) throws CoreException {
		Map services = new HashMap();
		
		// As getActionsMap, this resolves through the introspector and registries of context.
		ContentType ct = context.getContentIntrospector().getContentType(uri, context);
		if (ct != null) {
			Map alts = context.getContentTypeRegistry().getRawTypeServices(ct);
			
			for (Iterator keys = alts.keySet().iterator(); keys.hasNext(); ) {
				String serviceName = (String)keys.next();
				List oalhs = (List)alts.get(serviceName);
				List alhs = new ArrayList();
				for (Iterator oalh = oalhs.iterator(); oalh.hasNext(); ) {
					ServiceHandler ah =(ServiceHandler)oalh.next();
					ServiceHandler localh = getLocationServiceHandlerDecorator(ah, uri, context);
					alhs.add(localh);
				}
				services.put(serviceName, alhs);
			}
		}
		
		// As for actions, location level services replace content type services of the same name.
		ContentLocationType clt = getContentLocationType(uri, context);
		if (clt != null) {
			Map altls = context.getContentLocationRegistry().getRawLocationServices(clt.getType());
			for (Iterator keys = altls.keySet().iterator(); keys.hasNext(); ) {
				String key = (String)keys.next();
				services.put(key, altls.get(key));
			}
		}
		
		return services;
	}
	
	/**
	 * For the given handler and target for the handler, return the 
	 * decorated handler, if one is registered for the ACTION content location type
	 * and ACTION type. If a decorator exists, it is initialized with the
	 * actual handler. If none is registered, the original handler
	 * is returned.
	 * @param localHandler - ActionHandler to be decorated.
	 * @param uri - for which the handler will operate.
	 * @param context - for the operation.
	 * @return ActionHandler - either localHandler if no decorator exists, or
	 * decorated actual handler.
	 */
	private ActionHandler getLocationActionHandlerDecorator(ActionHandler localHandler, URI uri, Context context) throws CoreException {
		LocationActionHandlerDecorator decorator = null;
		
		ContentLocationType clt = getContentLocationType(uri, context);
		if (clt != null) {
			String cltstring = clt.getType();
			// This is reached from the handler maps only after a content type was found for the
			// URI.
			String cdstring = getContentType(uri, context).getType();
			decorator = getActionDecoratorRegistry().getLocationActionHandlerDecorator(cltstring, cdstring, context);
		}
		
		ActionHandler answer = localHandler;
		
		// Without a registered decorator the original handler is returned unchanged.
		if (decorator != null) {
			decorator.setTargetHandler(localHandler);
			answer = decorator;
		}
		
		return answer;
	}
	
	/**
	 * For the given handler and target for the handler, return the 
	 * decorated handler, if one is registered for the Service content location type
	 * and Service type. If a decorator exists, it is initialized with the
	 * actual handler. If none is registered, the original handler
	 * is returned.
	 * @param localHandler - ServiceHandler to be decorated.
	 * @param uri - for which the handler will operate.
	 * @param context - for the operation.
	 * @return ServiceHandler - either localHandler if no decorator exists, or
	 * decorated actual handler.
	 */
	private ServiceHandler getLocationServiceHandlerDecorator(
			ServiceHandler localHandler, URI uri, Context context) throws CoreException {
		LocationServiceHandlerDecorator decorator = null;
		
		ContentLocationType clt = getContentLocationType(uri, context);
		if (clt != null) {
			String cltstring = clt.getType();
			String cdstring = getContentType(uri, context).getType();
			decorator = getServiceDecoratorRegistry().getLocationServiceHandlerDecorator(cltstring, cdstring, context);
		}
		
		ServiceHandler answer = localHandler;
		
		if (decorator != null) {
			decorator.setTargetHandler(localHandler);
			answer = decorator;
		}
		
		return answer;
	}
	
	/**
	 * Iterate through the OperationFilters, sequentially applying them to the set of OperationHandlers
	 * given, in order of: passed in, declared, then defaults.
	 * @param ohs - Set of Operation handlers to focus down.
	 * @param passedFilter - As given from the COR API.
	 * @param uri - for which the operation is being applied.
	 * @param context - for the operation.
	 * @return the filtered handlers.
	 */
	private OperationHandler[] applyOperationFilters(OperationHandler[] ohs, OperationFilter passedFilter, URI uri, Context context) {
		// Each filter receives the output of the previous one, so order matters: the caller's
		// filter first, then the filter declared for the location type, then the default.
		OperationHandler[] answer = ohs;
		
		// Apply the passed filter.
		if (passedFilter != null) {
			answer = passedFilter.accept(uri, answer, context);
		}
		
		OperationFilter declaredFilter = getDeclaredOperationFilter(uri, context);
		
		// And the declared filter
		if (declaredFilter != null) {
			answer = declaredFilter.accept(uri, answer, context);
		}
		
		// And the default.
		answer = defaultFilter.accept(uri, answer, context);

		return answer;
	}
	
	/**
	 * Get the {@link OperationFilter} extension mapped to the location type
	 * in {@link OperationFilterRegistry}.
	 * 
	 * @param uri The URI in question.
	 * @param context The context in which to perform the operation.
	 * 
	 * @return {@link OperationFilter} - for the resulting location type,
	 * or null if none registered.
	 */
	private OperationFilter getDeclaredOperationFilter(URI uri, Context context) {
		OperationFilter filter = null;
		
		ContentLocationType clt = getContentLocationType(uri, context);
		// No location type means no declared filter; only the passed and default filters then
		// apply.
		if (clt != null) {
			String cltstring = clt.getType();
			filter = getDeclaredFilterRegistry().getDeclaredOperationFilter(cltstring, context);
		}	
		
		return filter;
	}	
}
