/*
 * Callbacks that EstimationModelListener runs when a model is created, removed or renamed, each
 * given that model.
 */
package com.ibm.rmc.estimation.ui.services;

import com.ibm.rmc.ecore.estimation.EstimatingModel;

import java.util.EventListener;

public interface IEstimationModelListener extends EventListener {
	
	public void modelCreated(EstimatingModel model);

	public void modelRemoved(EstimatingModel model);

	public void modelRename(EstimatingModel model);

}
