/*
 * Shows a process's breakdown structure in a tailoring tree viewer, drawing suppressed elements
 * with a grey overlay icon and the suppressed label colour, and inherited elements in italics.
 * `setColumnDescriptors` records where the "model_info" column sits; the label provider, the combo
 * editor and the cell modifier all depend on that index. `createControl` builds the viewer and
 * installs its editors and cell modifier, and `setInput` later picks the tree root. When a role or
 * work product descriptor's "model_info" combo changes, the old and new combo indices become
 * replace constants. A replace command is then run through the editor's action manager against the
 * nearest enclosing task descriptor.
 */
package com.ibm.rmc.tailoring.ui.forms;

import com.ibm.rmc.tailoring.TailoringImage;
import com.ibm.rmc.tailoring.providers.TailoringExposedAdapterFactoryContentProvider;
import com.ibm.rmc.tailoring.providers.VariabilityElementLabelProvider;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.ui.celleditor.CheckBoxFakeCellEditor;
import com.ibm.rmc.tailoring.ui.commands.ReplaceRoleToTaskDescriptor;
import com.ibm.rmc.tailoring.ui.commands.ReplaceWPToTaskDescriptor;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.views.TailoringViewer;
import com.ibm.rmc.tailoring.utils.TailoringComposedImageUtil;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedImage;
import org.eclipse.epf.authoring.gef.figures.Colors;
import org.eclipse.epf.authoring.ui.celleditors.ProcessCheckBoxCellEditor;
import org.eclipse.epf.authoring.ui.editors.ColumnDescriptor;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.ProcessBreakdownStructureFormPage;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WorkProductDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;

public class TailoringProcessBreakdownStructureFormPage extends
		ProcessBreakdownStructureFormPage {

	/**
	 * Stays -1 until `setColumnDescriptors` finds a "model_info" column; while it is -1 no column
	 * index matches, so model-info text is never blanked.
	 */
	protected int modelInfoIndex = -1;
	/**
	 * Static cache, shared by all pages, from an original icon to its composite suppressed icon;
	 * it gains one entry for each distinct original icon that is shown suppressed.
	 */
	protected static HashMap originalToGreyoutImage = new HashMap();

	private class TailoringProcessAdapterFactoryLabelProvider extends
			VariabilityElementLabelProvider implements IColorProvider {

		public TailoringProcessAdapterFactoryLabelProvider(
				AdapterFactory adapterFactory) {
			super(adapterFactory);
		}

		/**
		 * In the model-info column, an element that varies a base element with a variability type
		 * other than NA shows an empty string; every other cell falls through to the inherited
		 * text.
		 */
		public String getColumnText(Object object, int columnIndex) {
			if (columnIndex == modelInfoIndex) {
				Object o = TngUtil.unwrap(object);
				if (o instanceof VariabilityElement) {
					VariabilityElement ve = (VariabilityElement) o;
					VariabilityElement base = ve.getVariabilityBasedOnElement();
					if (base != null) {
						VariabilityType type = ve.getVariabilityType();
						if (type != null && type != VariabilityType.NA) {
							return "";
						}
					}
				}
			}
			return super.getColumnText(object, columnIndex);
		}

		@Override
		public Image getColumnImage(Object object, int columnIndex) {
			// A suppressed object gets the composite icon, built once per original icon and then
			// reused from the cache. An unsuppressed work product wrapper whose owner is also such
			// a wrapper takes the owner's column image, so nested wrappers follow their owner's
			// suppressed look.
			Image originalImage = super.getColumnImage(object, columnIndex);
			if (originalImage != null) {
				if (getSuppression().isSuppressed(object)) {
					// change to composited grey out image

					if (originalToGreyoutImage.get(originalImage) == null) {

						// The original icon goes first and the suppression overlay second;
						// `createImage` builds from the composed image set just before it, so the
						// two calls must stay together.
						List images = new ArrayList(2);
						images.add(originalImage);
						// add a suppressed image
						images.add(TailoringImage.SUPPRESS_EXT_ICON);
						TailoringComposedImageUtil.INSTANCE
								.setComposedImage(new ComposedImage(images));
						Image composedImage = TailoringComposedImageUtil.INSTANCE
								.createImage();
						originalToGreyoutImage.put(originalImage,
								composedImage);

					}

					return (Image) originalToGreyoutImage.get(originalImage);
				} else if (object instanceof WorkProductDescriptorWrapperItemProvider) {
					WorkProductDescriptorWrapperItemProvider wrapper = (WorkProductDescriptorWrapperItemProvider) object;
					Object owner = wrapper.getOwner();
					if (owner instanceof WorkProductDescriptorWrapperItemProvider) {
						return getColumnImage(owner, columnIndex);
					}
				}

			}
			return originalImage;

		}

		/**
		 * Suppressed elements use the suppressed-label colour; nested work product wrappers
		 * recurse to their owner, and everything else uses the list foreground.
		 */
		public Color getForeground(Object element) {
			if (getSuppression().isSuppressed(element)) {
				return Colors.SUPRESSED_ELEMENT_LABEL;
			} else if (element instanceof WorkProductDescriptorWrapperItemProvider) {
				WorkProductDescriptorWrapperItemProvider wrapper = (WorkProductDescriptorWrapperItemProvider) element;
				Object owner = wrapper.getOwner();
				if (owner instanceof WorkProductDescriptorWrapperItemProvider) {
					return getForeground(owner);
				}
			}
			return ColorConstants.listForeground;
		}

		private TailoringSuppression getSuppression() {
			// Casts the hosting editor, so this page must live in a `TailoringProcessEditor` or
			// this throws `ClassCastException`.
			return (TailoringSuppression) ((TailoringProcessEditor) getEditor())
					.getSuppression();
		}

		public Color getBackground(Object element) {
			// Returning null keeps the viewer's default background for every row.
			return null;
		}

		public boolean isExternal(Object element) {
			// Inherited elements count as external, which `getFont` turns into italics.
			return ProcessUtil.isInherited(element);
		}

		public Font getFont(Object element) {
			if (isExternal(element)) {
				return italicFont;
			}
			return regularFont;
		}
	}

	/**
	 * Creates the page.
	 * 
	 * @param editor
	 * @param id
	 * @param title
	 */
	public TailoringProcessBreakdownStructureFormPage(FormEditor editor, String id,
			String title) {
		super(editor, id, title);
	}	

	/**
	 Set all the columns with column descriptors
	 */
	public void setColumnDescriptors(ColumnDescriptor[] columnDescriptors) {
		// Takes the first descriptor whose id is "model_info". If none matches, `modelInfoIndex`
		// keeps the value it had before. This must run before `createControl`, which sets up
		// columns from the same array.
		super.setColumnDescriptors(columnDescriptors);
		for (int i = 0; i < columnDescriptors.length; i++) {
			if (columnDescriptors[i].id.equals("model_info")) {
				modelInfoIndex = i;
				break;
			}
		}
	}
	
	/**
	 *  Create the form content
	 */
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		
	}

	/**
	 * Create the control
	 */
	public Control createControl(Composite parent) {
		// Wraps the viewer in a zero-margin composite, so the tree fills the page with no extra
		// border space.
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		comp.setLayout(layout);
		GridData gd = new GridData(1809);
		comp.setLayoutData(gd);
		// The last argument is true only on the page whose id is "consolidated".
		viewer = new TailoringViewer(comp, SWT.MULTI | SWT.FULL_SELECTION
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER, getId().equals("consolidated"));
		viewer.getControl().setLayoutData(gd);
		viewer.setupColumns(columnDescriptors);
		viewer
				.setContentProvider(new TailoringExposedAdapterFactoryContentProvider(
						adapterFactory));
		viewer.setLabelProvider(new TailoringProcessAdapterFactoryLabelProvider(
				adapterFactory));
		viewer
				.setActionManager(((MethodElementEditor) getEditor())
						.getActionManager());

		// These shared editors are created before `setAllEditorsAndModifiers` runs, and the input
		// is set only after the editors and modifier are in place.
		textCellEditor = new TextCellEditor(viewer
				.getCellEditorParent());
		comboBoxCellEditor = new ComboBoxCellEditor(viewer
				.getCellEditorParent(), new String[] { "true", "false" });
		checkBoxCellEditor = new CheckboxCellEditor(viewer
				.getCellEditorParent());
		setAllEditorsAndModifiers();
		viewer.setAutoExpandLevel(3);
		viewer.setInput(process);
		((TailoringViewer)viewer).setOwner(this);
		// Content element pages hide the column headers; the flag must be set before this method
		// runs to have any effect.
		if (this.isContentElementPage) {
			viewer.getTree().setHeaderVisible(false);
		}
		setContextHelp(viewer.getControl());
		
		return comp;
	}

	/**
	 *  Set all the editors and modifiers
	 */
	private void setAllEditorsAndModifiers() {
		// setup cell editors
		setCellEditors();

		// setup checkbox cell editors
		setCheckBoxCellEditors();

		// create a cell modifier object that modifies the specified element's
		// attribute value
		viewer.setCellModifier(new ICellModifier() {

			/* (non-Javadoc)
			 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
			 */
			public boolean canModify(Object element, String property) {
				// Rules are checked in order, and the first match refuses the edit: read-only
				// page, read-only wrapper, fixed columns, model info off the consolidated page,
				// then the element's own suppression.
				if (isReadOnly()) {
					return false;
				}
				if (element instanceof BreakdownElementWrapperItemProvider) {
					if (((BreakdownElementWrapperItemProvider) element)
							.isReadOnly()) {
						return false;
					}
				}
				if ((property == "id")
						|| (property == "type")
						|| (property == "deliverable")
				) {
					return false; // not modifiable in table
				}
				// The model-info column is editable only on the page whose id is "consolidated".
				if (property == "model_info" && getId() != "consolidated") {
					return false;
				}
				if (TailoringSuppression.getSuppression(process)
						.isItselfSuppressed(element)) {
					return false;
				}

				// The earlier checks need the wrapper itself; the type checks below need the
				// wrapped model element.
				element = TngUtil.unwrap(element);
				// Model info can be edited only for role or work product descriptors, since only
				// those get combo options.
				if ((property == "model_info")
						&& (!(element instanceof RoleDescriptor) && !(element instanceof WorkProductDescriptor))) {
					return false;
				} 
				if (element instanceof RoleDescriptor) {
					RoleDescriptor roleDesc = (RoleDescriptor)element;
					if (roleDesc.getSuperActivities() == null
							|| roleDesc.getSuperActivities() == null) {
						return false;
					}
				}
				// Entry and exit states apply only to work product descriptors, and predecessors
				// only to work breakdown elements.
				if (!(element instanceof WorkProductDescriptor) && ((property == "entry_state") || (property == "exit_state"))) {
					return false;
				}

				if (!(element instanceof WorkBreakdownElement)
						&& (property == "predecessors")) {
					return false;
				}
				return true;
			}

			public Object getValue(Object element, String property) {
				BreakdownElement e = (BreakdownElement) TngUtil
						.unwrap(element);
				String val = getText(e, property);
				// Model info always starts from a fixed index of 1, whatever the cell text says.
				if (property == "model_info") {
					return new Integer(1);
				}
				int type = 0;
				type = getCellEditorType(property);
				// 1: text, 2: true/false, 3: checkbox
				switch (type) {
				case 1:
					return val;
				// Maps text to combo index for the {"true","false"} items: "TRUE" in any case
				// gives 0, and anything else, including null, gives 1.
				case 2:
				
					if ("true".equalsIgnoreCase(val)) {
						return new Integer(0);
					} else {
						return new Integer(1);
					}
				case 3:
					// `Boolean.valueOf` yields true only for "true", ignoring case, so null or any
					// other text gives false.
					return Boolean.valueOf(val);
				default:
					return val;
				}
			}

			public void modify(Object element, String property, Object value) {
				// The viewer passes the tree item widget, not the model object; the row object is
				// its data.
				Widget item = (Widget) element;
				BreakdownElement be = (BreakdownElement) TngUtil.unwrap(item
						.getData());
				int columnIndex = getColumnIndex(property);
				CellEditor cellEditor = viewer.getCellEditors()[columnIndex];
				String errMsg = cellEditor.getErrorMessage();
				// A validation error from the column's editor drops the edit with no change and no
				// message.
				if (errMsg != null) {
					return;
				}
				// Compares the combo index captured at activation with the current one, each
				// mapped to a replace constant. For example, a role descriptor opened at index 0
				// and changed to 2 gives REPLACE_TO_PRIMARYPERFORM then REPLACE_TO_ASSITPERFORM.
				// Execution then continues into the generic `setText` path below.
				if (property == "model_info") {
					int previousType = computeModelTypeBySelection(TngUtil.unwrap(item.getData()), ((TailoringComboBoxCellEditor)cellEditor).getDefaultSelection());
					int proposeType = computeModelTypeBySelection(TngUtil.unwrap(item.getData()), ((TailoringComboBoxCellEditor)cellEditor).getSelection());
					modifyModelInfo(item.getData(), previousType, proposeType);
				}
				String txt;
				int type = getCellEditorType(property);
				switch (type) {
				case 1:
					txt = (String) value;
					break;
				case 2:
					// Index 0 is the "true" item, and every other index is written as "false".
					int index = ((Number) value).intValue();
					if (index == 0)
						txt = "true"; //$NON-NLS-1$
					else
						txt = "false"; //$NON-NLS-1$
					break;
				case 3:
					txt = value.toString();
					break;
				default:
					txt = TngUtil.checkNull(value.toString());
				}

				setText(be, property, txt);
				// A presentation-name edit also fills the element's name when that name is blank;
				// a non-blank name is left unchanged.
				if (property == "presentation_name") {
					if (StrUtil.isBlank(be.getName())) {
						be.setName(txt);
					}
				}
			}
		});

	}

	/* (non-Javadoc)
	 * @see org.eclipse.epf.authoring.ui.forms.ProcessFormPage#setInput(java.lang.Object)
	 */
	public void setInput(Object newInput) {
		// Only a process inside a `ProcessComponent` is shown. Content element pages root the tree
		// at the process, and other pages root it at the component; any other input empties the
		// viewer.
		if (newInput instanceof org.eclipse.epf.uma.Process) {
			process = (org.eclipse.epf.uma.Process) newInput;
		
			if (process.eContainer() instanceof ProcessComponent) {
				if (this.isContentElementPage) {
					viewer.setInput(process);
				} else {
					viewer.setInput(process.eContainer());
				}
			} else {
				// don't show external process
				viewer.setInput(null);
			}
		} else {
			viewer.setInput(null);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.epf.authoring.ui.forms.ProcessFormPage#getCellEditor(java.lang.String, int)
	 */
	public CellEditor getCellEditor(String columnID, int columnIndex) {
		// Each call for the model-info column returns a new combo editor; every other column uses
		// the inherited choice.
		if (columnID == "model_info") {
			return new TailoringComboBoxCellEditor(viewer
					.getCellEditorParent());
		} else {
			return super.getCellEditor(columnID, columnIndex);
		}
	}

	/**
	 * Set the checkbox cell editors for the breakdown structure table
	 */
	public void setCheckBoxCellEditors() {
		// Builds an array parallel to the columns: checkbox columns (type 3) get a
		// `CheckBoxFakeCellEditor`, and all others get null. The viewer must be a
		// `TailoringViewer` to accept it.
		ProcessCheckBoxCellEditor[] cellEditors = new ProcessCheckBoxCellEditor[columnDescriptors.length];
		int type;
		for (int i = 0; i < columnDescriptors.length; i++) {
			type = columnDescriptors[i].cellEditorType;
			switch (type) {
			case 3: // checkbox
				cellEditors[i] = new CheckBoxFakeCellEditor(viewer
						.getCellEditorParent());
				break;
			default:
				cellEditors[i] = null;
			}
		}
		((TailoringViewer) viewer).setCheckBoxCellEditors(cellEditors);
	}

	/**
	 * Read by `createControl` and `setInput`, so it should be set before either runs.
	 */
	private boolean isContentElementPage = false;
	public void setIsContentElementPage(boolean flag) {
		this.isContentElementPage = flag;
	}
	
	private class TailoringComboBoxCellEditor extends ComboBoxCellEditor {
		int defaultSelection = 0;
		public TailoringComboBoxCellEditor(Composite parent) {
			// Read-only combo that starts with no items; its items are filled in on each
			// activation from the current selection.
			super(parent, new String[]{}, SWT.READ_ONLY);
		}

		public void activate() {
			// Order matters: `setDefaultSelection` reads the items just set, and the resulting
			// index is saved as `defaultSelection` so `modify` can tell what changed.
			super.activate();
			setItems(computeItems());
			setDefaultSelection();
			defaultSelection = getSelection();
		}

		public int getDefaultSelection(){
			return defaultSelection;
		}
		
		private void setDefaultSelection() {
			// Matching role and work product types share combo indices 0 to 2, and only work
			// product output uses index 3. A result of 0 (no match) leaves the value unchanged.
			int modelType = computeType(getItems());
			// role model types are 1-3, work product model types are 11-14
			switch (modelType) {
			case ReplaceRoleToTaskDescriptor.PRIMARYPERFORM_TYPE:
			case ReplaceWPToTaskDescriptor.MONDATORY_INPUT_TYPE:
				setValue(0);
				break;
			case ReplaceRoleToTaskDescriptor.ADDITIONALPERFORM_TYPE:
			case ReplaceWPToTaskDescriptor.OPTIONAL_INPUT_TYPE:
				setValue(1);
				break;
			case ReplaceRoleToTaskDescriptor.ASSITPERFORM_TYPE:
			case ReplaceWPToTaskDescriptor.EXTERNAL_INPUT_TYPE:
				setValue(2);
				break;
			case ReplaceWPToTaskDescriptor.OUTPUT_TYPE:
				setValue(3);
				break;
			default:
			}
		}
		
		public int getPreviousModel(){
			return computeType(getItems());
		}
		public int getSelection(){
			// `ComboBoxCellEditor`'s value is an `Integer` index, unboxed here.
			return (Integer)getValue();
		}
	}		
	
	private String[] computeItems(){
		IStructuredSelection selection = (IStructuredSelection) viewer
		.getSelection();
		// Combo options are offered only for exactly one selected row; otherwise the empty result
		// makes `computeType` return 0.
		if (selection.size() != 1) {
			// wrong selection
			return new String[]{};
		}
		Object e = selection.getFirstElement();
		List values = new ArrayList();
		((ITableLabelProvider) (viewer.getLabelProvider()))
		.getColumnText(e, modelInfoIndex);
	
		// Role descriptors get the role options and work product descriptors the work product
		// options; any other element gets an empty list.
		if (TngUtil.unwrap(e) instanceof RoleDescriptor) {
			values.addAll(TailoringUtil.getAllTaskDescriptorRoleOptions());
		} else if (TngUtil.unwrap(e) instanceof WorkProductDescriptor) {
			values.addAll(TailoringUtil.getAllTaskDescriptorWorkProductOptions());
		}
		
		return (String[]) values.toArray(new String[]{});
	}

	
	private int computeType(String[] types) {
		// An empty option list returns 0 before the selection is read.
		if (types.length == 0) {
			return 0;
		}
		IStructuredSelection selection = (IStructuredSelection) viewer
				.getSelection();
		Object e = selection.getFirstElement();
		// Matches the row's current model-info text against the option list to recover its present
		// type.
		String currentValue = ((ITableLabelProvider) (viewer.getLabelProvider()))
				.getColumnText(e, modelInfoIndex);
		return computeType(e, currentValue, types);
	}


	private int computeType(Object element, String value, String[] types) {
		// Anything that is not a role descriptor goes to the work product matcher.
		if (TngUtil.unwrap(element) instanceof RoleDescriptor) {
			return computeRoleDesc(value, types);
		} else {
			return computeWpDesc(value, types);
		}
	}
	
	/**
	 * Turns a combo index into a replace constant. For example, a work product descriptor at index
	 * 1 gives REPLACE_TO_OPTIONAL_INPUT; index 3 always gives the work product output constant,
	 * and any other index gives 0.
	 */
	private int computeModelTypeBySelection(Object e, int value){
		switch (value) {
		case 0: 
			return (e instanceof RoleDescriptor ? ReplaceRoleToTaskDescriptor.REPLACE_TO_PRIMARYPERFORM
					: ReplaceWPToTaskDescriptor.REPLACE_TO_MONDATORY_INPUT);
		case 1:
			return (e instanceof RoleDescriptor ? ReplaceRoleToTaskDescriptor.REPLACE_TO_ADDITIONALPERFORM
					: ReplaceWPToTaskDescriptor.REPLACE_TO_OPTIONAL_INPUT);
		case 2:
			return (e instanceof RoleDescriptor ? ReplaceRoleToTaskDescriptor.REPLACE_TO_ASSITPERFORM
					: ReplaceWPToTaskDescriptor.REPLACE_TO_EXTERNAL_INPUT);
		case 3:
			return ReplaceWPToTaskDescriptor.REPLACE_TO_OUTPUT;
		}
		return 0;
	}

	private int computeRoleDesc(String roleDescModel, String[] types) {
		// Positional match against the first three options. This needs at least three entries
		// whenever the earlier ones do not match; for example, text equal to `types[1]` gives
		// ADDITIONALPERFORM_TYPE.
		if (types[0].equals(roleDescModel)) {
			return ReplaceRoleToTaskDescriptor.PRIMARYPERFORM_TYPE;
		} else if (types[1].equals(roleDescModel)) {
			return ReplaceRoleToTaskDescriptor.ADDITIONALPERFORM_TYPE;
		} else if (types[2].equals(roleDescModel)) {
			return ReplaceRoleToTaskDescriptor.ASSITPERFORM_TYPE;
		} else {
			return 0;
		}
	}
	
	private int computeWpDesc(String wpDescModel, String[] types){
		// Same positional match for work products, over up to four options, with output in fourth
		// place; no match gives 0.
		if (types[0].equals(wpDescModel)) {
			return ReplaceWPToTaskDescriptor.MONDATORY_INPUT_TYPE;
		} else if (types[1].equals(wpDescModel)) {
			return ReplaceWPToTaskDescriptor.OPTIONAL_INPUT_TYPE;
		} else if (types[2].equals(wpDescModel)) {
			return ReplaceWPToTaskDescriptor.EXTERNAL_INPUT_TYPE;
		} else if (types[3].equals(wpDescModel)){
			return ReplaceWPToTaskDescriptor.OUTPUT_TYPE;
		}
		return 0;
	}

	private void modifyModelInfo(Object element, int previousType, int proposeType) {			
		ITreeContentProvider provider = (ITreeContentProvider)viewer.getContentProvider();
		Object parent = null;
		// Climbs the content provider's parent chain to the nearest ancestor that unwraps to a
		// `TaskDescriptor`; without one, nothing is changed.
		parent = provider.getParent(element);
		while (parent != null && !(TngUtil.unwrap(parent) instanceof TaskDescriptor)) {			
			parent = provider.getParent(parent);
		}
	
		if (parent == null) {
			return;
		}
		TaskDescriptor taskDesc = (TaskDescriptor)TngUtil.unwrap(parent);
		Object descriptor = TngUtil.unwrap(element);			
		if (descriptor instanceof RoleDescriptor) {
			dealwithRole(taskDesc, (RoleDescriptor)descriptor, previousType, proposeType);
		} else if (descriptor instanceof WorkProductDescriptor) {
			dealwithWorkProduct(taskDesc, (WorkProductDescriptor)descriptor, previousType, proposeType);
		}
	}


	private void dealwithRole(
			TaskDescriptor taskDesc, 
			RoleDescriptor roleDesc,
			int previousType, 
			int proposeType) {
		// The change runs as a command through the editor's action manager rather than by editing
		// the model directly.
		ReplaceRoleToTaskDescriptor cmd = new ReplaceRoleToTaskDescriptor(taskDesc, roleDesc, previousType, proposeType);
		((TailoringProcessEditor)getEditor()).getActionManager().execute(cmd);		
	}
	
	private void dealwithWorkProduct(
			TaskDescriptor taskDesc, 
			WorkProductDescriptor wpDesc,
			int previousType, 
			int proposeType) {
		// Same as the role case, using the work product replace command.
		ReplaceWPToTaskDescriptor cmd = new ReplaceWPToTaskDescriptor(taskDesc, wpDesc, previousType, proposeType);
		((TailoringProcessEditor)getEditor()).getActionManager().execute(cmd);		
	}
	
}
