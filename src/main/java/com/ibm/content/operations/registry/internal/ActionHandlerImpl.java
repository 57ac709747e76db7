/*
 * Action handler built on OperationHandlerImpl. Label and tool tip are read directly from the
 * 'label' and 'toolTip' attributes of the handler's configuration element. getAction wraps the
 * inherited getOperation with entry and exit tracing, and replaces a null Context with a
 * DefaultContext before passing it on.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ActionHandler;
import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.DefaultContext;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;

public class ActionHandlerImpl extends OperationHandlerImpl implements ActionHandler {
	private static final Logger logger = LoggerFactory.getLogger(ActionHandlerImpl.class);
	
	/*
	 * Operations called by product
	 */
	
	public String getLabel(Context ctxt) {
		if ( ctxt == null ) ctxt = new DefaultContext();
		return getConfigElement().getAttribute("label");		
	}
	public String getToolTip(Context ctxt) {
		if ( ctxt == null ) ctxt = new DefaultContext();
		return getConfigElement().getAttribute("toolTip");		
	}
	
	/**
	 * Returns whatever getOperation yields for the target resource; a CoreException thrown there
	 * reaches the caller unchanged.
	 */
	public Object getAction(URI targetResource, Context ctxt) throws CoreException {
		// adjust context if need be
		if ( ctxt == null ) ctxt = new DefaultContext();
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "getAction", new Object[] {targetResource, ctxt} );
		
		// perform operation
		Object op = getOperation(targetResource, ctxt);
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "getAction", op);
		return op;
	}

	/**
	 * @see Object#toString()
	 */
	public String toString()
	{
		// Appends the label after a colon: a handler whose label attribute is Open gives the
		// superclass string followed by ':Open', and a missing attribute gives ':null'.
		String s = super.toString()+":";
		s = s + getLabel(null);
		return s;
	}	
}
