/*
 * Exposes an operation handler as a service: getService returns exactly what getOperation gives,
 * so stateful services get a fresh, initialised instance per call.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.ServiceHandler;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;

/**
 * An implementation of an ServiceHandler.
 */
public class ServiceHandlerImpl extends OperationHandlerImpl implements
		ServiceHandler
{
	public ServiceHandlerImpl() {
		super();
	}

	public Object getService(URI resource, Context context)
			throws CoreException {
		return getOperation(resource, context);
	}
}
