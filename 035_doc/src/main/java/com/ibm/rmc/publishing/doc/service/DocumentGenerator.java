/*
 * Drives the BIRT report engine in steps that must be called in order. initEngine creates the
 * engine. doGeneration runs the report design found in the output folder into an intermediate
 * report document. doPresentation renders that document to a PDF or .doc file. Each run or render
 * happens on a worker thread, while the calling thread polls the task status every 100 ms and
 * passes on cancellation from the progress monitor. The status field carries a generation failure
 * forward into presentation. clean deletes the intermediate document, and shutdown destroys the
 * engine.
 */
package com.ibm.rmc.publishing.doc.service;

import com.ibm.rmc.publishing.doc.PublishDocPlugin;
import com.ibm.rmc.publishing.doc.PublishingDocResource;
import com.ibm.rmc.publishing.doc.util.PublishDocUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.EngineException;
import org.eclipse.birt.report.engine.api.IEngineTask;
import org.eclipse.birt.report.engine.api.IRenderTask;
import org.eclipse.birt.report.engine.api.IReportDocument;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunTask;
import org.eclipse.birt.report.engine.api.RenderOption;
import org.eclipse.birt.report.engine.api.impl.ReportEngine;
import org.eclipse.birt.report.engine.toc.TOCTree;
import org.eclipse.birt.report.model.api.ReportDesignHandle;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.uma.MethodConfiguration;
import org.mozilla.javascript.Context;

public class DocumentGenerator {
	
	protected String outputPath = null;
	/**
	 * Prebuilt table of contents, handed to ReportDocument so that rendering uses it instead of
	 * the one stored in the document.
	 */
	protected TOCTree toc = null;
	protected IRunTask runTask = null;
	protected String docFile = null;
	protected IRenderTask renderTask = null;
	protected ReportEngine engine = null;
	protected String output = null;
	/**
	 * Starts at -1. doGeneration sets IStatus.ERROR on failure, and doPresentation sets IStatus.OK
	 * only when rendering succeeds, so -1 remains when rendering fails or is cancelled.
	 */
	protected int status = -1;
	protected PublishDocOptions options;

	protected Logger logger;
	
	public DocumentGenerator (
			MethodConfiguration config, 
			String outputPath,
			TOCTree toc,
			PublishDocOptions options) {
		this.outputPath = outputPath;
		this.toc = toc;
		this.options = options;
	}
	
	/**
	 * Prepare to run the report engine
	 * @param monitor
	 */
	public void initEngine(IProgressMonitor monitor) {
		EngineConfig engineconfig = new EngineConfig( );
		String enginehome = PublishDocUtil.calculateBIRTEngineHome();
		// Without a BIRT home no engine is created, and engine and logger stay unset.
		if (enginehome == null || enginehome.length() == 0){
			// error. don't know where the engine is. 
			return;
		}
		engineconfig.setBIRTHome(enginehome);
		// Uses the same configuration-named logger that PublishDocManager attaches its log file
		// to, so engine warnings end up in that file.
		logger = Logger.getLogger(options.getConfig().getName());
		engineconfig.setLogger(logger);
		this.engine = new ReportEngine( engineconfig );
		engine.changeLogLevel(Level.WARNING);
		
	}
	
	/**
	 * Run the report runnable to generate the document
	 * @param monitor
	 */
	public void doGeneration(IProgressMonitor monitor) {
		// create report parameters
		MethodConfiguration config = options.getConfig();
		// For example, output folder "/out" and configuration "Basic" give "/out/Basic.rptdesign"
		// on Unix.
		String designName = (new StringBuilder(String.valueOf(outputPath))).append(File.separator).append(config.getName()).append(".rptdesign").toString();
		
		IReportRunnable design = null;
		try
		{
			design = engine.openReportDesign( designName );
		}
		catch ( EngineException e )
		{			
			logger.log(Level.SEVERE, PublishingDocResource.openReportDesignFail, e);
			// ERROR here makes doPresentation return at once.
			status = IStatus.ERROR;
			return;
		}
		
		// create task to run and render report
		runTask = engine.createRunTask( design );
		
		ReportDesignHandle designHandle = (ReportDesignHandle)design.getDesignHandle();
		// Each parameter is set only when the design declares it, so designs without these
		// parameters still run.
		if (designHandle.findParameter("showDescriptors") != null) {
			runTask.setParameterValue("showDescriptors", options.isShowDescriptorsInNavigationTree());
		}
		if (designHandle.findParameter("publishDescriptors") != null) {
			runTask.setParameterValue("publishDescriptors", options.isShowRelatedDescriptors());
		}
		designHandle.close();
		
		
		// Same base name as the design but with the ".rptdocument" extension; clean deletes this
		// file later.
		docFile = (new StringBuilder(String.valueOf(outputPath))).append(File.separator).append(config.getName()).append(".rptdocument").toString(); //$NON-NLS-1$
	
		monitor.subTask(PublishingDocResource.generatingReportDocument);
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try {
					// important
					Context.enter( );
					runTask.run( docFile );
					Context.exit( );
				} catch (EngineException e) {
					logger.log(Level.SEVERE, "", e);
				}
			}
		};
		Thread th = new Thread(runnable);
		th.start();
		
		// wait while the task is not started (0) or running (1)
		while ( runTask.getStatus() == IEngineTask.STATUS_NOT_STARTED
				|| runTask.getStatus() == IEngineTask.STATUS_RUNNING )
		{
			// Cancelling only asks the task to stop; the loop keeps waiting until its status
			// leaves the not-started and running states.
			if (monitor.isCanceled()) {
				runTask.cancel();
			}
			try
			{
				Thread.sleep( 100 );
			}
			catch ( InterruptedException e ) {
				// ignore
				logger.log(Level.WARNING, "", e);
			}
		}
		// the task's script engine entered its context on the worker thread, and close exits one on
		// this thread
		Context.enter( );
		runTask.close( );
		
		// A cancelled or failed run also ends up as ERROR.
		if(runTask.getStatus() != IEngineTask.STATUS_SUCCEEDED) {
			status = IStatus.ERROR;
		}		
		
		runTask = null;
		config = null;
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Run the render task to show the report document
	 * @param monitor
	 */
	public void doPresentation(IProgressMonitor monitor) {
		if (status == IStatus.ERROR) {
			// generation failed, no need to continue
			return;
		}

		IReportDocument doc = null;
		try {
			// Wrapping the file in ReportDocument makes rendering take its table of contents from
			// toc.
			doc = ReportDocument.getInstance(engine, docFile, toc);
		} catch (EngineException e) {
			// Returns without changing status, so it stays -1.
			PublishDocPlugin.getDefault().getLogger().logError(e);
			return;
		}
		renderTask = engine.createRenderTask( doc );
		RenderOption option = new RenderOption( );

		// For example, "/out/Basic.pdf" or "/out/Basic.doc", as built by
		// PublishDocOptions.getOutputFilename.
		output = options.getOutputFilename();
		option.setOutputFileName( output );
	
		// Any other format value leaves the render format unset.
		if (options.getOutputFormat() == PublishDocOptions.OUTPUT_FORMAT_PDF)
		{
			option.setOutputFormat("pdf"); //$NON-NLS-1$
		}
		else if (options.getOutputFormat() == PublishDocOptions.OUTPUT_FORMAT_MSWORD)
		{
			option.setOutputFormat("doc"); //$NON-NLS-1$
		}
		
		option.setSupportedImageFormats( "JPG;PNG;BMP;SVG" ); //$NON-NLS-1$
		option.setOption( "htmlPagination", Boolean.TRUE ); //$NON-NLS-1$
		renderTask.setRenderOption( option );
		
		monitor.subTask(PublishingDocResource.renderingReport);
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try {
					// important
					Context.enter( );
					renderTask.render( );
					Context.exit( );
				} catch (EngineException e) {
					PublishDocPlugin.getDefault().getLogger().logError(e);			
				}	
			}
		};
		Thread th = new Thread(runnable);
		th.start( );
		
		
		
		// wait while the task is not started (0) or running (1)
		while ( renderTask.getStatus() == IEngineTask.STATUS_NOT_STARTED
				|| renderTask.getStatus() == IEngineTask.STATUS_RUNNING )
		{
			if (monitor.isCanceled()) {
				renderTask.cancel();
			}
			try
			{
				Thread.sleep( 100 );
			}
			catch ( InterruptedException e ) {
				PublishDocPlugin.getDefault().getLogger().logError(e);		
			}
			
		}
		// As after the run task, a Rhino context is entered on this thread before the task is
		// closed.
		Context.enter( );
		renderTask.close( );
		doc.close( );
		
		// A cancelled or failed render leaves status at its earlier value.
		if(renderTask.getStatus() == IEngineTask.STATUS_SUCCEEDED) {
			status = IStatus.OK;
		}
		
		renderTask = null;
	}
	
	/**
	 * Null until doPresentation reaches the output step.
	 */
	public String getOutput() {
		return output;
	}

	
	/**
	 * Must come after doPresentation, because rendering needs the engine.
	 */
	public void shutdown() {
		if (engine != null) {
			engine.destroy();
		}
		toc = null;
		engine = null;
		logger = null;
		options = null;
		
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Deletes only the intermediate .rptdocument and leaves the rendered output. Does nothing if
	 * doGeneration never set docFile.
	 */
	public void clean() {
		// clean the document
		if (docFile != null && docFile.length() > 0) {
			File file = new File(docFile);
			if (file.exists()) {
				file.delete();
			}
		}
		
	}
	
	public int getStatus() {
		return status;		
	}

}
