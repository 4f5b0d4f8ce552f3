/*
 * Follows a move of method elements between plug-ins by moving their tags into the new plug-ins'
 * tag files. execute notes the new plug-ins of moved elements that changed plug-in and have tags.
 * It collects the existing tag resources of all moved elements, plus one resource per manager for
 * each new plug-in's tag file, and asks permission to modify them. Once allowed, it removes the
 * elements' entries from the old property files, then resets each tag set's resource and saves
 * what its Resource adapter returns. Errors are gathered into one dialog; undo makes no change and
 * redo runs execute again.
 */
package com.ibm.rmc.library.command;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.TagCollection;
import com.ibm.rmc.library.tag.internal.TagManager;
import com.ibm.rmc.library.tag.internal.TagService;
import com.ibm.rmc.library.tag.internal.Tags;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

public class MoveTagCommand extends AbstractCommand implements
		IResourceAwareCommand {
	private ArrayList<MethodElement> movedElements;
	/**
	 * Maps each moved element to its plug-in before the move; compared by identity against the
	 * current plug-in.
	 */
	private Map<?, ?> elementToOldPluginMap;
	
	private Collection<Resource> modifiedResources;

	public MoveTagCommand(ArrayList<MethodElement> movedMethodElements,
			Map<?, ?> elementToOldPluginMap) {
		this.movedElements = movedMethodElements;
		this.elementToOldPluginMap = elementToOldPluginMap;
	}

	public Collection<Resource> getModifiedResources() {
		return modifiedResources;
	}

	public void execute() {
		ArrayList<MethodElement> elementsToMoveTags = new ArrayList<MethodElement>();
		Collection<MethodPlugin> newPlugins = new HashSet<MethodPlugin>();
		TagService tagSvc = (TagService) AbstractTagService
				.getInstance(AbstractTagService.DEFAULT_CONTEXT);
		for (MethodElement element : movedElements) {
			// The element's plug-in after the move.
			MethodPlugin newPlugin = UmaUtil.getMethodPlugin(element);
			MethodPlugin oldPlugin = (MethodPlugin) elementToOldPluginMap
					.get(element);
			// Elements moved within one plug-in, or with either plug-in unknown, are skipped.
			if (newPlugin != null && oldPlugin != null
					&& newPlugin != oldPlugin) {
				TagCollection tagCollection = tagSvc.getTagCollection(element);
				// Elements with an empty tag collection contribute no new plug-in.
				if (!tagCollection.isEmpty()) {
					elementsToMoveTags.add(element);
					newPlugins.add(newPlugin);
				}
			}
		}
		Map<URI, Resource> uriToResourceMap = new HashMap<URI, Resource>();
		// Taken for every moved element, not only those whose tags move, and reused below for
		// removing the old entries.
		Collection<Resource> resources = tagSvc.getResources(movedElements);
		for (Resource resource : resources) {
			uriToResourceMap.put(resource.getURI(), resource);
		}
		for (TagManager tagMgr : tagSvc.getTagManagers()) {
			for (MethodPlugin plugin : newPlugins) {
				File file = tagMgr.getTagFile(plugin);
				URI uri = URI.createFileURI(file.getAbsolutePath());
				// A target file with no loaded resource gets a fresh ResourceImpl carrying only
				// its URI, so the permission check also covers files about to be written.
				if (!uriToResourceMap.containsKey(uri)) {
					Resource resource = new ResourceImpl();
					resource.setURI(uri);
					uriToResourceMap.put(uri, resource);
				}
			}
		}
		Object uiCtx = ExtensionManager.getDefaultUserInteractionHandler()
				.getUIContext();
		// Keyed by URI, so a file shared by several elements is checked once.
		modifiedResources = uriToResourceMap.values();
		IStatus status = Services.getAccessController().checkModify(
				modifiedResources.toArray(new Resource[modifiedResources
						.size()]), uiCtx);
		if (!status.isOK()) {
			// A refused check returns before any property file or tag set is changed.
			return;
		}
		ArrayList<Exception> exceptions = new ArrayList<Exception>();

		// Removes the moved elements' GUID keys from the old properties-file resources and saves
		// them; errors go to the same list.
		DeleteTagCommand.deleteFromResources(movedElements, resources,
				exceptions);
		ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil
				.getPersisterFor(tagSvc.getLibrary().eResource())
				.getFailSafePersister();
		for (TagManager tagMgr : tagSvc.getTagManagers()) {
			for (MethodElement element : movedElements) {
				Tags tags = (Tags) tagMgr.getTags(element);
				if (tags != null && !tags.getTags().isEmpty()) {
					// The resource is set to null before the adapter is asked for one; the
					// resource returned then is what gets saved.
					tags.setResource(null);
					Resource resource = (Resource) tags.getAdapter(Resource.class);
					if (resource != null) {
						try {
							persister.save(resource);
							persister.commit();
						} catch (Exception e) {
							exceptions.add(e);
							LibraryActivator.getDefault().getLogger().logError(e);
						}
					}
				}
			}
		}
		if (!exceptions.isEmpty()) {
			// Errors are reported as in the delete command: an OK parent with one WARNING child
			// per exception, shown in a single error dialog.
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
					.showError(RMCLibraryResources.moveTagError_title,
							RMCLibraryResources.moveTagError_Description,
							exceptionStatus);
			return;
		}

	}

	public void undo() {
	}

	public void redo() {
		execute();
	}

	protected boolean prepare() {
		return true;
	}

}
