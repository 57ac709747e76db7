package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.OperationHandler;
import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Base class of the action and service registries.
 * 
 * Provides methods to retrieve actions and services associated with content
 * types and content locations.
 * 
 */
public abstract class OperationRegistry extends AbstractRegistry
{
	private static final Logger logger = LoggerFactory.getLogger(OperationRegistry.class);

	private OperationRegistryLoader loader = null;
	
	/**
	 * Create a new OperationRegistry.
	 */
	public OperationRegistry() {
		super();
		loader = new OperationRegistryLoader(this);
		loader.load();
	}

	/**
	 * Add an OperationHandler to the registry. If there is an existing action
	 * or service registered for the same association (handler type) the list is
	 * added to, else a new list is created.
	 * 
	 * @param handler 
	 * 				The operation handler for the operation
	 */
	protected void addToRegistry(OperationHandler handler) {
		if(logger.isTraceEntryExitEnabled()){
			logger.traceEntry(this,"addToRegistry",  new Object[] {handler});
		}
		
		// Layout is association id (lower-cased) to operation id (as given) to a set of handlers.
		// Equal handlers collapse within the set.
		String associationId = handler.getAssociation().toLowerCase();
		String operationId = handler.getId();
		Map opsMap = (Map)getContributionsMap().get(associationId);
		if(opsMap == null){
			opsMap = new HashMap();
			getContributionsMap().put(associationId,opsMap );
		}
		Set set = (Set)opsMap.get(operationId);
		if (set == null) {			
			set = new HashSet();
			opsMap.put(operationId,set);								
		} 
		set.add(handler);
		
		if(logger.isTraceEntryExitEnabled()){
			logger.traceExit(this,"addToRegistry");
		}
	}
	
	private Map getOperations(String association){
		return (Map)getContributionsMap().get(association);
	}
	
	/**
	 * Returns operation id mapped to a Stack, with this association's handlers first and the
	 * inherited handlers after them, so that a first-wins reader takes the nearest handler for an
	 * id. A null parent map means there is nothing to inherit.
	 */
	public Map getRawOperations(String childAssocationId, Map opsMapFromParent ){
		
			// build copy of map from parent
			Map ops = new HashMap();
			if(opsMapFromParent != null){
				Iterator opIt = opsMapFromParent.keySet().iterator();
				while(opIt.hasNext()){ 
					Object actId = opIt.next();
					Stack parentOps = (Stack)opsMapFromParent.get(actId);
					// The parent's stacks are copied so that adding to them never alters the
					// parent's map.
					Stack opsFromMap = new Stack();
					opsFromMap.addAll(parentOps);
					ops.put(actId, opsFromMap);
				}
			}
			
			Map opsMap = getOperations(childAssocationId);
			if(opsMap != null){
			if(!opsMap.isEmpty()){
				Iterator it = opsMap.keySet().iterator();
				while(it.hasNext()){
					String opId = (String) it.next();
					Set opSet = (Set)opsMap.get(opId);
					
					Stack opStack = (Stack) ops.get(opId);
					if(opSet != null){
						if(!opSet.isEmpty()){
							if(opStack == null){
								opStack = new Stack();
								ops.put(opId, opStack);
							}
							
							// The order among this association's own handlers follows HashSet
							// iteration, which is undefined.
							opStack.addAll(0, opSet);
						}
					}
				}
			}
			}
			
			return ops;
	}
	
	/**
	 * Returns one handler per id. This association's handler replaces a parent handler with the
	 * same id.
	 */
	protected Collection getOperations(String childAssocationId, OperationHandler[] parentOps ){
		
		//copy parent ops
		Map ops = new HashMap();
		if(parentOps != null){
			for(int i = 0 ; i < parentOps.length; i++){
				ops.put(parentOps[i].getId(), parentOps[i]);
			}
		}
		
			Map opsMap = getOperations(childAssocationId);
			if(opsMap != null){
			if(!opsMap.isEmpty()){
				Iterator it = opsMap.keySet().iterator();
				while(it.hasNext()){
					String opId = (String) it.next();
					Set opSet = (Set)opsMap.get(opId);
					Object op;
					
					if(opSet != null){
						if(!opSet.isEmpty()){
							// When several handlers share an id, which one is picked is undefined
							// because it depends on HashSet order.
							op = opSet.iterator().next();
							ops.put(opId, op);
						}
					}
				}
			}
			}
			
			return ops.values();
	}
	
	/**
	 * Falls back to parentOp when this association has no handler for operationId. It returns null
	 * if parentOp is also null.
	 */
	protected OperationHandler getOperation(String childAssocationId, String operationId, OperationHandler parentOp ){

		
		Object op = parentOp;
		
		Map opsMap = getOperations(childAssocationId);
		if(opsMap != null){
		if(!opsMap.isEmpty()){
			Set opSet = (Set)opsMap.get(operationId);
			if(opSet != null){
				if(!opSet.isEmpty()){
					op = opSet.iterator().next();
				}
			}
		}
		}
		
		return (OperationHandler) op;

	}

	/**
	 * Returns the union of the parent handlers and this association's handlers for operationId.
	 * Equal handlers appear once and the order is undefined.
	 */
	protected Collection getAllOperation(String childAssocationId, String operationId, OperationHandler[] parentOps ){
		Set allOps = new HashSet(); 

		// add parent
		if(parentOps != null){
			allOps.addAll(Arrays.asList(parentOps));
		}
		
				
			Map opsMap = getOperations(childAssocationId);
			if(opsMap != null){
			if(!opsMap.isEmpty()){

					Set opSet = (Set)opsMap.get(operationId);
					if(opSet != null){
						if(!opSet.isEmpty()){
							allOps.addAll(opSet);
						}
					}
			}
			}
			
			return allOps;
	}

	/**
	 * Create an OperationHandler exention.
	 * 
	 * @param configElement
	 * @return an OperationHandler
	 */
	protected abstract OperationHandler createOperationHandler(
			IConfigurationElement configElement);

	/**
	 * Get association for operation. association is either a content type id or
	 * location type id
	 * 
	 * @param configElement
	 * @return association id
	 */
	static protected String getAssociationId(IConfigurationElement configElement) {
		// contentTypeId takes precedence, and locationTypeId is used only when it is missing or
		// empty. addToRegistry lower-cases the result, so every element needs one of the two.
		String associationId = configElement
				.getAttribute("contentTypeId");
		
		if (associationId == null 
				|| associationId.equals("")) {
			associationId = configElement
					.getAttribute("locationTypeId");
		}
		
		return associationId;
	}

	/**
	 * Get the id of a config element.
	 * 
	 * @param configElement
	 * @return the id
	 */
	static protected String getOperationId(IConfigurationElement configElement) {
		return configElement.getAttribute("id");
	}
}
