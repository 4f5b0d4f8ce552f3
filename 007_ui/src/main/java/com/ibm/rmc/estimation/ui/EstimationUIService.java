/*
 * Singleton that hooks into the library service. Whenever a library is created or opened, it asks
 * the estimation manager to initialize its estimating data collections. The listener is registered
 * once, when the eager static instance is built on class load. Failures are logged rather than
 * thrown, and start and stop do nothing.
 */
package com.ibm.rmc.estimation.ui;

import com.ibm.rmc.estimation.ui.services.internal.EstimationManager;

import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;

public class EstimationUIService {

	/**
	 * Eager creation means the first reference to this class, such as EstimationPlugin.start
	 * calling getInstance, registers the library listener.
	 */
	private static EstimationUIService instance = new EstimationUIService();

	private EstimationUIService() {

		LibraryService.getInstance().addListener(
				new ILibraryServiceListener() {

					public void libraryCreated(MethodLibrary library) {
						// A null library is ignored, so initialization only runs against an actual
						// library.
						if (library != null) {
							initializeEstimatingDataCollections();
						}
					}

					// Configuration, reopen, close and set events are deliberately ignored here.
					public void configurationSet(MethodConfiguration config) {
					}

					public void libraryOpened(MethodLibrary library) {
						if (library != null) {
							initializeEstimatingDataCollections();
						}
					}

					public void libraryReopened(MethodLibrary library) {
					}

					public void libraryClosed(MethodLibrary library) {
					}

					public void librarySet(MethodLibrary library) {
					}

				});
	}

	/**
	 * Gets the single instance of this service.
	 * 
	 * @return single instance of EstimationUIService
	 * 
	 */
	public static EstimationUIService getInstance() {
		return instance;
	}

	/**
	 * Initialize top level estimation UI services
	 */
	public synchronized void start() {

	}

	/**
	 * Stop Estimating services
	 */
	public synchronized void stop() {

	}

	private void initializeEstimatingDataCollections() {
		try {
			EstimationManager.INSTANCE.initializeEstimatingDataCollections();
		} catch (Exception e) {
			log(e);
		}
	}

	private void log(Throwable t) {
		// Requires the plug-in's shared instance, so it only works while the plug-in is started.
		EstimationPlugin.getDefault().getLogger().logError("Failed while initializing estimating data collection", t); //$NON-NLS-1$
	}
	
}
