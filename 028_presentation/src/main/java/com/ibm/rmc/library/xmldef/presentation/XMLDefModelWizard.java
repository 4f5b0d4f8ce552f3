/*
 * Builds a new-file wizard whose single page limits names to the extensions read from the plugin
 * string table and starts in the folder of the selected resource. On finish the chosen path
 * becomes a workspace file holding a document root whose element is a new object of the first
 * changeable, non-abstract element type of the xmldef package; it is written as UTF-8 inside a
 * workspace operation and then opened in the workbench's default editor for that name. A failure
 * while writing or opening is logged and keeps the wizard open by returning false.
 */
package com.ibm.rmc.library.xmldef.presentation;

import com.ibm.rmc.library.xmldef.XMLDefPackage;
import com.ibm.rmc.library.xmldef.util.XMLDefResourceFactoryImpl;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.part.FileEditorInput;

/**
 * A wizard that creates a new xmldef model file in the workspace, holding a document root with
 * the first of the initial object names as its element, and opens it in the editor.
 */
public class XMLDefModelWizard extends Wizard implements INewWizard {

	/**
	 * The list is split on commas with any surrounding whitespace, so a value "a , b" gives [a,
	 * b]; the first entry is the default extension.
	 */
	public static final List<String> FILE_EXTENSIONS = Collections.unmodifiableList(Arrays.asList(XMLDefEditorPlugin.INSTANCE
			.getString("_UI_XMLDefEditorFilenameExtensions").split("\\s*,\\s*"))); //$NON-NLS-1$ //$NON-NLS-2$

	protected XMLDefPackage xmlDefPackage = XMLDefPackage.eINSTANCE;

	protected IWorkbench workbench;

	protected IStructuredSelection selection;

	protected WizardNewFileCreationPage newFileCreationPage;

	protected List<String> initialObjectNames;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(XMLDefEditorPlugin.INSTANCE.getString("_UI_Wizard_label")); //$NON-NLS-1$
	}

	/**
	 * The names of the document root's elements that a new file may start with.
	 */
	protected Collection<String> getInitialObjectNames() {
		// Computed once and cached for later calls.
		if (initialObjectNames == null) {
			initialObjectNames = new ArrayList<String>();
			for (EStructuralFeature feature : ExtendedMetaData.INSTANCE.getAllElements(ExtendedMetaData.INSTANCE
					.getDocumentRoot(xmlDefPackage))) {
				// Only elements that can be set and whose type is a concrete class can be created
				// by createInitialModel.
				if (feature.isChangeable() && feature.getEType() instanceof EClass
						&& !((EClass) feature.getEType()).isAbstract()) {
					initialObjectNames.add(feature.getName());
				}
			}
		}
		return initialObjectNames;
	}

	/**
	 * A document root holding a new object of the first initial object name.
	 */
	protected EObject createInitialModel() {
		EClass eClass = ExtendedMetaData.INSTANCE.getDocumentRoot(xmlDefPackage);
		// Uses the first initial object name, so at least one must exist.
		EStructuralFeature feature = eClass.getEStructuralFeature(getInitialObjectNames().iterator().next());
		EObject rootObject = xmlDefPackage.getXMLDefFactory().create(eClass);
		// The document root holds one new object of that element's type.
		rootObject.eSet(feature, EcoreUtil.create((EClass) feature.getEType()));
		return rootObject;
	}

	/**
	 * Saves the initial model into the file of the URI.
	 */
	protected void createModelFile(URI fileURI) throws Exception {
		// Created from the factory directly, outside any resource set.
		Resource resource = new XMLDefResourceFactoryImpl().createResource(fileURI);
		resource.getContents().add(createInitialModel());
		Map<Object, Object> options = new HashMap<Object, Object>();
		options.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
		resource.save(options);
	}

	@Override
	public boolean performFinish() {
		// Only a handle; the file is created later by the operation.
		final IFile modelFile = ResourcesPlugin.getWorkspace().getRoot().getFile(
				newFileCreationPage.getContainerFullPath().append(newFileCreationPage.getFileName()));
		try {
			// Not forked and not cancelable; WorkspaceModifyOperation batches the workspace
			// changes of the create.
			getContainer().run(false, false, new WorkspaceModifyOperation() {
				@Override
				protected void execute(IProgressMonitor progressMonitor) throws InvocationTargetException {
					try {
						createModelFile(URI.createPlatformResourceURI(modelFile.getFullPath().toString(), true));
					} catch (Exception exception) {
						// Wrapped so the container's run can report it; the outer catch logs it
						// and keeps the wizard open.
						throw new InvocationTargetException(exception);
					} finally {
						// Runs on success and failure alike.
						progressMonitor.done();
					}
				}
			});
			IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
			try {
				// The editor is the workbench's default for the new file's name.
				page.openEditor(new FileEditorInput(modelFile), workbench.getEditorRegistry().getDefaultEditor(
						modelFile.getFullPath().toString()).getId());
			} catch (PartInitException exception) {
				XMLDefEditorPlugin.INSTANCE.log(exception);
				// The file has already been created; only opening it failed.
				return false;
			}
			return true;
		} catch (Exception exception) {
			XMLDefEditorPlugin.INSTANCE.log(exception);
			return false;
		}
	}

	@Override
	public void addPages() {
		newFileCreationPage = new WizardNewFileCreationPage("Whatever", selection) { //$NON-NLS-1$
			@Override
			protected boolean validatePage() {
				// The platform's own checks run first; the extension is checked only on a name
				// they accept.
				if (super.validatePage()) {
					String extension = new org.eclipse.core.runtime.Path(getFileName()).getFileExtension();
					// A name without an extension gives null; the check is case-sensitive, because
					// List.contains compares exact strings.
					if (extension == null || !FILE_EXTENSIONS.contains(extension)) {
						// The message names the first extension as the one to use.
						setErrorMessage(XMLDefEditorPlugin.INSTANCE.getString("_WARN_FilenameExtension", //$NON-NLS-1$
								new Object[] { FILE_EXTENSIONS.get(0) }));
						return false;
					}
					return true;
				}
				return false;
			}
		};
		newFileCreationPage.setTitle(XMLDefEditorPlugin.INSTANCE.getString("_UI_XMLDefModelWizard_label")); //$NON-NLS-1$
		newFileCreationPage.setDescription(XMLDefEditorPlugin.INSTANCE.getString("_UI_XMLDefModelWizard_description")); //$NON-NLS-1$
		// For example a base "My" and first extension "ext" give "My.ext".
		newFileCreationPage.setFileName(XMLDefEditorPlugin.INSTANCE.getString("_UI_XMLDefEditorFilenameDefaultBase") //$NON-NLS-1$
				+ "." + FILE_EXTENSIONS.get(0)); //$NON-NLS-1$
		addPage(newFileCreationPage);

		// start in the folder of the selected resource, as the generated wizard does
		if (selection != null && !selection.isEmpty() && selection.getFirstElement() instanceof IResource) {
			IResource selected = (IResource) selection.getFirstElement();
			// A selected file yields its parent folder; any other resource is itself a container.
			IContainer container = selected.getType() == IResource.FILE ? selected.getParent() : (IContainer) selected;
			newFileCreationPage.setContainerFullPath(container.getFullPath());
		}
	}
}
