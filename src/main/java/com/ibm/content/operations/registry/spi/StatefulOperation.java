package com.ibm.content.operations.registry.spi;

import com.ibm.content.operations.registry.api.Context;

import java.net.URI;

/**
 * An operation that implements <code>StatefulOperation</code> can be
 * initialized with the URI and context it applies to before use.
 */
public interface StatefulOperation {
	/**
	 * Initializes the operation with the URI and context to which
	 * it applies.
	 *
	 * @param uri The URI to which this operation applies.
	 * @param context The context in which this operation is running.
	 */
	public void init(URI uri, Context context);
}
