/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.epf.authoring.ui.AuthoringUIImages;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.authoring.ui.util.UIHelper;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Base of the form pages of the method element editors: the page's element (methodElement; for a
 * process component, contentElement is its process) and helpers that lay out controls on a grid.
 */
public class BaseFormPage extends FormPage {

	public static final int ADD_BUTTON = 0;

	public static final int REMOVE_BUTTON = 1;

	public static final int UP_BUTTON = 2;

	public static final int DOWN_BUTTON = 3;

	public static final int ATTACH_BUTTON = 7;

	public static final int DETACH_BUTTON = 8;

	public static final int ATTACH_URL_BUTTON = 9;

	protected ScrolledForm form;

	protected FormToolkit toolkit;

	protected MethodElement methodElement;

	protected MethodElement contentElement;

	public BaseFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		if (input instanceof MethodElementEditorInput) {
			methodElement = ((MethodElementEditorInput) input).getMethodElement();
			contentElement = methodElement instanceof ProcessComponent ? ((ProcessComponent) methodElement).getProcess()
					: methodElement;
		}
	}

	public MethodElement getMethodElement() {
		return methodElement;
	}

	protected void createFormContent(IManagedForm managedForm) {
		form = managedForm.getForm();
		toolkit = managedForm.getToolkit();
		UIHelper.setFormText(form, contentElement != null ? contentElement : methodElement);
	}

	/**
	 * The folder the element's links and images are relative to.
	 */
	protected String getContentElementPath() {
		MethodElement e = contentElement != null ? contentElement : methodElement;
		return e == null ? "" : ResourceHelper.getFolderAbsolutePath(e); //$NON-NLS-1$
	}

	public static Section createSection(FormToolkit toolkit, Composite parent, String title, String description) {
		Section section = toolkit.createSection(parent, ExpandableComposite.TITLE_BAR | Section.DESCRIPTION
				| ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		// laid out as the parent lays out its sections: a wrapping table (form pages) or a grid
		section.setLayoutData(parent.getLayout() instanceof TableWrapLayout ? new TableWrapData(TableWrapData.FILL_GRAB)
				: new GridData(GridData.FILL_HORIZONTAL));
		section.setText(title);
		section.setDescription(description == null ? "" : description); //$NON-NLS-1$
		section.setLayout(new GridLayout());
		return section;
	}

	/**
	 * The section's client: a composite with a grid (one column).
	 */
	public static Composite createComposite(FormToolkit toolkit, Section section) {
		Composite composite = toolkit.createComposite(section);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		section.setClient(composite);
		return composite;
	}

	public static Composite createComposite(FormToolkit toolkit, Composite parent, int numColumns) {
		Composite composite = toolkit.createComposite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		return composite;
	}

	public static Composite createComposite(FormToolkit toolkit, Composite parent, int gridDataStyle, int numColumns,
			int verticalSpan, int horizontalSpan) {
		Composite composite = toolkit.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(numColumns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData gd = new GridData(gridDataStyle);
		gd.verticalSpan = verticalSpan;
		gd.horizontalSpan = horizontalSpan;
		composite.setLayoutData(gd);
		return composite;
	}

	public static Composite createCompositeForButtons(FormToolkit toolkit, Composite parent) {
		Composite composite = toolkit.createComposite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		return composite;
	}

	public static Label createLabel(FormToolkit toolkit, Composite parent, String text) {
		Label label = toolkit.createLabel(parent, text);
		label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		return label;
	}

	/** A label spanning the columns. */
	public static Label createLabel(FormToolkit toolkit, Composite parent, String text, int horizontalSpan) {
		Label label = createLabel(toolkit, parent, text);
		((GridData) label.getLayoutData()).horizontalSpan = horizontalSpan;
		return label;
	}

	public static Label createDecoratedLabel(FormToolkit toolkit, Composite parent, String text) {
		Label label = toolkit.createLabel(parent, text, SWT.WRAP);
		label.setForeground(toolkit.getColors().getColor(org.eclipse.ui.forms.IFormColors.TITLE));
		label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		return label;
	}

	public static Label createLabelWithNoWrap(FormToolkit toolkit, Composite parent, String text, int gridDataStyle,
			int horizontalSpan) {
		Label label = toolkit.createLabel(parent, text, SWT.NONE);
		GridData gd = new GridData(gridDataStyle);
		gd.horizontalSpan = horizontalSpan;
		label.setLayoutData(gd);
		return label;
	}

	public static Table createTable(FormToolkit toolkit, Composite parent, int horizontalSpan) {
		Table table = toolkit.createTable(parent, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 150;
		gd.horizontalSpan = horizontalSpan;
		table.setLayoutData(gd);
		return table;
	}

	/**
	 * A button of the kind: {@link #ADD_BUTTON}, {@link #REMOVE_BUTTON}, {@link #UP_BUTTON},
	 * {@link #DOWN_BUTTON}, {@link #ATTACH_BUTTON}, {@link #DETACH_BUTTON}, {@link #ATTACH_URL_BUTTON}.
	 */
	public static Button createButton(FormToolkit toolkit, Composite parent, int kind) {
		String text;
		switch (kind) {
		case ADD_BUTTON:
			text = AuthoringUIText.ADD_BUTTON_TEXT;
			break;
		case REMOVE_BUTTON:
			text = AuthoringUIText.REMOVE_BUTTON_TEXT;
			break;
		case UP_BUTTON:
			text = "Up"; //$NON-NLS-1$
			break;
		case DOWN_BUTTON:
			text = "Down"; //$NON-NLS-1$
			break;
		case ATTACH_BUTTON:
			text = AuthoringUIResources.AttachmentDialogattachFile_text;
			break;
		case DETACH_BUTTON:
			text = "Detach"; //$NON-NLS-1$
			break;
		case ATTACH_URL_BUTTON:
			text = AuthoringUIResources.AttachmentDialogattachUrl_text;
			break;
		default:
			text = ""; //$NON-NLS-1$
		}
		Button button = toolkit.createButton(parent, text, SWT.PUSH);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 90;
		button.setLayoutData(gd);
		return button;
	}

	public static Text createTextEditWithLabel2(FormToolkit toolkit, Composite parent, String label) {
		createLabel(toolkit, parent, label);
		Text text = toolkit.createText(parent, "", SWT.SINGLE); //$NON-NLS-1$
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return text;
	}

	/**
	 * A label and, below it (in a one-column parent), a wrapping multi-line text of a few lines.
	 */
	public static Text createTextEditWithLabel2a(FormToolkit toolkit, Composite parent, String label) {
		createLabel(toolkit, parent, label);
		Text text = toolkit.createText(parent, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 40;
		text.setLayoutData(gd);
		return text;
	}

	public static Text createTextEditWithLabel3(FormToolkit toolkit, Composite parent, String label, int height,
			int width) {
		createLabel(toolkit, parent, label);
		Text text = toolkit.createText(parent, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = height;
		gd.widthHint = width;
		text.setLayoutData(gd);
		return text;
	}

	public static Text createTextEditWithLabel(FormToolkit toolkit, Composite parent, int style, int gridDataStyle,
			int height, int width, int horizontalSpan, String label) {
		createLabel(toolkit, parent, label);
		Text text = toolkit.createText(parent, "", style); //$NON-NLS-1$
		GridData gd = new GridData(gridDataStyle);
		gd.heightHint = height;
		gd.widthHint = width;
		gd.horizontalSpan = horizontalSpan;
		text.setLayoutData(gd);
		return text;
	}

	public static Combo createComboWithLabel3(FormToolkit toolkit, Composite parent, String label) {
		createLabel(toolkit, parent, label);
		Combo combo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
		toolkit.adapt(combo, true, true);
		combo.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		return combo;
	}

	/**
	 * A label, a link that expands the rich text (its href is the rich text) and the rich text of
	 * this page's element; index orders the rich texts of a section.
	 */
	public IMethodRichText createRichTextEditWithLinkForSection(FormToolkit toolkit, Composite parent, String label,
			int height, int width, int index) {
		Composite holder = createComposite(toolkit, parent, GridData.FILL_HORIZONTAL, 2, 1, 1);
		Label l = createLabel(toolkit, holder, label);
		ImageHyperlink link = toolkit.createImageHyperlink(holder, SWT.NONE);
		link.setImage(AuthoringUIImages.IMG_EXPANDED);
		link.setToolTipText(label);
		IMethodRichText richText = MethodFormToolkit.createRichText(toolkit, parent, "", //$NON-NLS-1$
				SWT.MULTI | SWT.WRAP | SWT.V_SCROLL, getContentElementPath(), contentElement, l);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = height;
		gd.widthHint = width;
		richText.setLayoutData(gd);
		// No hyperlink listener is added, so clicking the expand link does nothing in this stub,
		// unlike the EPF page, where it expands the rich text to fill the form.
		link.setHref(richText);
		return richText;
	}
}
