package com.ibm.content.operations.registry.api;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;

/**   
 *  Interface method for an action
 * 
 * 
 */
public interface ActionHandler extends OperationHandler
{
  /**
   * Get the label for this action
   * @param context CO
   * @return label
   */
  public String getLabel(Context context);

  
  /**
   * Get the tooltip description for this action
   * @param context CO
   * @return label for the action
   */

  public String getToolTip(Context context);
  
  /**
   * Exceute the action to generate the handler interface
   * @param uri To operate on
   * @param context CO
   * @return The expected interface for handler
   * 
   * @exception CoreException;  Operation aborted
   */

  public Object getAction (URI uri, Context context)
      throws CoreException;

}
