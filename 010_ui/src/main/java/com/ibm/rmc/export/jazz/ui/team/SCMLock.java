package com.ibm.rmc.export.jazz.ui.team;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISharingDescriptor;
import com.ibm.team.filesystem.client.ISharingManager;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IConfiguration;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.ComponentNotInWorkspaceException;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionable;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IWorkspaceSearchCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * This routine wraps the SCM calls used to acquire or release a hard lock on a file in all Jazz streams.
 */
public class SCMLock implements Runnable {
	
	/**
	 * Set by the constructor taking a path; path-based lookup is preferred over iFile in run.
	 */
	private String theFile;
	private IFile iFile;
	/**
	 * Shared by all instances and resolved once at class load, so repositories connected later are
	 * not seen.
	 */
	private static String REPOSITORY_URL;
	private boolean release = false;
	
	static{
		// Perform calculations once, at load-time.
		
		REPOSITORY_URL = System.getProperty("repositoryAddress", (String)null);
		
		ITeamRepository[] repoList;		
		repoList = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
		
		// Exactly one connected repository overrides the repositoryAddress property; with none or
		// several, the property value is kept, which is null when the property is unset.
		if(repoList.length == 1){
			System.out.println("SCMLock: Using repository: " + repoList[0].getRepositoryURI());
			REPOSITORY_URL = repoList[0].getRepositoryURI();
			
		} else {
			System.out.println("SCMLock: There needs to be exactly 1 repository connected, locking function failed.");

		}
	}
	
	public SCMLock(){
		super();

		// Empty rather than null, so run passes its null check and takes the path branch with an
		// empty path.
		this.theFile = "";
	}
	
	/**
	 * Construct with in-line specified file.
	 */
	public SCMLock(String filename){
		super();
		this.theFile = filename;

	}
	
	
	
	/**
	 * Construct with IFile specified file.
	 */
	public SCMLock(IFile ifile){
		super();
		// theFile stays null here, so run resolves the shareable through the IFile adapter
		// instead.
		this.iFile = ifile;
	}

	
	private boolean isRelease() {
		return release;
	}

	public void setRelease(boolean release) {
		this.release = release;
	}

	/**
	 * Looks up the provided file in all components within all streams 
	 * and acquires, or releases, a hard lock on it.
	 */
	@Override
	public void run() {

		// Only reachable through the IFile constructor with a null argument or the path
		// constructor with a null name.
		if(this.theFile == null && this.iFile == null){
			System.out.println("SCMLock: No file name, lock failed.");
			return;
		}
		
		// Null when the property is unset and not exactly one repository was connected at class
		// load.
		if(REPOSITORY_URL == null){
			System.out.println("SCMLock: Could not find repository address, lock failed");
			return;
		}
		
		ITeamRepository repo = TeamPlatform.getTeamRepositoryService().getTeamRepository
				(REPOSITORY_URL);
		IWorkspaceManager workspaceManager = SCMPlatform.getWorkspaceManager(repo);
		IShareable modifiedFileSharable = null;
		ISharingManager shareManager = SharingManager.getInstance();
		
		/*
		 * Prefer to use in-line specified file, but in case it is null use the object version
		 */
		if(this.theFile != null){
			PathLocation myPath = new PathLocation(this.theFile);		
		    modifiedFileSharable = shareManager.findShareable(myPath, ResourceType.FILE);
		}
		else if(this.iFile != null){
			modifiedFileSharable = (IShareable) iFile.getAdapter(IShareable.class);
		}
		
		
		// Without a shareable there is nothing to lock
		if(modifiedFileSharable == null){
			System.out.println("SCMLock: Could not acquire ISharable, lock failed.");
			return;
		}

		// Get IVersionableHandle from IShareable
		IVersionableHandle versionableHandle=null;
		try {
			// A FileSystemException is only printed; the handle then stays null and the check
			// below ends the run.
			versionableHandle = modifiedFileSharable.getVersionable(null);
		} catch (FileSystemException e) {
			e.printStackTrace();
		}

		if(versionableHandle == null){
			System.out.println("SCMLock: Could not acquire IVersionableHandle - path " +
					"does not fall withing a known CFA, lock failed.");
			return;
		}

		// Retrieve ISharingDescriptor from IShareable
		ISharingDescriptor shareDesc=null;
		try {
			// As above, a failure leaves shareDesc null and ends the run.
			shareDesc = modifiedFileSharable.getShare(null).getSharingDescriptor();
		} catch (FileSystemException e1) {
			e1.printStackTrace();
		}
		if(shareDesc == null){
			System.out.println("SCMLock: Could not acquire ISharingDescriptor - object does " +
					"not belong to a share, lock failed.");
			return;
		}
		
		/*
		 * Extract from the ISharingDescriptor the:
		 *  connectionHandle - identifies the workspace connection
		 *  componentHandle - identifies the component
		 */
		IWorkspaceHandle connectionHandle = (IWorkspaceHandle)shareDesc.getConnectionHandle();
		IWorkspaceConnection workspaceConnection = null;
		// This component comes from the local share and is passed to every lock operation,
		// whatever stream component matched.
		IComponentHandle componentHandle = shareDesc.getComponent();
		
		/*
		 * Retrieve all streams of the repository.
		 */
		IWorkspaceSearchCriteria wsSearchCriteria= IWorkspaceSearchCriteria.FACTORY.newInstance();
		wsSearchCriteria.setKind(1);

		List<IWorkspaceHandle> workspacesFound = null;
		try {
			// Integer.MAX_VALUE lifts the result limit so every matching workspace is returned.
			workspacesFound = workspaceManager.findWorkspaces(wsSearchCriteria, Integer.MAX_VALUE, null);
		} catch (TeamRepositoryException e2) {
			e2.printStackTrace();
			return;
		}
		
		// Created once for the whole run and emptied after each stream's operations are applied,
		// so each applyLockOperations call below passes only that stream's operations.
		Collection<IWorkspaceManager.IVersionableLockOperation>lockOps = new ArrayList<IWorkspaceManager.IVersionableLockOperation>();
		IWorkspaceManager.IVersionableLockOperation theLock = null;
		
		/*
		 * Cycle though each stream
		 */
		Iterator<IWorkspaceHandle> itrWorkspaceHandle = workspacesFound.iterator();
		while(itrWorkspaceHandle.hasNext()) {

			try {
				workspaceConnection = workspaceManager.getWorkspaceConnection(itrWorkspaceHandle.next(), null);
			} catch (TeamRepositoryException e2) {
				e2.printStackTrace();
				continue;
			}

			// Only streams are handled
			if(workspaceConnection.isStream()){				
				List<IComponent> componentsInStream = null;
				try {
					componentsInStream = (List<IComponent>)
					repo.itemManager().fetchCompleteItems(workspaceConnection.getComponents(), 0, null);
				} catch (TeamRepositoryException e) {
					e.printStackTrace();
					continue;
				}
				
				
				
				/*
				 * Cycle through each component defined in the stream
				 */
				Iterator<IComponent> itrStreamComponents = componentsInStream.iterator();

	            while(itrStreamComponents.hasNext()) {
	                IComponent component = itrStreamComponents.next();
	                IConfiguration configuration = null;
					try {
						configuration = workspaceConnection.configuration(component);
					} catch (ItemNotFoundException e) {
						e.printStackTrace();
						continue;
					} catch (ComponentNotInWorkspaceException e) {
						e.printStackTrace();
						continue;
					}

					/*
					 * Here, see if the file exists in this component of the stream
					 */

					IVersionable compareFile = null;
					try {
						// A failed fetch is ignored; compareFile stays null and this component is
						// skipped.
						compareFile = configuration.fetchCompleteItem(versionableHandle, null);
					} catch (TeamRepositoryException e) {
					}
					
					// Only go forward if we found the file in the component
					if(compareFile != null){
						String aname = compareFile.getName();

						/*
						 * Check if the found item matches the provided file
						 */
						if(this.theFile != null && this.theFile.contains(aname) || this.iFile != null){
								String workspaceDescription = workspaceConnection.getDescription();
								System.out.println("SCMLock: Adding lock in component " +
										component.getName() + " in stream " + workspaceDescription);
								
								if(this.isRelease()){
									theLock = workspaceManager.lockOperationFactory().release(versionableHandle, workspaceConnection, componentHandle, true);
								} else {
									theLock = workspaceManager.lockOperationFactory().acquire(versionableHandle, workspaceConnection, componentHandle);
								}
								lockOps.add(theLock);
	                	}
					}
				}
				try {
					// Applied once per stream, after all of its components have been checked.
					workspaceManager.applyLockOperations(lockOps, null);
				} catch (TeamRepositoryException e) {
					e.printStackTrace();
				}
				lockOps.clear();
				
			}
		}
			
	}	
}
