/*
 * Holds a current estimating model and a list of IEstimationModelListener observers, and passes
 * model events on to them. createEstimatingModel saves the model's resource through a fail-safe
 * persister and commits, then records the model as current and announces its creation.
 * notifyRenameModel announces a rename without saving. Each callback runs through
 * SafeUpdateController.syncExec, one listener at a time in registration order.
 */
package com.ibm.rmc.estimation.ui.services;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.estimation.ui.EstimationPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.services.ILibraryPersister;

public class EstimationModelListener {
	
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance; the
	 * lock it uses is the LibraryService class object.
	 */
	private static volatile EstimationModelListener singleton = null;
	
	private EstimatingModel model;
	
	protected List listeners = new ArrayList();
	
	public static EstimationModelListener getInstance() {
		if (singleton == null) {
			synchronized (LibraryService.class) {
				if (singleton == null) {
					singleton = new EstimationModelListener();
				}
			}
		}

		return singleton;
	}
	
	public EstimationModelListener() {

	}
	
	public void setModel(EstimatingModel model){
		this.model = model;
	}
	
	public EstimatingModel getModel(){
		return model;
	}
	
	/**
	 * If save or commit throws, the error is logged, the persister rolled back and the exception
	 * rethrown, so the current model stays unchanged and no listener hears of it.
	 */
	public void createEstimatingModel(final EstimatingModel model) throws Exception{
		Resource resource = model.eResource();	
		ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil
				.getPersisterFor(resource).getFailSafePersister();
		try {
			persister.save(resource);
			persister.commit();
		} catch (Exception e) {
			EstimationPlugin.getDefault().getLogger().logError(e);
			persister.rollback();
			throw e;
		}
		this.model = model;
		notifyListeners(this.model, CREATE);
	}
	
	/**
	 * Event codes passed to notifyListeners to pick which callback each listener receives.
	 */
	private static final int CREATE = 0;
	private static final int DELETE = 1;
	private static final int RENAME = 2;
	
	/**
	 * Walks the list directly; a code outside the three cases calls nothing.
	 */
	private void notifyListeners(final EstimatingModel model, int eID) {
		Iterator it = listeners.iterator();		
		while( it.hasNext()){
			final IEstimationModelListener listener = (IEstimationModelListener)it.next();
			switch(eID){
			case CREATE:
				SafeUpdateController.syncExec( new Runnable(){
					public void run() {
						listener.modelCreated(model);
					}
				});
				break;
			case DELETE:
				SafeUpdateController.syncExec( new Runnable(){
					public void run() {
						listener.modelRemoved(model);
					}
				});
				break;
			case RENAME:
				SafeUpdateController.syncExec( new Runnable(){
					public void run() {
						listener.modelRename(model);
					}
				});
				break;
			}
						
		}
	}
	
	/**
	 * Duplicates are kept, so a listener added twice is called twice, and removeListener drops
	 * only the first occurrence.
	 */
	public void addListener(IEstimationModelListener listener){
		listeners.add(listener);
	}
	
	public void removeListener(IEstimationModelListener listener){
		listeners.remove(listener);
	}
	
	public void notifyRenameModel(EstimatingModel model){
		notifyListeners(model,RENAME);
	}
	
}
