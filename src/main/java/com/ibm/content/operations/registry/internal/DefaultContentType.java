package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.ContentTypeRegistry;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * This provides a basic implementation of the <code>ContentType</code>
 * interface.
 * 
 * Instances of this class should be created by a content type registry.
 */
public class DefaultContentType
	implements ContentType
{
    /**
     * The logger for this class.
     */
    private static final Logger logger = LoggerFactory.getLogger(DefaultContentType.class);

    /**
     * Message key for an invalid icon URI.
     */
    private static final String ICON_URI_SYNTAX_ERROR = "warn.type_icon_uri_syntax_error_2";

	/**
     * Configuration element defined by the XML extension which provides
     * information about the this implementation.
     */
	private IConfigurationElement _config = null;
		
    /**
     * The content type registry.
     */
    private ContentTypeRegistry registry = null;

    /**
     * This instances parent type.
     */
    private ContentType parent = null;
    
    /**
     * The content type identifier.
     */
    private String id = null;
    
    /**
     * The content type identifier of this content 
     * types parent.
     */
    private String parentId = null;

    /**
     * The attributes of this content type.
     */
    private Properties attributes = null;
    
    /**
     * Create a new instance of this class for the content type registry 
     * specified.
     * 
     * @param registry the registry for which this content type provides content type information
     */
    public DefaultContentType(ContentTypeRegistry registry) {
        this.registry = registry;
    }

    /**
     * Return the registry that created this type.
     * 
     * @return ContentTypeRegistry
     */
    protected ContentTypeRegistry getContentTypeRegistry() {
    	return this.registry;
    }

    /**
     * This method returns the configuration information associated with this
     * content type.
     * 
     * @return IConfigurationElement
     */
    private IConfigurationElement getContentTypeConfigElement() {
        return(_config);
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.content.operations.registry.api.ContentType#getType()
	 */
	@Override
	public String getType() {
		return id;
	}

    /*
     * (non-Javadoc)
     * @see com.ibm.content.operations.registry.api.ContentType#getParentType()
     */
    @Override
    public ContentType getParentType() {
        return parent;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.content.operations.registry.api.ContentType#getTitle()
     */
    @Override
    public String getTitle() {
		// An empty or missing title is taken from the parent chain. Without a parent, the result
		// may be null or empty.
		String title = this.getContentTypeConfigElement().getAttribute("title"); //$NON-NLS-1$
		if ( (title == null) || (title.equals("")) ) //$NON-NLS-1$
			title = (this.getParentType() == null ? title : this.getParentType().getTitle());
		return title;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.content.operations.registry.api.ContentType#getDescription()
     */
    @Override
    public String getDescription() {
		String description = this.getContentTypeConfigElement().getAttribute("description"); //$NON-NLS-1$
		if ( (description == null) || (description.equals("")) ) //$NON-NLS-1$
			description = (this.getParentType() == null ? description : this.getParentType().getDescription());
		return description;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.content.operations.registry.api.ContentType#getIcon()
     */
    @Override
    public URI getIcon() {
		String uriVal = this.getContentTypeConfigElement().getAttribute("icon"); //$NON-NLS-1$
		URI outVal = null;
		// An icon value that is not a valid URI is logged and then treated as missing, so the
		// parent's icon is used instead.
		if (( uriVal != null) && (!uriVal.equals(""))) //$NON-NLS-1$
			try { outVal = new URI(uriVal); }
		 catch (URISyntaxException use ) {
			if (logger.isWarnEnabled()) 
				logger.warn(ICON_URI_SYNTAX_ERROR, 
						"Configure", //$NON-NLS-1$
						new Object[] {uriVal, this.getType()}, 
						use);
		}
		if ( outVal == null )
			outVal = (this.getParentType() == null ? outVal : this.getParentType().getIcon());
		return (outVal);
    }
   
    /*
     * (non-Javadoc)
     * @see com.ibm.content.operations.registry.api.ContentType#getAttributes()
     */
	@Override
	public Properties getAttributes() {
		if (attributes == null) 
			loadAttributes();
		return attributes;
	}
           
	/**
	 * The parent's attributes are copied first and this type's own attributes are added on top, so
	 * a child value wins for the same key. The result is cached, so later changes in the parent
	 * are not seen.
	 */
	private void loadAttributes() {
		String key = null;
		String value = null;

		attributes = new Properties();
				
		if (getParentType() != null) {
			Enumeration e = this.getParentType().getAttributes().keys();
			while (e.hasMoreElements() ) {
				Object okey = e.nextElement();
				Object oval = getParentType().getAttributes().get(okey);
				attributes.put(okey, oval);
			}
		}
		
		IConfigurationElement[] child = getContentTypeConfigElement().getChildren("attribute"); //$NON-NLS-1$

		for (int i = 0; i < child.length; i++) {
			key = child[i].getAttribute("key"); //$NON-NLS-1$
			value = child[i].getAttribute("value"); //$NON-NLS-1$
			attributes.put(key, value);
		}
	}

	/**
	 * Must be called before the getters, since they all read _config and id.
	 */
	public void load(IConfigurationElement element) {
		this._config = element;
		this.id = element.getAttribute("id"); //$NON-NLS-1$
		this.parentId = element.getAttribute("extends"); //$NON-NLS-1$
	}

	@Override
	public String toString() {
        // The title may be null when neither this type nor any ancestor defines one.
        return(this.getTitle());
	}

	/**
	 * Call this only after every type is registered, because the parent is looked up by id in the
	 * registry. With no "extends" attribute, the parent stays null.
	 */
	protected void resolveParent() {
		if (this.parentId != null)
			this.parent = this.getContentTypeRegistry().getContentType(this.parentId);
	}
	
	@Override
	public boolean isKindOf( ContentType aContentType ) {
		boolean status = false;
		String aTypeId = aContentType.getType();
		if ( aTypeId.equals(this.getType()))
			status = true;
		else if ( this.getParentType() != null )
			status = this.getParentType().isKindOf(aContentType);
		return(status);
	}
	
}
