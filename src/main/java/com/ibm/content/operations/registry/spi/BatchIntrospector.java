package com.ibm.content.operations.registry.spi;

import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.Context;

import java.net.URI;
import java.util.Date;
import java.util.Properties;

/**
 * A batch introspector provides an interface for querying on multiple URIs rather
 * than on a URI one at a time.
 */
public interface BatchIntrospector extends Introspector {
   
   /**
    * Batch forms of the Introspector queries. AbstractBatchIntrospector fills element i of each
    * result from uris[i].
    */
   ContentType[] getContentType(URI[] uris, Context context);

   String[] getDisplayName(URI[] uris, Context context);

   Properties[] getMetaData(URI[] uris, Context context);

   String[] getCreatedBy(URI[] uris, Context context);

   Date[] getCreationTime(URI[] uris, Context context);

   String[] getModifiedBy(URI[] uris, Context context);

   Date[] getModificationTime(URI[] uris, Context context);

   String[] getAccessedBy(URI[] uris, Context context);

   Date[] getAccessTime(URI[] uris, Context context);

   URI[] getIcon(URI[] uris, Context context);
}
