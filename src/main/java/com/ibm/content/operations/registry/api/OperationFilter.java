package com.ibm.content.operations.registry.api;

import java.net.URI;

/**
 * A simple filter that allows to select and reorder operation handlers.
 * 
 * 
 */
public interface OperationFilter {
    /**
     * A filtering step for the architected handler forms for the the more
     * complex ones: ActionHandler,ServiceHandler. The class returned is
     * sometimes assumed, but just the active handler generally.
     * 
     * @param uri
     *            the resource URI of the object
     * @param oh
     *            the set of operation handlers where the handlers define a
     *            association to rank the order of the actual operation handlers
     * @param co
     *            The Content Operations settings
     * @return the stuff that wants to be accepted
     */

    public OperationHandler[] accept(URI uri, OperationHandler[] oh, Context co);

}
