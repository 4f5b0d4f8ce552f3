/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * First page of an import or export wizard when editors have unsaved changes: lists them (all
 * checked) and saves the checked ones when the user goes on. With closeEditors, the saved editors
 * are also closed (an import changes the library under them).
 */
public class SaveAllEditorsPage extends BaseWizardPage {

	public static final String PAGE_NAME = SaveAllEditorsPage.class.getName();

	protected boolean closeEditors;

	protected CheckboxTableViewer editorsViewer;

	protected List<IEditorPart> dirtyEditors;

	private boolean listening;

	public SaveAllEditorsPage(List<IEditorPart> dirtyEditors, boolean closeEditors, String title, String description,
			ImageDescriptor image) {
		super(PAGE_NAME);
		this.dirtyEditors = dirtyEditors;
		this.closeEditors = closeEditors;
		setTitle(title != null ? title : "Save Modified Editors"); //$NON-NLS-1$
		setDescription(description != null ? description
				: "Select the editors whose changes are saved before continuing."); //$NON-NLS-1$
		if (image != null) {
			setImageDescriptor(image);
		}
	}

	/** Adds the page to the wizard when an editor of the active window has unsaved changes. */
	public static void addPageIfNeeded(Wizard wizard, boolean closeEditors) {
		addPageIfNeeded(wizard, closeEditors, null, null, null);
	}

	/**
	 * Adds the page (with the title, description and banner image, each null for the default) to
	 * the wizard when an editor of the active window has unsaved changes.
	 */
	public static void addPageIfNeeded(Wizard wizard, boolean closeEditors, String title, String description,
			ImageDescriptor image) {
		List<IEditorPart> dirty = getDirtyEditors();
		if (!dirty.isEmpty()) {
			wizard.addPage(new SaveAllEditorsPage(dirty, closeEditors, title, description, image));
		}
	}

	private static IWorkbenchPage getActivePage() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}

	private static List<IEditorPart> getDirtyEditors() {
		List<IEditorPart> result = new ArrayList<IEditorPart>();
		IWorkbenchPage page = getActivePage();
		if (page != null) {
			for (IEditorPart editor : page.getDirtyEditors()) {
				result.add(editor);
			}
		}
		return result;
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		createLabel(composite, "Modified editors:"); //$NON-NLS-1$
		editorsViewer = createCheckboxTableViewer(composite, 1);
		editorsViewer.setContentProvider(new ArrayContentProvider());
		editorsViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((IEditorPart) element).getTitle();
			}

			public Image getImage(Object element) {
				return ((IEditorPart) element).getTitleImage();
			}
		});
		editorsViewer.setInput(dirtyEditors.toArray());
		editorsViewer.setAllChecked(true);
		Composite buttons = createGridLayoutComposite(composite, 2);
		Button selectAll = createButton(buttons, AuthoringUIResources.AuthoringUIPlugin_SaveAllEditorsPage_SelectAllButtonLabel);
		Button deselectAll = createButton(buttons,
				AuthoringUIResources.AuthoringUIPlugin_SaveAllEditorsPage_DeselectAllButtonLabel);
		selectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				editorsViewer.setAllChecked(true);
			}
		});
		deselectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				editorsViewer.setAllChecked(false);
			}
		});
		setControl(composite);
		hookPageChanging();
	}

	private void hookPageChanging() {
		IWizardContainer container = getWizard() == null ? null : getWizard().getContainer();
		if (listening || !(container instanceof WizardDialog)) {
			return;
		}
		listening = true;
		((WizardDialog) container).addPageChangingListener(new IPageChangingListener() {
			public void handlePageChanging(PageChangingEvent event) {
				if (event.getCurrentPage() == SaveAllEditorsPage.this
						&& event.getTargetPage() == getNextPage()) {
					saveCheckedEditors();
				}
			}
		});
	}

	/** Saves (and with closeEditors closes) the checked editors. */
	public void saveCheckedEditors() {
		if (editorsViewer == null || editorsViewer.getControl().isDisposed()) {
			return;
		}
		IWorkbenchPage page = getActivePage();
		for (Object o : editorsViewer.getCheckedElements()) {
			IEditorPart editor = (IEditorPart) o;
			if (page != null) {
				page.saveEditor(editor, false);
				if (closeEditors && !editor.isDirty()) {
					page.closeEditor(editor, false);
				}
			} else {
				editor.doSave(null);
			}
		}
	}

}
