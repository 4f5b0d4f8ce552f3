/*
 * Stand-in for the framework's org.eclipse.epf.ui.preferences package, written from this project's callers.
 */
package org.eclipse.epf.ui.preferences;

import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Base of the preference pages, with the grid layout helpers of {@link BaseWizardPage}.
 */
public abstract class BasePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	public BasePreferencePage() {
		super();
	}

	public void init(IWorkbench workbench) {
	}

	protected static Composite createGridLayoutComposite(Composite parent, int numColumns) {
		return BaseWizardPage.createGridLayoutComposite(parent, numColumns);
	}

	protected static Composite createChildGridLayoutComposite(Composite parent, int numColumns) {
		return BaseWizardPage.createChildGridLayoutComposite(parent, numColumns);
	}

	protected static Group createGridLayoutGroup(Composite parent, String text, int numColumns) {
		return BaseWizardPage.createGridLayoutGroup(parent, text, numColumns);
	}

	protected static Label createLabel(Composite parent, String text) {
		return BaseWizardPage.createLabel(parent, text);
	}

	protected static Label createLabel(Composite parent, String text, int span) {
		return BaseWizardPage.createLabel(parent, text, span);
	}

	protected static Button createButton(Composite parent, String text) {
		return BaseWizardPage.createButton(parent, text);
	}

	protected static Button createCheckbox(Composite parent, String text) {
		return BaseWizardPage.createCheckbox(parent, text);
	}

	protected static Button createCheckbox(Composite parent, String text, int span) {
		return BaseWizardPage.createCheckbox(parent, text, span);
	}

	protected static Button createRadioButton(Composite parent, String text) {
		return BaseWizardPage.createRadioButton(parent, text);
	}

	protected static Text createEditableText(Composite parent, String text, int width) {
		return BaseWizardPage.createEditableText(parent, text, width);
	}

	protected static Text createEditableText(Composite parent, String text, int width, int span) {
		return BaseWizardPage.createEditableText(parent, text, width, span);
	}

	protected static CheckboxTableViewer createCheckboxTableViewer(Composite parent, int width, int height, int span) {
		return BaseWizardPage.createCheckboxTableViewer(parent, width, height, span);
	}
}
