/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.ui.LibraryUIText;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodUnit;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The description page of a method element: a general section (name, presentation name, brief
 * description; its section extender and the column providers add to it), a detail section (the
 * main description and key considerations of the element's content description), a version
 * section (of a method unit: version, authors, change date) and the sections that section
 * providers add (see {@link ISectionProvider}, {@link IColumnProvider}). The fields commit on
 * focus lost through the editor's action manager, one command an edit, and show the model again
 * after an undo or redo on its stack.
 */
public class DescriptionFormPage extends BaseFormPage {

	public static final String SECTION_PROVIDERS_POINT = "org.eclipse.epf.authoring.ui.descriptionPageSectionProviders"; //$NON-NLS-1$

	public static final String COLUMN_PROVIDERS_POINT = "org.eclipse.epf.authoring.ui.descriptionPageColumnProviders"; //$NON-NLS-1$

	protected boolean generalSectionOn = true;

	protected boolean briefDescOn = true;

	protected boolean detailSectionOn = true;

	protected boolean fullDescOn = true;

	protected boolean keyConsiderationOn = true;

	protected boolean versionSectionOn = false;

	/**
	 * This stub never reads this flag and never builds a variability section, unlike the EPF
	 * description page, which adds a content variability section (variability type and base
	 * element) when the flag is on.
	 */
	protected boolean variabilitySectionOn = false;

	protected boolean descExpandFlag;

	protected IActionManager actionMgr;

	protected Composite sectionComposite;

	protected Composite generalComposite;

	protected Section generalSection;

	protected Section detailSection;

	protected Section versionSection;

	protected Text ctrl_name;

	protected Text ctrl_presentation_name;

	protected Text ctrl_brief_desc;

	protected Text ctrl_version;

	protected Text ctrl_authors;

	protected Text ctrl_change_date;

	protected IMethodRichText ctrl_full_desc;

	protected IMethodRichText ctrl_key;

	/**
	 * Never assigned in this stub, which has no expanded rich-text editor, unlike the EPF page,
	 * where the expand link next to a rich text shows such an editor in place of the sections.
	 */
	protected IMethodRichText ctrl_expanded;

	protected ModifyListener modelModifyListener;

	protected ModifyListener contentModifyListener;

	protected List<ISectionProvider> sectionProviders;

	protected List<IColumnProvider> columnProviders;

	protected DescriptionFormSectionExtender sectionExtender;

	private Command lastRedo;

	private final CommandStackListener undoListener = new CommandStackListener() {
		public void commandStackChanged(EventObject event) {
			CommandStack stack = actionMgr.getCommandStack();
			Command c = stack.getMostRecentCommand();
			if (c != null && (c == stack.getRedoCommand() || c == lastRedo)) {
				loadData();
			}
			lastRedo = stack.getRedoCommand();
		}
	};

	public DescriptionFormPage(FormEditor editor) {
		this(editor, "descriptionPage", "Description"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public DescriptionFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		if (getEditor() instanceof MethodElementEditor) {
			actionMgr = ((MethodElementEditor) getEditor()).getActionManager();
		}
		init_();
	}

	/**
	 * Sets which sections the page has from the element's kind.
	 */
	protected void init_() {
		versionSectionOn = methodElement instanceof MethodUnit;
		detailSectionOn = contentElement instanceof DescribableElement;
	}

	public boolean isVersionSectionOn() {
		return versionSectionOn;
	}

	protected boolean isEditable() {
		return contentElement != null && !TngUtil.isLocked(contentElement);
	}

	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		form.getBody().setLayout(new GridLayout());
		sectionComposite = toolkit.createComposite(form.getBody(), SWT.NONE);
		sectionComposite.setLayout(new GridLayout());
		sectionComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		if (getEditor() instanceof MethodElementEditor) {
			MethodElementEditor editor = (MethodElementEditor) getEditor();
			modelModifyListener = editor.createModifyListener(contentElement);
			contentModifyListener = editor.createModifyListener(getDescriptionContent());
		}
		createSections(toolkit);
		loadData();
		addListeners();
		refresh(isEditable());
		if (actionMgr != null) {
			actionMgr.getCommandStack().addCommandStackListener(undoListener);
		}
	}

	/**
	 * Makes the sections that are on, then those of the section providers.
	 */
	protected void createSections(FormToolkit toolkit) {
		if (generalSectionOn) {
			createGeneralSection(toolkit);
		}
		if (detailSectionOn) {
			createDetailSection(toolkit);
		}
		if (versionSectionOn) {
			createVersionSection(toolkit);
		}
		for (ISectionProvider provider : loadSectionProviders()) {
			if (getEditor() instanceof MethodElementEditor) {
				provider.createSection((MethodElementEditor) getEditor(), toolkit, sectionComposite);
			}
		}
	}

	protected ContentDescription getDescriptionContent() {
		return contentElement instanceof DescribableElement ? ((DescribableElement) contentElement).getPresentation()
				: null;
	}

	protected String getGeneralSectionDescription() {
		return MessageFormat.format(AuthoringUIText.GENERAL_INFO_SECTION_DESC,
				new Object[] { LibraryUIText.getUITextLower(contentElement) });
	}

	protected void createGeneralSection(FormToolkit toolkit) {
		generalSection = createSection(toolkit, sectionComposite, "General Information", getGeneralSectionDescription()); //$NON-NLS-1$
		Composite client = createComposite(toolkit, generalSection);
		((GridLayout) client.getLayout()).numColumns = 2;
		generalComposite = toolkit.createComposite(client, SWT.NONE);
		generalComposite.setLayout(new GridLayout(2, false));
		generalComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		createGeneralSectionContent();
		if (sectionExtender == null) {
			sectionExtender = AuthoringUIExtensionManager.getInstance().createDescriptionFormSectionExtender(this);
		}
		sectionExtender.modifyGeneralSectionContent(toolkit, actionMgr);
		columnProviders = new ArrayList<IColumnProvider>();
		for (Object o : createExtensions(COLUMN_PROVIDERS_POINT)) {
			if (o instanceof IColumnProvider && getEditor() instanceof MethodElementEditor) {
				IColumnProvider provider = (IColumnProvider) o;
				provider.setColumn((MethodElementEditor) getEditor(), toolkit, client);
				columnProviders.add(provider);
			}
		}
		toolkit.paintBordersFor(generalComposite);
	}

	protected void createGeneralSectionContent() {
		ctrl_name = createTextEditWithLabel2(toolkit, generalComposite, AuthoringUIText.NAME_TEXT);
		if (contentElement instanceof DescribableElement) {
			ctrl_presentation_name = createTextEditWithLabel2(toolkit, generalComposite, "Presentation name:"); //$NON-NLS-1$
		}
		if (briefDescOn) {
			ctrl_brief_desc = createTextEditWithLabel3(toolkit, generalComposite, AuthoringUIText.BRIEF_DESCRIPTION_TEXT,
					60, 400);
		}
	}

	protected void createDetailSection(FormToolkit toolkit) {
		detailSection = createSection(toolkit, sectionComposite, "Detail Information", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Composite client = createComposite(toolkit, detailSection);
		if (fullDescOn) {
			ctrl_full_desc = createRichTextEditWithLinkForSection(toolkit, client, "Main description:", 150, 400, 0); //$NON-NLS-1$
			ctrl_full_desc.setModalObjectFeature(UmaPackage.eINSTANCE.getContentDescription_MainDescription());
		}
		if (keyConsiderationOn) {
			ctrl_key = createRichTextEditWithLinkForSection(toolkit, client, "Key considerations:", 100, 400, 1); //$NON-NLS-1$
			ctrl_key.setModalObjectFeature(UmaPackage.eINSTANCE.getContentDescription_KeyConsiderations());
		}
		toolkit.paintBordersFor(client);
	}

	protected void createVersionSection(FormToolkit toolkit) {
		versionSection = createSection(toolkit, sectionComposite, "Version Information", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Composite client = createComposite(toolkit, versionSection);
		((GridLayout) client.getLayout()).numColumns = 2;
		ctrl_version = createTextEditWithLabel2(toolkit, client, "Version:"); //$NON-NLS-1$
		ctrl_authors = createTextEditWithLabel2(toolkit, client, "Authors:"); //$NON-NLS-1$
		ctrl_change_date = createTextEditWithLabel2(toolkit, client, "Change date:"); //$NON-NLS-1$
		ctrl_change_date.setEditable(false);
		toolkit.paintBordersFor(client);
	}

	/**
	 * The section providers (from the extension point).
	 */
	protected List<ISectionProvider> loadSectionProviders() {
		if (sectionProviders == null) {
			sectionProviders = new ArrayList<ISectionProvider>();
			for (Object o : createExtensions(SECTION_PROVIDERS_POINT)) {
				if (o instanceof ISectionProvider) {
					sectionProviders.add((ISectionProvider) o);
				}
			}
		}
		return sectionProviders;
	}

	private static List<Object> createExtensions(String pointId) {
		List<Object> result = new ArrayList<Object>();
		if (Platform.getExtensionRegistry() == null) {
			return result;
		}
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(pointId)) {
			try {
				result.add(e.createExecutableExtension("class")); //$NON-NLS-1$
			} catch (Exception ex) {
				AuthoringUIPlugin.getDefault().getLogger().logError(ex);
			}
		}
		return result;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	protected void loadData() {
		if (contentElement == null) {
			return;
		}
		if (ctrl_name != null) {
			ctrl_name.setText(text(contentElement.getName()));
		}
		if (ctrl_presentation_name != null) {
			ctrl_presentation_name.setText(text(((DescribableElement) contentElement).getPresentationName()));
		}
		if (ctrl_brief_desc != null) {
			ctrl_brief_desc.setText(text(contentElement.getBriefDescription()));
		}
		if (detailSectionOn) {
			loadDetailSectionData();
		}
		if (methodElement instanceof MethodUnit && ctrl_version != null) {
			MethodUnit unit = (MethodUnit) methodElement;
			ctrl_version.setText(text(unit.getVersion()));
			ctrl_authors.setText(text(unit.getAuthors()));
			ctrl_change_date.setText(text(unit.getChangeDate()));
		}
	}

	protected void loadDetailSectionData() {
		ContentDescription content = getDescriptionContent();
		if (content == null) {
			return;
		}
		if (ctrl_full_desc != null) {
			ctrl_full_desc.setText(content.getMainDescription());
			ctrl_full_desc.setModalObject(content);
		}
		if (ctrl_key != null) {
			ctrl_key.setText(content.getKeyConsiderations());
			ctrl_key.setModalObject(content);
		}
	}

	protected void addListeners() {
		commitOnFocusLost(ctrl_name, contentElement, UmaPackage.eINSTANCE.getNamedElement_Name());
		commitOnFocusLost(ctrl_presentation_name, contentElement, UmaPackage.eINSTANCE
				.getDescribableElement_PresentationName());
		commitOnFocusLost(ctrl_brief_desc, contentElement, UmaPackage.eINSTANCE.getMethodElement_BriefDescription());
		commitOnFocusLost(ctrl_version, methodElement, UmaPackage.eINSTANCE.getMethodUnit_Version());
		commitOnFocusLost(ctrl_authors, methodElement, UmaPackage.eINSTANCE.getMethodUnit_Authors());
		if (detailSectionOn) {
			addDetailSectionListeners();
		}
	}

	protected void addDetailSectionListeners() {
		if (ctrl_full_desc != null && contentModifyListener != null) {
			ctrl_full_desc.addModifyListener(contentModifyListener);
		}
		if (ctrl_key != null && contentModifyListener != null) {
			ctrl_key.addModifyListener(contentModifyListener);
		}
	}

	private void commitOnFocusLost(final Text text, final EObject object, final EAttribute attribute) {
		if (text == null || object == null || !attribute.getEContainingClass().isInstance(object)) {
			return;
		}
		if (modelModifyListener != null) {
			text.addModifyListener(modelModifyListener);
		}
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String value = text.getText();
				if (actionMgr != null && !value.equals(text(object.eGet(attribute)))) {
					if (getEditor() instanceof MethodElementEditor
							&& ((MethodElementEditor) getEditor()).mustRestoreValue(text, text(object.eGet(attribute)))) {
						return;
					}
					actionMgr.doAction(IActionManager.SET, object, attribute, value, -1);
					updateChangeDateStamp();
				}
			}
		});
	}

	/**
	 * Sets the change date of the element's method unit to now (with the edit, not a command of its own).
	 */
	public void updateChangeDate() {
		if (methodElement instanceof MethodUnit && actionMgr != null) {
			((MethodUnit) methodElement).setChangeDate(new Date());
			if (ctrl_change_date != null && !ctrl_change_date.isDisposed()) {
				ctrl_change_date.setText(text(((MethodUnit) methodElement).getChangeDate()));
			}
		}
	}

	/**
	 * Called after a change; updates the change date.
	 */
	public void updateChangeDateStamp() {
		updateChangeDate();
	}

	protected void enableSections(boolean enable) {
		if (detailSection != null) {
			detailSection.setVisible(enable);
		}
	}

	/**
	 * Makes the fields editable or not.
	 */
	protected void refresh(boolean editable) {
		for (Text t : new Text[] { ctrl_name, ctrl_presentation_name, ctrl_brief_desc, ctrl_version, ctrl_authors }) {
			if (t != null && !t.isDisposed()) {
				t.setEditable(editable);
			}
		}
		for (IMethodRichText rt : new IMethodRichText[] { ctrl_full_desc, ctrl_key }) {
			if (rt != null && !rt.isDisposed()) {
				rt.setEditable(editable);
			}
		}
		if (sectionExtender != null) {
			sectionExtender.refresh(editable);
		}
		if (sectionProviders != null) {
			for (ISectionProvider p : sectionProviders) {
				p.refresh(editable);
			}
		}
		if (columnProviders != null) {
			for (IColumnProvider p : columnProviders) {
				p.refresh(editable);
			}
		}
	}

	public void dispose() {
		if (actionMgr != null) {
			actionMgr.getCommandStack().removeCommandStackListener(undoListener);
		}
		if (sectionProviders != null) {
			for (ISectionProvider p : sectionProviders) {
				p.dispose();
			}
		}
		if (columnProviders != null) {
			for (IColumnProvider p : columnProviders) {
				p.dispose();
			}
		}
		super.dispose();
	}

	/**
	 * Adds to the general section of a description page (see
	 * AuthoringUIExtensionManager.createDescriptionFormSectionExtender); this one adds nothing.
	 */
	public static class DescriptionFormSectionExtender {

		protected DescriptionFormPage formPage;

		public DescriptionFormSectionExtender(DescriptionFormPage formPage) {
			this.formPage = formPage;
		}

		public void modifyGeneralSectionContent(FormToolkit toolkit, IActionManager actionMgr) {
		}

		protected void refresh(boolean editable) {
		}

		public MethodElement getElement() {
			return formPage.contentElement;
		}

		public Composite getGeneralComposite() {
			return formPage.generalComposite;
		}
	}
}
