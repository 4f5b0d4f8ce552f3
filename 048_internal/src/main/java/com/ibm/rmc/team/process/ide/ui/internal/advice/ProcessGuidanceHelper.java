/*
 * Adds a process guidance link for an advisable operation to an HTML detail buffer.
 * appendGuidanceLink finds the operation's project area and process definition and builds a local
 * content base URL. It then walks the process guidance tree through addItems to index task and
 * operation guidance. When an operation guidance entry matches the operation's identifier, it
 * appends table rows with a heading, an optional icon and a hyperlink written by the given
 * IHyperLinkAppender; clicking the link schedules a background job that opens the guidance view.
 * The project area working copy is connected before the guidance is read and disconnected in a
 * finally block.
 */
package com.ibm.rmc.team.process.ide.ui.internal.advice;

import com.ibm.rmc.team.process.common.IItemGuidance;
import com.ibm.rmc.team.process.common.IOperationGuidance;
import com.ibm.rmc.team.process.common.IProcessGuidance;
import com.ibm.rmc.team.process.common.IProcessGuidanceStore;
import com.ibm.rmc.team.process.common.ITaskGuidance;
import com.ibm.rmc.team.process.ide.ui.Activator;
import com.ibm.rmc.team.process.ide.ui.internal.util.ProcessGuidanceUtil;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.client.workingcopies.IProcessItemWorkingCopy;
import com.ibm.team.process.client.workingcopies.IProjectAreaWorkingCopy;
import com.ibm.team.process.client.workingcopies.IWorkingCopyManager;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessDefinitionHandle;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ProcessGuidanceHelper {

	/**
	 * Returns the full item for a handle: the handle itself when it already carries full state,
	 * else the item manager's cached copy, else a freshly fetched one. Gives null for a null
	 * handle, a missing item or any other repository failure, and only that last case is logged.
	 */
	private static IItem getItem(IItemManager itemManager, final IItemHandle handle) {
		if (handle == null)
			return null;
		
		if (handle.hasFullState())
			return (IItem) handle;

		IItem item = null;
		try {
			item = itemManager.getSharedItemIfKnown(handle);
			if (item == null) {
				item = itemManager.fetchCompleteItem(handle, 1, null);
			}
		} catch(ItemNotFoundException e) {
			// A missing item is caught first, so it yields null without being logged.
			item = null;
		} catch(TeamRepositoryException e) {
			Activator.getDefault().log(e);
		}			
		return item;
	}

	/**
	 * Does nothing for a null operation. Appends nothing when the process definition, the content
	 * URL or the item guidance is absent, when the working copy is not a project area working
	 * copy, or when no operation guidance has the operation's identifier. Exceptions are logged
	 * rather than thrown, so the buffer keeps whatever was appended before the failure.
	 */
	public static void appendGuidanceLink(AdvisableOperation operation, StringBuffer buffer, IHyperLinkAppender hyperLinkAppender) {
		if (operation != null) {
			IProjectArea projectArea = null;
			// Declared outside the try so the finally block can disconnect the working copy, even
			// on the early returns below.
			IWorkingCopyManager workingCopyManager = null;

			try {
				IProcessArea processArea = operation.getProcessArea();
				IProjectAreaHandle projectAreaHandle = processArea.getProjectArea();
				ITeamRepository teamRepository = (ITeamRepository) projectAreaHandle.getOrigin();
				IItemManager itemManager = teamRepository.itemManager();

				projectArea = (IProjectArea) itemManager.fetchCompleteItem(projectAreaHandle, 0, null);
				IProcessDefinitionHandle processDefinitionHandle = projectArea.getProcessDefinition();
				IProcessDefinition processDefinition = (IProcessDefinition) getItem(itemManager, processDefinitionHandle);
				if (processDefinition == null)
					return;
				
				String baseURL = ProcessGuidanceUtil.getProcessContentURL(projectArea, processDefinition);
				if (baseURL == null)
					return;
				String folder = projectArea.getName();
				// Cuts the URL just after the last occurrence of the project area's name, which names
				// the local content folder; for example, ".../processContent/Area" stays as it is.
				baseURL = baseURL.substring(0, baseURL.lastIndexOf(folder) + folder.length());

				IProcessItemService processItemService = (IProcessItemService) teamRepository.getClientLibrary(IProcessItemService.class);
				workingCopyManager = processItemService.getWorkingCopyManager();

				// Every return after this connect still reaches the disconnect in the finally
				// block.
				workingCopyManager.connect(projectArea);
				IProcessItemWorkingCopy workingCopy = workingCopyManager.getWorkingCopy(projectArea);
				if (workingCopy != null && workingCopy instanceof IProjectAreaWorkingCopy) {
					final IProcessGuidance procGuidance = IProcessGuidanceStore.INSTANCE.getProcessGuidance(processDefinition);
					final IItemGuidance[] itemGuidance = procGuidance.getAllItemGuidance();
					if (itemGuidance == null || itemGuidance.length == 0)
						return;

					// Filled by addItems: content URLs by XPath, task guidance by method id and
					// operation guidance by id. The task map is passed to the guidance view when
					// the link is clicked.
					final Map processContentURLs = new HashMap();
					final Map taskGuidanceMap = new HashMap();
					final Map operationGuidanceMap = new HashMap();
					
					// Forward slashes in content URLs are swapped for this separator; on Windows
					// "base/a/page.html" becomes "base\a\page.html".
					String fileSep = System.getProperty("file.separator");

					addItems(itemGuidance, baseURL, fileSep, processContentURLs, taskGuidanceMap, operationGuidanceMap);
					
					String operationId = operation.getOperationIdentifier();

					// Operation guidance ids are matched against the operation identifier; without
					// a match the buffer is left untouched.
					IOperationGuidance operationGuidance = (IOperationGuidance) operationGuidanceMap.get(operationId);
					if (operationGuidance != null) {
						// These rows assume the buffer is still open inside an HTML table; the
						// caller arranges this by cutting off the closing tags first.
						buffer.append("<tr><td>&nbsp;</td></tr>"); //$NON-NLS-1$
						buffer.append("<tr><td>"); //$NON-NLS-1$
						buffer.append("<div align=\"bottom\">");
						buffer.append("<b>Process Guidance:</b>");
						buffer.append("<br>&nbsp;&nbsp;");

						// The icon is optional: when the bundle entry cannot be resolved, the link
						// is written without it.
						String img = getResourceURL("com.ibm.rmc.team.process.ide.ui", "icons/obj16/checklist_obj.gif");
						if (img != null) {
							buffer.append("<img src=\"").append(img).append("\">");
						}

						String guidanceName = operationGuidance.getName();
						String url = baseURL + '/' + operationGuidance.getContentURL();
						url = url.replace("/", fileSep);
						// A final copy is needed because the anonymous classes below capture it.
						final String guidanceURL = url;
						hyperLinkAppender.appendHyperlink(guidanceName, "Show Process Guidance", buffer,
								new Runnable() {
									public void run() {
										// The Runnable only schedules a Job, so opening the
										// guidance view runs in the background rather than in the
										// click handler.
										Job job = new Job("Show Process Guidance") {

											protected IStatus run(IProgressMonitor monitor) {
												ProcessGuidanceUtil.displayProcessGuidanceView(projectAreaHandle, taskGuidanceMap, guidanceURL, monitor);

												return Status.OK_STATUS;
											}
										};
										job.schedule();
									}
								});

						buffer.append("</div>");
						buffer.append("</td></tr>"); //$NON-NLS-1$
					}

				}
			} catch(Exception e) {
				Activator.getDefault().log(e);
			} finally {
				// Both must be set, and the working copy manager is only obtained after the
				// project area is fetched. A failing disconnect is logged so it does not escape
				// the method.
				if (workingCopyManager != null && projectArea != null) {
					try {
						workingCopyManager.disconnect(projectArea);
					} catch(Exception e) {
						Activator.getDefault().log(e);			
					}					
				}
			}
		}
	}

	/**
	 * Walks the guidance tree depth first, indexing each item before recursing into its children.
	 * Each item's URL is the base URL plus its content URL, with separators converted. Because
	 * each map keeps one value per key, a later item with the same key replaces an earlier one. An
	 * item without children yields an empty array, which ends that branch.
	 */
	private static void addItems(IItemGuidance[] items, String baseURL, String fileSep, Map processContentURLs, Map taskGuidanceMap, Map operationGuidanceMap) {
		for (int i = 0; i < items.length; i++) {
			IItemGuidance guidance = items[i];

			String url = baseURL + '/' + guidance.getContentURL();
			url = url.replace("/", fileSep);
			processContentURLs.put(guidance.getXPath(), url);
			if (guidance instanceof ITaskGuidance) {
				taskGuidanceMap.put(guidance.getMethodId(), guidance);
			} else if(guidance instanceof IOperationGuidance) {
				operationGuidanceMap.put(guidance.getId(), guidance);
				
			}
			addItems((IItemGuidance[]) guidance.getChildren().toArray(new IItemGuidance[guidance.getChildren().size()]), baseURL, fileSep, processContentURLs, taskGuidanceMap, operationGuidanceMap);
		}
	}


	/**
	 * Resolves a bundle entry through FileLocator so the HTML image tag can load it. An
	 * IOException is logged and gives null.
	 */
	private static String getResourceURL(String bundleId, String path) {
		URL resource = Platform.getBundle(bundleId).getEntry(path);
		try {
			resource = FileLocator.resolve(resource);
			return resource.toExternalForm();
		} catch(IOException e) {
			Activator.getDefault().log(e);
		}
		return null;
	}


}
