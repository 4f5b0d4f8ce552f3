package com.ibm.rmc.library.query;

/**
 * Interface for an {@link EObjectCondition} that takes an  Object as a context for evaluation
 * @see ConfigurationContextEObjectCondition
 */
public interface IContextAware {
	
	public Object getContext();
	public void setContext(Object context);

}
