package com.ibm.content.operations.registry.spi;

import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.UnknownServiceException;
import java.util.Date;
import java.util.Properties;

/**
 * <code>Introspector</code> is an interface that is implemented by service
 * providers that provide access to content through introspection.
 * An <code>Introspector</code> is bound to a specific content location.
 *
 * The semantic of the URI is vendor specific.
 */
public interface Introspector {
   /**
    * Return a content type descriptor for the content bound to <code>uri</code>.
    *
    * @param  uri  The URI for which content type metadata should be returned.
    * @return A descriptor for the content type of the content bound to the URI.
    */
   public ContentType getContentType(URI uri, Context context);


  /**
    * Return the location by which this <code>Introspector</code> is cataloged
    * in the content locations registry.
    *
    * @return The location by which this <code>Introspector</code> is cataloged.
    */
   public ContentLocation getContentLocation(); 
   
   /**
    * Return a human-readable string with which the content item bound to <code>uri</code> is labeled.
    * This is the label under which the content item is presented in the UI.
    *
    * @param uri The URI of relation that called by the client.
    * @param context The context the client is using.
    * @return The text for this content item or <code>null</code>
    * if there is no text for this URI in the system.
    */
   public String getDisplayName(URI uri, Context context);

   /**
    * Return the properties, vendor specific sets of data, bound to the URI.
    *
    * @param  uri  The URI for which properties should be returned.
    * @return A Properties object presenting the meta data.
    */
   public Properties getMetaData(URI uri, Context context);
   /**
    * Augments a provided properties list with ones that are provided by an Introspector.
    *
    * @param  uri  The URI for which attributes should be combined.
    * @return A mapped combination of the passed in attributes and those of this introspector.
    */
   public Properties getMetaData(URI uri, Properties attributes, Context context);
   /**
    * Return an input stream for the content in via the given context.
    *
    * @param  uri  The URI to be read from.
    * @return An input stream with which to read content from the backing store.
    */
   public InputStream getInputStream(URI uri, Context context) throws IOException, UnknownServiceException;
   /**
    * Return an output stream for the content in via the given context.
    *
    * @param  uri  The URI to be written to.
    * @return An output stream with which to write content to the backing store.
    */
   public OutputStream getOutputStream(URI uri, Context context) throws IOException;

   /**
    * Name of whoever created the content bound to uri. AbstractBatchIntrospector returns null
    * unless this is overridden, so callers should allow null.
    */
   public String getCreatedBy(URI uri, Context context);

   /**
    * Creation time of the content bound to uri; null by default in AbstractBatchIntrospector.
    */
   public Date getCreationTime(URI uri, Context context);

   /**
    * Name of whoever last modified the content; null by default in AbstractBatchIntrospector.
    */
   public String getModifiedBy(URI uri, Context context);

   /**
    * Time of the last modification; null by default in AbstractBatchIntrospector.
    */
   public Date getModificationTime(URI uri, Context context);

   /**
    * Name of whoever last accessed the content; null by default in AbstractBatchIntrospector.
    */
   public String getAccessedBy(URI uri, Context context);

   /**
    * Time of the last access; null by default in AbstractBatchIntrospector.
    */
   public Date getAccessTime(URI uri, Context context);

   /**
    * Returns the URI of the icon representing the content item located at this URI.
    *
    * @param  uri  The URI to return the icon for.
    * @return  URI for the icon of the content item represented by this URI. 
    */
   public URI getIcon(URI uri, Context context);

}
