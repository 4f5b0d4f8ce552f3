/*
 * Uploads a process web site into a repository process definition. It first checks the options and
 * creates the needed directories. If no existing site is given, it publishes the configuration
 * into the export directory. It then takes a mutable copy of the definition, has
 * ExportJazzServiceHelper create or update the content attachment from the site, and saves both.
 * Failures in the publish and upload steps are wrapped in ExportJazzServiceException, and the
 * finally block always disposes the publish manager and finishes the monitor.
 */
package com.ibm.rmc.export.jazz.internal;

import com.ibm.rmc.export.jazz.ExportJazzProcessContentOptions;
import com.ibm.rmc.export.jazz.ExportJazzResources;
import com.ibm.rmc.export.jazz.ExportJazzServiceException;
import com.ibm.rmc.export.jazz.IPublishedWebSite;
import com.ibm.rmc.export.jazz.PublishedWebSite;
import com.ibm.rmc.publisher.services.RMCPublishManager;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.repository.client.ITeamRepository;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.epf.publishing.services.PublishManager;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.MethodConfiguration;

public class ExportJazzProcessContentService {

	public ExportJazzProcessContentService() {
	}
	
	public void exportProcessContent(org.eclipse.epf.uma.Process process, 
			MethodConfiguration config, ExportJazzProcessContentOptions exportOptions,
			PublishOptions publishingOptions,
			IProgressMonitor monitor) throws ExportJazzServiceException {

		ITeamRepository teamRepository = exportOptions.getTeamRepository();
		IProcessDefinition processDefinition = exportOptions.getProcessDefinition();
		IPublishedWebSite processWebSite = exportOptions.getProcessWebSite();
		File outputDir = exportOptions.getExportDir();
		File workDir = exportOptions.getWorkDir();
		
		// These three values are needed on every path, whether or not a web site was supplied.
		if (teamRepository == null ||
				processDefinition == null ||
				workDir == null) {
			throw new IllegalArgumentException();
		}

		// With no existing site, one has to be published, which needs the process, the
		// configuration and a target directory.
		if (processWebSite == null &&
				(process == null || config == null || outputDir == null)) {
			throw new IllegalArgumentException();
		}

		// The export directory is created whenever it is given, even if a site was supplied.
		if (outputDir != null && ! outputDir.exists()) {
			if (! outputDir.mkdirs()) {
				throw new ExportJazzServiceException(ExportJazzResources.createWorkDirError_msg);
			}
		}
		
		// ensure work dir exists
		if (!workDir.exists()) {
			if (! workDir.mkdirs()) {
				throw new ExportJazzServiceException(ExportJazzResources.createWorkDirError_msg);
			}
		}

		// ensure process web site dir exists
		if (processWebSite == null && ! outputDir.exists()) {
			if (! outputDir.mkdirs()) {
				throw new ExportJazzServiceException(
						ExportJazzResources.createProcessWebSiteDirError_msg);
			}
		}
		
		PublishManager publishMgr = null;
		ZipOutputStream out = null;
		try {
			// publish process
			if (processWebSite == null && 
					(publishingOptions.isPublishConfiguration() || 
					publishingOptions.isPublishProcess())) {
				monitor.beginTask(ExportJazzResources.publishingProcessWebSite_msg, IProgressMonitor.UNKNOWN);
				publishMgr = new RMCPublishManager();
				publishMgr.init(outputDir.getAbsolutePath(),
						config,
						publishingOptions);
				monitor.setTaskName(""); //$NON-NLS-1$
				publishMgr.publish(monitor);
				// The newly published directory becomes the site whose content is uploaded.
				processWebSite = new PublishedWebSite(outputDir.getAbsolutePath());
			}

			IProcessItemService processItemService = 
					(IProcessItemService) teamRepository.getClientLibrary(IProcessItemService.class);

			// Get IProcessDefinition
			IProcessDefinition mutableProcessDefinition = 
					(IProcessDefinition) processItemService.getMutableCopy(processDefinition);
			
			// create or update content
			IProcessAttachment attachment = ExportJazzServiceHelper.createOrUpdateContent(
					mutableProcessDefinition, 
					processWebSite, 
					workDir, 
					teamRepository,
					monitor);
				
			// save
			if (attachment != null) {
				// The attachment and the definition are saved together in one call, using 200
				// ticks of the parent monitor. When the helper returns null, nothing is saved.
				processItemService.save(new IProcessItem[] { attachment, mutableProcessDefinition }, 
									new SubProgressMonitor(monitor, 200));
			}
		}
		catch (Exception e) {
			// This wraps every exception thrown in the try block, including unchecked ones. The
			// IllegalArgumentException checks above sit outside the try, so they reach the caller
			// unwrapped.
			throw new ExportJazzServiceException(e);
		}
		finally {
			if (publishMgr != null) {
				publishMgr.dispose();
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
			// Runs on both success and failure, which ends the task begun for publishing.
			monitor.done();
		}
	}

}
