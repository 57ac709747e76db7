/*
 * Resolves virtual-scheme URIs to one shared VirtualContentLocation and creates new virtual
 * content references. A reference is made by minting a virtual URI, wrapping the object data in a
 * VirtualIntrospector, and registering the pair in the location found through the context's
 * content location registry, so later lookups of that URI reach the data.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.DefaultContext;
import com.ibm.content.operations.registry.api.ObjectDataProxy;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;
import com.ibm.content.operations.registry.spi.ContentLocation;
import com.ibm.content.operations.registry.spi.ContentLocationFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Properties;

public class VirtualContentLocationFactory implements ContentLocationFactory {

	private static final Logger logger = LoggerFactory.getLogger(VirtualContentLocationFactory.class);
    public static String VIRTUAL_CONTENT_URI_SCHEME = "virtual";
	/**
	 * Created lazily on first request, then shared by every caller.
	 */
	private static VirtualContentLocation location = null;

	public URI findByURI(URI uri) {
		
		URI result = null;
		String scheme = uri.getScheme();
		// equalsIgnoreCase returns false for a null scheme, so a relative URI yields null.
		if (VIRTUAL_CONTENT_URI_SCHEME.equalsIgnoreCase(scheme)) {
			result = uri;
		}
		return result;
	}

	/**
	 * The id is not checked; any id returns the same location.
	 */
	public ContentLocation getContentLocation(String id) {

		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "getContentLocation", new Object[] {id});

		// Locking the class object stops two threads from each creating a location; the static
		// synchronized methods below hold this same lock.
		synchronized (VirtualContentLocationFactory.class) {
			if (location == null) {
				location = new VirtualContentLocation();
			}
		}

		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "getContentLocation", location);
		return location;
	}

	public ContentLocation getContentLocation(URI url) {
		
		ContentLocation result = null;
		URI uri = this.findByURI(url);
		if (uri != null) {
			result = getContentLocation(VirtualContentLocationFactory.VIRTUAL_CONTENT_URI_SCHEME);
		}
		return result;
	}
	
	/**
	 * Goes through the registry, not the static field, and a null context falls back to a
	 * DefaultContext; the cast fails if the virtual type yields another ContentLocation class.
	 */
	public static VirtualContentLocation getInstance(Context context) {
		
		if (context == null) {
			context = new DefaultContext();
		}
		
		return (VirtualContentLocation) context.getContentLocationRegistry().
			getContentLocationType(VirtualContentLocationFactory.VIRTUAL_CONTENT_URI_SCHEME).
					getContentLocation(VirtualContentLocationFactory.VIRTUAL_CONTENT_URI_SCHEME);
	}

	public static synchronized URI createVirtualContentReference(ObjectDataProxy proxy, Context context) {
		
		URI uri = null;
		try {
			// The leading empty string makes this string concatenation, not addition: hash 42 at
			// millis 1000 gives "421000", so the URI reads virtual:421000.
			String sspart = ""+proxy.hashCode()+System.currentTimeMillis();
			// A null fragment leaves the URI without a fragment.
			uri = new URI(VirtualContentLocationFactory.VIRTUAL_CONTENT_URI_SCHEME, sspart, null);

			VirtualIntrospector introspector = new VirtualIntrospector(proxy);
			// Registered only once the URI is built, so a syntax error leaves nothing registered.
			VirtualContentLocationFactory.getInstance(context).addIntrospector(uri, introspector);
		} catch (URISyntaxException e) {
			// no reference could be built; null is returned
		}
		
		return uri;
	}
	
	public static synchronized URI createVirtualContentReference(String contentTypeId, String displayName,
			String creator, Date creationTime, String modifier, Date modificationTime, String accessor,
			Date accessTime, InputStream input, OutputStream output, Properties metaData, Context context) {
		
		// Packs the loose fields into a proxy and delegates; the nested synchronized call
		// re-enters the class lock already held.
		ObjectDataProxy proxy = new VirtualObjectDataProxy(contentTypeId, displayName,
				creator, creationTime, modifier, modificationTime, accessor,
				accessTime, input, output, metaData);
		return createVirtualContentReference(proxy, context);
	}
}
