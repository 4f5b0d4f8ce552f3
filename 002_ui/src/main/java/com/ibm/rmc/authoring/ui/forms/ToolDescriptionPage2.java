/*
 * Extends the framework's tool description page with one more section, which shows the tool's
 * shape icon and node icon in two read-only fields. The fields are created and filled once, when
 * the page builds its sections.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import org.eclipse.epf.authoring.ui.forms.ToolDescriptionPage;
import org.eclipse.epf.uma.Tool;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The description page of a tool, with an icon section below the framework's sections that shows
 * the tool's shape icon and node icon.
 */
public class ToolDescriptionPage2 extends ToolDescriptionPage {

	private Text shapeIconText;

	private Text nodeIconText;

	public ToolDescriptionPage2(FormEditor editor) {
		super(editor);
	}

	protected void createSections(FormToolkit toolkit) {
		// The framework sections are built first. That creates sectionComposite and places the
		// icon section below them.
		super.createSections(toolkit);
		Section section = createSection(toolkit, sectionComposite, RMCAuthoringUIResources.tool_iconSection_text,
				RMCAuthoringUIResources.tool_iconSection_desc);
		Composite client = createComposite(toolkit, section);
		client.setLayout(new GridLayout(2, false));
		shapeIconText = createIconField(toolkit, client, RMCAuthoringUIResources.tool_shapeIcon_text);
		nodeIconText = createIconField(toolkit, client, RMCAuthoringUIResources.tool_nodeIcon_text);
		// The page's element is cast to Tool, so this page must only be used for tools.
		Tool tool = (Tool) getMethodElement();
		// A missing icon is shown as an empty field. Otherwise the icon's toString is shown. In
		// the shown code these fields are written only here.
		shapeIconText.setText(tool.getShapeicon() == null ? "" : tool.getShapeicon().toString()); //$NON-NLS-1$
		nodeIconText.setText(tool.getNodeicon() == null ? "" : tool.getNodeicon().toString()); //$NON-NLS-1$
		// Draws the form toolkit's flat borders around the text fields in the client.
		toolkit.paintBordersFor(client);
	}

	/**
	 * Adds a label and a read-only text that fills the rest of the row. Together they take up both
	 * columns of the client's two-column grid.
	 */
	private static Text createIconField(FormToolkit toolkit, Composite parent, String label) {
		toolkit.createLabel(parent, label);
		Text text = toolkit.createText(parent, "", SWT.READ_ONLY); //$NON-NLS-1$
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return text;
	}
}
