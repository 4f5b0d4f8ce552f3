/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.dialogs package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.dialogs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Assigns elements to a custom category the user picks (they are added to its categorized
 * elements, or to its sub-categories for custom categories); the changed resources are saved.
 */
public class AssignDialog extends Dialog {

	protected Collection elements;

	protected CustomCategory destination;

	private TableViewer viewer;

	public AssignDialog(Shell parentShell, Collection elements) {
		super(parentShell);
		this.elements = elements;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Assign"); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		viewer = new TableViewer(composite, SWT.BORDER | SWT.SINGLE);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory()));
		viewer.setInput(getDestinations());
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 350;
		gd.heightHint = 300;
		viewer.getControl().setLayoutData(gd);
		return composite;
	}

	/**
	 * The custom categories of the open library that are not among the elements.
	 */
	protected List<CustomCategory> getDestinations() {
		List<CustomCategory> result = new ArrayList<CustomCategory>();
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		if (library != null) {
			for (Iterator<EObject> it = library.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof CustomCategory && !elements.contains(o)) {
					result.add((CustomCategory) o);
				}
			}
		}
		return result;
	}

	protected void okPressed() {
		Object selected = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		if (selected instanceof CustomCategory) {
			destination = (CustomCategory) selected;
			doAssign();
		}
		super.okPressed();
	}

	/**
	 * Adds the elements to the destination, then saves the resources {@link #doWorkBeforeSave()}
	 * gives.
	 */
	protected void doAssign() {
		for (Object o : elements) {
			if (o instanceof MethodElement) {
				assign((MethodElement) o);
			}
		}
		save(doWorkBeforeSave());
	}

	protected void assign(MethodElement element) {
		if (element instanceof CustomCategory) {
			destination.getSubCategories().add((CustomCategory) element);
		} else if (element instanceof DescribableElement) {
			destination.getCategorizedElements().add((DescribableElement) element);
		}
	}

	/**
	 * The resources to save after the assignment: the destination's.
	 */
	protected Collection<Resource> doWorkBeforeSave() {
		Set<Resource> resources = new LinkedHashSet<Resource>();
		if (destination != null && destination.eResource() != null) {
			resources.add(destination.eResource());
		}
		return resources;
	}

	protected void save(Collection<Resource> resources) {
		ILibraryPersister persister = LibraryServiceUtil.getCurrentPersister();
		if (persister == null) {
			return;
		}
		ILibraryPersister.FailSafeMethodLibraryPersister failSafe = persister.getFailSafePersister();
		try {
			for (Resource r : resources) {
				failSafe.save(r);
			}
			failSafe.commit();
		} catch (Exception e) {
			failSafe.rollback();
			AuthoringUIPlugin.getDefault().getLogger().logError(e);
			AuthoringUIPlugin.getDefault().getMsgDialog().displayError(AuthoringUIResources.errorDialog_title,
					AuthoringUIResources.internalError_msg, e);
		}
	}

	/**
	 * Deep copies custom categories into the custom category the user picks: each copy (with its
	 * sub-categories copied too) is put into the destination's content package and made a
	 * sub-category of the destination.
	 */
	public static class CustomCategoryDeepCopyDialog extends AssignDialog {

		public CustomCategoryDeepCopyDialog(Shell parentShell, Collection elements) {
			super(parentShell, elements);
		}

		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(AuthoringUIResources.deepCopy_text);
		}

		protected void assign(MethodElement element) {
			EObject copy = deepCopy(element, destination);
			if (copy instanceof CustomCategory) {
				destination.getSubCategories().add((CustomCategory) copy);
			} else if (copy instanceof DescribableElement) {
				destination.getCategorizedElements().add((DescribableElement) copy);
			}
		}

		/**
		 * A copy of otc, with new GUIDs, put in the content package of copyOwner; custom categories
		 * among its sub-categories are copied the same way.
		 */
		protected EObject deepCopy(EObject otc, MethodElement copyOwner) {
			if (!(otc instanceof CustomCategory)) {
				return otc;
			}
			CustomCategory source = (CustomCategory) otc;
			CustomCategory copy = (CustomCategory) EcoreUtil.copy(source);
			copy.setGuid(UmaUtil.generateGUID());
			copy.getSubCategories().clear();
			copy.getCategorizedElements().clear();
			copy.getCategorizedElements().addAll(source.getCategorizedElements());
			ContentPackage pkg = UmaUtil.getContentPackage(copyOwner);
			if (pkg != null) {
				pkg.getContentElements().add(copy);
			}
			for (Object sub : new ArrayList<Object>(source.getSubCategories())) {
				EObject subCopy = deepCopy((EObject) sub, copyOwner);
				if (subCopy instanceof CustomCategory) {
					copy.getSubCategories().add((CustomCategory) subCopy);
				}
			}
			return copy;
		}
	}
}
