/*
 * Adds plugin lock and unlock, plugin regeneration, starter kit and stored-query actions to the
 * library view, and passes view-menu, decoration, context-menu and selection events on to at most
 * one contributor loaded as an extension. The base view creates the nested ActionBarExtender
 * through newActionBarExtender. Its updateSelection enables or disables actions from the first
 * selected element, and menuAboutToShow then adds only the enabled ones. So the context menu
 * reflects the most recent selection update. The lock, unlock and regenerate actions read the
 * view's cached selection when they run, not the selection seen at update time.
 */
package com.ibm.rmc.authoring.ui.viewers;

import com.ibm.rmc.authoring.def.ConfigWizardDef;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.actions.LibraryViewFiltersAction;
import com.ibm.rmc.authoring.ui.actions.RecursivelyRunStoredQueryAction;
import com.ibm.rmc.authoring.ui.actions.RunStoredQueryAction;
import com.ibm.rmc.authoring.ui.util.ConfigurationWizardUtil;
import com.ibm.rmc.library.configuration.IPluginCreationManager;
import com.ibm.rmc.library.configuration.PluginCreationOptions;
import com.ibm.rmc.library.util.MethodPluginPropUtil;
import com.ibm.rmc.library.util.RMCLibraryUtil;
import com.ibm.rmc.library.util.UserDefinedTypeUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.importing.services.FileModifyChecker;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.library.ui.actions.LibraryLockingOperationRunner;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("restriction")
public class LibraryViewExtender extends org.eclipse.epf.authoring.ui.views.LibraryViewExtender {

	
	/**
	 * Action bar extender that owns the extra actions and the contributor list; the base view
	 * calls its menu, decoration and selection hooks.
	 */
	public static class ActionBarExtender extends org.eclipse.epf.authoring.ui.views.LibraryViewExtender.ActionBarExtender {
		
		private List<ActionBarExtendContributor> actionBarExtendContributorList;

		/**
		 * Constructor
		 */
		public ActionBarExtender(LibraryView libraryView) {
			super(libraryView);
			// Java runs the action field initializers after super() and before the rest of this
			// body, so the actions already exist when initActions disables them.
			initActions();
			
			actionBarExtendContributorList = new ArrayList<ActionBarExtendContributor>();
			
			// ExtensionHelper.create yields a single object. If it is null or not an
			// ActionBarExtendContributor, the list stays empty and every forwarding loop does
			// nothing.
			Object ext = ExtensionHelper.create(
					ActionBarExtendContributor.class, null);

			if(ext instanceof ActionBarExtendContributor){
				ActionBarExtendContributor contributor = (ActionBarExtendContributor) ext;
				
				actionBarExtendContributorList.add(contributor);
			}			
		}


	/**
	 * Registers the library view filters first, then lets each contributor add its own view-menu
	 * entries.
	 */
	public void contributeToViewMenu(IMenuManager viewMenu) {
		// the tree follows the pattern of the menu's Filters...
		LibraryViewFiltersAction.addFilter(getLibraryView());
		for (ActionBarExtendContributor actionBarExtendContributor: actionBarExtendContributorList) {
			actionBarExtendContributor.contributeToViewMenu(viewMenu);
		}
	}

		
		/**
		 * Decoration comes only from contributors; with an empty list the element gets no extra
		 * decoration here.
		 */
		public void decorate(Object element, IDecoration decoration) {
			for (ActionBarExtendContributor actionBarExtendContributor: actionBarExtendContributorList) {
				actionBarExtendContributor.decorate(element, decoration);
			}
		}
		
		/**
		 * One class serves both lock and unlock. The mode is chosen by comparing the title with
		 * the lock title, so any other title gives an unlock action.
		 */
		class LockBaseAction extends Action {
			private boolean lock = true;
			
			public LockBaseAction(String title) {
				super(title);
				lock = RMCAuthoringUIResources.Lock_plugin_action_title.equals(title);
			}

			/**
			 * Collects only the selected plugins whose state differs from the target state. For
			 * example, locking a selection of one changeable and one locked plugin collects just
			 * the changeable one. It then checks that their files may be modified, flips the flag
			 * and saves.
			 */
			public void run() {
				ISelection selection = getLibraryView().getCachedSelection(); 				
				Set<MethodPlugin> pluginSet = new HashSet<MethodPlugin>();
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection is = (IStructuredSelection) selection;
					for (Iterator it = is.iterator(); it.hasNext();) {
						Object obj = it.next();
						if (!(obj instanceof MethodPlugin)) {
							// Tree nodes may be wrappers, so they are unwrapped before the type
							// test; anything still not a MethodPlugin is ignored.
							obj = TngUtil.unwrap(obj);
						}
						if (obj instanceof MethodPlugin) {
							MethodPlugin plugin = (MethodPlugin) obj;							
							if(lock && plugin.getUserChangeable()
									|| !lock && !plugin.getUserChangeable()) {
								pluginSet.add(plugin);
							}
						}
					}
				}
				
				// The resources are gathered before any change, so the modify check and the later
				// save cover the same files.
				Set<Resource> resources = UmaUtil.getElementResources(pluginSet);	
				List<String> filePaths = UmaUtil.getResourceFilePaths(resources);
				
				IStatus status = FileModifyChecker.syncExecCheckModify(filePaths);
				// If the modify check fails, no plugin is changed and nothing is saved.
				if (!status.isOK())
					return;
				
				for(MethodPlugin plugin: pluginSet) {
					// Locking sets user-changeable to false, and unlocking sets it to true.
					boolean changeable = lock? false: true;
					plugin.setUserChangeable(changeable);
				}
				
				// Saves only the resources of the plugins collected above.
				LibraryEditUtil.getInstance().save(resources);				
				
			}
		}
		/**
		 * Two instances of the same class; the title passed in decides which flag value each one
		 * writes.
		 */
		private IAction lockPluginAction = new LockBaseAction(RMCAuthoringUIResources.Lock_plugin_action_title);
		private IAction unlockPluginAction = new LockBaseAction(RMCAuthoringUIResources.Unlock_plugin_action_title);
		
		/**
		 * Rebuilds the first selected plugin from its recorded options. Other selected elements
		 * are ignored, and nothing happens if the first element is not a plugin.
		 */
		private IAction regeneratePluginAction = new Action(
				RMCAuthoringUIResources.Regenerate_plugin_action_title) {

			public void run() {
				ISelection selection = getLibraryView().getCachedSelection(); 				
				MethodPlugin selectedPlugin = null;
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection is = (IStructuredSelection) selection;
					Object obj = is.getFirstElement();					
						if (!(obj instanceof MethodPlugin)) {
							obj = TngUtil.unwrap(obj);
						}
						if (obj instanceof MethodPlugin) {
							selectedPlugin = (MethodPlugin) obj;
						}
				}
				
				if(selectedPlugin == null) {
					return;
				}
				
				// All editors are closed, saving their contents if required, on the UI thread
				// before regeneration starts.
				SafeUpdateController.syncExec( new Runnable() {
					public void run() {
						 PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(true);					
					}
				});
				
				final MethodPlugin regenPluin = selectedPlugin;
				
				// The regeneration runs inside the library locking runner, with an inner progress
				// operation that shows the regenerate message.
				LibraryLockingOperationRunner runner = new LibraryLockingOperationRunner();
				runner.run(new IRunnableWithProgress() {

					public void run(IProgressMonitor monitor)
							throws InvocationTargetException, InterruptedException {						
						try {								
							org.eclipse.epf.library.edit.util.IRunnableWithProgress operation = new org.eclipse.epf.library.edit.util.IRunnableWithProgress() {
								public void run(IProgressMonitor monitor) {
									// Recreation options name the selected plugin as the new
									// plugin, and the created manager performs the whole
									// recreation in executeCreation.
									PluginCreationOptions.PluginRecreationOptions options = new PluginCreationOptions.PluginRecreationOptions();
									options.setNewPlugin(regenPluin);								
									IPluginCreationManager mgr = RMCLibraryUtil.newPluginCreationManager(options);
									mgr.executeCreation();
								}
							};
							UserInteractionHelper.runWithProgress(operation, false,
									RMCAuthoringUIResources.Regenerate_plugin_action_msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}				
				});
				
			}
		};
		
		private CreateStarterKitAction createStarterKitAction = new CreateStarterKitAction(
				RMCAuthoringUIResources.Create_starterKit_action_title);

		private RunStoredQueryAction runStoredQueryAction = new RunStoredQueryAction(
				RMCAuthoringUIResources.Run_storedQuery_action_title);

		private RecursivelyRunStoredQueryAction recursivelyRunStoredQueryAction = new RecursivelyRunStoredQueryAction(
				RMCAuthoringUIResources.Run_storedQuery_action_title1);
		
		/**
		 * Every added action starts disabled, and only updateSelection turns one on.
		 */
		private void initActions() {
			regeneratePluginAction.setEnabled(false);
			
			createStarterKitAction.setEnabled(false);
			createStarterKitAction.setImageDescriptor(RMCAuthoringUIPlugin
					.getDefault().getImageDescriptor(
							"full/obj16/MethodPlugin.gif"));

			runStoredQueryAction.setEnabled(false);

			recursivelyRunStoredQueryAction.setEnabled(false);

		}
		
		/**
		 * Loads user-defined types through the current library manager; this happens on every
		 * selection update, before the base class handles it.
		 */
		private void hookUserDefinedType(){
			ILibraryManager libMgr = LibraryService.getInstance()
					.getCurrentLibraryManager();
			UserDefinedTypeUtil.getInstance().loadUserDefinedType(libMgr);
		}

		// Override LibraryViewExtender
		public void menuAboutToShow(IMenuManager menuManager) {
			// Calling the base class first places its entries ahead of the ones added below.
			super.menuAboutToShow(menuManager);
			
			try {
				// Lock is offered if any selected plugin is changeable, and unlock if any is not.
				// A mixed selection shows both, and the loop stops early once both flags are set.
				boolean addLock = false;
				boolean addUnlock = false;
				
				ISelection selection = getLibraryView().getCachedSelection(); 
				
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection is = (IStructuredSelection) selection;
					for (Iterator it = is.iterator(); it.hasNext();) {
						Object obj = it.next();
						if (!(obj instanceof MethodPlugin)) {
							obj = TngUtil.unwrap(obj);
						}
						if (obj instanceof MethodPlugin) {
							MethodPlugin plugin = (MethodPlugin) obj;
							if(plugin.getUserChangeable()) {
								addLock = true;
							} else {
								addUnlock = true;
							}
						}
						if(addLock && addUnlock) {
							break;
						}
					}
				
					// The separator is added only when at least one lock action follows it.
					if(addLock || addUnlock) {
						menuManager.add(new Separator());
					}
					
					if(addLock) {
						menuManager.add(lockPluginAction);
					}
					
					if(addUnlock) {						
						menuManager.add(unlockPluginAction);
					}
				}
			} catch(Exception e) {
				RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			}
			
			// These entries appear only if the latest updateSelection enabled them.
			menuManager.add(new Separator());
			if (createStarterKitAction.isEnabled())
				menuManager.add(createStarterKitAction);
			if (runStoredQueryAction.isEnabled()) {
				menuManager.add(runStoredQueryAction);
			}
			if (recursivelyRunStoredQueryAction.isEnabled()) {
				menuManager.add(recursivelyRunStoredQueryAction);
			}
			
			if( actionBarExtendContributorList == null ){
				return;
			}
			
			for (ActionBarExtendContributor actionBarExtendContributor: actionBarExtendContributorList) {
				actionBarExtendContributor.menuAboutToShow(menuManager);
			}
						
		}

		/**
		 * Expects an IStructuredSelection, because the cast below is not guarded. Only the first
		 * element decides which actions are enabled.
		 */
		public void updateSelection(ISelection selection) {
			// load user defined types
			hookUserDefinedType();
			
			super.updateSelection(selection);

			IStructuredSelection ss = (IStructuredSelection) selection;
			if (ss.getFirstElement() instanceof MethodConfiguration) {
				createStarterKitAction.setEnabled(true);
				createStarterKitAction
						.setMethodConfiguration((MethodConfiguration) ss
								.getFirstElement());
			} else {
				createStarterKitAction.setEnabled(false);
			}
			
			// Reset first, then enabled only when the first element is a plugin with a source
			// configuration, which it needs in order to be regenerated.
			regeneratePluginAction.setEnabled(false);
			if (ss.getFirstElement() instanceof MethodPlugin) {				
				MethodPlugin plugin = (MethodPlugin) ss.getFirstElement();
				MethodConfiguration config = MethodPluginPropUtil.getMethodPluginPropUtil().getSourceConfig(plugin);
				if(config != null) {
					regeneratePluginAction.setEnabled(true);
				} 
			} 

			// Both stored-query actions are enabled only for a configuration whose wizard
			// definition exists and is Q&A style, and each receives that configuration.
			runStoredQueryAction.setEnabled(false);
			recursivelyRunStoredQueryAction.setEnabled(false);
			if (ss.getFirstElement() instanceof MethodConfiguration) {
				MethodConfiguration config = (MethodConfiguration) ss
						.getFirstElement();
				ConfigWizardDef wizardDef = ConfigurationWizardUtil
						.getConfigWizardDef(config);
				if (wizardDef != null && wizardDef.isQnaStyle()) {
					runStoredQueryAction.setEnabled(true);
					runStoredQueryAction.setMethodConfiguration(config);

					recursivelyRunStoredQueryAction.setEnabled(true);
					recursivelyRunStoredQueryAction
							.setMethodConfiguration(config);
				}
			}
			
			if( actionBarExtendContributorList == null ){
				return;
			}
			
			// Contributors see the selection after this class has updated its own actions.
			for (ActionBarExtendContributor actionBarExtendContributor: actionBarExtendContributorList) {
				actionBarExtendContributor.updateSelection(selection);
			}
		}
	}


	public LibraryViewExtender(LibraryView libraryView) {
		super(libraryView);
	}

	/**
	 * Factory hook called by the base view, so this subclass's action bar extender is used in
	 * place of the default one.
	 */
	protected org.eclipse.epf.authoring.ui.views.LibraryViewExtender.ActionBarExtender newActionBarExtender() {
		return new ActionBarExtender(getLibraryView());
	}

}
