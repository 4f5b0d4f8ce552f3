/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.celleditors.ProcessCheckBoxCellEditor;
import org.eclipse.epf.authoring.ui.editors.ColumnDescriptor;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.process.IColumnAware;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.authoring.ui.views.ProcessViewer;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A breakdown structure tab of the process editor: the tree of the process with the columns of its
 * column descriptors, through the adapter factory set. Its control is made by
 * {@link #createControl(Composite)} and added to the editor as a page.
 */
public class ProcessBreakdownStructureFormPage extends FormPage {

	protected ProcessViewer viewer;

	protected AdapterFactory adapterFactory;

	protected ColumnDescriptor[] columnDescriptors = new ColumnDescriptor[0];

	protected org.eclipse.epf.uma.Process process;

	protected CellEditor textCellEditor;

	protected CellEditor comboBoxCellEditor;

	protected CellEditor checkBoxCellEditor;

	protected Font regularFont = JFaceResources.getDefaultFont();

	protected Font italicFont = JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);

	protected FormToolkit toolkit;

	private boolean readOnly;

	private int tabIndex = -1;

	public ProcessBreakdownStructureFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
		toolkit = editor == null ? null : editor.getToolkit();
	}

	/** Sets the help context of the page's controls. */
	protected void setContextHelp(Control control) {
		org.eclipse.epf.authoring.ui.util.EditorsContextHelper.setHelp(control, process);
	}

	public void setAdapterFactory(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	public AdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	public void setColumnDescriptors(ColumnDescriptor[] columnDescriptors) {
		this.columnDescriptors = columnDescriptors;
	}

	public ColumnDescriptor[] getColumnDescriptors() {
		return columnDescriptors;
	}

	public void setProcess(Object process) {
		this.process = (org.eclipse.epf.uma.Process) process;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setTabIndex(int index) {
		this.tabIndex = index;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public Viewer getViewer() {
		return viewer;
	}

	/**
	 * Makes the tree (in a composite) and returns the composite.
	 */
	public Control createControl(Composite parent) {
		if (toolkit == null && getEditor() != null) {
			toolkit = getEditor().getToolkit();
		}
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer = new ProcessViewer(comp, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setupColumns(columnDescriptors);
		setColumnMap();
		viewer.setContentProvider(new AdapterFactoryContentProvider(adapterFactory) {
			public Object[] getElements(Object input) {
				// the process is the one root of the structure
				if (input instanceof org.eclipse.epf.uma.ProcessComponent
						&& ((org.eclipse.epf.uma.ProcessComponent) input).getProcess() != null) {
					return new Object[] { ((org.eclipse.epf.uma.ProcessComponent) input).getProcess() };
				}
				return super.getElements(input);
			}
		});
		viewer.setLabelProvider(new AdapterFactoryLabelProvider(adapterFactory));
		setCellEditors();
		setCheckBoxCellEditors();
		viewer.setAutoExpandLevel(3);
		viewer.setInput(getInput());
		return comp;
	}

	/**
	 * The tree's input: the process component of the process (the editor's when no process is set).
	 */
	protected Object getInput() {
		if (process == null && getEditor() instanceof ProcessEditor) {
			return ((ProcessEditor) getEditor()).getSelectedProcessComponent();
		}
		return process != null && process.eContainer() instanceof ProcessComponent ? process.eContainer() : process;
	}

	private void setColumnMap() {
		StringBuilder columns = new StringBuilder();
		for (ColumnDescriptor d : columnDescriptors) {
			columns.append(columns.length() > 0 ? "," : "").append(d.id); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Object factory = adapterFactory;
		if (adapterFactory instanceof ComposedAdapterFactory && !(adapterFactory instanceof IColumnAware)) {
			factory = ((ComposedAdapterFactory) adapterFactory).getFactoryForType(UmaPackage.eINSTANCE);
		}
		if (factory instanceof IColumnAware) {
			((IColumnAware) factory).setColumnIndexToNameMap(ProcessUtil.toColumnIndexToNameMap(columns.toString()));
		}
	}

	/**
	 * The kind of the cell editor of the column (0 none, 1 text, 2 true/false combo, 3 check box).
	 */
	protected int getCellEditorType(String property) {
		int ix = getColumnIndex(property);
		return ix < 0 ? 0 : columnDescriptors[ix].cellEditorType;
	}

	protected int getColumnIndex(String property) {
		for (int i = 0; i < columnDescriptors.length; i++) {
			if (columnDescriptors[i].id.equals(property)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The cell editor of the column.
	 */
	public CellEditor getCellEditor(String columnID, int columnIndex) {
		switch (columnDescriptors[columnIndex].cellEditorType) {
		case 1:
			return textCellEditor;
		case 2:
			return comboBoxCellEditor;
		case 3:
			return checkBoxCellEditor;
		default:
			return null;
		}
	}

	/**
	 * Gives the tree the cell editors of its columns.
	 */
	protected void setCellEditors() {
		if (textCellEditor == null) {
			textCellEditor = new TextCellEditor(viewer.getCellEditorParent());
		}
		if (comboBoxCellEditor == null) {
			comboBoxCellEditor = new ComboBoxCellEditor(viewer.getCellEditorParent(), new String[] { "true", "false" }); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (checkBoxCellEditor == null) {
			checkBoxCellEditor = new CheckboxCellEditor(viewer.getCellEditorParent());
		}
		CellEditor[] editors = new CellEditor[columnDescriptors.length];
		for (int i = 0; i < columnDescriptors.length; i++) {
			editors[i] = getCellEditor(columnDescriptors[i].id, i);
		}
		viewer.setCellEditors(editors);
	}

	/**
	 * Gives the tree a check box editor for each check box column.
	 */
	protected void setCheckBoxCellEditors() {
		ProcessCheckBoxCellEditor[] editors = new ProcessCheckBoxCellEditor[columnDescriptors.length];
		for (int i = 0; i < columnDescriptors.length; i++) {
			if (columnDescriptors[i].cellEditorType == 3) {
				editors[i] = new ProcessCheckBoxCellEditor(viewer.getCellEditorParent());
			}
		}
		viewer.setCheckBoxCellEditors(editors);
	}

	/**
	 * The text of a column of an element (see {@link ProcessUtil#getAttribute}), with the element's
	 * item provider of this page's structure (for the index and predecessors).
	 */
	protected String getText(BreakdownElement e, String columnId) {
		Object adapter = adapterFactory == null || e == null ? null : adapterFactory.adapt(e,
				ITreeItemContentProvider.class);
		return ProcessUtil.getAttribute(e, columnId, adapter);
	}

	/**
	 * Sets the attribute a column shows (name, presentation name, prefix, states and the flags) to
	 * the text, through the editor's action manager; other columns are not set from text.
	 */
	protected void setText(BreakdownElement e, String columnId, String text) {
		EAttribute attribute = getAttribute(ProcessUtil.getColumnName(columnId));
		if (e == null || attribute == null || !e.eClass().getEAllAttributes().contains(attribute)
				|| !(getEditor() instanceof MethodElementEditor)) {
			return;
		}
		Class<?> type = attribute.getEType().getInstanceClass();
		Object value = type == Boolean.class || type == boolean.class ? (Object) Boolean.valueOf(text) : text;
		if (!value.equals(e.eGet(attribute))) {
			((MethodElementEditor) getEditor()).getActionManager().doAction(IActionManager.SET, e, attribute, value, -1);
		}
	}

	private static EAttribute getAttribute(String col) {
		UmaPackage p = UmaPackage.eINSTANCE;
		if (col == ProcessUtil.COL_NAME) return p.getNamedElement_Name();
		if (col == ProcessUtil.COL_PRESENTATION_NAME) return p.getDescribableElement_PresentationName();
		if (col == ProcessUtil.COL_PREFIX) return p.getBreakdownElement_Prefix();
		if (col == ProcessUtil.COL_IS_PLANNED) return p.getBreakdownElement_IsPlanned();
		if (col == ProcessUtil.COL_IS_OPTIONAL) return p.getBreakdownElement_IsOptional();
		if (col == ProcessUtil.COL_HAS_MULTIPLE_OCCURRENCES) return p.getBreakdownElement_HasMultipleOccurrences();
		if (col == ProcessUtil.COL_IS_REPEATABLE) return p.getWorkBreakdownElement_IsRepeatable();
		if (col == ProcessUtil.COL_IS_ONGOING) return p.getWorkBreakdownElement_IsOngoing();
		if (col == ProcessUtil.COL_IS_EVENT_DRIVEN) return p.getWorkBreakdownElement_IsEventDriven();
		if (col == ProcessUtil.COL_ENTRY_STATE) return p.getWorkProductDescriptor_ActivityEntryState();
		if (col == ProcessUtil.COL_EXIT_STATE) return p.getWorkProductDescriptor_ActivityExitState();
		return null;
	}

	public void dispose() {
		super.dispose();
	}
}
