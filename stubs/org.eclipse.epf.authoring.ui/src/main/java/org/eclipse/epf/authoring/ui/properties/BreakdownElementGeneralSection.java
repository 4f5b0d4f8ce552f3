/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The general properties of a breakdown element: name, presentation name, prefix, brief description
 * (text fields, generalComposite) and its flags (check boxes, checkBoxComposite); its section
 * extender (AuthoringUIExtensionManager.createBeGeneralSectionExtender) may add to it. Changes go
 * through the editor's action manager.
 */
public class BreakdownElementGeneralSection extends AbstractSection {

	protected Section generalSection;

	protected Composite generalComposite;

	protected Composite checkBoxComposite;

	protected BeGeneralSectionExtender generalSectionExtender;

	private boolean extenderContentAdded;

	protected final Map<EAttribute, Text> texts = new LinkedHashMap<EAttribute, Text>();

	protected final Map<EAttribute, Button> checkBoxes = new LinkedHashMap<EAttribute, Button>();

	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		Composite composite = getWidgetFactory().createFlatFormComposite(parent);
		composite.setLayout(new GridLayout());
		createGeneralSection(composite);
	}

	protected void createGeneralSection(Composite parent) {
		FormToolkit toolkit = getWidgetFactory();
		generalSection = FormUI.createSection(toolkit, parent, "General", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Composite client = FormUI.createComposite(toolkit, generalSection, 1, false);
		generalComposite = toolkit.createComposite(client);
		generalComposite.setLayout(new GridLayout(2, false));
		generalComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		UmaPackage up = UmaPackage.eINSTANCE;
		addText(AuthoringUIText.NAME_TEXT, up.getNamedElement_Name());
		addText("Presentation name:", up.getDescribableElement_PresentationName()); //$NON-NLS-1$
		addText("Prefix:", up.getBreakdownElement_Prefix()); //$NON-NLS-1$
		addText(AuthoringUIText.BRIEF_DESCRIPTION_TEXT, up.getMethodElement_BriefDescription());
		checkBoxComposite = toolkit.createComposite(client);
		checkBoxComposite.setLayout(new GridLayout(3, false));
		checkBoxComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addCheckBox("Planned", up.getBreakdownElement_IsPlanned()); //$NON-NLS-1$
		addCheckBox("Optional", up.getBreakdownElement_IsOptional()); //$NON-NLS-1$
		addCheckBox("Multiple occurrences", up.getBreakdownElement_HasMultipleOccurrences()); //$NON-NLS-1$
		generalSectionExtender = AuthoringUIExtensionManager.getInstance().createBeGeneralSectionExtender(this);
	}

	protected Text addText(String label, final EAttribute attribute) {
		FormUI.createLabel(getWidgetFactory(), generalComposite, label);
		final Text text = getWidgetFactory().createText(generalComposite, "", SWT.SINGLE); //$NON-NLS-1$
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				IActionManager actionMgr = getActionManager();
				if (element != null && actionMgr != null && attribute.getEContainingClass().isInstance(element)) {
					Object old = element.eGet(attribute);
					if (!text.getText().equals(old == null ? "" : old)) { //$NON-NLS-1$
						actionMgr.doAction(IActionManager.SET, element, attribute, text.getText(), -1);
					}
				}
			}
		});
		texts.put(attribute, text);
		return text;
	}

	protected Button addCheckBox(String label, final EAttribute attribute) {
		final Button button = getWidgetFactory().createButton(checkBoxComposite, label, SWT.CHECK);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IActionManager actionMgr = getActionManager();
				if (element != null && actionMgr != null && attribute.getEContainingClass().isInstance(element)) {
					actionMgr.doAction(IActionManager.SET, element, attribute, Boolean.valueOf(button.getSelection()), -1);
				}
			}
		});
		checkBoxes.put(attribute, button);
		return button;
	}

	public void refresh() {
		for (Map.Entry<EAttribute, Text> e : texts.entrySet()) {
			boolean applies = element != null && e.getKey().getEContainingClass().isInstance(element);
			Object value = applies ? element.eGet(e.getKey()) : null;
			e.getValue().setText(value == null ? "" : value.toString()); //$NON-NLS-1$
			e.getValue().setEditable(editable && applies);
		}
		for (Map.Entry<EAttribute, Button> e : checkBoxes.entrySet()) {
			boolean applies = element != null && e.getKey().getEContainingClass().isInstance(element);
			e.getValue().setSelection(applies && Boolean.TRUE.equals(element.eGet(e.getKey())));
			e.getValue().setEnabled(editable && applies);
		}
		if (generalSectionExtender != null && element != null) {
			if (!extenderContentAdded) {
				extenderContentAdded = true;
				generalSectionExtender.modifyGeneralSectionContent(getWidgetFactory(), getActionManager());
				checkBoxComposite.getParent().layout(true, true);
			}
			generalSectionExtender.updateControls(editable);
			generalSectionExtender.refresh();
		}
	}

	/**
	 * Adds to the general section of the breakdown elements; this one adds nothing.
	 */
	public static class BeGeneralSectionExtender {

		protected BreakdownElementGeneralSection section;

		public BeGeneralSectionExtender(BreakdownElementGeneralSection section) {
			this.section = section;
		}

		public void modifyGeneralSectionContent(FormToolkit toolkit, IActionManager actionMgr) {
		}

		public void updateControls(boolean editable) {
		}

		public void refresh() {
		}

		/**
		 * Where added controls go (the check box row).
		 */
		public Composite getComposite() {
			return section.checkBoxComposite;
		}
	}
}
