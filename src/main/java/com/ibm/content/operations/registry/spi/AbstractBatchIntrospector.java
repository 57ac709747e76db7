/*
 * Supplies a default for every single-URI introspector query, and builds each batch query as a
 * loop over those single-URI methods. A subclass therefore overrides only the single-URI methods
 * it supports, and the batch methods pick them up. Slot i of every batch result answers uris[i],
 * so results keep the input order and length. The merging getMetaData and getIcon are built on the
 * two-argument getMetaData and on getContentType, so overriding those changes them as well.
 */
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
 * A partial implementation of the {@link BatchIntrospector} interface.
 * This implementation simply iterates over arrays, calling the
 * single-object methods that a subclass overrides.
 */
public abstract class AbstractBatchIntrospector implements BatchIntrospector {
   
   /**
    * Returns null by default; getIcon calls getIcon() on this result, so a subclass must override
    * this method before getIcon can be used.
    */
   public ContentType getContentType(URI uri, Context context) {
      return null ;
   }         
   
   /**
    * Return the location by which this <code>Introspector</code> is cataloged in the content locations registry.
    *
    * @return The location by which this <code>Introspector</code> is cataloged.
    */
   public ContentLocation getContentLocation() { 
	   return null;
   }
   
   public String getDisplayName(URI uri, Context context) {
      return null;
   }

   public Properties getMetaData(URI uri, Context context) {
      return null;
   }

   /**
    * Merges the caller's attributes under the introspector's own metadata: keys from
    * getMetaData(uri, context) win, and only missing keys are copied in. For example, own {a=1}
    * with attributes {a=9, b=2} gives {a=1, b=2}.
    */
   public Properties getMetaData(URI uri, Properties attributes, Context context) {
      Properties metaData = getMetaData(uri, context);
      if (attributes != null) {
         if (metaData == null) {
            metaData = new Properties();
         } else {
            // Works on a clone so the merge does not change the object that getMetaData(uri,
            // context) returned.
            metaData = (Properties)metaData.clone();
         }
         // Properties.keySet covers only the table's own entries, so defaults chained inside the
         // attributes object are not copied.
         for (Object key : attributes.keySet()) {
            if (!metaData.containsKey(key)) {
               metaData.put(key, attributes.get(key));
            }
         }
         return metaData;
      } else {
         // With null attributes the subclass result is returned unchanged, and it may be null.
         return metaData;
      }
   }
   
   public InputStream getInputStream(URI uri, Context context) throws IOException, UnknownServiceException {
      return null;
   }

   public OutputStream getOutputStream(URI uri, Context context) throws IOException {
      return null;
   }

   public String getCreatedBy(URI uri, Context context) {
      return null;
   }

   public Date getCreationTime(URI uri, Context context) {
      return null;
   }

   public String getModifiedBy(URI uri, Context context) {
      return null;
   }

   public Date getModificationTime(URI uri, Context context) {
      return null;
   }

   public String getAccessedBy(URI uri, Context context) {
      return null;
   }

   public Date getAccessTime(URI uri, Context context) {
      return null;
   }

   /**
    * Relies on getContentType(uri, context) returning a non-null type.
    */
   public URI getIcon(URI uri, Context context) {
      return getContentType(uri, context).getIcon();
   }

   /**
    * The uris array must not be null; an empty array yields an empty result, and null slots in it
    * are passed through to the single-URI call.
    */
   public ContentType[] getContentType(URI[] uris, Context context) {
      ContentType[] types = new ContentType[uris.length];
      for (int i = 0; i < uris.length; i++) {
         types[i] = getContentType(uris[i], context);
      }
      return types;
   }

   public String[] getDisplayName(URI[] uris, Context context) {
      String[] strings = new String[uris.length];
      for (int i = 0; i < uris.length; i++) {
         strings[i] = getDisplayName(uris[i], context);
      }
      return strings;
   }

   /**
    * Calls the two-argument getMetaData, so batch metadata never includes merged attributes.
    */
   public Properties[] getMetaData(URI[] uris, Context context) {
      Properties[] properties = new Properties[uris.length];
      for (int i = 0; i < uris.length; i++) {
         properties[i] = getMetaData(uris[i], context);
      }
      return properties;
   }

   public String[] getCreatedBy(URI[] uris, Context context) {
      String[] strings = new String[uris.length];
      for (int i = 0; i < uris.length; i++) {
         strings[i] = getCreatedBy(uris[i], context);
      }
      return strings;
   }

   public Date[] getCreationTime(URI[] uris, Context context) {
      Date[] dates = new Date[uris.length];
      for (int i = 0; i < uris.length; i++) {
         dates[i] = getCreationTime(uris[i], context);
      }
      return dates;
   }

   public String[] getModifiedBy(URI[] uris, Context context) {
      String[] strings = new String[uris.length];
      for (int i = 0; i < uris.length; i++) {
         strings[i] = getModifiedBy(uris[i], context);
      }
      return strings;
   }

   public Date[] getModificationTime(URI[] uris, Context context) {
      Date[] dates = new Date[uris.length];
      for (int i = 0; i < uris.length; i++) {
         dates[i] = getModificationTime(uris[i], context);
      }
      return dates;
   }

   public String[] getAccessedBy(URI[] uris, Context context) {
      String[] strings = new String[uris.length];
      for (int i = 0; i < uris.length; i++) {
         strings[i] = getAccessedBy(uris[i], context);
      }
      return strings;
   }

   public Date[] getAccessTime(URI[] uris, Context context) {
      Date[] dates = new Date[uris.length];
      for (int i = 0; i < uris.length; i++) {
         dates[i] = getAccessTime(uris[i], context);
      }
      return dates;
   }

   /**
    * Each element goes through getIcon(URI, Context), so every URI needs a non-null content type.
    */
   public URI[] getIcon(URI[] uris, Context context) {
      URI[] icons = new URI[uris.length];
      for (int i = 0; i < uris.length; i++) {
         icons[i] = getIcon(uris[i], context);
      }
      return icons;
   }
}
