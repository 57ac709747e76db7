/*
 * Extension point ids used by the registries, each formed from the shared namespace, a dot and a
 * simple name; change listeners subscribe to the namespace alone.
 */
package com.ibm.content.operations.registry.internal;

/**
 * This class defines the ids of the extension points used by the registry
 */
public class Constants {
	/**
	 * Also the prefix that CollectionClearingRegistryChangeListener strips, together with the
	 * following dot, to get simple names.
	 */
	public static final String EXTPOINT_NAMESPACE                      		= "com.ibm.content.operations.registry";
	public static final String EXTPOINT_LOCATION_TYPE_CONTRIB          		= EXTPOINT_NAMESPACE + ".locationTypeContribution";
	public static final String EXTPOINT_LOCATION_SERVICE_HANDLER       		= EXTPOINT_NAMESPACE + ".locationServiceHandler";
	public static final String EXTPOINT_LOCATION_ACTION_HANDLER        		= EXTPOINT_NAMESPACE + ".locationActionHandler";
	public static final String EXTPOINT_CONTENT_TYPE_CONTRIB           		= EXTPOINT_NAMESPACE + ".typeContribution";
	public static final String EXTPOINT_CONTENT_TYPE_SERVICE_HANDLER   		= EXTPOINT_NAMESPACE + ".typeServiceHandler";
	public static final String EXTPOINT_CONTENT_TYPE_ACTION_HANDLER    		= EXTPOINT_NAMESPACE + ".typeActionHandler";
	/**
	 * ActionDecoratorRegistry reports this id from getExtensionPointId.
	 */
	public static final String EXTPOINT_ACTION_DECORATOR_CONTRIB       		= EXTPOINT_NAMESPACE + ".locationTypeActionDecorator";
	public static final String EXTPOINT_SERVICE_DECORATOR_CONTRIB      		= EXTPOINT_NAMESPACE + ".locationTypeServiceDecorator";
	/**
	 * AssociatorRegistry reads its contributions from this extension point, whose elements carry a
	 * 'schemes' attribute.
	 */
	public static final String EXTPOINT_URI_SCHEME_LOCATION_TYPE_ASSOCIATOR	= EXTPOINT_NAMESPACE + ".uriSchemeLocationTypeAssociator";
	public static final String EXTPOINT_LOCATION_OPERATION_FILTER			= EXTPOINT_NAMESPACE + ".operationFilter";
	public static final String EXTPOINT_LOCATION_TYPEACTIONADAPTER_CONTRIB	= EXTPOINT_NAMESPACE + ".locationTypeActionAdapter";
}
