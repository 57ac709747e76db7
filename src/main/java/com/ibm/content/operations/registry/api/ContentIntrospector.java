package com.ibm.content.operations.registry.api;

import com.ibm.content.operations.registry.spi.ContentLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.UnknownServiceException;
import java.util.Date;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;

/**
 * The content introspector interface defintion
 * 
 * To perform content interospection,we adopt the SWT definitions did it's
 * "scope" functionality is close to.
 * 
 * Note: we are not using the static SWT objects such as Display, Decoration,
 * etc. All associations are made via URIs.
 * 
 * For those operations that generally have results representing resources
 * external to SWT, they return an SWT-free object.
 * 
 * For those operations that need to be configured with SWT objects and return
 * an SWT-based result, they will have another method variation to allow
 * configuration using a plain, non-SWT object.
 * 
 * Content Introspector has to be very efficient - implementations will cache,
 * invoke async database flushes as needed
 * 
 * 
 */
public interface ContentIntrospector {
    /**
     * Get the URI via the ContentLocation interface system associated with this
     * URI
     * 
     * @param uri
     *            The URI to get the content location info from
     * @param co
     *            The Content Operations settings
     * @return An ContentLocation object, whch is the representation of the
     *         content operation.
     */
    public ContentLocation getContentLocation(URI uri, Context co);

    /**
     * Get the display name that represents this URI These are related to the
     * SWT methods that have a "text" parameter
     * 
     * @param uri
     *            The URI to get the display name associated with
     * @param co
     *            The Content Operations settings
     * @return The internationalized, relevant localized display name;
     *         <code>null</code> if not found.
     */
    public String getDisplayName(URI uri, Context co);

    /**
     * Get all the metadata that is associated with this object
     * 
     * @param uri
     *            The URI to get the content metadata from
     * @param co
     *            The Content Operations settings
     * @return Properties The metadata properties (may have zero length)
     */
    public Properties getMetaData(URI uri, Context co);

    /**
     * Get the metadata from a set of content objects represented by the URIs
     * 
     * @param uris
     *            The URIs to get the content metadata from
     * @param co
     *            The Content Operations settings
     * @return An array of properties of matching number of URIs
     */

    public Properties[] getMetaData(URI[] uris, Context co);

    /**
     * Add the properties as metadata Delete the metadata
     * (<code>null,WILDCARD</code> is "*") keys (starting with <code>"-" </code>
     * prefix) Add the properties into the external metadata that may be
     * associated with the URI
     * 
     * @param uri
     *            The URI to put the content metadata from
     * @param properties
     *            The Properties to optionally add to the metadata
     * @param co
     *            The Content Operations settings
     * @return This is the merged record of the data
     */
    public Properties getMetaData(URI uri, Properties properties, Context co);

    /**
     * Get the InputStream that represents this URI Some resources
     * 
     * @param uri
     *            Get the InputStream for this URI
     * @param co
     *            The Content Operations settings
     * @return the result of the InputStream
     * @exception IOException
     *                ;Operation aborted
     * @exception UnknownServiceException
     *                 ;Operation aborted
     */
    public InputStream getInputStream(URI uri, Context co) throws IOException,
            UnknownServiceException;

    /**
     * Get the OutputStream that represents this URI
     * 
     * @param uri
     *            Get the OutputStream for this URI
     * @param co
     *            The Content Operations settings
     * @return the result of the OutputStream
     * 
     * @exception IOException
     */
    public OutputStream getOutputStream(URI uri, Context co) throws IOException;

    /**
     * Get the icon that represents this resource
     * 
     * @param uri
     *            The URI to get the icon associated with
     * @param co
     *            The Content Operations settings
     * @return The regular icon associated with this image when it is diplayed
     *         without open/close affordances (aka ITEM_TYPE icon in SWT)
     */
    public URI getIcon(URI uri, Context co);

    /**
     * 
     * @param uri
     *            The URI to get the content type associated with
     * @param co
     *            The Content Operations settings
     * @return The <code>ContentType</code> for this URI (e.g. FileType)
     */
    public ContentType getContentType(URI uri, Context co);

    /**
     * This is our own addition which provides us a more semantic view
     * 
     * @param uri
     *            The URI to get the metadata created by associated with
     * @param co
     *            The Content Operations settings
     * @return Who was associated with this data
     */
    public String getCreatedBy(URI uri, Context co);

    /**
     * 
     * @param uri
     *            The URI to get the metadata created timestamp associated with
     * @param co
     *            The Content Operations settings
     * @return When this data was created
     */
    public Date getCreationTime(URI uri, Context co);

    /**
     * 
     * @param uri
     *            The URI to get the metadata modified by associated with
     * @param co
     *            The Content Operations settings
     * @return who was last modified this object
     */
    public String getModifiedBy(URI uri, Context co);

    /**
     * 
     * @param uri
     *            he URI to get the metadata modified time associated with
     * @param co
     *            The Content Operations settings
     * @return The last time the data was modified
     */
    public Date getModificationTime(URI uri, Context co);

    /**
     * 
     * @param uri
     *            The URI to get the metadata accessed by associated with
     * @param co
     *            The Content Operations settings
     * @return Who last accessed this object
     */
    public String getAccessedBy(URI uri, Context co);

    /**
     * 
     * @param uri
     *            the URI to get the metadata accessed time associated with
     * @param co
     *            The Content Operations settings
     * @return The last time the object was accessed
     */
    public Date getAccessTime(URI uri, Context co);

    /**
     * Get the array of action handlers that can be associated with the given
     * URI to register ActionHandlerEntry providers
     * 
     * @param uri
     *            for those actions associated with this URI (maybe in the CO)
     * @param filter
     *            An optional filter to filter or reorder the results
     * @param co
     *            The Content Operations settings
     * @return The array of actions associated with that URI and this
     *         implementation.
     * @exception CoreException
     */

    public ActionHandler[] getActionHandlers(URI uri, OperationFilter filter,
            Context co) throws CoreException;

    /**
     * Get a qualified ActionHandler for the given URI
     * 
     * @param uri
     *            the URI to get the ActionHandler for
     * @param id
     *            The preferred ActionHandler to return
     * @param filter
     *            An optional filter to filter or reorder the results
     * @param co
     *            The Content Operations settings
     * @return Null if none are found that match, otherwise the ActionHandler
     * @exception CoreException
     */

    public ActionHandler getActionHandler(URI uri, String id,
            OperationFilter filter, Context co) throws CoreException;

    /**
     * 
     * @param uri
     *            A URI to get service handlers for
     * @param filter
     * @param co
     *            The Content Operations settings
     * @return An arra of matched service handles
     * @exception CoreException
     */
    public ServiceHandler[] getServiceHandlers(URI uri, OperationFilter filter,
            Context co) throws CoreException;

    /**
     * 
     * @param uri
     *            the URI to get the ServiceHandler for
     * @param serviceId
     *            The service to instaniate
     * @param filter
     * @param co
     *            The Content Operations settings
     * @return <code>null</code> if none are found that match, otherwise the
     *         ServiceHnadler
     * @exception CoreException
     */
    public ServiceHandler getServiceHandler(URI uri, String serviceId,
            OperationFilter filter, Context co) throws CoreException;

    /**
     * Batch form of getIcon(URI, Context), so an implementation can serve many URIs in one call,
     * as the efficiency note on this interface expects. Only getMetaData(URI[], Context) is
     * documented to return one entry per URI. Here, pairing results with inputs by index depends
     * on the implementation.
     */
    public URI[] getIcon(URI[] uris, Context co);

    /**
     * Batch form of getContentType(URI, Context). The interface does not say how an entry is
     * represented when a URI has no known type.
     */
    public ContentType[] getContentType(URI[] uris, Context co);

    /**
     * Batch form of getDisplayName(URI, Context). The single-URI form is documented to return a
     * localized name, or null when none is found.
     */
    public String[] getDisplayName(URI[] uris, Context co);

    /**
     * Batch form of getCreatedBy(URI, Context). This is one of six batch accessors that come in
     * who/when pairs: created, modified and accessed.
     */
    public String[] getCreatedBy(URI[] uris, Context co);

    /**
     * Batch form of getCreationTime(URI, Context). Date is mutable, and the interface notes that
     * implementations cache, so a caller should not change a returned entry in place.
     */
    public Date[] getCreationTime(URI[] uris, Context co);

    /**
     * Batch form of getModifiedBy(URI, Context). It returns who last modified each object, and
     * pairs with getModificationTime(URI[], Context).
     */
    public String[] getModifiedBy(URI[] uris, Context co);

    /**
     * Batch form of getModificationTime(URI, Context). The same caution about mutable Date entries
     * applies as for getCreationTime(URI[], Context).
     */
    public Date[] getModificationTime(URI[] uris, Context co);

    /**
     * Batch form of getAccessedBy(URI, Context). It returns who last accessed each object, and
     * pairs with getAccessTime(URI[], Context).
     */
    public String[] getAccessedBy(URI[] uris, Context co);

    /**
     * Batch form of getAccessTime(URI, Context). The same caution about mutable Date entries
     * applies as for the other batch time accessors.
     */
    public Date[] getAccessTime(URI[] uris, Context co);

    /**
     * Create a replacement object for a content object that may not be
     * addressable by a URI. This function will add it to the User's space and
     * dirty any attached metadata associated with the object
     * 
     * @param contentTypeId
     *            The type id (like a file extension) for the object
     * @param displayName
     *            The display name for the object
     * @param createdBy
     *            String data
     * @param creationTime
     *            Date data
     * @param modifiedBy
     *            String data
     * @param modificationTime
     *            Date data
     * @param accessedBy
     *            String data
     * @param accessTime
     *            Date data
     * @param is
     *            The InputStream to access the object data
     * @param os
     *            The OuputStream to write the object data to this object
     * @param metamodel
     *            Any extended metadata associated with this object
     * @param co
     *            The Content Operations settings
     * 
     * @return The URI for this object (can be used to create say a drag source)
     */
    public URI createVirtualContentReference(String contentTypeId,
            String displayName, String createdBy, Date creationTime,
            String modifiedBy, Date modificationTime, String accessedBy,
            Date accessTime, InputStream is, OutputStream os,
            Properties metamodel, Context co);

    /**
     * Create a replacement object for a content object that may not be
     * addressable by a URI
     * 
     * @param contentTypeId
     *            The type id (like a file extension) for the object
     * @param displayName
     *            The display name for the object
     * @param is
     *            The InputStream to access the object data
     * @param os
     *            The OuputStream to write the object data to this object
     * @param co
     *            The Content Operations settings
     * 
     * @return The URI for this object that can be passed into the existing API
     */
    public URI createVirtualContentReference(String contentTypeId,
            String displayName, InputStream is, OutputStream os, Context co);

    /**
     * This is a simplified call for createVirtualContentReference() that takes
     * a odp and invokes the contentReference via that object creating the URI
     * that in turn can be used by the overloaded CO calls
     * 
     * @param odp
     * @param co
     *            The Content Operations settings
     * @return The uri associated with that object
     */

    public URI createVirtualContentReference(ObjectDataProxy odp, Context co);
}
