/*
 * Removes the tags of deleted method elements. execute finds the tag resources of the elements and
 * stops silently if modifying them is refused. It then deletes each element's tag set in every tag
 * manager. Next it removes the elements' entries from the properties-file resources and saves
 * them, and for deleted plug-ins it deletes every tag file whose name contains the plug-in's GUID.
 * Errors are gathered and shown together in one dialog. The static deleteFromResources is also
 * used by MoveTagCommand; the command cannot be undone, and redo simply runs execute again.
 */
package com.ibm.rmc.library.command;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITags;
import com.ibm.rmc.library.tag.TagException;
import com.ibm.rmc.library.tag.internal.PropertiesFileResource;
import com.ibm.rmc.library.tag.internal.TagManager;
import com.ibm.rmc.library.tag.internal.TagService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;

public class DeleteTagCommand extends AbstractCommand implements
		IResourceAwareCommand {

	private Collection<MethodElement> deletedElements;

	public DeleteTagCommand(Collection<MethodElement> deletedElements) {
		this.deletedElements = deletedElements;
	}

	public Collection<Resource> getModifiedResources() {
		// Computed anew on each call from the tag service, so it reflects the current resources
		// rather than a snapshot taken by execute.
		TagService tagSvc = (TagService) AbstractTagService
				.getInstance(AbstractTagService.DEFAULT_CONTEXT);
		return tagSvc.getResources(deletedElements);
	}

	public void execute() {
		Object uiCtx = ExtensionManager.getDefaultUserInteractionHandler()
				.getUIContext();
		ArrayList<Exception> exceptions = new ArrayList<Exception>();

		TagService tagSvc = (TagService) AbstractTagService
				.getInstance(AbstractTagService.DEFAULT_CONTEXT);
		Collection<Resource> resources = tagSvc
				.getResources(deletedElements);
		IStatus status = Services.getAccessController().checkModify(
				resources.toArray(new Resource[resources.size()]), uiCtx);
		// A refused check returns before any tag is touched and shows no message.
		if (!status.isOK()) {
			return;
		}
		// Elements with no tag set in a manager are skipped; a failing delete is collected so the
		// remaining elements are still processed.
		for (TagManager tagMgr : tagSvc.getTagManagers()) {
			for (MethodElement e : deletedElements) {
				ITags tags = tagMgr.getTags(e);
				if (tags != null) {
					try {
						tags.delete();
					} catch (TagException ex) {
						exceptions.add(ex);
					}
				}
			}
		}
		// The in-memory deletion alone is not enough: the element entries must also be removed
		// from the property files and saved.
		deleteFromResources(deletedElements, resources, exceptions);
		
		// delete plug-in tags
		ArrayList<MethodPlugin> deletedPlugins = new ArrayList<MethodPlugin>();
		for (MethodElement element : deletedElements) {
			if (element instanceof MethodPlugin) {
				deletedPlugins.add((MethodPlugin)element);
			}
		}
		if (!deletedPlugins.isEmpty()) {
			ArrayList<File> filesToDelete = new ArrayList<File>();
			Collection<File> allTagFiles = tagSvc.getAllTagFiles();
			for(File file : allTagFiles) {
				for (MethodPlugin plugin : deletedPlugins) {
					// Matching is a substring test on the file name, so any tag file whose name
					// contains the plug-in's GUID is deleted, whatever manager it belongs to.
					if (file.getName().indexOf(plugin.getGuid()) != -1) {
						filesToDelete.add(file);
					}
				}				
			}
			if (!filesToDelete.isEmpty()) {
				for (File file : filesToDelete) {
					// Files are deleted through FileManager by absolute path; this step adds
					// nothing to the exception list.
					FileManager.getInstance().delete(file.getAbsolutePath());
				}
			}
		}
		
		if (!exceptions.isEmpty()) {
			// The parent status has OK severity, and each collected error becomes a WARNING child
			// whose text is the message, or toString() when the message is null.
			MultiStatus exceptionStatus = new MultiStatus(
					"com.ibm.rmc.library", IStatus.OK, "", null); //$NON-NLS-1$ //$NON-NLS-2$
			for (Exception ex : exceptions) {
				exceptionStatus
						.add(new Status(
								IStatus.WARNING,
								"com.ibm.rmc.library", //$NON-NLS-1$
								(ex.getMessage() != null ? ex.getMessage() : ex
										.toString())));
			}
			ExtensionManager.getDefaultUserInteractionHandler().getMessenger()
					.showError(RMCLibraryResources.deleteTags_title,
							RMCLibraryResources.deleteTagsError_msg,
							exceptionStatus);
			return;
		}

	}

	public void redo() {
		execute();
	}

	protected boolean prepare() {
		return true;
	}

	public boolean canUndo() {
		// Returning false keeps the command stack from offering undo for tag deletion.
		return false;
	}

	/**
	 * 
	 * @param deletedElements
	 *            elements whose tags will be removed
	 * @param resources
	 *            the tag resources containing the tags
	 * @param exceptions
	 *            collects the errors that occur; may be null
	 * @return the modified resources
	 */
	public static Collection<Resource> deleteFromResources(
			Collection<MethodElement> deletedElements,
			Collection<Resource> resources, Collection<Exception> exceptions) {
		// Only PropertiesFileResource instances are edited; other resources are ignored.
		// load(null) rereads the file before editing, and each element's GUID is removed as a
		// property key. A resource whose load fails is skipped, and its error is collected, or
		// logged when exceptions is null.
		Collection<Resource> modifiedResources = new ArrayList<Resource>();
		for (Resource resource : resources) {
			if (resource instanceof PropertiesFileResource) {
				PropertiesFileResource propsResource = (PropertiesFileResource) resource;
				try {
					propsResource.load(null);
					Properties props = propsResource.getProperties();
					for (MethodElement element : deletedElements) {
						props.remove(element.getGuid());
					}
					modifiedResources.add(resource);
				} catch (IOException e) {
					if (exceptions != null) {
						exceptions.add(e);
					} else {
						LibraryActivator.getDefault().getLogger().logError(e);
					}
				}
			}
		}
		TagService tagSvc = (TagService) AbstractTagService
				.getInstance(AbstractTagService.DEFAULT_CONTEXT);
		
		ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil
				.getPersisterFor(tagSvc.getLibrary().eResource())
				.getFailSafePersister();
		for (Resource resource : modifiedResources) {
			// Each resource is saved and committed separately, and a failure rolls back only that
			// one before moving on. When exceptions is null, a save error is not recorded and a
			// rollback error is only logged.
			try {
				persister.save(resource);
				persister.commit();
			} catch (Exception e) {
				if (exceptions != null) {
					exceptions.add(e);
				}
				try {
					persister.rollback();
				} catch (Exception ex) {
					LibraryActivator.getDefault().getLogger().logError(ex);
					if (exceptions != null) {
						exceptions.add(ex);
					}
				}
				// continue with the next resource
			}
		}
		// Holds every resource whose load succeeded, including any whose save later failed.
		return modifiedResources;
	}
}
