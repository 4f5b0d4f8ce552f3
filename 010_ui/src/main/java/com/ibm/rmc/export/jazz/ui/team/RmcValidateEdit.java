/*
 * Plugs Jazz pessimistic locking into the editor's edit validation. When the team manager is
 * active, validateEdit keeps only the shared files not yet recorded as locked. It then runs
 * validateEdit_ on the UI thread under a busy cursor. validateEdit_ asks the repositories for
 * current locks, refuses files locked by other users, and locks the rest through RmcTeamManager
 * before base validation runs. When locking is inactive but its preference is on, shared files are
 * refused because no repository connection exists. Rename and delete checks add plug-in
 * modifiability checking and resource collection.
 */
package com.ibm.rmc.export.jazz.ui.team;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.util.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.common.utils.ValidateEdit;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class RmcValidateEdit extends ValidateEdit {
	/**
	 * Debug flags are copied from RepoCacheManager once, when an instance is built.
	 */
	private boolean debug = RepoCacheManager.scmDebug; // scm debug
	private boolean debug1 = RepoCacheManager.scmDebug1; // scm debug

	private boolean localDebug = false;
	
	public static DebugLog scmLog = RepoCacheManager.scmLog;

	public RmcValidateEdit() {
	}

	@Override
	public IStatus validateEdit(final IWorkspace workspace, IFile[] files, final Object context) {
		if (RmcTeamManager.getInstance().isActive()) {
			Set<IFile> doCheckFiles = new HashSet<IFile>();
			for (IFile file : files){
				// Null, unshared and already recorded files are dropped, so only files that may
				// still need a lock reach the repository.
				if ((file != null) &&  RepoCacheManager.isShared(file) && (!RepoCacheManager.getInstance().isUpdatedAndLocked(file))){
					doCheckFiles.add(file);
				}
			}
			if (debug1 || localDebug) {
				scmLog.logFiles("Calling validateEdit, files: ", files, true);
				scmLog.logFiles("Calling validateEdit, doCheckFiles: ", doCheckFiles, true);
			}
			
			int sz = doCheckFiles.size();
			// When nothing is left to check, only the base validation runs.
			if (sz <= 0){
				return super.validateEdit(workspace, files, context);
			}
			
			final IFile[] fFiles = doCheckFiles.toArray(new IFile[0]);

			final IStatus[] status = new IStatus[1];
			// syncExec runs the check on the UI thread and waits, so status[0] is either set or
			// left null by an exception before the code below reads it.
			SafeUpdateController.syncExec(new Runnable() {

				@Override
				public void run() {
					try {
						PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {
							public void run(IProgressMonitor monitor) throws InvocationTargetException,
									InterruptedException {
								try {
									monitor.beginTask(ExportJazzUIResources.validateEdit_text, IProgressMonitor.UNKNOWN);

									status[0] = validateEdit_(workspace, fFiles, context);

								} catch (Exception e) {
									ExportJazzUIPlugin.getDefault().getLogger().logError(e);
								} finally {
									monitor.done();
								}
							}
						});
					} catch (Exception e) {
						ExportJazzUIPlugin.getDefault().getLogger().logError(e);
					}
				}

			});
			
			
			// On an OK status, execution falls through to the base validation. No status (the check
			// failed with an exception, which is logged) means the files could not be locked.
			if (status[0] == null || ! status[0].isOK()){
				return status[0] != null ? status[0] : new Status(IStatus.ERROR, "com.ibm.rmc.export.jazz.ui", //$NON-NLS-1$
						1, ExportJazzUIResources.failedToApplyLock_text, null);
			}
		}else{
			if (debug1 ) {
				scmLog.logFiles("Calling validateEdit, no repo connected libarry: , files: ", files, true);
			}
			// Locking is wanted but the library is not under a repository: any shared file makes
			// the edit fail, while with no shared file the base validation runs.
			if (RMCLibraryPreferences.getJazzPessimisticLockOption()){
				for (IFile file : files){
					if ((file != null) &&  RepoCacheManager.isShared(file)){
						return new Status(IStatus.ERROR, "com.ibm.rmc.export.jazz.ui",
								1, ExportJazzUIResources.failedToFindRepo, null);
					}
				}
			}
		}
		
		return super.validateEdit(workspace, files, context);
	}

	private IStatus validateEdit_(final IWorkspace workspace, IFile[] files, Object context) {

		Map<ComponentCacheInfo, List<IFile>> map = RmcTeamManager.getInstance()
				.getComponentFileMap(files);
		Map<RepoCacheInfo, RmcTeamManager.FindLocksInputMapValue> findLocksInputMap = RmcTeamManager.getInstance().getFindLocksInputMap(map);

		// Fresh lock data is fetched, and currentUserOnly is false so that locks held by other
		// users are included.
		boolean useCache = false;
		List<FileLockInfo> fileLockInfoList = RmcTeamManager.getInstance().getFileLockInfoList(findLocksInputMap, useCache, false);

		String otherUsers = "";
		
		List<FileLockInfo> locksByOthers = new ArrayList<FileLockInfo>();
		for (FileLockInfo info : fileLockInfoList) {
			if (info.ownedByOtherUser()) {
				locksByOthers.add(info);
				// Each line reads contributor name, colon, absolute path; the returned message is
				// the resource text followed by these lines.
				otherUsers = otherUsers + info.getContributor().getName() + ": " + info.getFile().getAbsolutePath() + "\n";
			}
		}

		if (!locksByOthers.isEmpty()) {
			otherUsers = ExportJazzUIResources.fileLockedByOtherUser + "\n" + otherUsers;
			return new Status(IStatus.ERROR, "com.ibm.rmc.export.jazz.ui",
					1, otherUsers, null);
		}
		// No lock is held by another user at this point, so equal counts are taken to mean every
		// file is already locked by the current user. Example: three files and three lock infos
		// record all three and skip locking.
		if (files.length == fileLockInfoList.size()){
			// all files are locked now
			return RepoCacheManager.getInstance().addToUpdatedLockedFiles(files);
		}

		// A context that is not a Shell gives a null shell, which makes the lock call skip the
		// confirmation dialog.
		Shell shell = (context instanceof Shell) ? (Shell) context : null;
		// All already locked files are excluded, so lock operations are built only for the
		// unlocked ones.
		Set<IFile> excludeSet = RmcTeamManager.getInstance().getLockedFiles(fileLockInfoList, true);
		return RmcTeamManager.getInstance().lock(map, excludeSet, shell);
	}

	/**
	 * check file status and unmodifiabilty before renaming modifiable objects
	 * 
	 */
	@Override
	public boolean renamePrecheck(Object element, Object shell) {
		
		if (! RmcTeamManager.getInstance().isActive()){
			return super.renamePrecheck(element,  shell);
		}
		
		if (element instanceof MethodPlugin) {
			// Only a MethodPlugin gets the modify check; on failure an error dialog is shown and
			// the rename is refused.
			IStatus status = UserInteractionHelper.checkModify((MethodPlugin) element, shell);
			if (!status.isOK()) {
				AuthoringUIPlugin.getDefault().getMsgDialog().displayError(AuthoringUIResources.renameDialog_title,
						AuthoringUIResources.renameDialog_renameError, status);
				return false;
			}
		}
		return super.renamePrecheck(element, shell);
	}

	/**
	 * Sync library with the new repository connection
	 */
	public void sychnConneciton() {
		RepoCacheManager.getInstance().resynRmcWithJazzConnection();

	}
	
	public void addDeleteResourceToCheck(Set modifiedResources, Object deleteObject) {
		
		// A null set means there is nowhere to collect resources.
		if (modifiedResources == null){
			return;
		}
		
		Resource resource = null;
		if (deleteObject instanceof EObject) {
			resource = ((EObject) deleteObject).eResource();
		}
		if (resource != null) {
			modifiedResources.add(resource);
		}

		// For a describable element the presentation's resource is added too; otherwise the first
		// resource is added again, which a set ignores.
		if (deleteObject instanceof DescribableElement) {
			resource = ((DescribableElement) deleteObject).getPresentation().eResource();
		}
		
		if (resource != null) {
			modifiedResources.add(resource);
		}
		
	}
}
