/*
 * Loads estimate data by asking the shared estimation manager for the estimate of every object
 * contained beneath each given element and discarding the answers. eAllContents excludes the given
 * elements themselves, so only their descendants are visited. Each element must be an EObject.
 */
package com.ibm.rmc.estimation.ui.services.internal;

import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.util.IOppositeFeatureLoader;

public class EstimationOppositeFeatureLoader implements IOppositeFeatureLoader {

	public static final IOppositeFeatureLoader INSTANCE = new EstimationOppositeFeatureLoader();

	public void loadOppositeFeatures(Collection elements) {
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			EObject e = (EObject) iter.next();
			for( Iterator iterator = e.eAllContents(); iterator.hasNext(); ) {
				// looking up the estimate loads the estimate data of the element
				IEstimationManager.INSTANCE.getEstimate(iterator.next());
			}			
		}
	}
}
