/*
 * Releases the team locks held on the files of the selected context, except on files that still
 * have pending changes. runImpl starts with every file in an exclude set and gathers the lock info
 * for those files. It also builds the repository and component sets used for a pending-change
 * query. A file leaves the exclude set only when its lock can be released, and unlock then skips
 * whatever is still excluded.
 */
package com.ibm.rmc.export.jazz.ui.team;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;

public class ReleaseLockAction extends ContextAction {

	public ReleaseLockAction(String name) {
		super(name, true);
	}
	
	protected void runImpl() {
		List<IFile> iFileList = getIFilesUnderSelectedContext();
		if (iFileList.isEmpty()) {
			return;
		}
		// Every file starts out excluded. Files for which no lock info is returned stay excluded
		// and are never unlocked.
		Set<IFile> excludeSet = new HashSet<IFile>(iFileList);
		Map<ComponentCacheInfo, List<IFile>> map = RmcTeamManager.getInstance().getComponentFileMap(iFileList);
		Map<RepoCacheInfo, RmcTeamManager.FindLocksInputMapValue>  findLocksInputMap =  RmcTeamManager.getInstance().getFindLocksInputMap(map);
		List<FileLockInfo> fileLockInfoList = RmcTeamManager.getInstance().getFileLockInfoList(findLocksInputMap, true, true);
		
		// The repositories and component UUIDs bound the pending-change query below. Components
		// without a handle are left out.
		Set<ITeamRepository> repoSet = new HashSet<ITeamRepository>();
		for (RepoCacheInfo repoCacheInfo : findLocksInputMap.keySet()) {
			repoSet.add(repoCacheInfo.getRepo());
		}
		
		Set<UUID> componentUUIDs = new HashSet<UUID>();
		IComponentHandle c;
		for (ComponentCacheInfo cInfo : map.keySet()) {
			c = cInfo.getComponentHandle();
			if (c != null) {
				componentUUIDs.add(c.getItemId());
			}
		}

	    boolean testIncoming = false;
	    if (testIncoming) {
	      int testIx = 0;
	      List<Set<UUID>> pendingChanges = RepoCacheManager.getPendingChanges(repoSet, componentUUIDs, testIx);
	      System.out.println("LD> testIx: " + testIx + ", pendingChanges.get(testIx): " + pendingChanges.get(testIx).size());
	      for (IFile file : iFileList) {
	        IShareable shareable = (IShareable)file.getAdapter(IShareable.class);
	        IVersionableHandle v = null;
	        try {
	          v = shareable.getVersionable(null);
	        } catch (FileSystemException e) {}
	        if (pendingChanges.get(testIx).contains(v.getItemId())) {
	          System.out.println("LD> file: " + file);
	        }
	      }
	    }
		
		// The call returns a list of UUID sets. Only the first two are used below, each checked
		// against the file's versionable item id.
		List<Set<UUID>> pendingChanges = RepoCacheManager.getPendingChanges(repoSet, componentUUIDs, 3);
		for (FileLockInfo info : fileLockInfoList) {
			boolean toRelease = true;
			IShareable shareable = (IShareable)info.getIFile().getAdapter(IShareable.class);
			// If the versionable cannot be obtained, the lock is kept.
			IVersionableHandle v = null;
			try {
				v = shareable.getVersionable(null);
			} catch (FileSystemException e) {
				toRelease = false;
			}

			// keep the lock while the file has incoming or outgoing changes
			if (v != null) {
				// Example: a file whose versionable id is in neither set is released, while one
				// found in either set keeps its lock.
				toRelease
					= !pendingChanges.get(0).contains(v.getItemId())
					&& !pendingChanges.get(1).contains(v.getItemId());
			}

			if (toRelease) {
				excludeSet.remove(info.getIFile());
			}
		}
		
		RmcTeamManager.getInstance().unlock(map, excludeSet, null);
	}
}
