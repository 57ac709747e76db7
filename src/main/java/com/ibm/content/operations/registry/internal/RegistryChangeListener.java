/*
 * Bridges the Eclipse extension registry to a registry loader. Any change event, whatever
 * extension point it concerns, triggers a full reload of the loader given at construction.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import org.eclipse.core.runtime.IExtensionDelta;
import org.eclipse.core.runtime.IRegistryChangeEvent;
import org.eclipse.core.runtime.IRegistryChangeListener;

/**
 * Listener used to listen for changes to the Eclipse extension registry.
 */
class RegistryChangeListener implements IRegistryChangeListener
{
	private static final Logger logger = LoggerFactory.getLogger(RegistryChangeListener.class);
	
	private AbstractRegistryLoader loader = null;

	/**
	 * 
	 * @param loader - the AbstractRegistryLoader 
	 */
	public RegistryChangeListener(AbstractRegistryLoader loader) {
		this.loader = loader;
	}

	/*
	 * @see IRegistryChangeListener#registryChanged(IRegistryChangeEvent)
	 */
	public void registryChanged(IRegistryChangeEvent event) {
		
		if(logger.isTraceEntryExitEnabled()){

			logger.traceEntry(this,"registryChanged", new Object[] {event});

			// Delta details are gathered only for tracing and do not narrow what is reloaded.
			IExtensionDelta[] deltas = event.getExtensionDeltas();
			for(int i = 0; i <deltas.length; i++){
				logger.traceDebug( (new StringBuilder("delta[")).append(i).append("].getExtensionPoint()=").append(deltas[i].getExtensionPoint()).toString());
				logger.traceDebug( (new StringBuilder("delta[")).append(i).append("].getExtension()=").append(deltas[i].getExtension()).toString());
				logger.traceDebug( (new StringBuilder("delta[")).append(i).append("].getKind()=").append(deltas[i].getKind()).toString());
			}
		}
		
		// The reload runs inside this callback; for OperationRegistryLoader it is synchronized, so
		// it waits for any load already in progress.
		loader.reload();
		
		if(logger.isTraceEntryExitEnabled()){
			logger.traceExit(this,"registryChanged");
		}

	}
}
