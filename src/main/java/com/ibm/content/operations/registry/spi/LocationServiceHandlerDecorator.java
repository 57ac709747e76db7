package com.ibm.content.operations.registry.spi;

import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.ServiceHandler;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;

/**
 * Wraps a {@link ServiceHandler} instance with a
 * decorator that forwards calls to the wrapped handler.
 */
public class LocationServiceHandlerDecorator extends LocationOperationHandlerDecorator implements ServiceHandler {
   /**
    * The target must be a ServiceHandler, or this cast throws ClassCastException.
    */
   protected ServiceHandler getTarget() {
      return (ServiceHandler)getTargetHandler();
   }

   public Object getService(URI location, Context context) throws CoreException {
      return getTarget().getService(location, context);
   }
}
