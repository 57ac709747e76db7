package com.ibm.content.operations.registry.spi;

import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.OperationHandler;

import java.net.URI;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;

/**
 * Wraps a {@link OperationHandler} instance with a
 * decorator that forwards calls to the wrapped handler.
 */
public class LocationOperationHandlerDecorator implements OperationHandler {
   /** The target handler that this decorator is wrapping. */
   private OperationHandler targetHandler = null;

   /**
    * Set the target handler instance that this decorated instance should
    * cause to be invoked.
    *
    * @param targetHandler  The handler for which this instance is a decorator.
    */
   public void setTargetHandler(OperationHandler targetHandler) {
      // No null check is made here; a target must be set before any forwarding method runs, or
      // those calls throw NullPointerException.
      this.targetHandler = targetHandler;
   }

   /**
    * Return the target handler instance that this decoration instance is wrapping.
    *
    * @return The target handler instance.
    */
   public OperationHandler getTargetHandler() {
      return targetHandler;
   }

   /**
    * Each method forwards unchanged to the target; subclasses override one to decorate it.
    */
   public String getId() {
      return getTargetHandler().getId();
   }

   public String getAssociation() {
      return getTargetHandler().getAssociation();
   }

   public Properties getAttributes() {
      return getTargetHandler().getAttributes();
   }

   public Object getOperation(URI uri, Context context) throws CoreException {
      return getTargetHandler().getOperation(uri, context);
   }
}
