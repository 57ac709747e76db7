/*
 * Wraps one extension configuration element as an operation handler. Id and association come from
 * OperationRegistry's static readers, and attributes come from the element's attribute children,
 * read lazily and cached. The operation object is created from the class attribute on the first
 * request. load resets all cached state, so the same handler can be pointed at a reloaded element.
 * Operations implementing StatefulOperation are recreated and initialised on every getOperation
 * call, while others are created once and then shared.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.DefaultContext;
import com.ibm.content.operations.registry.api.OperationHandler;
import com.ibm.content.operations.registry.spi.StatefulOperation;

import java.net.URI;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * An implementation of an OperationHandler.
 */
public class OperationHandlerImpl implements OperationHandler
{
	private boolean stateful = false;
	private IConfigurationElement configElement = null;
	protected Properties attributes = null;
	protected Object operation = null;

	public OperationHandlerImpl() {
	}
	
	public String getId() {
		return OperationRegistry.getOperationId(getConfigElement());
	}

	public String getAssociation() {
		return OperationRegistry.getAssociationId(getConfigElement());
	}

	protected boolean isTypeHandler() {
		String typeId = getConfigElement().getAttribute(
				"contentTypeId");
		// True only when contentTypeId is non-null and non-empty, which is the case where
		// getAssociationId uses it instead of locationTypeId.
		return (typeId == null || typeId.equals("")) == false;
	}

	public Properties getAttributes() {
		if (attributes == null) {
			loadAttributes();
		}

		return attributes;
	}

	protected void loadAttributes() {

		attributes = new Properties();

		IConfigurationElement[] attributeElements = getConfigElement()
				.getChildren("attribute");

		for (int i = 0; i < attributeElements.length; i++) {

			String key = attributeElements[i]
					.getAttribute("key");
			String value = attributeElements[i]
					.getAttribute("value");

			// Each attribute child adds one pair, and a repeated key keeps the last value; because
			// Properties is a Hashtable, a missing key or value makes put throw
			// NullPointerException.
			attributes.put(key, value);
		}
	}

	public void load(IConfigurationElement configElement) {
		setOperation(null);
		attributes = null;
		stateful = false;
		setConfigElement(configElement);
	}

	protected IConfigurationElement getConfigElement() {
		return configElement;
	}

	protected void setConfigElement(IConfigurationElement configElement) {
		this.configElement = configElement;
	}
	
	public Object getOperation(URI resource, Context context)
			throws CoreException {

		if (context == null) {
			context = new DefaultContext();
		}

		// Once an instance has proved stateful it is never reused: each call builds a fresh one,
		// so init state for one resource does not carry over to the next.
		if (operation == null || stateful) {
			operation = getConfigElement().createExecutableExtension(
					"class");
		}

		if (operation instanceof StatefulOperation) {
			stateful = true;
			((StatefulOperation) operation).init(resource, context);
		}

		return operation;
	}

	public String getOperationClassName() {
		return (getConfigElement()
				.getAttribute("class"));
	}
	
	private void setOperation(Object operation) {
		this.operation = operation;
	}
	
	public String toString() {
		return (new StringBuilder(this.getClass().getName())).append(":")
				.append(getAssociation()).append(":").append(getId()).append(
						":").append(getOperationClassName()).toString();
	}
}
