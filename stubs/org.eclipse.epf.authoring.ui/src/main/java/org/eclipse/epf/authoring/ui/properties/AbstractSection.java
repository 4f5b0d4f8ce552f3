/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Base of the property sections of the process editor: the breakdown element selected in the
 * editor (the input, unwrapped; known when the section makes its controls), the editor, and whether
 * the element can be edited (it cannot when its process is locked).
 */
public abstract class AbstractSection extends AbstractPropertySection {

	protected BreakdownElement element;

	protected Object input;

	protected ProcessEditor editor;

	protected TabbedPropertySheetPage propertySheetPage;

	protected boolean editable = true;

	protected Logger logger = AuthoringUIPlugin.getDefault().getLogger();

	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		this.propertySheetPage = page;
		if (page instanceof EPFPropertySheetPage) {
			editor = ((EPFPropertySheetPage) page).getEditor();
		}
		if (editor != null) {
			select(editor.getSelection());
		}
	}

	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		if (part instanceof ProcessEditor) {
			editor = (ProcessEditor) part;
		}
		select(selection);
	}

	private void select(ISelection selection) {
		input = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		Object o = TngUtil.unwrap(input);
		element = o instanceof BreakdownElement ? (BreakdownElement) o : null;
		editable = element != null && !TngUtil.isLocked(element) && !TngUtil.isLocked(TngUtil.getOwningProcess(element));
	}

	/**
	 * The selected object as selected (a wrapper stays a wrapper).
	 */
	public Object getInput() {
		return input;
	}

	public BreakdownElement getElement() {
		return element;
	}

	public ProcessEditor getEditor() {
		return editor;
	}

	public TabbedPropertySheetPage getPropertySheetPage() {
		return propertySheetPage;
	}

	protected IActionManager getActionManager() {
		return editor == null ? null : editor.getActionManager();
	}

	public void dispose() {
		super.dispose();
	}
}
