/*
 * Stand-in for the framework's org.eclipse.epf.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the wizard pages: the page gets the data of the page before it when it is entered with
 * Next (see {@link BaseWizard}), and it has helpers that lay out controls on a grid. In the helpers a
 * width or height of -1 (SWT.DEFAULT) leaves the size to the layout, and span is the number of grid
 * columns the control takes.
 */
public abstract class BaseWizardPage extends WizardPage {

	public BaseWizardPage(String pageName) {
		super(pageName);
	}

	public BaseWizardPage(String pageName, String title, String description, ImageDescriptor image) {
		super(pageName, title, image);
		setDescription(description);
	}

	/**
	 * Called when the page is entered from the page before it; data is that page's
	 * {@link #getNextPageData()}.
	 */
	public void onEnterPage(Object data) {
	}

	/**
	 * In a wizard that is no {@link BaseWizard}, the first base wizard page shown makes its dialog
	 * hand pages the data of the page before them too (and takes its own).
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && !(getWizard() instanceof BaseWizard) && getContainer() instanceof WizardDialog) {
			WizardDialog dialog = (WizardDialog) getContainer();
			if (dialog.getShell() != null && dialog.getShell().getData(ENTER_PAGES_KEY) == null) {
				dialog.getShell().setData(ENTER_PAGES_KEY, Boolean.TRUE);
				dialog.addPageChangingListener(BaseWizard.ENTER_PAGES);
				IWizardPage previous = getPreviousPage();
				if (previous instanceof BaseWizardPage && previous.getNextPage() == this) {
					onEnterPage(((BaseWizardPage) previous).getNextPageData());
				}
			}
		}
	}

	private static final String ENTER_PAGES_KEY = BaseWizardPage.class.getName();

	/**
	 * The data handed to the next page when it is entered.
	 */
	public Object getNextPageData() {
		return null;
	}

	private static GridData gridData(int style, int width, int height, int span) {
		GridData gd = new GridData(style);
		if (width > 0) {
			gd.widthHint = width;
		}
		if (height > 0) {
			gd.heightHint = height;
		}
		gd.horizontalSpan = Math.max(1, span);
		return gd;
	}

	public static Composite createGridLayoutComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		return composite;
	}

	public static Composite createChildGridLayoutComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(numColumns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	public static Group createGridLayoutGroup(Composite parent, String text, int numColumns) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(numColumns, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}

	public static Label createLabel(Composite parent, String text) {
		return createLabel(parent, text, 1);
	}

	public static Label createLabel(Composite parent, String text, int span) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(gridData(GridData.HORIZONTAL_ALIGN_BEGINNING, -1, -1, span));
		return label;
	}

	public static Label createVerticallyAlignedLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(gridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING, -1, -1, 1));
		return label;
	}

	public static Label createLine(Composite parent, int span) {
		Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		line.setLayoutData(gridData(GridData.FILL_HORIZONTAL, -1, -1, span));
		return line;
	}

	public static Text createText(Composite parent, String text) {
		Text ctrl = new Text(parent, SWT.BORDER | SWT.SINGLE);
		ctrl.setText(text);
		ctrl.setLayoutData(gridData(GridData.FILL_HORIZONTAL, -1, -1, 1));
		return ctrl;
	}

	public static Text createEditableText(Composite parent) {
		return createEditableText(parent, "", -1, -1, 1); //$NON-NLS-1$
	}

	public static Text createEditableText(Composite parent, int span) {
		return createEditableText(parent, "", -1, -1, span); //$NON-NLS-1$
	}

	public static Text createEditableText(Composite parent, String text) {
		return createEditableText(parent, text, -1, -1, 1);
	}

	public static Text createEditableText(Composite parent, String text, int width) {
		return createEditableText(parent, text, width, -1, 1);
	}

	public static Text createEditableText(Composite parent, String text, int width, int span) {
		return createEditableText(parent, text, width, -1, span);
	}

	public static Text createEditableText(Composite parent, int width, int height, int span) {
		return createEditableText(parent, "", width, height, span); //$NON-NLS-1$
	}

	/**
	 * A text field; with a height it is a wrapping multi-line field.
	 */
	public static Text createEditableText(Composite parent, String text, int width, int height, int span) {
		int style = height > 0 ? SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL : SWT.BORDER | SWT.SINGLE;
		Text ctrl = new Text(parent, style);
		ctrl.setText(text);
		ctrl.setLayoutData(gridData(GridData.FILL_HORIZONTAL, width, height, span));
		return ctrl;
	}

	public static Text createMultiLineText(Composite parent, String text, int width, int height, int span) {
		Text ctrl = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		ctrl.setText(text);
		ctrl.setLayoutData(gridData(GridData.FILL_HORIZONTAL, width, height, span));
		return ctrl;
	}

	public static Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		return button;
	}

	public static Button createCheckbox(Composite parent, String text) {
		return createCheckbox(parent, text, 1);
	}

	public static Button createCheckbox(Composite parent, String text, int span) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(text);
		button.setLayoutData(gridData(GridData.HORIZONTAL_ALIGN_BEGINNING, -1, -1, span));
		return button;
	}

	public static Button createRadioButton(Composite parent, String text) {
		return createRadioButton(parent, text, 1, false);
	}

	public static Button createRadioButton(Composite parent, String text, int span, boolean selected) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(text);
		button.setSelection(selected);
		button.setLayoutData(gridData(GridData.HORIZONTAL_ALIGN_BEGINNING, -1, -1, span));
		return button;
	}

	public static Combo createCombobox(Composite parent) {
		return createCombobox(parent, 1);
	}

	public static Combo createCombobox(Composite parent, int span) {
		Combo combo = new Combo(parent, SWT.BORDER);
		combo.setLayoutData(gridData(GridData.FILL_HORIZONTAL, -1, -1, span));
		return combo;
	}

	public static CheckboxTableViewer createCheckboxTableViewer(Composite parent, int span) {
		return createCheckboxTableViewer(parent, -1, -1, span);
	}

	public static CheckboxTableViewer createCheckboxTableViewer(Composite parent, int width, int height, int span) {
		CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER | SWT.FULL_SELECTION);
		viewer.getTable().setLayoutData(gridData(GridData.FILL_BOTH, width, height, span));
		return viewer;
	}

	public static TableViewer createTableViewer(Composite parent, int width, int height, int span) {
		TableViewer viewer = new TableViewer(parent, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		viewer.getTable().setLayoutData(gridData(GridData.FILL_BOTH, width, height, span));
		return viewer;
	}
}
