/*
 * Applies a set of user defined type metas to the Practice elements of the current method library
 * that use them, then saves their files. run_ groups the affected practices by meta through
 * LibraryEditUtil and stops if any practice falls in the noneValue group. It then asks FileManager
 * for leave to modify each affected file, stores the new meta on each practice, and saves all
 * touched resources at once. The old meta of each updated practice is kept in oldMap, so run can
 * write it back if any step throws. Neither collection is ever cleared, so its contents carry over
 * if the same instance runs again.
 */
package com.ibm.rmc.library.actions;

import com.ibm.rmc.library.LibraryActivator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.edit.util.PracticePropUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;

public class UpdateUdtAction {

	private UpdateUdtOptions options;

	/**
	 * Each resource appears once; the result of add decides whether its file name is also queued
	 * for the modify check.
	 */
	private Set<Resource> resourcesToSave = new HashSet<Resource>();

	/**
	 * An entry is added only after storeUtdData succeeds for that practice, so rollback covers
	 * exactly the practices already changed.
	 */
	private Map<Practice, UserDefinedTypeMeta> oldMap = new HashMap<Practice, UserDefinedTypeMeta>();

	public UpdateUdtAction(UpdateUdtOptions options) {
		this.options = options;
	}

	/**
	 * Never throws. On any Throwable it writes back every recorded old meta, ignoring a failure on
	 * any single practice, logs the error and returns an ERROR status that carries it.
	 */
	public IStatus run() {
		try {
			return run_();
		} catch (Throwable e) {
			
			// reset data
			if (!oldMap.isEmpty()) {
				PracticePropUtil propUtil = PracticePropUtil
						.getPracticePropUtil();
				for (Map.Entry<Practice, UserDefinedTypeMeta> entry : oldMap
						.entrySet()) {
					Practice practice = entry.getKey();
					UserDefinedTypeMeta meta = entry.getValue();
					try {
						propUtil.storeUtdData(practice, meta);
					} catch (Exception e1) {
						// ignore
					}
				}
			}

			LibraryActivator.getDefault().getLogger().logError(e);
			return new Status(IStatus.ERROR, "com.ibm.rmc.library", 0, "",
					e);
		}
	}
	
	private IStatus run_() throws Exception {
		// A null options object, a null or empty meta set, or no current library makes the run a
		// no-op that returns OK.
		if (getOptions() != null && getOptions().getMetaSet() != null
				&& !getOptions().getMetaSet().isEmpty()) {
			MethodLibrary lib = LibraryService.getInstance()
					.getCurrentMethodLibrary();
			
			if (lib == null) {
				return Status.OK_STATUS;
			}
			
			List fileNamesToCheck = new ArrayList();
			Map<UserDefinedTypeMeta, Set<Practice>> map = LibraryEditUtil
			.getInstance().getUdtInstanceMap(lib, getOptions().getMetaSet());
			
			// One practice in the noneValue group aborts the whole run before anything is changed;
			// the type ids and label paths are logged and an ERROR status is returned.
			Set<Practice> invalidIdUDTs = map.get(UserDefinedTypeMeta.noneValue);
			if (invalidIdUDTs != null && !invalidIdUDTs.isEmpty()) {
				String msg = "The following UDT elements have type ID not defined in the user defined type definition file:";
				String indent = "         "; //$NON-NLS-1$ // align to message title

				for (Practice p : invalidIdUDTs) {
					UserDefinedTypeMeta meta = PracticePropUtil
							.getPracticePropUtil().getUdtMeta(p);
					// A practice with no stored meta is left out of the message but still causes
					// the error.
					if (meta != null) {
						msg += "\n" + indent + "type id: " + meta.getTypeId()  //$NON-NLS-1$ //$NON-NLS-2$
								+ ", udt element: " + TngUtil.getLabelWithPath(p); //$NON-NLS-1$ 
					}
				}

				LibraryActivator.getDefault().getLogger().logError(msg);

				return new Status(IStatus.ERROR, "com.ibm.rmc.library", 0,
						"", null);
			}
			
			for (Set<Practice> set : map.values()) {
				// A file holding several practices is checked and saved once. Practices with no
				// resource are skipped.
				for (Practice practice : set) {
					Resource resource = practice.eResource();
					if(resource != null) {
						if(resourcesToSave.add(resource)) {
							String fileName = resource.getURI().toFileString();
							fileNamesToCheck.add(fileName);
						}
					}						
				}
			}
			if(resourcesToSave.isEmpty()) {
				return Status.OK_STATUS;
			}
			
			
			// The one-element array lets the Runnable hand back the status it gets.
			final IStatus[] fileCheckedOutStatus = new IStatus[1];
			if(fileNamesToCheck.size()>0){
				final List modifiedFiles = fileNamesToCheck;
				SafeUpdateController.syncExec(new Runnable(){
					public void run(){
						fileCheckedOutStatus[0] = FileManager
							.checkModifyPathList(modifiedFiles,
									MsgBox.getDefaultShell());
					}
				});
			
			}
			// A null status counts as success; a non-OK status stops the run before any practice
			// is changed.
			if (fileCheckedOutStatus[0] != null && !fileCheckedOutStatus[0].isOK()) {
				//operation cancelled because checking out file was unsuccessful
				return fileCheckedOutStatus[0];
			}
			
			PracticePropUtil propUtil = PracticePropUtil
					.getPracticePropUtil();
			for (Map.Entry<UserDefinedTypeMeta, Set<Practice>> entry : map
					.entrySet()) {
				UserDefinedTypeMeta meta = entry.getKey();
				Set<Practice> set = entry.getValue();
				for (Practice practice : set) {
					UserDefinedTypeMeta oldMeta = propUtil
							.getUdtMeta(practice);
					// Practices with no current meta are skipped, so they are neither updated nor
					// recorded for rollback.
					if (oldMeta == null) {
						continue;
					}
					
					propUtil.storeUtdData(practice, meta);
		
					oldMap.put(practice, oldMeta);
				}
			
			}
			// Runs once, after every practice has been updated. If it throws, run restores the old
			// metas in memory.
			LibraryEditUtil.getInstance().save(resourcesToSave);
		}
		return Status.OK_STATUS;
	}

	private UpdateUdtOptions getOptions() {
		return options;
	}

}
