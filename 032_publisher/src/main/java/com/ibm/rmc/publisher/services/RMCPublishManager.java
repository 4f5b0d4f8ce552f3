/*
 * Customises publishing of a method configuration: it builds the view builder from the publish
 * options, then extends the base publish and post-publish steps. In createViewBuilder, the
 * process-publishing flag chooses the content validator and element realizer, and the skin chooses
 * the XSL path, tree browser and site generator. doPublish runs the base publish, then builds a
 * client-side search index unless cancelled. postPublish runs the base step, creates an EAR, then
 * builds role sets for non-dynamic output. dispose clears the shared config and options fields.
 */
package com.ibm.rmc.publisher.services;

import com.ibm.rmc.common.utils.EarUtil;
import com.ibm.rmc.library.ConfigHelperDelegate;
import com.ibm.rmc.search.oldlucene.IndexBuilder;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.library.layout.IContentValidator;
import org.eclipse.epf.publishing.PublishingResources;
import org.eclipse.epf.publishing.services.AbstractViewBuilder;
import org.eclipse.epf.publishing.services.ConfigurationViewBuilder;
import org.eclipse.epf.publishing.services.ISiteGenerator;
import org.eclipse.epf.publishing.services.ProcessPublishingContentValidator;
import org.eclipse.epf.publishing.services.ProcessPublishingElementRealizer;
import org.eclipse.epf.publishing.services.PublishManager;
import org.eclipse.epf.publishing.services.PublishingContentValidator;
import org.eclipse.epf.publishing.services.PublishingElementRealizer;

public class RMCPublishManager extends PublishManager {

	@Override
	protected AbstractViewBuilder createViewBuilder() {

		PublishingContentValidator contentValidator = null;
		ElementRealizer elementRealizer = null;

		// publishing a process uses the process specific validator and realizer
		RMCPublishOptions publishOptions = (RMCPublishOptions) options;
		// The process realizer is built from the same process validator, cast back to its process
		// type, so validator and realizer stay paired.
		if (publishOptions != null && publishOptions.isPublishProcess()) {
			contentValidator = new ProcessPublishingContentValidator(pubDir,
					options);
			elementRealizer = ProcessPublishingElementRealizer
					.newProcessPublishingElementRealizer(config,
							(ProcessPublishingContentValidator) contentValidator);

		} else {
			contentValidator = new PublishingContentValidator(pubDir,
					options);

			elementRealizer = PublishingElementRealizer
					.newPublishingElementRealizer(config, contentValidator);
		}

		ElementLayoutManager layoutMgr = new ElementLayoutManager(config,
				pubDir, contentValidator, true);
		layoutMgr.setElementRealizer(elementRealizer);
		HtmlBuilder charLayout = new HtmlBuilder(layoutMgr);
		// Stays false when there is no skin info, which selects the Dojo generator and leaves the
		// tree browser off.
		boolean useOld = false;

		SkinInfo skinInfo = publishOptions.getSkinInfo();
		if (null != skinInfo) {
			useOld = skinInfo.isOldSkin();

			if (!useOld) {
				File xslPath = skinInfo.getContentXslPath();
				// The skin's XSL root replaces the default only when that path is an existing
				// directory.
				if (xslPath.isDirectory()) {
					charLayout.setLayoutXslRootPath(xslPath.getAbsolutePath());
				}
			}
			
		}

		charLayout.enableContentScan(true);
		// The tree browser is enabled only for the old skin.
		charLayout.enableTreeBrowser(useOld);

		RMCPublishOptions rmcOptions = (RMCPublishOptions) options;
		if (rmcOptions.isPublishBackground()) {
			// Only the file's bare name is passed as the backgroundImage parameter, and only if
			// the file exists.
			File backgroundFile = new File(rmcOptions.getBackgroundImage());
			if (backgroundFile.exists()) {
				String backgroundFileName = backgroundFile.getName();
				charLayout.addParam("backgroundImage", backgroundFileName);
			}
		}
		
		ISiteGenerator siteGenerator  = null;
		// Old skins use RMCDefaultSiteGenerator; every other case, including no skin info, uses
		// DojoSiteGenerator.
		if(useOld){
			siteGenerator = new RMCDefaultSiteGenerator(charLayout, options);
		}else{
			siteGenerator = new DojoSiteGenerator(charLayout, options);
		}

		return new ConfigurationViewBuilder(
				siteGenerator);
	}

	@Override
	protected void doPublish(IProgressMonitor monitor) throws Exception {
		ConfigHelperDelegate.getTagService(null); // init
		
		super.doPublish(monitor);
		// A cancel during the base publish skips index generation.
		if (monitor.isCanceled()) {
			return;
		}

		// create the index if the javascript search index is selected.
		RMCPublishOptions options = (RMCPublishOptions) super.options;
		if (options != null && options.generateSearchIndex) {
			if (options.clientSideSearch) {
				monitor.subTask(PublishingResources.generatingSearchIndexTask_name);
				IndexBuilder service = new IndexBuilder(pubDir);
				// Adds the dojo, rmc, skin and theme folders under pDirectory to the static skip
				// list before indexing.
				IndexBuilder.dirsToSkip.add(IndexBuilder.pDirectory + "dojo"); //$NON-NLS-1$
				IndexBuilder.dirsToSkip.add(IndexBuilder.pDirectory + "rmc"); //$NON-NLS-1$
				IndexBuilder.dirsToSkip.add(IndexBuilder.pDirectory + "skin"); //$NON-NLS-1$
				IndexBuilder.dirsToSkip.add(IndexBuilder.pDirectory + "theme"); //$NON-NLS-1$
				// Inside this branch clientSideSearch is already true, so the argument reduces to
				// whether PHP search is off.
				service.createIndex(options.clientSideSearch
						&& !options.isPhpSearch());
			}

		}
	}

	@Override
	protected void postPublish(IProgressMonitor monitor) throws Exception {
		super.postPublish(monitor);	
		// create ear file
		createEARFile();
		// The EAR is created before this cancel check, so a cancelled run can still produce it.
		if (monitor.isCanceled()) {
			return;
		}

		RMCPublishOptions options = (RMCPublishOptions) super.options;
		// Role sets are built only for static output, not dynamic web apps.
		if (!options.isPublishDynamicWebApp()) {
			new RoleSetsBuilder().execute(config, pubDir, monitor);
		}
	}

	/**
	 * create the ear for the pub.
	 * 
	 * @throws Exception
	 */
	protected void createEARFile() throws Exception {
		RMCPublishOptions options = (RMCPublishOptions) super.options;

		// if not dynamic web app, then just return
		if (options != null && options.isPublishDynamicWebApp()) {
			// valid name
			if (options.getDynamicWebAppName().length() > 0
					&& options.isGenerateEar()) {
				// Requires a dynamic web app, a non-empty app name and the generate-EAR flag.
				EarUtil.createEAR(pubDir, options.getDynamicWebAppName());
			}

		}
	}

	/**
	 * Disposes this manager.
	 */
	@Override
	public void dispose() {
		super.dispose();
		ConfigHelperDelegate.getTagService(null);
		
		// References are cleared after the base dispose, then garbage collection is requested.
		config = null;
		options = null;
		
		// trigger gc
		Runtime.getRuntime().gc();	}

}
