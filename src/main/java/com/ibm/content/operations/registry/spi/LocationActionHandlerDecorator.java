/*
 * Adds the action calls of ActionHandler to the generic forwarding decorator, sending each one to
 * the wrapped handler.
 */
package com.ibm.content.operations.registry.spi;

import com.ibm.content.operations.registry.api.ActionHandler;
import com.ibm.content.operations.registry.api.Context;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;

/**
 * Wraps a {@link ActionHandler} instance with a
 * decorator that forwards calls to the wrapped handler.
 */
public class LocationActionHandlerDecorator extends LocationOperationHandlerDecorator implements ActionHandler {
   /**
    * The cast fails with ClassCastException unless setTargetHandler was given an ActionHandler, so
    * that must happen before any action call.
    */
   protected ActionHandler getTarget() {
      return (ActionHandler)getTargetHandler();
   }

   @Override
   public String getLabel(Context context) {
      return getTarget().getLabel(context);
   }

   @Override
   public String getToolTip(Context context) {
      return getTarget().getToolTip(context);
   }

   @Override
   public Object getAction(URI uri, Context context) throws CoreException {
      return getTarget().getAction(uri, context);
   }
}
