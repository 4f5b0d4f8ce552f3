/*
 * Narrows the inherited process activity filter so that instances of CapabilityPatternImpl are
 * never accepted, while every other object keeps the base filter's verdict.
 */
package com.ibm.rmc.tailoring.ui.filter;

import org.eclipse.epf.authoring.ui.filters.ProcessActivityFilter;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.impl.CapabilityPatternImpl;
import org.eclipse.jface.viewers.TableViewer;

public class ProcessDeliveryProcessFilter extends ProcessActivityFilter {

	private Activity activity = null;
	private int command = 0;
	
	public ProcessDeliveryProcessFilter(MethodConfiguration config,
			TableViewer tableViewer, String filterTypeStr, Activity act,
			int command) {
		super(config, tableViewer, filterTypeStr, act, command);			
		this.activity = act;
		this.command = command;
	}

	@Override
	public boolean accept(Object obj) {
		if (obj == null) {
			return false;
		}

		// The base check runs first, and its result is overridden only for CapabilityPatternImpl
		// instances.
		boolean returnValue = super.accept(obj);
		if (obj instanceof CapabilityPatternImpl) {
			returnValue = false;
		}
		
		return returnValue;
	}
}
