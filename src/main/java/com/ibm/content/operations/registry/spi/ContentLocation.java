package com.ibm.content.operations.registry.spi;

import java.net.URI;
import java.util.Properties;

/**
 * A content location is a source in which content resides.
 */
public interface ContentLocation {
   /**
    * Return a pre-defined type that indicates where the content is stored.
    *
    * @return The type of content storage. 
    */
   public String getType();

   /*
    * Return the unique ID of this content location object.
    *
    * @return The ID for this content location. 
    */
   public String getId();

   /*
    * Return an Introspector instance for a given uri.
    *
    * @return The introspector that can work with this URI. 
    */
   public Introspector getIntrospector(URI uri);

   /**
    * Batch counterpart of getIntrospector, taking several URIs in one call.
    */
   public Introspector[] getIntrospectors(URI[] uris);
   /*
    * Return a set of provider-specific attributes for this object.
    *
    * @return A set of provider-specific attributes for this object.
    */
   public Properties getAttributes();
}
