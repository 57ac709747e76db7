package com.ibm.content.operations.registry.api;

import java.net.URI;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;

/**
 * A abstract type representing an content operation registry Currently
 * implemented as ActionHandler and ServiceHandler
 * 
 * 
 */
public interface OperationHandler {
    /**
     * 
     * @return the registered unique string that typifies this extension. The
     *         ID can be used by ContentIntrospector to group various ServiceHandlers and
     *         make sense of the various ServiceHandlers. It is also used to disambiguiate multiple identical implementations that were registered multiple by plugins into the registry.
     */
    public String getId();

    /**
     * 
     * @return The register unique association label of the ServiceHandler. This
     *         label can be used by Introspector to ascertain whether the
     *         ServiceHandler has been already instantiated for the given URI.
     */
    public String getAssociation();

    /**
     * An opaque property bag that accompanies the registration of a handler
     * These optional attributes can be used to ID UI based properties (e.g. an
     * editor) or type specific attributes. a) ContentIntrospector interface can
     * ignore b) The attributes are ignored by the Content Operations code
     * 
     * @return A read only set of m-N attributes that can accompany the existing
     *         attributes provisioned by the extension point.
     */
    public Properties getAttributes();

    /**
     * This method provides the generic retrieval of the particular action or
     * service. Clients don't want to have interfaceClass.getMethod headaches
     * 
     * @param uri
     *            the URI of the object
     * @param co
     *            The Content Operations settings
     * @return An object that can be safely cast to the right interface
     */

    public Object getOperation(URI uri, Context co) throws CoreException;
}
