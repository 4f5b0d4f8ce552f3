/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The documentation of a breakdown element: the main description and key considerations of its
 * description.
 */
public class BreakdownElementDocumentSection extends AbstractSection {

	protected Text mainDescriptionText;

	protected Text keyConsiderationsText;

	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		Composite composite = getWidgetFactory().createFlatFormComposite(parent);
		composite.setLayout(new GridLayout());
		Section section = FormUI.createSection(getWidgetFactory(), composite, "Documentation", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Composite client = FormUI.createComposite(getWidgetFactory(), section, 2, false);
		UmaPackage up = UmaPackage.eINSTANCE;
		mainDescriptionText = addText(client, "Main description:", up.getContentDescription_MainDescription()); //$NON-NLS-1$
		keyConsiderationsText = addText(client, "Key considerations:", up.getContentDescription_KeyConsiderations()); //$NON-NLS-1$
	}

	private Text addText(Composite parent, String label, final EAttribute attribute) {
		FormUI.createLabel(getWidgetFactory(), parent, label);
		final Text text = getWidgetFactory().createText(parent, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 80;
		text.setLayoutData(gd);
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				ContentDescription content = element == null ? null : element.getPresentation();
				IActionManager actionMgr = getActionManager();
				if (content != null && actionMgr != null && !text.getText().equals(content.eGet(attribute))) {
					actionMgr.doAction(IActionManager.SET, content, attribute, text.getText(), -1);
				}
			}
		});
		return text;
	}

	public void refresh() {
		ContentDescription content = element == null ? null : element.getPresentation();
		mainDescriptionText.setText(content == null || content.getMainDescription() == null ? "" : content //$NON-NLS-1$
				.getMainDescription());
		keyConsiderationsText.setText(content == null || content.getKeyConsiderations() == null ? "" : content //$NON-NLS-1$
				.getKeyConsiderations());
		mainDescriptionText.setEditable(editable);
		keyConsiderationsText.setEditable(editable);
	}
}
