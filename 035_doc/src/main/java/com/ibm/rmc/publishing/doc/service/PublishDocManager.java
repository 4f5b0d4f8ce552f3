/*
 * Runs one document publication for a method configuration. publish calls prePublish, doPublish
 * and postPublish in that order. prePublish attaches a log file to the logger named after the
 * configuration. doPublish builds the report design and table of contents with
 * ReportDesignBuilder, then has DocumentGenerator generate and render the document. postPublish
 * deletes the intermediate file and opens the result. Around the build, model and diagram caches
 * are cleared, and resources and diagram managers loaded during publishing are released, while
 * those loaded before it stay. dispose then releases the log file handler.
 */
package com.ibm.rmc.publishing.doc.service;

import com.ibm.rmc.publishing.doc.PublishDocPlugin;
import com.ibm.rmc.publishing.doc.PublishingDocResource;
import com.ibm.rmc.reporting.oda.DiagramBlob;
import com.ibm.rmc.reporting.oda.LibraryQuery;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.eclipse.birt.report.engine.toc.TOCTree;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.publishing.util.PublishingUtil;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.swt.program.Program;

public class PublishDocManager {
	
	PublishDocOptions options = null;
	DocumentGenerator docGenerator = null;
	
	/**
	 * -1 until doPublish copies the generator's status; postPublish replaces it with
	 * IStatus.CANCEL when the monitor was cancelled.
	 */
	int status = -1;
	FileHandler loggerHandler;
	Logger logger;

	public PublishDocManager(PublishDocOptions options) {
		this.options = options;
		
	}
	
	protected void prePublish(IProgressMonitor monitor) {
		// set up logging
		logger = Logger.getLogger(options.getConfig().getName());
		// Writes to publishDir/<configuration name>.log; DocumentGenerator uses the same logger
		// name, so engine messages go to this file too.
		File logfile = new File(options.getPublishDir(), options.getConfig().getName()+".log");
		try {
			loggerHandler = new FileHandler(logfile.getAbsolutePath());
			loggerHandler.setFormatter(new SimpleFormatter());
			logger.addHandler(loggerHandler);
			
			String pref = PublishDocPlugin.getDefault().getPreferenceStore().getString("loglevel");
			Level level = null;
			try {
				// Level.parse accepts level names such as "INFO" or numeric values; a value it
				// rejects leaves level null, and WARNING is used.
				level = Level.parse(pref);
			}
			catch(IllegalArgumentException e) {
				// ignore
			}
			if (level == null) {
				level = Level.WARNING;
			}
			logger.setLevel(level);
			
		} catch (SecurityException e) {
			// If the log file cannot be created, the error goes to the plug-in log and publishing
			// continues without the file.
			PublishDocPlugin.getDefault().getLogger().logError(e);
		} catch (IOException e) {
			PublishDocPlugin.getDefault().getLogger().logError(e);
		}
		
	}

	public void publish(IProgressMonitor monitor){
		// Without a configuration nothing runs, not even postPublish, and status stays -1.
		if (options.getConfig() == null) {	
			return;
		}
		prePublish(monitor);		
		doPublish(monitor);		
		postPublish(monitor);		
	}

	protected void doPublish(IProgressMonitor monitor) {
		monitor.subTask(PublishingDocResource.publishingConfig);
		
		//clean model cache before publishing
		LibraryQuery.clearCache();
		DiagramBlob.clearCache();
        DiagramBlob.releaseDiagramManagers();
        Runtime.getRuntime().gc();
		
		//keep track of all the resources which are loaded before publishing
		MethodLibrary lib = (MethodLibrary)options.getConfig().eContainer();
		// Snapshot of what is already loaded; the finally block compares against it so that only
		// resources and diagram managers added by publishing are released.
		Collection<Resource> oldResources = LibraryUtil.getLoadedResources(lib, null);
		Collection<DiagramManager> oldMgrs = DiagramManager.getDiagramManagers();
		
		
		ReportDesignBuilder designBuilder = null;				
		try{
			//build report design
			//builed ToC and other report elements based on publishing templates
			designBuilder = new ReportDesignBuilder(options);
			designBuilder.build(monitor);	
			Runtime.getRuntime().gc();
			
			// Returning here still runs the finally block, but docGenerator stays null and status
			// stays -1, so postPublish skips the output steps.
			if (monitor.isCanceled() || designBuilder.getStatus() != IStatus.OK){
				return;
			}	
			TOCTree toc = designBuilder.getTOCTree();
		
			//prepare BIRT report engine
			docGenerator = new DocumentGenerator(options.getConfig(), options.getPublishDir(), toc, options);			
			docGenerator.initEngine(monitor);
			
			//run BIRT report engine to generate report document
			docGenerator.doGeneration(monitor);						
		}finally{	
			//clear report design builder
			if (designBuilder != null){
				designBuilder.clean();	
				designBuilder = null;
			}
			
			//clean model cache after document generation
			LibraryQuery.clearCache();
			DiagramBlob.clearCache();
	        DiagramBlob.releaseDiagramManagers();
	        Runtime.getRuntime().gc();
	        
			// Runs even when building or generation throws, so resources loaded during publishing
			// are unloaded either way.
			Collection<Resource> changedResources = LibraryUtil.getLoadedResources(lib, oldResources);
			Collection<DiagramManager> newMgrs = DiagramManager.getDiagramManagers();
			PublishingUtil.unloadResources(changedResources);						
			PublishingUtil.disposeDiagramManagers(newMgrs, oldMgrs);
						
			oldResources.clear();
			oldMgrs.clear();
			changedResources.clear();
			newMgrs.clear();			
			
			Runtime.getRuntime().gc();
		}			

		//render the report document to the output file
		docGenerator.doPresentation(monitor);
		docGenerator.shutdown();
		status = docGenerator.getStatus();						
	}
	
	protected void postPublish(IProgressMonitor monitor) {		
		monitor.subTask(PublishingDocResource.cleaningTempFiles);
		Runtime.getRuntime().gc();
		// Cancellation replaces whatever status doPublish set.
		if (monitor.isCanceled()) {
			logger.warning("The publish operation was canceled by user.");
			status = IStatus.CANCEL;
		}

		ReportDesignBuilder.dummyClean();
		
		if (docGenerator != null) {		
			// Open the generated document
			String output = docGenerator.getOutput();
			docGenerator.clean();			
			docGenerator = null;
			if( output != null && output.length() > 0){
				monitor.subTask(PublishingDocResource.launching);
				Program.launch(output);
			}
		}
		Runtime.getRuntime().gc();

	}

	public int getStatus(){
		return status;
	}
	
	/**
	 * Deletes the intermediate document if postPublish did not, then detaches and closes the log
	 * handler. publish must not be called afterwards, since options becomes null.
	 */
	public void dispose() {
		
		if (docGenerator != null) {
			docGenerator.clean();
			docGenerator = null;
		}
		
		if (loggerHandler != null) {
			if (logger != null) {
				// Removed before closing so that the shared named logger stops writing to the
				// closed file.
				logger.removeHandler(loggerHandler);
				logger = null;
			}
		    		    
		    loggerHandler.close();
		    loggerHandler = null;
		}

		options = null;
	
	}

}
