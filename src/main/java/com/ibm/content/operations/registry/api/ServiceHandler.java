package com.ibm.content.operations.registry.api;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;

/**
 * ServiceHandlers indicate capabilities of a content source (metamodel, schema,
 * query, etc). An example is the metamodel interface which can navigate the
 * property tree of some data - so long as the data item is recognized.
 * 
 * The advertised capabilities represent by different interfaces, must fit into
 * the static ServiceInterface.class. Following that, the invocation of the
 * getService (similar to SWT) will AUTOMATICALLY cast the return to the
 * interfaceClass (or orginalClass) that the caller expects. It functions
 * similar to a adapter model.
 * 
 * 
 */
public interface ServiceHandler extends com.ibm.content.operations.registry.api.OperationHandler {

    /**
     * Guarantees to return the nominal interface expected. A ClassCastException
     * may be given from the framework if the result does not map to the correct
     * interface (or there is an internal error that prevented the ServiceHandler from returning it).
     * 
     * @param uri
     *            A URI representing the unique URI of an object.
     * @param co
     *            The Content Operations settings
     * @return Some object that is mapped to interfaceClass; null if unable to
     *         return proper return code
     */

    public Object getService(URI uri, Context co) throws CoreException;
}
