/*
 * Locks the files behind the selected method plugins in the team repository. runImpl collects one
 * IFile for each distinct EMF resource of each plugin and of every method element inside it. It
 * groups the files by component, asks the team manager which are already locked, and locks the
 * rest.
 */
package com.ibm.rmc.export.jazz.ui.team;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;

public class LockModelAction extends ContextAction{
	
	public LockModelAction(String name) {
		super(name, false);
	}

	@Override
	protected void runImpl() {
		List<MethodPlugin> selectedPlugins = getSelectedPlugins();
		if (selectedPlugins == null) {
			return;
		}
		
		Resource resource;
		Set<Resource> resourceSet = new HashSet<Resource>();
		List<IFile> iFileList = new ArrayList<IFile>();
		for (MethodPlugin plugin : selectedPlugins) {
			resource = plugin.eResource();
			// The resource set removes duplicates: if two selected plugins share one resource, the
			// second is skipped. A plugin whose own resource maps to no workspace file is skipped
			// together with its contents.
			if (resource == null || !resourceSet.add(resource) || !collectIFile(resource, iFileList)) {
				continue;
			}
			for (TreeIterator iterator = plugin.eAllContents(); iterator.hasNext();) {
				EObject element = (EObject) iterator.next();
				if (!(element instanceof MethodElement)) {
					continue;
				}

				resource = element.eResource();
				if (resource == null || !resourceSet.add(resource) ) {
					continue;
				}
				
				collectIFile(resource, iFileList);
			}
		}
		
		Map<ComponentCacheInfo, List<IFile>> map = RmcTeamManager.getInstance().getComponentFileMap(iFileList);
		Map<RepoCacheInfo, RmcTeamManager.FindLocksInputMapValue> findLocksInputMap = RmcTeamManager.getInstance().getFindLocksInputMap(map);
		List<FileLockInfo> fileLockInfoList = RmcTeamManager.getInstance().getFileLockInfoList(findLocksInputMap, false, false);
		// Files that are already locked are passed as the exclude set, so lock only requests locks
		// for the remaining files.
		Set<IFile> excludeSet = RmcTeamManager.getInstance().getLockedFiles(fileLockInfoList, true);

		// The skip flag is set only around the lock call and restored in finally, so its earlier
		// value comes back even if locking throws.
		boolean oldB = RepoCacheManager.getInstance().isSkipAddToUpdatedLockedFiles();
		try {
			RepoCacheManager.getInstance().setSkipAddToUpdatedLockedFiles(true);
			RmcTeamManager.getInstance().lock(map, excludeSet, null);
		} finally {
			RepoCacheManager.getInstance().setSkipAddToUpdatedLockedFiles(oldB);
		}
	}

	/**
	 * Maps the resource's file URI to a workspace resource. It appends to the list and returns
	 * true only when that resource is an IFile.
	 */
	private boolean collectIFile(Resource resource, List<IFile> iFileList) {
		if (resource == null) {
			return false;
		}
		
		IResource iResource = FileManager.getResourceForLocation(resource.getURI().toFileString());
		if (iResource instanceof IFile) {
			iFileList.add((IFile)iResource);
			return true;
		}
		
		return false;
		
	}
}
