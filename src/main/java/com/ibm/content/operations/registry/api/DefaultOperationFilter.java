package com.ibm.content.operations.registry.api;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A simple operation filter which de-dups any handlers based on the same ID,
 * keeping the first occurrence.
 * 
 * 
 */
public class DefaultOperationFilter implements OperationFilter {

    private final static Logger logger = LoggerFactory
            .getLogger(DefaultOperationFilter.class);

    /**
     * De-dupe the list of operation handlers
     * 
     * @param uri
     *            The content URI that will be associated to the handlers
     * @param operationHandlerArray
     *            The array of operation handlers
     * @param co
     *            The Content Operations settings
     * @return Array of operation handlers that have been filtered
     */

    public OperationHandler[] accept(final URI uri,
            final OperationHandler[] operationHandlerArray, final Context co) {
        if (logger.isTraceEntryExitEnabled()) {
            logger.traceEntry(this, "accept", new Object[] {
                    uri, operationHandlerArray, co });
        }
        // An ArrayList keeps the input order, so the first handler with a given ID is the one
        // kept.
        Collection retCollection = new ArrayList();
        Set deDupIds = new HashSet();
        // A null array, or a null element when getId is called, throws NullPointerException.
        for (int i = 0; i < operationHandlerArray.length; i++) {
            String currentId = operationHandlerArray[i].getId();
            // HashSet accepts null, so handlers whose ID is null are also collapsed to the first
            // one. For example, IDs a, b, a, null, null give a, b, null.
            if (deDupIds.contains(currentId)) {
                continue;
            }
            retCollection.add(operationHandlerArray[i]);
            deDupIds.add(currentId);
        }
        OperationHandler[] retArray = (OperationHandler[]) retCollection
                .toArray(new OperationHandler[0]);
        if (logger.isTraceEntryExitEnabled()) {
            logger.traceExit(this, "accept", retArray);   
        }
        return retArray;
    }
}
