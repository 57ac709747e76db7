package com.ibm.content.operations.registry.spi;

import java.net.URI;

/**
 * A factory for content location objects. It is responsible for providing
 * the {@link ContentLocation} for a given URI or id.
 */
public interface ContentLocationFactory {

   /**
    * Return the {@link ContentLocation} instance for a given URI.
    *
    * @param  uri  The URI for which a {@link ContentLocation} should be returned.
    * @return  The {@link  ContentLocation} 
    */
   public ContentLocation getContentLocation(URI uri);

   /**
    * Return the {@link  ContentLocation} for a given id.
    *
    * @param  id  The id for which a {@link ContentLocation} should be returned.
    * @return  The {@link ContentLocation} 
    */
   public ContentLocation getContentLocation(String id);
   
   
   /**
    * Finds the URI of the content item using this URI.
    *
    * @param uri The URI of relation that called by the client.
    * @return The URI of the location that bind to this content item
    * or <code>null</code> if there is no such an URI in the system.
    *
    */
   public URI findByURI(URI uri);
}
