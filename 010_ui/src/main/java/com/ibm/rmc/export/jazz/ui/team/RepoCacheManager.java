/*
 * Tracks which logged-in Jazz team repositories hold the current method library, so that lock
 * lookups, incoming and outgoing change checks and the library view's warning markers go to the
 * right repository. For a distributed library the tracked items are its shared projects; otherwise
 * it is the library itself. One instance is built in the static initializer, and while the Jazz
 * pessimistic-lock preference is on, getInstance resyncs its per-repository map from the
 * platform's repository list on every call. Login and logout events, changes to shared .project
 * files and component sync events only set flags, and the next isLibraryUnderRepository call
 * rebuilds or incrementally updates the top-element map. Lock data comes either from a server
 * query or from the local user lock cache, and pending changes come from a refreshed component
 * sync model.
 */
package com.ibm.rmc.export.jazz.ui.team;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.util.DebugLog;
import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.rcp.core.internal.FileSystemResourcesPlugin;
import com.ibm.team.filesystem.rcp.core.internal.changes.locks.UserLockCache;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IActivityFolder;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IActivitySource;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IComponentSyncContext;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IComponentSyncModel;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IIncomingActivitySource;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IOutgoingActivitySource;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IRemoteActivity;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IRemoteChangeSummary;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IUnresolvedFolder;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IUnresolvedItem;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IUnresolvedSource;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IWorkspaceSyncContext;
import com.ibm.team.filesystem.ui.changes.configuration.LocalConfiguration;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.ITeamRepositoryService;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.client.util.IListener;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IConfiguration;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionable;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.dto.IComponentLockReport;
import com.ibm.team.scm.common.dto.ILockSearchCriteria;
import com.ibm.team.scm.common.dto.ILockSearchResult;
import com.ibm.team.scm.common.dto.IStreamLockReport;
import com.ibm.team.scm.common.dto.IVersionableLock;
import com.ibm.team.scm.common.dto.IWorkspaceSearchCriteria;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceListener;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

public class RepoCacheManager {
	
	public static boolean scmDebug = ExportJazzUIPlugin.getDefault().debug("SCMDebug");
	public static boolean scmDebug1 = ExportJazzUIPlugin.getDefault().debug("SCMDebug1");
	public static boolean scmDebug2 = ExportJazzUIPlugin.getDefault().debug("SCMDebug2");
	public static DebugLog scmLog = new DebugLog("SCM> ", null);
	/**
	 * Enables timing output to standard out in isLibraryUnderRepository and getFileLockInfoList.
	 */
	public static boolean debugTime = false;
	/**
	 * Current method library, kept in step with LibraryService by libSvcListener; null after the
	 * library is closed.
	 */
	private MethodLibrary library;
	
	/**
	 * Registered on every known repository by the static initializer and
	 * repositoryServiceListener, so that a login or logout immediately resyncs the cache and
	 * refreshes the library view.
	 */
	static class RmcLoginParticipant implements ITeamRepository.ILoginParticipant {
		/**
		 * Repositories that reported a logout and have not logged in again; doUpdate treats any
		 * repository in this set as not logged in even when loggedInContributor() still returns a
		 * user.
		 */
		private Set<ITeamRepository> logoutSet = new HashSet<ITeamRepository>();
		public RmcLoginParticipant() {
		}
		
		/**
		 * The repository leaves the logout set before the resync so that doUpdate can register it
		 * again. needToRefreshView makes resynRmcWithJazzConnection refresh the view, and it is
		 * reset afterwards so that ordinary calls do not.
		 */
		public void handleLogin(ITeamRepository repository) {
			
			logoutSet.remove(repository);
			needToRefreshView = true;
			getInstance().resynRmcWithJazzConnection();
			needToRefreshView = false;
		}

		/**
		 * Adding the repository to the logout set first makes the following doUpdate drop its
		 * RepoCacheInfo during the resync.
		 */
		public void handleLogout(ITeamRepository repository) {
			logoutSet.add(repository); 
			needToRefreshView = true;
			getInstance().resynRmcWithJazzConnection();
			needToRefreshView = false;
		}
		public Set<ITeamRepository> getLogoutRepositories() {
			return logoutSet;
		}
	}
	private static RmcLoginParticipant loginParticipant;
	static 
	{ 
		loginParticipant = new RmcLoginParticipant();
	}
	
	/**
	 * Keeps the login participant attached to repositories added to or removed from the platform
	 * after class initialization; the static initializer covers those already present.
	 */
	private static ITeamRepositoryService.IRepositoryServiceListener repositoryServiceListener = new ITeamRepositoryService.IRepositoryServiceListener(){

		public void addedRepository(ITeamRepository repository) {
			if (repository==null)
				return;
			repository.addLoginParticipant(loginParticipant);
		}

		public void removedRepository(ITeamRepository repository) {
			if (repository==null)
				return;
			repository.removeLoginParticipant(loginParticipant);
		}
		
	};
	
	/**
	 * Set by resetInstance, which the static initializer calls, so getInstance finds an instance
	 * once the class is loaded.
	 */
	private static RepoCacheManager instance;
	/**
	 * One RepoCacheInfo per logged-in repository, kept current by doUpdate; null after
	 * clearAllFields until doUpdate calls init again.
	 */
	private Map<ITeamRepository, RepoCacheInfo> repoCacheInfoMap;
	/**
	 * Maps each top element to the repository holding it, with IProject keys for a distributed
	 * library and the MethodLibrary key otherwise; null until checkLibraryUnderRepository builds
	 * it.
	 */
	private Map<Object, RepoCacheInfo> topElementRepoInfoMap;
	/**
	 * Repositories found to hold at least one top element; getRepoCacheInfo tries these first, and
	 * removeOutgoing takes its components from them.
	 */
	private Set<RepoCacheInfo> hasElementRepoCacheInfos;
	/**
	 * Projects already mapped into topElementRepoInfoMap; the incremental update uses them to work
	 * out which shared projects are new and which have disappeared.
	 */
	private Set<IProject> deliveredProjectSet;
	/**
	 * Files recorded by addToUpdatedLockedFiles; created lazily and dropped by
	 * clearUpdatedLockedFiles or by the top-element cache clear.
	 */
	private Set<IFile> updatedLockedFiles;
	/**
	 * File-system locations of the resource keys of topElementRepoInfoMap; hookIndicator compares
	 * them with the parent folder of an element's file.
	 */
	private Set<IPath> topElementPaths;
	/**
	 * Repositories whose test query failed in validateRepoConnections; doUpdate treats them as not
	 * logged in. While null, no repository is excluded.
	 */
	private Set<ITeamRepository> badConnectedRepos;

	public static void resetInstance(){
		resetInstance(false);
	}
	
	/**
	 * Disposes the old instance so that its listeners are removed before the new one registers its
	 * own. With validate true, repositories that fail a workspace query are excluded until the
	 * next validation.
	 */
	public static void resetInstance(boolean validate){
		if (instance!=null){
			instance.dispose();
		}
		instance = new RepoCacheManager();
		if (validate)
			instance.validateRepoConnections();
	}
	
	/**
	 * Set when the library changes or the set of logged-in repositories changes;
	 * checkLibraryUnderRepository clears the top-element cache first whenever it is true.
	 */
	private boolean needToClearClearTopElementCache = false;
	/**
	 * Static so that the file-change and sync-model listeners can raise it; when raised,
	 * checkLibraryUnderRepository performs an incremental project update for a distributed
	 * library.
	 */
	static private boolean refreshTopElementRepoInfoMap = false;
	
	/**
	 * Component sync model listener created in the static initializer; it only raises
	 * refreshTopElementRepoInfoMap, and it is registered when the first distributed top-element
	 * map is built.
	 */
	private static IListener listener;
	private RefreshJob.FileChangeListener fileChangeListener = new RefreshJob.FileChangeListener(){
		public void notifyChange(IResourceDelta delta) {
			if (delta.getResource() == null)
				return;
			// Only .project changes in shared projects can change the set of shared library
			// projects, so other deltas are ignored.
			if (".project".equals(delta.getResource().getName())) { //$NON-NLS-1$
				if (isShared(delta.getResource())) {
					refreshTopElementRepoInfoMap = true;
				}
			}
		}			
	};
	/**
	 * libraryClosed only forgets the library; the cached maps stay until a librarySet with a
	 * different library marks them for clearing.
	 */
	private ILibraryServiceListener libSvcListener = new LibraryServiceListener(){
		public void libraryClosed(MethodLibrary lib) {
			RepoCacheManager.this.library = null;
		}

		// Only a different library invalidates the top-element cache; setting the same library
		// again keeps it.
		public void librarySet(MethodLibrary lib) {
			if (lib!=RepoCacheManager.this.library){
				RepoCacheManager.this.needToClearClearTopElementCache = true;
				RepoCacheManager.this.library = lib;
			}
		}
		
	};
	/**
	 * Copies of the public debug flags taken at class initialization, so later assignments to
	 * scmDebug and its siblings do not affect them.
	 */
	private static boolean debug = scmDebug;
	private static boolean debug1 = scmDebug1;
	private static boolean debug2 = scmDebug2;
	private static boolean needToRefreshView = false;
	
	/**
	 * Starts with an empty repository map; doUpdate fills it on the first getInstance call made
	 * while the pessimistic-lock preference is on.
	 */
	private RepoCacheManager() {
		LibraryService.getInstance().addListener(libSvcListener);
		library = LibraryService.getInstance().getCurrentMethodLibrary();
		RefreshJob.getInstance().addFileChangeListener(fileChangeListener);		
		init();
	}
	
	/**
	 * Runs a workspace search on each logged-in repository, and any TeamRepositoryException marks
	 * that repository as badly connected. Repositories without a logged-in contributor are neither
	 * checked nor listed. The set is replaced on each call, so a repository that has recovered is
	 * accepted again.
	 */
	public void validateRepoConnections() {
		badConnectedRepos = new HashSet();
		for (ITeamRepository repo : TeamPlatform.getTeamRepositoryService().getTeamRepositories()) {
			if (repo.loggedInContributor()==null)
				continue;
			// try to connect to repo and run simple query
			IWorkspaceSearchCriteria wsSearchCriteria = IWorkspaceSearchCriteria.FACTORY.newInstance();
			wsSearchCriteria.setKind(1);
			try {
				// Only a failure matters here; the workspaces found are discarded.
				SCMPlatform.getWorkspaceManager(repo).findWorkspaces(
					wsSearchCriteria, Integer.MAX_VALUE, null);
			} catch (TeamRepositoryException e) {
				badConnectedRepos.add(repo);
			}
		}
	}

	/**
	 * Unhooks the file-change and library listeners and drops the cached data. The login
	 * participant and the repository service listener are static and stay registered.
	 */
	public void dispose() {
		if (fileChangeListener != null)
			RefreshJob.getInstance().removeFileChangeListener(fileChangeListener);
		if (libSvcListener != null)
			LibraryService.getInstance().removeListener(libSvcListener);
		clearAllFields();
	}
	
	private void clearAllFields() {
		repoCacheInfoMap = null;
		clearTopElementCache();
	}

	/**
	 * Each non-project key (the library, or a plugin) is removed from the first RepoCacheInfo that
	 * reports holding it. All derived caches are then dropped, and checkLibraryUnderRepository
	 * rebuilds them on demand.
	 */
	private void clearTopElementCache() {
		needToClearClearTopElementCache = false;
		if (repoCacheInfoMap != null && topElementRepoInfoMap != null) {
			for (Object topElement : topElementRepoInfoMap.keySet()){
				if (topElement instanceof IProject)
					continue;
				for(RepoCacheInfo rInfo : repoCacheInfoMap.values()){
					if (rInfo.removeTopElementFromMap(topElement)!=null)
						break;
				}
			}
		}
		topElementRepoInfoMap = null;
		hasElementRepoCacheInfos = null;
		deliveredProjectSet = null;
		updatedLockedFiles = null;
		topElementPaths = null;
		if (debug)
			RepoCacheManager.log("clearTopElementCache");
	}

	/**
	 * Synchronized. While the pessimistic-lock preference is on, each call first resyncs the
	 * repository map through doUpdate; otherwise the map is left as it is.
	 */
	public static synchronized RepoCacheManager getInstance() {
		if (RMCLibraryPreferences.getJazzPessimisticLockOption())
			instance.update();
		return instance;
	}
	
	/**
	 * Returns null for a repository that is not logged in, or after the fields were cleared.
	 */
	public RepoCacheInfo getRepoCacheInfo(ITeamRepository repo) {
		return repoCacheInfoMap == null ? null : repoCacheInfoMap.get(repo);
	}

	private Set<IFile> getUpdatedLockedFiles() {
		if (updatedLockedFiles == null)
			updatedLockedFiles = new HashSet<IFile>();
		return updatedLockedFiles;
	}

	public void clearUpdatedLockedFiles() {
		if (debug)
			RepoCacheManager.log("clearUpdatedLockedFiles called.");
		updatedLockedFiles = null;
	}
	
	/**
	 * Membership is by IFile equality; a null file is never reported as recorded.
	 */
	public boolean isUpdatedAndLocked(IFile file){
		if (file==null)
			return false;
		return getUpdatedLockedFiles().contains(file);
	}

	/**
	 * Copies the array into a list so the collection overload does the checks; a null or empty
	 * array returns OK and records nothing.
	 */
	public IStatus addToUpdatedLockedFiles(IFile[] files){
		if (files!=null && files.length>0){
			List<IFile> fileList = new ArrayList<IFile>();
			for(IFile file : files)
				fileList.add(file);
			return addToUpdatedLockedFiles(fileList);
		}
		return Status.OK_STATUS;
	}
	
	/**
	 * When set, addToUpdatedLockedFiles returns OK without checking or recording the files.
	 */
	private boolean skipAddToUpdatedLockedFiles = false;
	
	public boolean isSkipAddToUpdatedLockedFiles() {
		return skipAddToUpdatedLockedFiles;
	}

	public void setSkipAddToUpdatedLockedFiles(boolean skipAddToUpdatedLockedFiles) {
		this.skipAddToUpdatedLockedFiles = skipAddToUpdatedLockedFiles;
	}

	/**
	 * Refuses the whole batch if any file has an incoming change. Each file is mapped to its
	 * repository and component, the sync model is asked for incoming changes in just those
	 * components, and an ERROR status is returned at the first file whose versionable is among
	 * them, leaving the set unchanged. If no file resolves to a component, the empty filters match
	 * no sync context and every file is recorded.
	 */
	public IStatus addToUpdatedLockedFiles(Collection<IFile> files){
		if (debug) {
			int sz = files==null ? 0 : files.size();
			boolean skip = isSkipAddToUpdatedLockedFiles();
			RepoCacheManager.log("addToUpdatedLockedFiles called, files: "+sz+", skip: "+skip);			
		}
		if (isSkipAddToUpdatedLockedFiles())
			return Status.OK_STATUS;
		if (files!=null && !files.isEmpty()){
			Set<ITeamRepository> repoSet = new HashSet<ITeamRepository>();
			Set<UUID> componentUUIDs = new HashSet<UUID>();
			for (IFile file : files) {
				RepoCacheInfo rInfo = findRepoCacheInfo(file);
				if (rInfo==null)
					continue;
				ComponentCacheInfo cInfo = rInfo.getComponentCacheInfo(file);
				if (cInfo==null)
					continue;
				IComponentHandle c = cInfo.getComponentHandle();
				if (c!=null) {
					componentUUIDs.add(c.getItemId());
					repoSet.add(rInfo.getRepo());
				}
			}
			
			// Index 2 selects incoming changes in getPendingChanges, and the same index reads its
			// result set.
			int typeIx = 2; // incoming changes
			List<Set<UUID>> pendingChanges = getPendingChanges(repoSet, componentUUIDs, typeIx);
			for (IFile file : files) {
				IShareable shareable = (IShareable) file.getAdapter(IShareable.class);
				// A file that cannot be resolved to a versionable has no known incoming change and
				// passes the check.
				IVersionableHandle v = null;
				try {
					v = shareable.getVersionable(null);
				} catch (FileSystemException e) {
				}
				if (v != null && pendingChanges.get(typeIx).contains(v.getItemId())) {
					return new Status(IStatus.ERROR, "com.ibm.rmc.export.jazz.ui", 1, ExportJazzUIResources.needToAcceptIncomingChanges, null); //$NON-NLS-1$
				}
			}
		}
		// An empty collection still reaches this line and adds nothing.
		if (files != null)
			getUpdatedLockedFiles().addAll(files);	
		return Status.OK_STATUS;
	}
	
	/**
	 * When the library is not distributed, the first map value is returned for any file. That
	 * value is the library's entry. For a distributed library the first project whose workspace
	 * path is a prefix of the file's path wins. For example, /Lib1 matches /Lib1/content/a.xmi but
	 * not /Lib10/a.xmi, because IPath compares whole segments.
	 */
	private RepoCacheInfo findRepoCacheInfo(IFile file) {
		if (topElementRepoInfoMap == null || topElementRepoInfoMap.isEmpty())
			return null;
		boolean isDistributed = isDistributed(library);
		if (!isDistributed){
			for(RepoCacheInfo rInfo : topElementRepoInfoMap.values())
				return rInfo;
			return null;
		}
		for (Map.Entry<Object, RepoCacheInfo> entry : topElementRepoInfoMap.entrySet()) {
			if (!(entry.getKey() instanceof IProject))
				continue;
			IProject project = (IProject)entry.getKey();
			if (project.getFullPath().isPrefixOf(file.getFullPath()))
				return entry.getValue();
		}
		return null;
	}

	private static void log(String line) {
		if (scmLog != null)
			scmLog.log(line);
	}

	/**
	 * Last repository count written to the debug log, so the count is logged only when it changes;
	 * the value -1 makes the first update log it.
	 */
	private int repoCount = -1;
	
	private void init() {
		repoCacheInfoMap = new HashMap<ITeamRepository, RepoCacheInfo>();
	}
	
	public int repositoryCount(){
		ITeamRepository[] repoList = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
		return repoList==null ? 0 : repoList.length;
	}
	
	private void update() {
		doUpdate();
	}
	
	static {
		// Creating the instance here lets getInstance return it directly. The login participant is
		// then attached to the repositories the platform already knows, and the service listener
		// covers repositories added later.
		RepoCacheManager.resetInstance();
		TeamPlatform.getTeamRepositoryService().addRepositoryServiceListener(repositoryServiceListener);
		for (ITeamRepository repo : TeamPlatform.getTeamRepositoryService().getTeamRepositories()) {
			repo.addLoginParticipant(loginParticipant);
		}
		// The sync-model listener only raises the flag; the next checkLibraryUnderRepository does
		// the work.
		listener = new IListener(){
			public void handleEvents(List events) {
				refreshTopElementRepoInfoMap = true;
			}
		};		
	}
	
	/**
	 * Reconciles repoCacheInfoMap with the platform's repositories. A repository that is logged
	 * in, not in the logout set and not marked bad gets a new RepoCacheInfo if it had none, or if
	 * its logged-in contributor object differs, compared by identity. A cached repository that is
	 * no longer logged in is removed. Either change marks the top-element cache for clearing, and
	 * a second pass drops entries for repositories the platform no longer lists.
	 */
	private void doUpdate() {
		if (repoCacheInfoMap == null)
			init();
		ITeamRepository[] repoList = TeamPlatform.getTeamRepositoryService().getTeamRepositories();		
		int sz = repoList==null ? 0 : repoList.length;
		
		if (debug) {
			if (sz != repoCount) {
				repoCount = sz;
				RepoCacheManager.log("Number of repositories: "+repoCount);	
			}			
		}
		// With no repositories at all, cached entries are dropped and the view refreshed; an
		// already empty map causes no refresh.
		if (sz == 0) {
			if (this.repoCacheInfoMap.size()>0) {
				init();
				refreshView();
			}
			return;
		}
		boolean toRefeshView = false;
		int loginRepoCount = 0;
		boolean hasRemove = false;
		for (ITeamRepository repo : repoList) {
			IContributor loginUser = repo.loggedInContributor();	
			if (badConnectedRepos!=null && badConnectedRepos.contains(repo))
				loginUser = null;
			if (loginUser != null && !loginParticipant.getLogoutRepositories().contains(repo)) {
				loginRepoCount++;
				RepoCacheInfo info = this.repoCacheInfoMap.get(repo);
				if (info == null) {
					info = new RepoCacheInfo(this, repo);
					this.repoCacheInfoMap.put(repo, info);
					toRefeshView = true;
					if (debug)
						RepoCacheManager.log("New repo registed: " +repo.getRepositoryURI()+", user id: "+loginUser.getName());
					this.needToClearClearTopElementCache = true;
				}
				else if (info.getLoggedInContributor() != loginUser){
					info = new RepoCacheInfo(this, repo);
					this.repoCacheInfoMap.put(repo, info);
					if (debug)
						RepoCacheManager.log("Old repo registed: " +repo.getRepositoryURI()+", user id: "+loginUser.getName());
					this.needToClearClearTopElementCache = true;
				}
			}
			else if (this.repoCacheInfoMap.remove(repo)!=null){
				hasRemove = true;
				toRefeshView = true;
			}
		}
		
		// Example: the map holds A, B and C, but the platform now lists only A and C, both logged
		// in. The loop never visits B, so nothing was removed there. Still, the map size 3 exceeds
		// loginRepoCount 2, and this pass removes B because it is not in repoList.
		if (hasRemove || this.repoCacheInfoMap.size()>loginRepoCount){
			List<ITeamRepository> toRemoveList = new ArrayList<ITeamRepository>();
			for (ITeamRepository repo : this.repoCacheInfoMap.keySet()){
				boolean toRemove = true;
				for (ITeamRepository keepRepo : repoList)
					if (repo.equals(keepRepo)){
						toRemove = false;
						break;
					}
				if (toRemove)
					toRemoveList.add(repo);
			}
			for (ITeamRepository repo : toRemoveList){
				this.repoCacheInfoMap.remove(repo);	
				if (debug)
					RepoCacheManager.log("Repo removed: " +repo.getRepositoryURI());
			}
			needToClearClearTopElementCache = true;
		}
		
		if (toRefeshView)
			refreshView();
	}
	
	// Set<IProject>
	public static Set<IProject> getAllProjects(MethodLibrary library) {
		// Returns only those projects reported by MethodLibraryProjects that are also shared
		// through Jazz; the library argument is not read.
		Set<IProject> projects = new HashSet<IProject>();
		for (IProject project : MethodLibraryProjects.getDistributedLibProjects()) {
			if (project == null)
				continue;
			
			if (isShared(project))
				projects.add(project);
		}
		return projects;
	}

	/**
	 * Brings the top-element map up to date. It then refreshes the view when the pessimistic-lock
	 * preference is off, when no top element is linked to a repository, or when the login
	 * participant has set needToRefreshView.
	 */
	public void resynRmcWithJazzConnection() {
		isLibraryUnderRepository();	
		boolean pessimisticMode = RMCLibraryPreferences.getJazzPessimisticLockOption();
		if (!pessimisticMode || topElementRepoInfoMap == null || topElementRepoInfoMap.isEmpty() || needToRefreshView)
			refreshView();
	}
	
	public boolean isLibraryUnderRepository() {
		try {
			if (this.repoCacheInfoMap == null)
				return false;
			boolean pessimisticMode = RMCLibraryPreferences.getJazzPessimisticLockOption();
			// Outside pessimistic-lock mode nothing is tracked. Every cache, including the
			// repository map, is discarded, so later calls return false until getInstance rebuilds
			// the map with the preference on.
			if (!pessimisticMode) {
				// clearCache
				clearAllFields();
				return false;
			}
		
			long t = System.currentTimeMillis();
			boolean result = checkLibraryUnderRepository();
			if (debugTime){
				t = System.currentTimeMillis() - t;
				System.out.println("LD> isLibraryUnderRepository() time: "+(t/1000.0)+", result: "+result);
			}
			return result;
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
			return false;
		}
	}

	/**
	 * Returns true when at least one top element is linked to a logged-in repository. The first
	 * call after a cache clear builds topElementRepoInfoMap from all shared library projects, or
	 * from the library itself when it is not distributed. Later calls for a distributed library
	 * apply only incremental project changes, and only while refreshTopElementRepoInfoMap is
	 * raised.
	 */
	private boolean checkLibraryUnderRepository() {
		if (needToClearClearTopElementCache)
			clearTopElementCache();
		if (library == null)
			return false;
		
		if (!hasAnyLoginRepository())
			return false;
		boolean isDistributed = isDistributed(library);	
		if (topElementRepoInfoMap == null) {
			// init top element
			topElementRepoInfoMap = new HashMap<Object, RepoCacheInfo>();
			hasElementRepoCacheInfos = new HashSet<RepoCacheInfo>();
			Set<IProject> projects = isDistributed ? getAllProjects(library) : null;
			if (debug){
				int sz = projects==null ? 0 : projects.size();
				RepoCacheManager.log("Calling synUpdateTopElementRepoInfoMap, total, sz: "+sz);	
			}
			synUpdateTopElementRepoInfoMap(projects);
			if (isDistributed) {
				updateProjectSet();
				// Removing the listener before adding it keeps a single registration when the map
				// is rebuilt several times.
				FileSystemResourcesPlugin.getComponentSyncModel().removeGenericListener(listener);
				FileSystemResourcesPlugin.getComponentSyncModel().addGenericListener(listener);
			}
		}
		else if (isDistributed && refreshTopElementRepoInfoMap) {
			refreshTopElementRepoInfoMap = false;
			try {
				// remove non-relevant projects
				Set<IProject> latestSharedProjectSet = getAllProjects(library);
				Set<IProject> toAddSet = new HashSet<IProject>();
				for (IProject project : latestSharedProjectSet) {
					if (!getDeliveredProjectSet().contains(project))
						toAddSet.add(project);
				}
				
				Set<IProject> toRemoveSet = new HashSet<IProject>();
				for (IProject project : getDeliveredProjectSet()) {
					if (!latestSharedProjectSet.contains(project))
						toRemoveSet.add(project);
				}
				
				for (IProject project : toRemoveSet) {
					this.topElementRepoInfoMap.remove(project);
					getDeliveredProjectSet().remove(project);
				}

				// add the new project
				if (!toAddSet.isEmpty()) {
					toAddSet = removeOutgoing(toAddSet);
					int sz = toAddSet==null ? 0 : toAddSet.size();
					if (debug)
						RepoCacheManager.log("Calling synUpdateTopElementRepoInfoMap, incremental, sz: "+sz);
					if (sz > 0){
						synUpdateTopElementRepoInfoMap(toAddSet);
						updateProjectSet();
					}
				}
			} finally {
				// Cleared again after the work, so a flag raised by listeners during the update is
				// discarded too.
				refreshTopElementRepoInfoMap = false;
			}
		}
		return !topElementRepoInfoMap.isEmpty();
	}

	/**
	 * Drops projects whose own project versionable has an outgoing change in any component of the
	 * repositories already holding top elements. With no such repository yet, the input is
	 * returned unchanged. Projects without a versionable are kept.
	 */
	private Set<IProject> removeOutgoing(Set<IProject> projects) {
		if (hasElementRepoCacheInfos == null || hasElementRepoCacheInfos.isEmpty())
			return projects;
		Set<ITeamRepository> repoSet = new HashSet<ITeamRepository>();
		Set<UUID> componentUUIDs = new HashSet<UUID>();
		for (RepoCacheInfo rInfo : hasElementRepoCacheInfos) {
			for (ComponentCacheInfo cInfo : rInfo.getAllComponentCacheInfos()) {
				IComponentHandle c = cInfo.getComponentHandle();
				if (c!=null) {
					componentUUIDs.add(c.getItemId());
					repoSet.add(rInfo.getRepo());
				}
			}
		}
		Set<IProject> resultSet = new HashSet<IProject>();
		// Index 0 both requests and reads the outgoing-change set.
		int typeIx = 0;  // getting pending changes outgoing
		List<Set<UUID>> pendingChanges = getPendingChanges(repoSet, componentUUIDs, typeIx);
		
		for (IProject project : projects) {
			IShareable shareable = (IShareable) project.getAdapter(IShareable.class);
			IVersionableHandle v = null;
			try {
				v = shareable.getVersionable(null);
			} catch (FileSystemException e) {
			}
			if (v != null && pendingChanges.get(typeIx).contains(v.getItemId())) {
				if (debug)
					System.out.println("LD> Outgoing project: "+project);
				continue;
			}
			resultSet.add(project);
		}
		return resultSet;
	}

	/**
	 * Created lazily; set to null again with the other top-element caches.
	 */
	private Set<IProject> getDeliveredProjectSet() {
		if (deliveredProjectSet==null)
			deliveredProjectSet = new HashSet<IProject>();
		return deliveredProjectSet;
	}

	/**
	 * Records every project key currently in topElementRepoInfoMap, so projects just mapped by
	 * synUpdateTopElementRepoInfoMap count as delivered.
	 */
	private void updateProjectSet() {
		for(Object key : topElementRepoInfoMap.keySet()){
			if (key instanceof IProject)
				getDeliveredProjectSet().add((IProject)key);
		}
	}

	/**
	 * A resource counts as shared when it adapts to IShareable and has an IShare; with debug2 on,
	 * every answer is logged.
	 */
	public static boolean isShared(IResource iResource) {
		boolean shared = checkShared(iResource);
		if (debug2)
			RepoCacheManager.log("isShared: "+shared+", "+iResource);
		return shared;
	}
	
	/**
	 * Exceptions from getShare are printed, and the resource is treated as unshared.
	 */
	private static boolean checkShared(IResource iResource) {
		IShareable shareable = (IShareable) iResource.getAdapter(IShareable.class);
		if (shareable == null)
			return false;
		try {
			IShare share = shareable.getShare(null);
			if (share != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Resets topElementPaths, fills topElementRepoInfoMap through SafeUpdateController.syncExec,
	 * then records the location of every resource key for hookIndicator. A null projects argument
	 * means the library itself is resolved. The view is refreshed only when at least one top
	 * element was found.
	 */
	private void synUpdateTopElementRepoInfoMap(final Set<IProject> projects) {		
		topElementPaths = new HashSet<IPath>();
		SafeUpdateController.syncExec(new Runnable() {
			public void run() {
				updateTopElementRepoInfoMap(projects);
			}
		});
		if (topElementRepoInfoMap == null || topElementRepoInfoMap.isEmpty())
			return;
		if (debug2)
			RepoCacheManager.log("LD> Keys in topElementRepoInfoMap after synUpdateTopElementRepoInfoMap: ");
		for (Object key : topElementRepoInfoMap.keySet()) {	
			if (debug2)
				RepoCacheManager.log("LD> key: "+key);
			if (key instanceof IResource) {
				IResource res = (IResource)key;
				topElementPaths.add(res.getLocation());
			}
		}
		refreshView();
	}
		
	/**
	 * True when hookIndicator returns 1, meaning the element lies in a shared resource that is not
	 * linked to a logged-in repository; false before an instance exists.
	 */
	public static boolean hookWarning(MethodElement element) {
		if (RepoCacheManager.instance == null)
			return false;
		return (instance.hookIndicator(element) == 1);		
	}

	private void refreshView() {
		SafeUpdateController.syncExec(new Runnable() {
			public void run() {
				LibraryView viewInstance = LibraryView.getViewInstance();
				if (viewInstance != null) {
					viewInstance.refreshViews();
				}
			}
		});
	}

	/**
	 * Returns 1 to request a warning and 0 otherwise; with no repositories the result is 0. For a
	 * non-distributed library, only whether the library file is shared and missing from the map
	 * counts. For a distributed library with recorded locations, a shared element's file must sit
	 * directly in a mapped project folder: /ws/P/plugin.xmi has parent /ws/P and gives 0 when P is
	 * mapped, while a shared /ws/P/sub/x.xmi gives 1.
	 */
	private int hookIndicator(MethodElement element) {
		// no repository
		if (repositoryCount()==0)
			return 0;
		// library not distributed
		if (!isDistributed(library)) {
			if (isShared(library) && (topElementRepoInfoMap == null || !topElementRepoInfoMap.containsKey(library)))
				return 1;
			return 0;
		}
		
		Resource resource = element.eResource();
		if (resource == null)
			return 0;
		IResource iResource = FileManager.getResourceForLocation(resource.getURI().toFileString());
		if (iResource == null)
			return 0;
		if (!isShared(iResource))
			return 0;
		IPath path = iResource.getParent().getLocation();
		// When no project locations are recorded, every shared file is flagged.
		if (topElementPaths == null || topElementPaths.isEmpty())
			return 1;
		return topElementPaths.contains(path) ? 0 : 1;
	}

	/**
	 * Resolves as many remaining projects as possible with one server call per configuration. Each
	 * component configuration of info not yet in configSet is queried once per update, since
	 * configSet is shared across calls. Every project found is mapped to info with its own
	 * ComponentCacheInfo built from the component's, then removed from projects so that later
	 * configurations and the caller's loop skip it.
	 */
	private void batchUpdateTopElementRepoInfoMap(Set<IProject> projects, RepoCacheInfo info, Set<IConfiguration> configSet) {
		Set<ComponentCacheInfo> cInfoSet = info.getAllComponentCacheInfos();
		for (ComponentCacheInfo cInfo : cInfoSet) {
			IConfiguration config = cInfo.getConfiguration();
			if (!configSet.add(config))
				continue;
			Map<IProject, IVersionable> map = fetchProjectVersionableMap(projects, config);
			if (map.isEmpty())
				continue;
			// Because projects is the caller's projectsToUpdate set, this removal also shortens
			// the caller's pending work.
			projects.removeAll(map.keySet());
			for (IProject project : map.keySet()) {
				cInfo = new ComponentCacheInfo(cInfo, project, project.getFullPath());
				topElementRepoInfoMap.put(project, info); 	
				info.addToTopElementComponentMap(project, cInfo);
			}
		}
	}

	/**
	 * Fetches all project versionables of the configuration in one call and pairs the results with
	 * projects by position: the n-th returned item belongs to the n-th collected handle. Null
	 * entries, meaning not in this configuration, are skipped, and a failed fetch yields an empty
	 * map. If a project has no IShareable adapter, null is returned instead of a map.
	 */
	private Map<IProject, IVersionable> fetchProjectVersionableMap(final Set<IProject> projects, final IConfiguration configuration) {
		List<IVersionableHandle> versionableHandles = new ArrayList<IVersionableHandle>();
		Map<IVersionableHandle, IProject> projectMap = new HashMap<IVersionableHandle, IProject>();
		for (IProject project : projects) {
			IShareable shareable = (IShareable) project.getAdapter(IShareable.class);
			if (shareable == null) {
				if (debug)
					RepoCacheManager.log("fetchVersionable: shareable == null for: "+project);
				return null;
			}
			IVersionableHandle versionableHandle = null;
			try {
				versionableHandle = shareable.getVersionable(null);
			} catch (FileSystemException e) {
				e.printStackTrace();
				versionableHandle = null;
			}
			if (versionableHandle != null){
				versionableHandles.add(versionableHandle);
				projectMap.put(versionableHandle, project); 
			}
		}
		List<IVersionable> versionables = null;
		try {
			versionables = configuration.fetchCompleteItems(versionableHandles, null);
		} catch (TeamRepositoryException e) {
		}
		Map<IProject, IVersionable> map = new HashMap<IProject, IVersionable>();
		int sz = versionables==null ? 0 : versionables.size();
		// Capping at the number of handles keeps the index inside versionableHandles.
		if (sz > versionableHandles.size()) 
			sz = versionableHandles.size();
		for (int i = 0; i<sz; i++) {
			IProject project = projectMap.get(versionableHandles.get(i));
			IVersionable versionable = versionables.get(i);
			if (versionable != null)
				map.put(project, versionable);
		}		
		return map;
	}

	/**
	 * Runs under busyCursorWhile with a progress task of unknown length. For a distributed library
	 * each still-unresolved project is looked up across repositories; once a repository is found,
	 * batchUpdateTopElementRepoInfoMap resolves the other remaining projects in its components.
	 * Otherwise the library itself is looked up. Errors are logged and leave the map as far as it
	 * got.
	 */
	private void updateTopElementRepoInfoMap(final Set<IProject> projects) {
		try {
			PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {
				public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
					try {
						pm.beginTask(ExportJazzUIResources.updateLibartyReposConnection_text, IProgressMonitor.UNKNOWN);
						// projects is null when checkLibraryUnderRepository judged the library not
						// distributed, which selects the library branch.
						if (projects != null && isDistributed(library)) {
							Set<IConfiguration> configSet = new HashSet<IConfiguration>();
							Set<IProject> projectsToUpdate = new HashSet<IProject>(projects); 
							for (IProject project : projects) {
								if (!projectsToUpdate.contains(project))
									continue;
								RepoCacheInfo info = getRepoCacheInfo(project, hasElementRepoCacheInfos);
								if (info != null) {
									topElementRepoInfoMap.put(project, info);
									projectsToUpdate.remove(project);
									batchUpdateTopElementRepoInfoMap(projectsToUpdate, info, configSet);
								}	
								if (debug) {									
									RepoCacheManager.log("Top element: " + project+", Connected repo: "+(info==null?"null":info.getRepo().getRepositoryURI())+"\n");
								}
							}
						} else {
							// update library
							RepoCacheInfo info = getRepoCacheInfo(library, hasElementRepoCacheInfos);
							if (debug) 
								RepoCacheManager.log("Top element: " + library);
							if (info != null)
								topElementRepoInfoMap.put(library, info);	
							if (debug) 
								RepoCacheManager.log("Connected repo: " + (info==null?"null":info.getRepo().getRepositoryURI())+"\n");
						}
					} catch (Exception e) {
						ExportJazzUIPlugin.getDefault().getLogger().logError(e);
					} finally {
						pm.done();
					}
				}
			});
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}
	}

	/**
	 * Requires repoCacheInfoMap to be non-null; checkLibraryUnderRepository is reached only after
	 * isLibraryUnderRepository has checked that.
	 */
	public boolean hasAnyLoginRepository() {
		return !this.repoCacheInfoMap.isEmpty();
	}

	/**
	 * Only a library loaded into an XMILibraryResourceSet can be distributed; a library without a
	 * resource counts as not distributed.
	 */
	public static boolean isDistributed(MethodLibrary library) {
		if (library == null || library.eResource() == null)
			return false;
		ResourceSet libResourceSet = library.eResource().getResourceSet();
		if (libResourceSet instanceof XMILibraryResourceSet)
			return ((XMILibraryResourceSet)libResourceSet).isDistributed();
		return false;
	}

	public Map<ComponentCacheInfo, List<IFile>> getComponentFileMap(List<IFile> files) {
		return getComponentFileMapFor(files);
	}
	
	public Map<ComponentCacheInfo, List<IFile>> getComponentFileMap(IFile[] files) {
		return getComponentFileMapFor(files);
	}
	
	/**
	 * Groups the given files by the component that holds them. It visits each top element, each
	 * project or else the library, and lets that element's RepoCacheInfo assign files. Input may
	 * be an IFile array or a List and is deduplicated; any other type leaves the file set empty.
	 * Files assigned for one top element are removed before the next is asked. Returns an empty
	 * map when the library is not under a repository.
	 */
	private Map<ComponentCacheInfo, List<IFile>> getComponentFileMapFor(Object files) {
		if (!isLibraryUnderRepository())
			return Collections.EMPTY_MAP;
		Set<IFile> fileSet = new HashSet<IFile>();
		if (files instanceof IFile[]) {
			for (IFile file : (IFile[]) files)
				fileSet.add(file);
		}
		else if (files instanceof List)
			fileSet.addAll((List) files);
		Map<ComponentCacheInfo, List<IFile>> map = new HashMap<ComponentCacheInfo, List<IFile>>();
		if (isDistributed(library)){
			for(Object project : topElementRepoInfoMap.keySet())
				addToMap(map, fileSet, project);
		}
		else
			addToMap(map, fileSet, library);
		return map;
	}
	
	private void addToMap(Map<ComponentCacheInfo, List<IFile>> map, Set<IFile> fileSet, Object topElement){
		RepoCacheInfo info = topElementRepoInfoMap.get(topElement);
		if (info == null)
			return;
		Map<ComponentCacheInfo, List<IFile>> componentFileMap = info.getComponentFileMap(fileSet);
		for (Map.Entry<ComponentCacheInfo,List<IFile>> entry : componentFileMap.entrySet()){
			map.put(entry.getKey(), entry.getValue());
			fileSet.removeAll(entry.getValue());
		}
	}

	/**
	 * Turns topElement into its workspace resource, directly for projects and through the model
	 * file for plugins and libraries. Returns the first repository that can fetch its versionable,
	 * trying repositories already known to hold elements first. A repository found among the
	 * others is added to that shared set. Other element types return null.
	 */
	private RepoCacheInfo getRepoCacheInfo(Object topElement, Set<RepoCacheInfo> hasElementRepoCacheInfos) {
		if (repoCacheInfoMap == null)
			return null;
		IResource iResource = null;
		if (topElement instanceof IProject)
			iResource = (IProject) topElement;
		else if (topElement instanceof MethodPlugin || topElement instanceof MethodLibrary) {
			Resource resource = ((MethodElement)topElement).eResource();
			if (resource == null)
				return null;
			iResource = FileManager.getResourceForLocation(resource.getURI().toFileString());
		}
		if (iResource==null)
			return null;

		for(RepoCacheInfo info : hasElementRepoCacheInfos) {
			IVersionable versionable = info.fetchVersionable(topElement, iResource);
			if (versionable != null) 
				return info;
		}
		
		for(RepoCacheInfo info : repoCacheInfoMap.values()) {
			if (hasElementRepoCacheInfos.contains(info))
				continue;
			IVersionable versionable = info.fetchVersionable(topElement, iResource);
			if (versionable != null) {
				hasElementRepoCacheInfos.add(info);
				return info;
			}
		}
		return null;
	}

	/**
	 * Builds lock information for the given files within the components in cInfos of one
	 * repository. useCache selects the local user lock cache instead of a server lock query, and
	 * currentUserOnly drops locks held by other users. Returns an empty list when there is no
	 * repository info or no search criteria.
	 */
	public List<FileLockInfo> getFileLockInfoList(
			RepoCacheInfo repoCacheInfo,
			Collection<ComponentCacheInfo> cInfos,
			List<IFile> files, boolean useCache, boolean currentUserOnly) {
		if (repoCacheInfo == null)
			return Collections.EMPTY_LIST;
		ILockSearchCriteria criteria = repoCacheInfo.getLockSearchCriteria(cInfos);
		if (criteria == null)
			return Collections.EMPTY_LIST;
		// Empties the versionable list the criteria already carry, so only the given files are
		// searched.
		criteria.getVersionables().removeAll(criteria.getVersionables());
		
		long t = System.currentTimeMillis();

		// Keyed by item id because lock reports and cache lookups identify versionables by handle,
		// not by file.
		Map<UUID, IFile> map = new HashMap<UUID, IFile>();
		// Files whose versionable cannot be read are logged and left out of the search.
		for (IFile file : files) {
			IShareable shareable = (IShareable) file.getAdapter(IShareable.class);
			IVersionableHandle versionableHandle = null;
			try {
				versionableHandle = shareable.getVersionable(null);
			} catch (FileSystemException e) {
				versionableHandle= null;
				if (debug)
					RepoCacheManager.log(e.getMessage());
				ExportJazzUIPlugin.getDefault().getLogger().logError(e);
			}
			if (versionableHandle != null) {
				map.put(versionableHandle.getItemId(), file);
				criteria.getVersionables().add(versionableHandle); 
			}
		}
	
		if (debugTime){
			t = System.currentTimeMillis() - t;
			System.out.println("LD> collection versionables() time: "+(t/1000.0)+", files: "+criteria.getVersionables().size());
		}
	
		t = System.currentTimeMillis();
			
		List<FileLockInfo> result = useCache ? getFileLockInfoListByCache(repoCacheInfo, criteria, map, currentUserOnly) : 
			getFileLockInfoList(repoCacheInfo, criteria, map, currentUserOnly);

		if (debugTime){
			t = System.currentTimeMillis() - t;
			System.out.println("LD> getFileLockInfoList: "+(t/1000.0)+", useCache: "+useCache);
		}
			
		return result;
	}

	/**
	 * Queries the server for locks matching criteria and flattens the stream and component lock
	 * reports into one list. It then fetches all lock owners in a single call and indexes them by
	 * item id. A lock becomes a FileLockInfo only if its versionable belongs to one of the
	 * requested files. A failed lock query gives an empty list, and a failed owner fetch leaves
	 * owners null.
	 */
	private List<FileLockInfo> getFileLockInfoList(
			RepoCacheInfo repoCacheInfo, ILockSearchCriteria criteria,
			Map<UUID, IFile> map, boolean currentUserOnly) {
		List<IVersionableLock> versionableLocks = new ArrayList<IVersionableLock>();
		ILockSearchResult result = null;
		try {
			result = repoCacheInfo.getWorkspaceManager().findLocks(criteria, 512, null);
		} catch (TeamRepositoryException e) {
			result = null;
			if (debug)
				RepoCacheManager.log(e.getMessage());
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}
		if (result != null) {
			for (IStreamLockReport report : result.getReports()) {
				for (IComponentLockReport cReport : report.getComponentLocks())
					versionableLocks.addAll(cReport.getLocks());
			}
		}
	
		List<IContributorHandle> contributorHandles = new ArrayList<IContributorHandle>();
		for (IVersionableLock lock : versionableLocks) {
			IContributorHandle contributorHandle = lock.getContributor();
			contributorHandles.add(contributorHandle);
		}
	
		List<IContributor> contributors = new ArrayList<IContributor>();
		try {
			contributors = repoCacheInfo.getRepo().itemManager().fetchCompleteItems(
						contributorHandles, 0, null);
		} catch (TeamRepositoryException e) {
			if (debug)
				RepoCacheManager.log(e.getMessage());
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}
		Map<UUID, IContributor> contributorMap = new HashMap<UUID, IContributor>();
		for (IContributor owner : contributors) {
			if (owner != null)
				contributorMap.put(owner.getItemId(), owner);
		}
	
		List<FileLockInfo> fileLockInfoList = new ArrayList<FileLockInfo>();
		for (IVersionableLock lock : versionableLocks) {
			IFile file = map.get(lock.getVersionable().getItemId());
			if (file != null) {
				IContributor owner = contributorMap.get(lock.getContributor().getItemId());
				FileLockInfo info = new FileLockInfo(file, owner, repoCacheInfo);
				// The owner check is done by FileLockInfo, so the info is built before the filter.
				if (currentUserOnly && info.ownedByOtherUser())
					continue;
				fileLockInfoList.add(info);
			}
		}
		return fileLockInfoList;
	}

	// uses the local user lock cache instead of querying the repository
	private List<FileLockInfo> getFileLockInfoListByCache(
			RepoCacheInfo repoCacheInfo, ILockSearchCriteria criteria,
			Map<UUID, IFile> map, boolean currentUserOnly) {
		// The cache's locked shareables are updated before any lookup reads them. Every workspace
		// of the repository is checked for every component and versionable in the criteria, and a
		// non-null owner means a lock. A file is listed once for each workspace and component in
		// which its lock is found.
		UserLockCache userLockCache = UserLockCache.get();
		userLockCache.updateUserLockedShareables();
		
		List<FileLockInfo> fileLockInfoList = new ArrayList<FileLockInfo>();

		for (RepoCacheInfo.WorkspaceData wsData : repoCacheInfo.getWorkspaceDatas()){	
			for (IComponentHandle component : criteria.getComponents()) {
				for (IVersionableHandle versionable : criteria.getVersionables() ) {
					IContributor owner = userLockCache.getLock(versionable, wsData.workspaceConnection, component);
					IFile file = map.get(versionable.getItemId());
					if (file != null && owner != null ) {
						 // With currentUserOnly, only locks whose owner has the same item id as
						 // the logged-in contributor are kept.
						 if (!currentUserOnly || owner.sameItemId(repoCacheInfo.getLoggedInContributor())){
							FileLockInfo info = new FileLockInfo(file, owner, repoCacheInfo);
							fileLockInfoList.add(info);
						}
					}
				}
			}
		}
		return fileLockInfoList;
	}

	/**
	 * Maps the element to the workspace file of its EMF resource; an element without a resource or
	 * without a workspace file counts as unshared.
	 */
	public static boolean isShared(MethodElement element) {
		if (element == null)
			return false;
		Resource resource = element.eResource();
		if (resource == null)
			return false;
		IResource iResource = FileManager.getResourceForLocation(resource.getURI().toFileString());
		if (iResource == null)
			return false;
		return isShared(iResource);
	}
	
	/**
	 * Returns four item-id sets: 0 outgoing changes, 1 unresolved items, 2 incoming changes, and 3
	 * the union of 0 and 1. Only the sets chosen by typeIx are filled: 0, 1 or 2 alone, or for 3
	 * the sets 0 and 1 plus their union. The component sync model is first refreshed in a
	 * background job while the caller waits. A null repoSet or componentUUIDs applies no filter,
	 * while an empty set matches nothing.
	 */
	public static List<Set<UUID>> getPendingChanges(final Set<ITeamRepository> repoSet, final Set<UUID> componentUUIDs, int typeIx){
		List<Set<UUID>> result = new ArrayList<Set<UUID>>();
		result.add(new HashSet<UUID>()); // typeIx 0
		result.add(new HashSet<UUID>()); // typeIx 1 
		result.add(new HashSet<UUID>()); // typeIx 2
		result.add(new HashSet<UUID>()); // typeIx 3  // typeIx 0 + typeIx 1
		final IComponentSyncModel model = FileSystemResourcesPlugin.getComponentSyncModel();
		
		// Refresh errors are only logged, and the sets are then read from whatever state the model
		// holds.
		Job job = new Job("Refresh"){

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					monitor.beginTask(ExportJazzUIResources.updateLibartyReposConnection_text, IProgressMonitor.UNKNOWN);
					model.refresh(true, monitor);
					return Status.OK_STATUS;
				} catch (FileSystemException e) {
					ExportJazzUIPlugin.getDefault().getLogger().logError(e);
				} catch (TeamRepositoryException e) {
					ExportJazzUIPlugin.getDefault().getLogger().logError(e);
				} finally{
					monitor.done();
				}
				return Status.OK_STATUS;
			}
			
		};
		job.setUser(false);
		job.schedule();
		
		try {
			// join blocks until the refresh job ends, so the model is read afterwards; an
			// interrupted wait is logged and the model is read anyway.
			job.join();
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}

		for (IWorkspaceSyncContext workspaceSyncContext : model.getWorkspaceSyncContexts()) {	
			if (repoSet==null || repoSet.contains(workspaceSyncContext.teamRepository())) {
				for (IComponentSyncContext componentSyncContext : workspaceSyncContext.getComponentSyncContexts()) {
					if (componentUUIDs==null || componentUUIDs.contains(componentSyncContext.getComponent().getItemId())) {
						for (Object obj : LocalConfiguration.getVisibleActivitySources(componentSyncContext)) {
							if (typeIx == 0 || typeIx == 3)
								collectOutgoing(result, obj);
							if (typeIx == 1 || typeIx == 3)
								collectUnresolved(result, obj);
							if (typeIx == 2)
								collectIncoming(result, obj);
						}
					}
				}
			}
		}
		// Example: for typeIx 3 with outgoing {a} and unresolved {b}, set 3 becomes {a, b}, and
		// sets 0 and 1 stay filled as well.
		if (typeIx == 3) {
			result.get(3).addAll(result.get(0));
			result.get(3).addAll(result.get(1));
		}
		return result;
	}
	
	/**
	 * Adds to set 1 the item id of every handle of every unresolved item in every folder.
	 */
	private static void collectUnresolved(List<Set<UUID>> result, Object obj) {
		if (!(obj instanceof IUnresolvedSource))
			return;
		IUnresolvedSource unresolvedSource = (IUnresolvedSource) obj;
		for (IUnresolvedFolder folder : unresolvedSource.getFolders()) {
			for (IUnresolvedItem unresolvedItem : folder.getItems()) {
				for (IVersionableHandle v : unresolvedItem.getHandles())
					result.get(1).add(v.getItemId());
			}			
		}
	}
	
	private static void collectOutgoing(List<Set<UUID>> result, Object obj) {
		if (!(obj instanceof IOutgoingActivitySource))
			return;
		IOutgoingActivitySource source = (IOutgoingActivitySource) obj;
		collectActivities(result, source, 0);
	}
	
	private static void collectIncoming(List<Set<UUID>> result, Object obj) {
		if (!(obj instanceof IIncomingActivitySource))
			return;
		IIncomingActivitySource source = (IIncomingActivitySource) obj;
		collectActivities(result, source, 2);
	}
	
	
	/**
	 * For each remote activity, follows each activity folder to its activity and adds the item id
	 * of each changed item to the set at typeIx. Objects of any other type are skipped at every
	 * level.
	 */
	private static void collectActivities(List<Set<UUID>> result, IActivitySource source, int typeIx) {
		int index = typeIx;
		for (Object item : source.getActivities()) {
			if (!(item instanceof IRemoteActivity))
				continue;
			IRemoteActivity activity = (IRemoteActivity) item;							
			for(Object folderObj : activity.getFolders()) {
				if (!(folderObj instanceof IActivityFolder)) 
					continue;
				IRemoteActivity ra = ((IActivityFolder)folderObj).getActivity();
				for(Object rsObj : ra.getChanges()) {
					if (!(rsObj instanceof IRemoteChangeSummary))
						continue; 
					IRemoteChangeSummary rs = (IRemoteChangeSummary)rsObj;
					result.get(index).add(rs.getItem().getItemId());
				}
			}
		}
	}
}
