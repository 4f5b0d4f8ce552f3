/*
 * Gathers the files under the selected context, groups them by component, turns that grouping into
 * per-repository lock-search input through RmcTeamManager, and reports the locked files found. The
 * report gives the count followed by each file's absolute path, one per line, in a read-only text
 * dialog opened through SafeUpdateController.
 */
package com.ibm.rmc.export.jazz.ui.team;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.epf.authoring.ui.dialogs.PlainTextViewDialog;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.swt.widgets.Shell;

public class ShowLockAction extends ContextAction {

	public ShowLockAction(String name) {
		super(name, false);
	}
	public ShowLockAction(String name, boolean librayScopeContext) {
		super(name, librayScopeContext);
	}

	@Override
	protected void runImpl() {
		List<IFile> iFileList= getIFilesUnderSelectedContext();
		// An empty selection returns here, so no team lookup runs and no dialog opens.
		if(iFileList.isEmpty()){
			return;
		}
		Map<ComponentCacheInfo, List<IFile>> map= RmcTeamManager.getInstance().getComponentFileMap(iFileList);
		Map<RepoCacheInfo,RmcTeamManager.FindLocksInputMapValue> findLocksInputMap= RmcTeamManager.getInstance().getFindLocksInputMap(map);
		List<FileLockInfo> fileLockInfoList= RmcTeamManager.getInstance().getFileLockInfoList(findLocksInputMap,true,true);
		String textContent="Number of locked files: "+fileLockInfoList.size();
		for(FileLockInfo info:fileLockInfoList){
			textContent+="\n"+info.getFile().getAbsolutePath();
		}
		// textContent is reassigned in the loop, so the anonymous Runnable cannot capture it; this
		// final copy can.
		final String ftext=textContent;
		
    	SafeUpdateController.syncExec(new Runnable(){
			public void run()
			{
				Shell shell = MsgBox.getDefaultShell();
				PlainTextViewDialog dialog= new PlainTextViewDialog(shell,"Show locked files","List of locked files:",ftext);
				dialog.open();
		    	
			}
		});
   
		
	}

	
	
}
