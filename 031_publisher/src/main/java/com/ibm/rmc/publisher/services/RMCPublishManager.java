/*
 * Drives a publish run on top of the base publishing flow. It builds the view builder: it picks
 * the content validator and element realizer by whether a process is published, sets up the HTML
 * builder from the skin and background options, and uses the applet-based site generator for an
 * old skin or the Dojo one otherwise. After the base publish it may build a client-side search
 * index. In post-processing it may package an EAR and build role sets for static sites. dispose
 * releases the configuration and options it held.
 */
package com.ibm.rmc.publisher.services;

import com.ibm.rmc.common.utils.EarUtil;
import com.ibm.rmc.library.ConfigHelperDelegate;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.publishing.PublishingResources;
import org.eclipse.epf.publishing.services.AbstractViewBuilder;
import org.eclipse.epf.publishing.services.ConfigurationViewBuilder;
import org.eclipse.epf.publishing.services.ISiteGenerator;
import org.eclipse.epf.publishing.services.ProcessPublishingContentValidator;
import org.eclipse.epf.publishing.services.ProcessPublishingElementRealizer;
import org.eclipse.epf.publishing.services.PublishManager;
import org.eclipse.epf.publishing.services.PublishingContentValidator;
import org.eclipse.epf.publishing.services.PublishingElementRealizer;
import org.eclipse.epf.search.IndexBuilder;

/**
 * Manages the process of publishing.
 * 
 */
public class RMCPublishManager extends PublishManager {
		
	/**
	 * Creates the view builder with the site generator for the selected skin.
	 */
	protected AbstractViewBuilder createViewBuilder() {

		RMCPublishOptions options = (RMCPublishOptions)super.options;
		
		PublishingContentValidator validator = null;
		ElementRealizer realizer = null;
		
		// Null options fall to the else branch, so the plain validator and realizer are built with
		// null options.
		if(options != null && options.isPublishProcess()) {
			validator = new ProcessPublishingContentValidator(super.pubDir, options);
			// The cast holds because the validator was created as a
			// ProcessPublishingContentValidator on the line above.
			realizer = ProcessPublishingElementRealizer.newProcessPublishingElementRealizer(
							  super.config, (ProcessPublishingContentValidator) validator);
		}
		else {
			validator = new PublishingContentValidator(super.pubDir, options);
			realizer = PublishingElementRealizer.newPublishingElementRealizer(
				super.config, validator);
		}
		
		ElementLayoutManager layoutMgr = new ElementLayoutManager(
				  super.config, super.pubDir, validator, true);
		layoutMgr.setElementRealizer(realizer);
		
		
		// initialize the HTML builder.
		HtmlBuilder builder = new HtmlBuilder(layoutMgr);
		
		// handle skin
		boolean useOld = false;
		SkinInfo skinInfo = options.getSkinInfo();
		// With no skin info, useOld stays false and the Dojo site generator is chosen below.
		if (skinInfo != null) {
			useOld = skinInfo.isOldSkin();
			if (!useOld) {
				File xslPath = skinInfo.getContentXslPath();
				// A skin XSL path that is not a directory is ignored, so the builder keeps its
				// default layout XSL root.
				if (xslPath.isDirectory()) {
					builder.setLayoutXslRootPath(xslPath.getAbsolutePath());
				}
			}
		}
		// enable content scanning, which generate the media files.
		builder.enableContentScan(true);
		// The tree browser is on only for an old skin, which pairs it with the applet-based
		// generator.
		builder.enableTreeBrowser(useOld);
		
		RMCPublishOptions rmcOptions = (RMCPublishOptions) super.options;
		if (rmcOptions.isPublishBackground()) {
			File backgroundFile = new File(rmcOptions.getBackgroundImage());
			// Only the bare file name goes to the builder; a missing file adds no backgroundImage
			// parameter.
			if (backgroundFile.exists()) {
				String backgroundFileName = backgroundFile.getName();
				builder.addParam("backgroundImage", backgroundFileName); //$NON-NLS-1$
			}
		}
		
		ISiteGenerator siteGenerator = null;
		if (useOld) {
			siteGenerator = new RMCDefaultSiteGenerator(builder, super.options);
		}		
		else {
			siteGenerator = new DojoSiteGenerator(builder, super.options);
		}
		return new ConfigurationViewBuilder(siteGenerator);
	}
	
	@Override
	protected void doPublish(IProgressMonitor monitor) throws Exception {
		// initialize the tag service
		ConfigHelperDelegate.getTagService(null); //This initializes the tagging service properly
		
		super.doPublish(monitor);
		// A cancel during the base publish skips index generation.
		if(monitor.isCanceled()) {
			return;
		}
		
		RMCPublishOptions options = (RMCPublishOptions) super.options;
		// generate a searchable index if needed.
		// search (Check clientSearch flag which is set when client is selected by user or when validated)
		if (options != null && options.generateSearchIndex && options.clientSideSearch) {
			monitor.subTask(PublishingResources.generatingSearchIndexTask_name);
			IndexBuilder indexBuilder = new IndexBuilder(super.pubDir);
			// dirsToSkip is reached through the class, not the instance, so these entries are
			// shared state and remain for any later IndexBuilder.
			IndexBuilder.dirsToSkip.add(IndexBuilder.pDirectory+"dojo"); //$NON-NLS-1$
			IndexBuilder.dirsToSkip.add(IndexBuilder.pDirectory+"rmc"); //$NON-NLS-1$
			IndexBuilder.dirsToSkip.add(IndexBuilder.pDirectory+"skin"); //$NON-NLS-1$
			IndexBuilder.dirsToSkip.add(IndexBuilder.pDirectory+"theme"); //$NON-NLS-1$
			// The flag is true only when PHP search is off, because clientSideSearch is already
			// known true here.
			indexBuilder.createIndex(options.clientSideSearch && !options.isPhpSearch());
		}
	}
	
	/**
	 * Post-process
	 * 
	 * @param monitor
	 * @throws Exception
	 */
	@Override
	protected void postPublish(IProgressMonitor monitor) throws Exception {
		super.postPublish(monitor);
		// The EAR is built before the cancel check, so a cancelled run can still produce it.
		createEARFile();	
		
		if(monitor.isCanceled()) {
			return;
		}
		
		RMCPublishOptions options = (RMCPublishOptions) super.options;
		if ( ! ( options.isPublishDynamicWebApp() ) ) {
			new RoleSetsBuilder().execute(this.config, this.pubDir, monitor);			
		}
		
	}
	
	/**
	 * Create the Publishing Application Resource (EAR) file for deployment to an
	 * application server.
	 * @throws Exception 
	 */
	protected void createEARFile() throws Exception {
		RMCPublishOptions options = (RMCPublishOptions) super.options;
		// All four conditions must hold; an empty web app name alone skips EAR creation.
		if ( options != null && options.isPublishDynamicWebApp() && options.getDynamicWebAppName().length() > 0 && options.isGenerateEar() ) {
			EarUtil.createEAR(this.pubDir, options.getDynamicWebAppName());
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		
		ConfigHelperDelegate.getTagService(null);
		
		// Clearing config and options before the gc request drops this manager's references to
		// them.
		super.config = null;
		super.options = null;
		Runtime.getRuntime().gc();
	}
}
