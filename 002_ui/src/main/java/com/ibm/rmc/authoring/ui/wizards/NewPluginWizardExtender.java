/*
 * Extends the new method plug-in wizard: it chooses the next page, decides whether Finish is
 * allowed, and creates the plug-in in one of four ways. initWizardPages finds the pages by type
 * and gives every IMethodPluginWizardPage the same MethodPluginFieldData object, which
 * getNextPage, canFinish and doFinish then read. doFinish runs an operation in the wizard
 * container that does one of three things: it creates a blank plug-in, copies existing plug-ins
 * and configurations into the current library through a copy action followed by a paste action, or
 * creates a plug-in that contributes to other plug-ins and pastes the chosen elements into it. For
 * distributed libraries the new plug-in also gets its own project and a plugin.xmi resource in
 * that project.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.commands.MethodElementAdvancedAddCommand;
import com.ibm.rmc.authoring.ui.domain.AdvancedTraceableAdapterFactoryEditingDomain;
import com.ibm.rmc.library.edit.paste.PasteItemProviderAdapterFactory;
import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;
import com.ibm.rmc.library.persistence.distributed.xmi.DistributedFilePathProvider;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.actions.LibraryViewCopyAction;
import org.eclipse.epf.authoring.ui.actions.LibraryViewPasteAction;
import org.eclipse.epf.authoring.ui.wizards.NewPluginWizard;
import org.eclipse.epf.export.services.MethodLibraryCopier;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.persistence.IURIProvider;
import org.eclipse.epf.ui.wizards.WizardExtender;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.WorkProductType;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * New Plug-in Wizard extender
 * 
 */
public class NewPluginWizardExtender extends WizardExtender {

	/**
	 * The page fields below are filled by initWizardPages according to page type. A field stays
	 * null if no page of that type is given, and getNextPage compares the current page with them
	 * by identity.
	 */
	protected NewPluginCreationMethodPage newPluginCreationMethodPage;

	protected NewPluginSelectExistingPage newPluginSelectExistingPage;

	protected NewPluginSelectContributeePage newPluginSelectContributeePage;

	protected NewPluginSelectTemplatePage newPluginSelectTemplatePage;

	protected NewPluginPackageNamePage newPluginPackageNamePage;

	protected NewPluginContributorNamePage newPluginContributorNamePage;

	protected NewPluginPluginNamePage newPluginPluginNamePage;

	protected NewPluginSelectProjectPage newPluginSelectProjectPage;

	/**
	 * Shared wizard state: initWizardPages gives this one instance to every
	 * IMethodPluginWizardPage, and navigation, canFinish and doFinish read back what the pages
	 * stored in it.
	 */
	protected MethodPluginFieldData fieldData = new MethodPluginFieldData();

	@Override
	public void init(Wizard wizard) {
		super.init(wizard);
		// doFinish runs its operation through the wizard container, which shows progress only when
		// the wizard asks for a progress monitor.
		wizard.setNeedsProgressMonitor(true);
	}

	/**
	 * Initialize the wizard pages.
	 * <p>
	 * This is called after the wizard pages are created, but before any
	 * wizard page is shown.
	 * 
	 * @param wizardPages
	 *            list of <code>IWizardPage</code>
	 */
	public void initWizardPages(List<IWizardPage> wizardPages) {
		// The else-if chain assigns each page to at most one field; if two pages of the same type
		// are given, the later one wins.
		for (IWizardPage wizardPage : wizardPages) {

			if (wizardPage instanceof NewPluginPluginNamePage) {
				newPluginPluginNamePage = (NewPluginPluginNamePage) wizardPage;
			} else if (wizardPage instanceof NewPluginSelectProjectPage) {
				newPluginSelectProjectPage = (NewPluginSelectProjectPage) wizardPage;
			} else if (wizardPage instanceof NewPluginCreationMethodPage) {
				newPluginCreationMethodPage = (NewPluginCreationMethodPage) wizardPage;
			} else if (wizardPage instanceof NewPluginSelectTemplatePage) {
				newPluginSelectTemplatePage = (NewPluginSelectTemplatePage) wizardPage;
			} else if (wizardPage instanceof NewPluginSelectExistingPage) {
				newPluginSelectExistingPage = (NewPluginSelectExistingPage) wizardPage;
			} else if (wizardPage instanceof NewPluginPackageNamePage) {
				newPluginPackageNamePage = (NewPluginPackageNamePage) wizardPage;
			} else if (wizardPage instanceof NewPluginContributorNamePage) {
				newPluginContributorNamePage = (NewPluginContributorNamePage) wizardPage;
			} else if (wizardPage instanceof NewPluginSelectContributeePage) {
				newPluginSelectContributeePage = (NewPluginSelectContributeePage) wizardPage;
			}

			// This check is separate from the type match above, so any page that implements the
			// interface gets the field data, even one not kept in a field.
			if (wizardPage instanceof IMethodPluginWizardPage) {
				((IMethodPluginWizardPage) wizardPage)
						.setMethodPluginFieldData(fieldData);
			}
		}
	}

	/**
	 * Returns the wizard page that is next to the given page
	 * 
	 * @param page
	 * @return wizard page
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// The template, existing and contributor creation methods each have their own selection page; any other value goes
		// straight to the plug-in name page.
		if (page == newPluginCreationMethodPage) {
			if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_TEMPLATE)
				return newPluginSelectTemplatePage;
			else if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_EXISTING)
				return newPluginSelectExistingPage;
			else if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_CONTRIBUTOR)
				return newPluginSelectContributeePage;
			else
				return newPluginPluginNamePage;
		} else if ((page == newPluginSelectExistingPage)
				|| (page == newPluginSelectTemplatePage)) {
			// Copying one plug-in leads to the plug-in name page; otherwise the package name page
			// follows. This matches what canFinish requires in each case.
			if (fieldData.getSinglePluginToCopy() != null)
				return newPluginPluginNamePage;
			else
				return newPluginPackageNamePage;
		} else if (page == newPluginSelectContributeePage) {
			return newPluginContributorNamePage;
		} else if ((page == newPluginPackageNamePage)
				|| (page == newPluginPluginNamePage)
				|| (page == newPluginContributorNamePage)) {
			// The current library's resource set must be an XMILibraryResourceSet for this cast to
			// succeed.
			XMILibraryResourceSet rsrcSet = (XMILibraryResourceSet) LibraryService
					.getInstance().getCurrentLibraryManager()
					.getEditingDomain().getResourceSet();
			// Only distributed libraries need a project location, so only they get the project
			// page; returning null makes the name page the last page.
			if (rsrcSet.isDistributed()) {
				return newPluginSelectProjectPage;
			} else {
				return null;
			}
		} else
			return super.getNextPage(page);

	}

	/*
	 * Determines if the wizard can finish
	 * 
	 */
	public boolean canFinish() {

		// Uses the same cast as getNextPage; whether the library is distributed decides the
		// project checks below.
		XMILibraryResourceSet rsrcSet = (XMILibraryResourceSet) LibraryService
				.getInstance().getCurrentLibraryManager().getEditingDomain()
				.getResourceSet();

		// A null field means the page has not filled it in yet. Example: in a distributed library,
		// the blank method with a plug-in name but no project name returns false here.
		if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_BLANK) {
			if (fieldData.getNewPluginName() == null) {
				return false;
			} else if (rsrcSet.isDistributed()
					&& fieldData.getPluginProjectName() == null) {
				return false;
			}
		}

		// The template and existing methods have the same rules: something must be chosen to copy,
		// then either a plug-in name (when one plug-in is copied) or a package name.
		if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_TEMPLATE) {
			if (fieldData.getExistingObjectsToCopy() == null) {
				return false;
			} else if (fieldData.getSinglePluginToCopy() != null) {
				if (fieldData.getNewPluginName() == null) {
					return false;
				}
			} else {
				if (fieldData.getNewPackageName() == null) {
					return false;
				}
			}
		} else if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_EXISTING) {
			if (fieldData.getExistingObjectsToCopy() == null) {
				return false;
			} else if (fieldData.getSinglePluginToCopy() != null) {
				if (fieldData.getNewPluginName() == null) {
					return false;
				}
			} else {
				if (fieldData.getNewPackageName() == null) {
					return false;
				}
			}
		} else if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_CONTRIBUTOR) {
			// The contributor method needs at least one plug-in in the contribution map, plus a
			// name for the new plug-in.
			if (fieldData.getContributionMap().isEmpty()) {
				return false;
			} else if (fieldData.getNewPluginName() == null) {
				return false;
			}
		}

		// These checks run for every creation method in a distributed library. A project path is
		// always required, and a project name is also required whenever a single plug-in is
		// copied.
		if (rsrcSet.isDistributed()) {
			if (fieldData.getPluginProjectPath() == null) {
				return false;
			}
			if (fieldData.getSinglePluginToCopy() != null
					&& fieldData.getPluginProjectName() == null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Called when the wizard finishes to create the new plugin.
	 * 
	 * @return boolean
	 */
	public boolean doFinish() {
		// Dispose the plug-in content provider
		fieldData.getPluginsContentProvider().dispose();

		// Blank and contributor creation call initMethodPlugin, which is defined on
		// NewPluginWizard, so the wizard must be of that type.
		if ((wizard != null) && (wizard instanceof NewPluginWizard)) {
			final NewPluginWizard newPluginWizard = (NewPluginWizard) wizard;
			// Both pages must have been found by initWizardPages; otherwise an internal error is
			// displayed and nothing is created.
			if ((newPluginPluginNamePage != null)
					&& (newPluginSelectProjectPage != null)) {
				// A one-element array lets the anonymous runnable store its outcome, because it
				// can only capture effectively final locals.
				final boolean[] result = { true };

				IRunnableWithProgress op = new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor)
							throws InvocationTargetException,
							InterruptedException {
						// A total of -1 is IProgressMonitor.UNKNOWN, so the monitor shows progress
						// without a known amount of work.
						monitor.beginTask(
								RMCAuthoringUIResources.newPluginTask_text, -1);

						// Any other creation method value runs no branch and leaves result at
						// true.
						if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_BLANK) {
							result[0] = createBlankPlugin(newPluginWizard);
						} else if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_TEMPLATE) {
							result[0] = copyPluginsAndConfigurations(fieldData);
						} else if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_EXISTING) {
							result[0] = copyPluginsAndConfigurations(fieldData);
						} else if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_CONTRIBUTOR) {
							result[0] = createContributorPlugin(newPluginWizard,
									fieldData);
						}
						monitor.done();
					}
				};

				DistributedFilePathProvider pathProvider = null;

				// Only the existing creation method registers the new plug-in's project path with the path
				// provider before the operation runs.
				if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_EXISTING) {
					XMILibraryResourceSet rsrcSet = (XMILibraryResourceSet) LibraryService
							.getInstance().getCurrentLibraryManager()
							.getEditingDomain().getResourceSet();
					IURIProvider provider = rsrcSet.getURIProvider();
					if (provider instanceof DistributedFilePathProvider) {
						pathProvider = (DistributedFilePathProvider) provider;
						pathProvider.addToPluginLocationMap(fieldData
								.getNewPluginName(), fieldData
								.getPluginProjectPath());
					}
				}

				try {
					// fork is false, so op runs on the calling thread, and cancelable is false.
					// Exceptions thrown by op arrive wrapped in InvocationTargetException.
					wizard.getContainer().run(false, false, op);
				} catch (InterruptedException e) {
					return false;
				} catch (InvocationTargetException e) {
					// Unwraps the exception so the dialog shows the message of the exception op
					// actually threw.
					Throwable realException = e.getTargetException();
					RMCAuthoringUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayError(
									AuthoringUIResources.newPluginError_reason,
									realException.getMessage());
					return false;
				} finally {
					// Runs on success and on failure, so a location registered for this run is
					// cleared after the run ends.
					if (pathProvider != null) {
						pathProvider.clearPluginLocationMap();
					}
				}

				return true;

			} else {
				// This branch and the one below report which setup step was missing, then return
				// without creating a plug-in.
				displayError(AuthoringUIResources.newPluginError_reason,
						AuthoringUIResources.internalError_reason,
						RMCXMILibraryUIResources.initializeWizardPagesError_reason,
						null);
				return true;
			}
		} else {
			displayError(AuthoringUIResources.newPluginError_reason,
					AuthoringUIResources.internalError_reason,
					RMCXMILibraryUIResources.initializeWizardError_reason, null);
			return true;
		}
	}

	/**
	 * Copies the selected plug-ins and configurations into the current library by running a copy
	 * action and then a paste action on a separate editing domain. It always returns true;
	 * failures reach the caller only as exceptions from the actions.
	 */
	protected boolean copyPluginsAndConfigurations(
			final MethodPluginFieldData fieldData) {

		ComposedAdapterFactory adapterFactory = TngAdapterFactory.INSTANCE
				.createLibraryComposedAdapterFactory();
		// Make sure to remove the TngUtilItemProvider factory.
		AdapterFactory navAF = adapterFactory.getFactoryForType(LibraryService
				.getInstance().getCurrentMethodLibrary());

		// insertAdapterFactory puts PasteItemProviderAdapterFactory ahead of the remaining
		// factories in the composed factory.
		adapterFactory.removeAdapterFactory(navAF);
		adapterFactory.insertAdapterFactory(new PasteItemProviderAdapterFactory());

		// The field data is attached to this domain so that the paste override can read it back
		// through its domain.
		final AdvancedTraceableAdapterFactoryEditingDomain editingDomain = new AdvancedTraceableAdapterFactoryEditingDomain(
				adapterFactory);

		LibraryViewCopyAction copyAction = new LibraryViewCopyAction() {
			@Override
			public boolean updateSelection(IStructuredSelection selection) {

				// Plug-ins and configurations are kept, a plug-in packages node is replaced by its
				// plug-ins, and any other selected object is dropped.
				Collection<Object> newSelection = new ArrayList<Object>();
				for (Iterator<?> it = selection.iterator(); it.hasNext();) {
					// Unwrapped first so the instanceof checks apply to the underlying object.
					Object object = TngUtil.unwrap(it.next());
					if (object instanceof MethodPlugin) {
						newSelection.add(object);
						System.err.println("dbg: MethodPlugin "
										+ ((MethodPlugin) object).getName());
					} else if (object instanceof PluginUIPackagesItemProvider) {
						newSelection
								.addAll(((PluginUIPackagesItemProvider) object)
										.getPlugins());
					} else if (object instanceof MethodConfiguration) {
						System.err.println("dbg: MethodConfiguration "
										+ ((MethodConfiguration) object)
												.getName());
						newSelection.add(object);
					}
				}
				// Stores the copy command in the inherited command field; canExecute on that
				// command tells the caller whether a copy is possible.
				command = createCommand(newSelection);
				return command.canExecute();
			}
			
			// Overridden with an empty body, which replaces the inherited text and HTML clipboard
			// handling for this copy.
			protected void handleCopyTextHTMLToClipboard(String string){
				
			}
		};
		copyAction.setEditingDomain(editingDomain);
		editingDomain.setFieldData(fieldData);
		// The selection must be set before run, because updateSelection builds the command from
		// the filtered selection.
		copyAction.updateSelection(new StructuredSelection(fieldData
				.getExistingObjectsToCopy()));
		copyAction.run();

		LibraryViewPasteAction pasteAction = new LibraryViewPasteAction() {			
			@Override
			protected void performPaste() {
				super.performPaste();
				// references out of the copies (a template's are into its temporary copy) go to the
				// library's elements of the same GUIDs, as the plug-in import joins them
				MethodLibraryCopier.relink((Set) editingDomain.getCopyToOriginalMap().keySet(),
						MethodLibraryCopier.indexByGuid(LibraryService.getInstance().getCurrentMethodLibrary()));
				// Reads the field data from the domain that setFieldData filled before the copy.
				// Every queued add command is saved after the paste and the relinking; when
				// commands is null or empty, nothing is saved.
				MethodPluginFieldData fieldData = ((AdvancedTraceableAdapterFactoryEditingDomain)domain).getFieldData();
				HashSet<MethodElementAdvancedAddCommand> commands = fieldData.getCommands();
				if(commands != null && commands.size() > 0) {
					for(MethodElementAdvancedAddCommand command : commands) {
						command.doSave();
					}
				}
			}
		};
		pasteAction.setEditingDomain(editingDomain);
		// Turns off add-command auto-save on this domain; the overridden performPaste calls doSave
		// on the queued commands itself.
		editingDomain.setAddCommandAutoSave(false);
		// The paste target is the current method library itself, not a package inside it.
		pasteAction.updateSelection(new StructuredSelection(LibraryService
				.getInstance().getCurrentMethodLibrary()));
		pasteAction.run();

		// The composed factory was created for this method only and is disposed once both actions
		// have run.
		adapterFactory.dispose();
		
		return true;
	}

	/**
	 * Copies the given objects to the destination with a plain copy action and paste action on a
	 * new editing domain. Unlike doCopyElementsForContributor, it attaches no field data.
	 */
	protected void doCopyElements(List<? extends Object> listToCopy,
			Object destination) {

		ComposedAdapterFactory adapterFactory = TngAdapterFactory.INSTANCE
				.createLibraryComposedAdapterFactory();
		final AdvancedTraceableAdapterFactoryEditingDomain editingDomain = new AdvancedTraceableAdapterFactoryEditingDomain(
				adapterFactory);

		LibraryViewCopyAction copyAction = new LibraryViewCopyAction();
		copyAction.setEditingDomain(editingDomain);
		copyAction.updateSelection(new StructuredSelection(listToCopy));
		copyAction.run();

		LibraryViewPasteAction pasteAction = new LibraryViewPasteAction();
		pasteAction.setEditingDomain(editingDomain);

		pasteAction.updateSelection(new StructuredSelection(destination));
		pasteAction.run();

		adapterFactory.dispose();
	}

	/**
	 * Create the new plugin with sub-project.
	 * @return the plugin
	 */
	protected MethodPlugin doCreatePlugin() {

		// On failure it shows an error and returns null, which both callers treat as nothing to
		// initialise.
		MethodPlugin obj = null;
		try {
			obj = LibraryServiceUtil.createMethodPlugin(fieldData.getNewPluginName(),
					fieldData.getBriefDescription(), fieldData.getAuthors(),
					fieldData.getReferencedPlugins());

		} catch (Exception e) {
			displayError(AuthoringUIResources.newPluginError_reason,
					AuthoringUIResources.internalError_reason,
					(String) null, e);
			return null;
		}
		
		XMILibraryResourceSet rsrcSet = (XMILibraryResourceSet) LibraryService.getInstance().getCurrentLibraryManager()
		.getEditingDomain().getResourceSet();
IProject project = null;
try {
	// A library that is not distributed needs no project, so the plug-in is returned as created.
	if (!rsrcSet.isDistributed()) {
		return obj;
	} else {
		
		// createMethodPluginProject shows its own error and returns null on failure; in that case
		// the plug-in is returned without a resource.
		project = createMethodPluginProject(rsrcSet,
			fieldData.getPluginProjectName(), fieldData
					.getPluginProjectPath());
		
		if (project != null) {
			// The plug-in is stored as plugin.xmi in the project folder. getCanonicalPath can
			// throw IOException, which the catch below handles.
			URI targetURI = URI.createFileURI(new File(fieldData
					.getPluginProjectPath(), "plugin.xmi").getCanonicalPath());
			Resource targetResource = rsrcSet.createResource(targetURI);
			if(targetResource != null){
				targetResource.getContents().add(obj);
			}
		}		
	}
	return obj;
} catch (Exception e) {
	// A failure after the project was created deletes that project, but the plug-in object is
	// still returned to the caller.
	displayError(
			AuthoringUIResources.newPluginError_msg,
			AuthoringUIResources.internalError_reason,
			RMCAuthoringUIResources.newPluginWizard_SelectProjectPage_createPluginProjectError_reason,
			e);
	if (project != null) {
		deleteMethodPluginProject(rsrcSet, project);
	}
	return obj;
}		
	}
	
	/**
	 * Returns true even when doCreatePlugin returned null; that failure has already been shown to
	 * the user.
	 */
	protected boolean createBlankPlugin(NewPluginWizard newPluginWizard) {
		MethodPlugin obj = doCreatePlugin();
		if (obj != null)
			newPluginWizard.initMethodPlugin(obj);
		return true;
	}

	/**
	 * For each contribution map entry, collects that plug-in's matching elements and adds the
	 * plug-in as a base of the new one when it yielded any. All collected elements are then copied
	 * into the new plug-in in one pass. Example: if two entries yield the same package, it is
	 * copied once and both source plug-ins become bases.
	 */
	protected boolean createContributorPlugin(NewPluginWizard newPluginWizard, MethodPluginFieldData fieldData) {
		MethodPlugin obj = doCreatePlugin();
		if (obj != null) {
			newPluginWizard.initMethodPlugin(obj);
			
			List<MethodElement> allElementsToCopy = new ArrayList<MethodElement>();
			for(Map.Entry<MethodPlugin, List<EClass>> e : fieldData.getContributionMap().entrySet()) {
				MethodPlugin originalPlugin = e.getKey();
				List<EClass> classTypes = e.getValue();
				
				List<MethodElement> elementsToCopy = getListOfObjectToCopyForContributor(originalPlugin, classTypes, fieldData.getSinglePackageName());
				if(!elementsToCopy.isEmpty()) {
					for(MethodElement mE: elementsToCopy) {
						// contains keeps duplicates out, because several elements can climb to the
						// same package.
						if(!allElementsToCopy.contains(mE)) {
							allElementsToCopy.add(mE);
						}
					}
					// A plug-in whose entry yields no elements is not added as a base.
					if(!obj.getBases().contains(originalPlugin)) {
						obj.getBases().add(originalPlugin);
					}
				}
			}
			if(!allElementsToCopy.isEmpty()) {
				copyElementsForContributor(allElementsToCopy,obj,fieldData);
			}
			
		}
		return true;
	}

	/**
	 * Walks every object contained in the plug-in and keeps content elements that are not
	 * predefined and whose EClass is in types. Because eClass() is compared by equality, a
	 * subclass of a listed class does not match.
	 */
	protected List<MethodElement> getListOfObjectToCopyForContributor(MethodPlugin originalPlugin, List<EClass> types, String singlePackageName) {
		List<MethodElement> result = new ArrayList<MethodElement>();
		
		TreeIterator<EObject> iter = originalPlugin.eAllContents();
		while (iter.hasNext()) {
			final EObject eObj = iter.next();
			if (eObj instanceof ContentElement && !TngUtil.isPredefined((ContentElement) eObj)) {
				if(types.contains(eObj.eClass())) {
					// With no single package name, an element that is not a category is replaced
					// by the package it climbs to, so whole packages get copied. Categories, and
					// every matching element when a single package name is set, are added as
					// themselves.
					if(singlePackageName == null && !(eObj instanceof ContentCategory)) {
						// climb to the topmost package below a predefined one
						EObject currentEObj = eObj;
						EObject parent = currentEObj.eContainer();
						// The climb stops when the parent is not a package or the parent's
						// container is predefined. Example: an element in B, inside A, inside
						// predefined P: B's container A is not predefined, so the climb moves to
						// A; A's container P is predefined, so A is added.
						while(parent instanceof MethodPackage && !TngUtil.isPredefined((MethodPackage) parent.eContainer())) {
							parent = parent.eContainer();
						}
						// If the climb ends on something that is not a MethodElement, nothing is
						// added for this element; the result may repeat packages.
						if(parent instanceof MethodElement) {
							result.add((MethodElement) parent);
						}
					} else {
						result.add((ContentElement)eObj);
					}
				}
			
			}
		}
		
		return result;
	}
	
	/**
	 * Sorts the elements by destination. Six kinds of category go to the matching category holders
	 * of the destination plug-in. Everything else goes to the core content package, or to a new
	 * child package of it when a single package name is set.
	 */
	protected void copyElementsForContributor(List<MethodElement> listToCopy,
			MethodPlugin destPlugin, MethodPluginFieldData fieldData) {
		
		Object destination = null;

		List<Domain> domains = TngUtil.extractType(listToCopy, Domain.class);
		List<Discipline> disciplines = TngUtil.extractType(listToCopy, Discipline.class);
		List<RoleSet> roleSets = TngUtil.extractType(listToCopy, RoleSet.class);
		List<Tool> tools = TngUtil.extractType(listToCopy, Tool.class);
		List<WorkProductType> wpTypes = TngUtil.extractType(listToCopy, WorkProductType.class);
		List<CustomCategory> customCats = TngUtil.extractType(listToCopy, CustomCategory.class);
		
		// removeAll changes the caller's list, leaving only elements that are not categories in
		// it.
		listToCopy.removeAll(domains);
		listToCopy.removeAll(disciplines);
		listToCopy.removeAll(roleSets);
		listToCopy.removeAll(tools);
		listToCopy.removeAll(wpTypes);
		listToCopy.removeAll(customCats);
		
		if(!listToCopy.isEmpty()) {
			ContentPackage coreContentPkg = UmaUtil.findContentPackage(destPlugin, ModelStructure.DEFAULT.coreContentPath);
			// Without a core content package the method returns here, so the category groups below
			// are not copied either.
			if(coreContentPkg == null) {
				return;
			}
			else {
				destination = coreContentPkg;
			}
			if (destination != null) {
				if (fieldData.getSinglePackageName() != null) {
					// Each call creates a new package with the single package name under the core
					// content package, and the remaining elements are pasted into it.
					ContentPackage pkg = UmaFactory.eINSTANCE
							.createContentPackage();
					pkg.setName(fieldData.getSinglePackageName());
					coreContentPkg.getChildPackages().add(pkg);
					destination = pkg;	
				}

				doCopyElementsForContributor(listToCopy, destination);
			}
			
		}
		
		if(!domains.isEmpty()) {
			// Each category group is pasted into the plug-in's matching holder, and a group whose
			// holder is null is skipped.
			destination = TngUtil.getDomainsItemProvider(destPlugin);
			if (destination != null) {
				doCopyElementsForContributor(domains, destination);
			}
		}
		
		if(!disciplines.isEmpty()) {
			destination = TngUtil.getDisciplineCategoriesItemProvider(destPlugin);
			if (destination != null) {
				doCopyElementsForContributor(disciplines, destination);
			}
		}

		if(!roleSets.isEmpty()) {
			destination = TngUtil.getRoleSetsItemProvider(destPlugin);
			if (destination != null) {
				doCopyElementsForContributor(roleSets, destination);
			}
		}
		
		if(!tools.isEmpty()) {
			destination = TngUtil.getToolsItemProvider(destPlugin);
			if (destination != null) {
				doCopyElementsForContributor(tools, destination);
			}
		}
		
		if(!wpTypes.isEmpty()) {
			destination = TngUtil.getWorkProductTypesItemProvider(destPlugin);
			if (destination != null) {
				doCopyElementsForContributor(wpTypes, destination);
			}
		}

		if(!customCats.isEmpty()) {
			// Custom categories go under the root custom category rather than under an item
			// provider.
			destination = TngUtil.getRootCustomCategory(destPlugin);
			if (destination != null) {
				doCopyElementsForContributor(customCats, destination);
			}
		}
		
	}
	
	/**
	 * Same copy-then-paste sequence as doCopyElements, but the domain carries the wizard's field
	 * data.
	 */
	protected void doCopyElementsForContributor(
			List<? extends Object> listToCopy, Object destination) {
		ComposedAdapterFactory adapterFactory = TngAdapterFactory.INSTANCE
				.createLibraryComposedAdapterFactory();
		final AdvancedTraceableAdapterFactoryEditingDomain editingDomain = new AdvancedTraceableAdapterFactoryEditingDomain(
				adapterFactory);

		editingDomain.setFieldData(fieldData);
				
		LibraryViewCopyAction copyAction = new LibraryViewCopyAction();
		copyAction.setEditingDomain(editingDomain);
		copyAction.updateSelection(new StructuredSelection(listToCopy));
		copyAction.run();

		LibraryViewPasteAction pasteAction = new LibraryViewPasteAction();
		pasteAction.setEditingDomain(editingDomain);
		pasteAction.updateSelection(new StructuredSelection(destination));
		pasteAction.run();

		adapterFactory.dispose();

	}
	
	/**
	 * Creates the project for a method plug-in at the given location.
	 * 
	 * @return the created project, or <code>null</code> if it could not be
	 *         created
	 */
	protected IProject createMethodPluginProject(
			XMILibraryResourceSet rsrcSet, String name, String pluginLocation) {

		IProject project = null;
		try {
			// An existing location is refused by throwing a CoreException, which the catch below
			// reports like any other creation failure.
			if (new File(pluginLocation).exists()) {
				throw new CoreException(new Status(IStatus.ERROR,
						RMCAuthoringUIPlugin.PLUGIN_ID, 0,
						DistributedPersistenceResources.projectPathExists_msg,
						null));
			}

			project = rsrcSet.getMethodLibraryProjects().createMethodPluginProject(
					name, pluginLocation, null);
			
			// Opening with BACKGROUND_REFRESH lets the workspace refresh the project's contents in
			// the background.
			project.open(IResource.BACKGROUND_REFRESH, null);
		} catch (CoreException e) {
			displayError(
					AuthoringUIResources.newPluginError_msg,
					AuthoringUIResources.internalError_reason,
					RMCAuthoringUIResources.newPluginWizard_SelectProjectPage_createPluginProjectError_reason,
					e);
			// A project that was created but could not be opened is deleted, so the failed attempt
			// does not leave it behind.
			if (project != null) {
				deleteMethodPluginProject(rsrcSet, project);
				project = null;
			}
		}
		// Null when the project could not be created or opened; the error has already been displayed.
		return project;
	}
	
	/**
	 * Deletes the given method plug-in project.
	 */
	protected void deleteMethodPluginProject(XMILibraryResourceSet rsrcSet, IProject project) {
		try {
			// Deletion errors are only logged; both callers run this while already reporting
			// another failure.
			rsrcSet.getMethodLibraryProjects().deleteProject(project);
		} catch (CoreException e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
		}
	}
	
	/**
	 * Every error from this extender uses the wizard title for the dialog; details and ex may be
	 * null.
	 */
	protected void displayError(final String msg, final String reason,
			final String details, final Throwable ex) {
		
		RMCAuthoringUIPlugin
		.getDefault()
		.getMsgDialog()
		.displayError(
				RMCAuthoringUIResources.newPluginWizard_Title, msg, reason,
				details, ex);
	}	
	
}
