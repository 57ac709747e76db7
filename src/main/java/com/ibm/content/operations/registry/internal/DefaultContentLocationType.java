/*
 * Wraps one location-type configuration element, reading its id, parent id, title, description and
 * attribute children lazily and caching them in fields. A missing title or description is taken
 * from the parent type, found by id in the content location registry of the given Context, or of a
 * new DefaultContext when none is passed; attributes are merged over the parent's. URI and
 * location lookups go to a ContentLocationFactory created once from the element's class attribute.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ContentLocationType;
import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.DefaultContext;
import com.ibm.content.operations.registry.spi.ContentLocation;
import com.ibm.content.operations.registry.spi.ContentLocationFactory;

import java.net.URI;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class DefaultContentLocationType 
	implements ContentLocationType {

    private String type = null;
    private String parentType = null;
    private String displayName = null;
    private String description = null;
    private Properties attributes = null;
    private ContentLocationType parent = null;
    private ContentLocationFactory factory = null;
    private IConfigurationElement element = null;

    public DefaultContentLocationType(IConfigurationElement element) {
    	
    	this.element = element;
    }

	/* (non-Javadoc)
	 * @see com.ibm.content.operations.registry.api.ContentLocationType#getType()
	 */
	@Override
	public String getType() {

		// Only a non-null value is cached, so a missing id attribute is read again on every call;
		// the same holds for extends, title and description below.
		if (type == null)
			type = element.getAttribute("id"); //$NON-NLS-1$

		return type;
	}

	/* (non-Javadoc)
	 * @see com.ibm.content.operations.registry.api.ContentLocationType#getParentLocationType()
	 */
	@Override
	public String getParentLocationType() {

		if (parentType == null)
			parentType = element.getAttribute("extends"); //$NON-NLS-1$

		return parentType;
	}

	/**
	 * Synchronized so concurrent callers resolve the parent once; when extends is null or empty,
	 * or the registry returns null, parent stays null and the lookup runs again on the next call.
	 */
	public synchronized ContentLocationType getParent(Context context) {

		if (context == null)
			context = new DefaultContext();
		
		if (parent == null) {
			if ((getParentLocationType() != null) && !getParentLocationType().equals(""))  //$NON-NLS-1$
				parent = context.getContentLocationRegistry().getContentLocationType(getParentLocationType());
		}
		return parent;
	}

	/* (non-Javadoc)
	 * @see com.ibm.content.operations.registry.api.ContentLocationType#getDisplayName()
	 */
	@Override
	public String getDisplayName(Context context) {
		if (context == null)
			context = new DefaultContext();

		if (displayName == null)
			displayName = element.getAttribute("title"); //$NON-NLS-1$
		
		// Only a null title defers to the parent, recursively up the chain; an empty title
		// attribute is returned as it is.
		if ((displayName == null) && (getParent(context) != null)) {
			return getParent(context).getDisplayName(context);
		}
		return displayName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.content.operations.registry.api.ContentLocationType#getDescription()
	 */
	@Override
	public String getDescription(Context context) {
		if (description == null)
			description = element.getAttribute("description"); //$NON-NLS-1$
		
		// A null context is passed on unchanged; getParent substitutes a DefaultContext for its
		// own lookup.
		if ((description == null) && (getParent(context) != null)) {
			return getParent(context).getDescription(context);
		}
		return description;
	}

	/* (non-Javadoc)
	 * @see com.ibm.content.operations.registry.api.ContentLocationType#getAttributes()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Properties getAttributes(Context context) {
		if (context == null)
			context = new DefaultContext();
		
		Properties props = null;
		
		// The parent's merged attributes become defaults, so getProperty falls back to them while
		// get, keySet and iteration see only keys put here: with parent a=1 and own b=2,
		// getProperty("a") is "1" but get("a") is null.
		if (getParent(context) == null)
			props = new Properties();
		else 
			props = new Properties(getParent(context).getAttributes(context));

		// Own attributes are read from the attribute children once and kept; Properties rejects
		// nulls, so an attribute child lacking key or value throws NullPointerException.
		if (attributes == null) {

			attributes = new Properties();
			
			IConfigurationElement[] attrs = element.getChildren("attribute"); //$NON-NLS-1$

			for (int a = 0; a < attrs.length; a++) {
				String k = attrs[a].getAttribute("key"); //$NON-NLS-1$
				String v = attrs[a].getAttribute("value"); //$NON-NLS-1$
				attributes.put(k, v);
			}
		}
		
		// Own keys are copied into a fresh Properties on each call, so callers can change the
		// result without touching the cached attributes.
		for (Object o : attributes.keySet())
			props.put(o, attributes.get(o));

		return props;
	}
	
    @Override
    public ContentLocation getContentLocation(URI uri) {
    	return this.getFactory().getContentLocation(uri);
    }
    
    @Override
    public ContentLocation getContentLocation(String location) {
    	return this.getFactory().getContentLocation(location);
    }
    
    @Override
    public URI findByURI(URI uri) {
    	return this.getFactory().findByURI(uri);
    }
    
	@Override
	public String toString()
	{
		return new StringBuilder(String.valueOf(this.getType())).append(":").append(this.getClass().getName()).toString(); //$NON-NLS-1$
	}
	
	public IConfigurationElement getElement() {
		return this.element;
	}

	/**
	 * Created from the element's class attribute on first use; a CoreException is wrapped in
	 * RuntimeException and, since factory stays null, creation is attempted again on the next
	 * call.
	 */
	private ContentLocationFactory getFactory() {
	    if (factory == null) {
	        try {
	            factory = (ContentLocationFactory) element.createExecutableExtension("class"); //$NON-NLS-1$
	        } catch (CoreException e) {
	            throw new RuntimeException(e);
	        }
	    }
	    return factory;
	}
}
