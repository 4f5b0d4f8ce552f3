/*
 * Coordinates pessimistic locking of library files held in Jazz source control components. Callers
 * group files by component with getComponentFileMap and regroup them by repository with
 * getFindLocksInputMap. They then query current locks through getFileLockInfoList, pick out files
 * to skip with getLockedFiles, and finally call lock or unlock. Both of those delegate to one
 * private routine. It builds lock or release operations per repository, optionally asks the user
 * to confirm, applies the operations, and records acquired files with RepoCacheManager. Lookups
 * and bookkeeping of lock state live in the RepoCacheManager singleton.
 */
package com.ibm.rmc.export.jazz.ui.team;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.client.IWorkspaceManager.IVersionableLockOperation;
import com.ibm.team.scm.common.IVersionableHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.epf.authoring.ui.dialogs.PlainTextViewDialog;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * The manager of pessimistic lock on Jazz components for RMC library
 * 
 *
 */
public class RmcTeamManager {

	public static boolean localDebug = true;
	// singleton
	private static RmcTeamManager instance = new RmcTeamManager();

	/**
	 * Constructor.
	 */
	private RmcTeamManager() {
	}

	/**
	 * Returns true if pessimistic locking is enabled and the library is under a repository.
	 * 
	 */
	public boolean isActive() {
		// Both conditions are required: with the preference off, or with a library not connected
		// to a repository, the manager reports inactive and callers skip locking.
		if (RMCLibraryPreferences.getJazzPessimisticLockOption()
				&& RepoCacheManager.getInstance().isLibraryUnderRepository()) {
			return true;
		}

		return false;
	}

	/**
	 * Gets the singleton instance.
	 * 
	 * @return The singleton instance.
	 */
	public static synchronized RmcTeamManager getInstance() {
		return instance;
	}

	/**
	 * same behavior of RepoCacheManager
	 * 
	 */
	public Map<ComponentCacheInfo, List<IFile>> getComponentFileMap(List<IFile> files) {
		return RepoCacheManager.getInstance().getComponentFileMap(files);
	}

	/**
	 * same behavior of RepoCacheManager
	 * 
	 */
	public Map<ComponentCacheInfo, List<IFile>> getComponentFileMap(IFile[] files) {
		return RepoCacheManager.getInstance().getComponentFileMap(files);
	}

	/**
	 * Components and files grouped under one repository.
	 *
	 */
	public static class FindLocksInputMapValue {
		/**
		 * Components that share this repository; files holds their files concatenated.
		 */
		Set<ComponentCacheInfo> cInfos = new HashSet<ComponentCacheInfo>();
		List<IFile> files = new ArrayList<IFile>();
	}

	/**
	 * Groups the components and their files by repository.
	 *
	 */
	public Map<RepoCacheInfo, FindLocksInputMapValue> getFindLocksInputMap(
			Map<ComponentCacheInfo, List<IFile>> componentFileMap) {
		Map<RepoCacheInfo, FindLocksInputMapValue> map = new HashMap<RepoCacheInfo, FindLocksInputMapValue>();

		// Example: components A and B both with parent repository R, A holding f1 and f2 and B
		// holding f3, give one entry R with cInfos {A,B} and files [f1,f2,f3]; a component under
		// another repository gets its own entry.
		Iterator<Entry<ComponentCacheInfo, List<IFile>>> iter = componentFileMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<ComponentCacheInfo, List<IFile>> entry = iter.next();
			ComponentCacheInfo cInfo = entry.getKey();
			RepoCacheInfo repoInfo = cInfo.getParent();
			FindLocksInputMapValue value = map.get(repoInfo);
			if (value == null) {
				value = new FindLocksInputMapValue();
				map.put(repoInfo, value);
			}

			value.cInfos.add(cInfo);
			value.files.addAll(entry.getValue());
		}

		return map;
	}

	/**
	 * Collects the file lock infos from RepoCacheManager for each repository.
	 * 
	 */
	public List<FileLockInfo> getFileLockInfoList(Map<RepoCacheInfo, FindLocksInputMapValue> map, boolean useCache,
			boolean currentUserOnly) {

		List<FileLockInfo> resultList = new ArrayList<FileLockInfo>();

		Iterator<Entry<RepoCacheInfo, FindLocksInputMapValue>> iter = map.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<RepoCacheInfo, FindLocksInputMapValue> entry = iter
					.next();

			RepoCacheInfo key = entry.getKey();
			FindLocksInputMapValue value = entry.getValue();

			// Each repository is queried once with all its components and files, and the results
			// of all repositories are concatenated into one list.
			List<FileLockInfo> list = RepoCacheManager.getInstance().getFileLockInfoList(key, value.cInfos, value.files,
					useCache, currentUserOnly);
			resultList.addAll(list);
		}

		return resultList;

	}
	

	/**
	 * Returns the files of the given lock infos; only those locked by other users unless all is true.
	 * 
	 */
	public Set<IFile> getLockedFiles(List<FileLockInfo> fileLockInfoList, boolean all) {
		Set<IFile> set = new HashSet<IFile>();
		for (FileLockInfo info : fileLockInfoList) {
			// With all false, only locks held by another user count; with all true, every listed
			// lock is returned, which lets a caller skip files already locked by anyone.
			if (all || info.ownedByOtherUser()) {
				set.add(info.getIFile());
			}
		}
		return set;
	}

	/**
	 * Acquires locks on the given files.
	 * 
	 */
	public IStatus lock(Map<ComponentCacheInfo, List<IFile>> toLockFileMap, Set<IFile> excludeSet, Shell shell) {

		long t = System.currentTimeMillis();

		// The shared routine runs with release false; the timing line is printed only when
		// RepoCacheManager.debugTime is set.
		IStatus s = lock(false, toLockFileMap, excludeSet, shell);
		
		if (RepoCacheManager.debugTime){
			t = System.currentTimeMillis() - t;
			System.out.println("LD> lock time: " + (t / 1000.0) + ", status: " + s);
		}

		return s;
	}

	/**
	 * Releases locks on the given files.
	 * 
	 */

	public IStatus unlock(Map<ComponentCacheInfo, List<IFile>> toUnlockFileMap, Set<IFile> excludeSet, Shell shell) {
		long t = System.currentTimeMillis();

		// Same routine with release true, so release operations are built and no files are
		// recorded as newly locked.
		IStatus s = lock(true, toUnlockFileMap, excludeSet, shell);

		if (RepoCacheManager.debugTime){
			t = System.currentTimeMillis() - t;
			System.out.println("LD> unlock time: " + (t / 1000.0) + ", status: " + s);
		}

		return s;
	}

	
	/**
	 * Builds and applies the lock or release operations per repository.
	 * 
	 */
	
	private IStatus lock(boolean release, final Map<ComponentCacheInfo, List<IFile>> toLockFileMap,
			Set<IFile> excludeSet, final Shell shell) {
		// Newline-separated absolute paths of the files that will get an operation, shown in the
		// confirmation dialog; it is only filled when a shell is given.
		String dialogText = "";
		Set<IFile> lockedFileSet = new HashSet<IFile>();

		boolean hasAnythingToApply = false;
		// Operations are collected per repository first, because each repository's workspace
		// manager applies its own list in one call.
		Map<RepoCacheInfo, List<IVersionableLockOperation>> map = new HashMap<RepoCacheInfo, List<IVersionableLockOperation>>();
		// for each component
		for (Entry<ComponentCacheInfo, List<IFile>> entry : toLockFileMap.entrySet()) {
			ComponentCacheInfo cInfo = entry.getKey();
			List<IFile> ifiles = entry.getValue();
			RepoCacheInfo repoCacheInfo = cInfo.getParent();

			List<IVersionableLockOperation> lockOps = map.get(repoCacheInfo);
			if (lockOps == null) {
				lockOps = new ArrayList<IVersionableLockOperation>();
				map.put(repoCacheInfo, lockOps);
			}

			IWorkspaceConnection workspaceConnection = cInfo.getWorkspaceConnection();
			// for each file
			for (IFile ifile : ifiles) {

				// Excluded files get no operation; when acquiring, they are still counted as
				// locked so they are recorded with the others at the end.
				if ((excludeSet != null) && excludeSet.contains(ifile)) {
					// file is already locked
					if (!release) {
						lockedFileSet.add(ifile);
					}
					continue;
				}

				
				// apply locks
				IShareable shareable = (IShareable) ifile.getAdapter(IShareable.class);
				IVersionableHandle versionableHandle = null;
				try {
					versionableHandle = shareable.getVersionable(null);
				} catch (FileSystemException e) {
					ExportJazzUIPlugin.getDefault().getLogger().logError(e);
					// Any failure while building operations aborts the whole call before anything
					// is applied to a repository.
					return new Status(IStatus.ERROR, "com.ibm.rmc.export.jazz.ui",
							1, ExportJazzUIResources.failedToApplyLock_text, e);
				}

				// Files with no versionable are skipped without an error and do not count toward
				// hasAnythingToApply.
				if (versionableHandle == null) {
					if (RepoCacheManager.scmDebug) {
						System.out.println("LD> versionableHandle == null for " + ifile);
						System.out.println("");
					}
					continue;
				}
				
				
				// The factory comes from the file's own repository, so operations for different
				// repositories are never mixed in one list.
				IWorkspaceManager.IVersionableLockOperationFactory factory = repoCacheInfo.getWorkspaceManager()
						.lockOperationFactory();

				IVersionableLockOperation theLock = null;
				try {
					if (release){
						theLock = factory.release(versionableHandle, workspaceConnection, cInfo.getComponentHandle(), false);
					}
					else{
						theLock = factory.acquire(versionableHandle, workspaceConnection, cInfo.getComponentHandle());
					}
				} catch (Exception e) {
					if (RepoCacheManager.scmDebug) {
						System.out.println("LD> failed to get lock/unlock operation for: " + ifile);
						System.out.println("LD> versionableHandle: " + versionableHandle);
						System.out.println("");
					}
					ExportJazzUIPlugin.getDefault().getLogger().logError(e);
					return new Status(IStatus.ERROR, "com.ibm.rmc.export.jazz.ui",
							1, ExportJazzUIResources.failedToApplyLock_text, e); 
				}

				lockOps.add(theLock);

				// remember the files that are updated
				if (!release) {
					lockedFileSet.add(ifile);
				}
				hasAnythingToApply = true;
				if ((shell != null) && (ifile.getLocation() != null)) {
					File file = ifile.getLocation().toFile();
					if (dialogText.length() > 0) {
						dialogText += "\n";
					}
					dialogText += file.getAbsolutePath();
				}
			}// for each file in a component
		}// for each component

		// With nothing to apply (all files excluded or without versionables), no dialog is shown
		// and no repository is contacted; excluded files are still recorded when acquiring, and
		// that call's status is returned.
		if (!hasAnythingToApply) {
			return RepoCacheManager.getInstance().addToUpdatedLockedFiles(lockedFileSet);
		}

		// ask for confirmation
		final String text = dialogText;
		// A one-element array lets the anonymous Runnable report the user's choice, since captured
		// locals must be effectively final; it defaults to true, so no prompt means proceed.
		final boolean[] ok = new boolean[1];
		ok[0] = true;
		// The prompt is skipped when there is no shell or when the no-prompt auto-lock preference
		// is set; syncExec opens the dialog on the UI thread while this method waits.
		if ((shell != null) && (!RMCLibraryPreferences.getJazzNoPromptAutoLockOption())) {

			SafeUpdateController.syncExec(new Runnable() {

				@Override
				public void run() {
					PlainTextViewDialog dialog = new PlainTextViewDialog(shell,
							ExportJazzUIResources.autoLockDialog_title, ExportJazzUIResources.autoLockDialog_text,
							text);

					if (dialog.open() != Window.OK) {
						ok[0] = false;
					}
				}

			});
			// Cancelling the dialog returns an error before any operation is applied.
			if (!ok[0]) {
				return new Status(IStatus.ERROR, "com.ibm.rmc.export.jazz.ui",
						1, ExportJazzUIResources.fileLockingCanceled_text, null);
			}
		}

		
		for (final Entry<RepoCacheInfo, List<IVersionableLockOperation>> entry : map.entrySet()) {

			final RepoCacheInfo repoCacheInfo = entry.getKey();
			final List<IVersionableLockOperation> lockOps = entry.getValue();

			final Exception[] error = new Exception[1];

			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					try {
						repoCacheInfo.getWorkspaceManager().applyLockOperations(lockOps, null); // use default
					} catch (TeamRepositoryException e) {
						e.printStackTrace();
						error[0] = e;
					}
				}

			};

			// Each repository's operations run on a new thread that is joined at once, so
			// repositories are processed one after another and this method blocks until each
			// finishes; the error array carries any exception back from that thread.
			Thread lockThread = new Thread(runnable);
			
			lockThread.start();
			try {
				lockThread.join();
			} catch (Exception e) {
				ExportJazzUIPlugin.getDefault().getLogger().logError(e);
				return new Status(IStatus.ERROR, "com.ibm.rmc.export.jazz.ui",
						1, ExportJazzUIResources.failedToApplyLock_text, e);
			}
			
			// The loop returns at the first repository that fails; repositories later in the map's
			// iteration order are not attempted.
			if (error[0] != null) {
				ExportJazzUIPlugin.getDefault().getLogger().logError(error[0]);

				return new Status(IStatus.ERROR, "com.ibm.rmc.export.jazz.ui",
						1, ExportJazzUIResources.failedToApplyLock_text, error[0]);
			}
		}

		// Reached only after every repository succeeded; for a release the set is empty.
		IStatus status = RepoCacheManager.getInstance().addToUpdatedLockedFiles(lockedFileSet);
		if (!status.isOK()) {
			return status;
		}

		return Status.OK_STATUS;
	}

}
