/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.dialogs package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.dialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user pick method elements: those of the configuration (else of the open library) that
 * the filter accepts, of the types set (model class names, also in the plural, as the tab names
 * are), less those already there. With a content provider set, they are shown as its tree.
 */
public class ItemsFilterDialog extends Dialog {

	private IFilter filter;

	private Object element;

	private String tabString;

	private String title;

	private String[] types;

	private MethodConfiguration config;

	private List<?> existingElements = new ArrayList<Object>();

	private IContentProvider contentProvider;

	private AdapterFactory labelAdapterFactory;

	private StructuredViewer viewer;

	private ArrayList<Object> selectedItems = new ArrayList<Object>();

	public ItemsFilterDialog(Shell shell) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	public ItemsFilterDialog(Shell shell, IFilter filter, Object element, String tabString) {
		this(shell);
		this.filter = filter;
		this.element = element;
		this.tabString = tabString;
	}

	public void setFilter(IFilter filter) {
		this.filter = filter;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypes(String[] types) {
		this.types = types;
	}

	public void setInput(MethodConfiguration config) {
		this.config = config;
	}

	public void setExistingElements(List existingElements) {
		this.existingElements = existingElements == null ? new ArrayList<Object>() : existingElements;
	}

	public void setContentProvider(IContentProvider contentProvider, AdapterFactory labelAdapterFactory) {
		this.contentProvider = contentProvider;
		this.labelAdapterFactory = labelAdapterFactory;
	}

	/**
	 * The elements picked (empty until OK).
	 */
	public ArrayList getSelectedItems() {
		return selectedItems;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title != null ? title : tabString != null ? tabString : ""); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		AdapterFactory af = labelAdapterFactory != null ? labelAdapterFactory
				: TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory();
		if (contentProvider instanceof ITreeContentProvider) {
			viewer = new TreeViewer(composite, SWT.BORDER | SWT.MULTI);
			viewer.setContentProvider(contentProvider);
			viewer.setLabelProvider(new AdapterFactoryLabelProvider(af));
			viewer.setInput(config != null ? config : LibraryService.getInstance().getCurrentMethodLibrary());
		} else {
			viewer = new TableViewer(composite, SWT.BORDER | SWT.MULTI);
			viewer.setContentProvider(new ArrayContentProvider());
			viewer.setLabelProvider(new AdapterFactoryLabelProvider(af));
			viewer.setInput(getCandidates());
		}
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 400;
		gd.heightHint = 350;
		viewer.getControl().setLayoutData(gd);
		return composite;
	}

	/**
	 * The elements of the configuration's plug-ins (or the library's) that can be picked.
	 */
	protected List<Object> getCandidates() {
		List<Object> candidates = new ArrayList<Object>();
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		if (library == null) {
			return candidates;
		}
		for (Iterator<EObject> it = library.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (!(o instanceof MethodElement) || o == element || existingElements.contains(o)) {
				continue;
			}
			if (config != null && !(o instanceof MethodConfiguration)
					&& !ConfigurationHelper.inConfig((MethodElement) o, config)) {
				continue;
			}
			if (isOfTypes(o.eClass()) && (filter == null || filter.accept(o))) {
				candidates.add(o);
			}
		}
		return candidates;
	}

	private boolean isOfTypes(EClass eClass) {
		if (types == null || types.length == 0) {
			return true;
		}
		List<EClass> classes = new ArrayList<EClass>(eClass.getEAllSuperTypes());
		classes.add(eClass);
		for (String type : types) {
			if (org.eclipse.epf.library.edit.itemsfilter.FilterConstants.ALL_ELEMENTS.equals(type)) {
				return true;
			}
			String t = type.replace(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
			for (EClass c : classes) {
				if (t.equalsIgnoreCase(c.getName()) || t.equalsIgnoreCase(c.getName() + "s")) { //$NON-NLS-1$
					return true;
				}
			}
		}
		return false;
	}

	protected void okPressed() {
		selectedItems = new ArrayList<Object>();
		for (Object o : ((IStructuredSelection) viewer.getSelection()).toList()) {
			Object e = TngUtil.unwrap(o);
			if (!existingElements.contains(e) && (filter == null || filter.accept(e))) {
				selectedItems.add(e);
			}
		}
		super.okPressed();
	}
}
