package com.ibm.content.operations.registry.spi;

import com.ibm.content.operations.registry.api.Context;

import java.net.URI;

/**
 * A URI scheme location type associator associates a URI and its
 * context with a content location type.
 */
public interface URISchemeLocationTypeAssociator {
   /**
    * Returns the content location type that should be associated
    * with a given URI and context.
    *
    * @param uri Resource identifier.
    * @param context The context for which the association is being requested.
    * @return The content location type for the URI in its context.
    */
   public String getContentLocationType(URI uri, Context context);
}
