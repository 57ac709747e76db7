package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ContentLocationType;
import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.DefaultContext;
import com.ibm.content.operations.registry.api.OperationFilter;

/**
 * Holds one OperationFilter per location type id. The loader fills it during construction.
 */
public class OperationFilterRegistry extends AbstractRegistry
{
	private OperationFilterRegistryLoader loader = null;

	/**
	 * Create a new OperationFilterRegistry.
	 */
	public OperationFilterRegistry() {
		super();
		loader = new OperationFilterRegistryLoader(this);
		loader.load();
	}
	
	/*
	 * @see AbstractRegistry#getExtensionPointId()
	 */
	public String getExtensionPointId() {
		return "com.ibm.content.operations.registry.operationFilter";
	}
	
	/**
	 * Get filter mechanism implementing OperationFilter. Filters are registered
	 * per location type id. If none are registered a filter for the parent
	 * location type id is used until a filter is found. If none are found then
	 * null is returned.
	 * 
	 * @param locationType
	 *            the location type id
	 */
	public OperationFilter getDeclaredOperationFilter(String locationType,
			Context context) {

		if (context == null) {
			context = new DefaultContext();
		}

		// The exact key is tried first without any case change, so it must match the contributed
		// locationTypeId attribute.
		Object obj = getContributionsMap().get(locationType);

		if (obj == null) {
			ContentLocationType type = context.getContentLocationRegistry()
					.getContentLocationType(locationType);
			String parentLocationType = (type == null) ? null :
					type.getParentLocationType();

			// The walk goes up through the ancestors in the context's location registry, nearest
			// first, and stops at the first filter found. An unknown type ends the chain.
			while (obj == null && parentLocationType != null) {

				obj = getContributionsMap().get(parentLocationType);
				ContentLocationType parent = 
					context.getContentLocationRegistry().getContentLocationType(parentLocationType);
				parentLocationType = (parent == null) ? null : 
					parent.getParentLocationType();
			}
		}

		// The result is null when neither the type nor any ancestor has a filter.
		return ((OperationFilter)obj);

	}
}
