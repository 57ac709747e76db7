/*
 * Maps virtual content URIs to the introspectors that answer for them, and reports the virtual
 * scheme name as both its id and its type.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.spi.ContentLocation;
import com.ibm.content.operations.registry.spi.Introspector;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class VirtualContentLocation implements ContentLocation {

	/**
	 * Static, so every instance shares one map; no method here removes entries.
	 */
	private static Map introspectors = new HashMap();
	
	public Introspector getIntrospector(URI contentUri) {
		// Null for a URI that was never added.
		return (Introspector) introspectors.get(contentUri);
	}
	
	public Introspector[] getIntrospectors(URI[] contentUri) {
		// One slot per input URI, in the same order; a URI with no entry leaves null in its slot.
		Introspector[] result = new Introspector[contentUri.length];
		for (int i=0; i<contentUri.length; ++i) {
			result[i] = (Introspector) introspectors.get(contentUri[i]);
		}
		
		return result;
	}

	public Properties getAttributes() {
		
		return null;
	}

	public String getId() {

		return VirtualContentLocationFactory.VIRTUAL_CONTENT_URI_SCHEME;
	}

	public String getType() {
		
		return VirtualContentLocationFactory.VIRTUAL_CONTENT_URI_SCHEME;
	}
	
	protected void addIntrospector(URI uri, Introspector introspector) {
		introspectors.put(uri, introspector);
	}

}
