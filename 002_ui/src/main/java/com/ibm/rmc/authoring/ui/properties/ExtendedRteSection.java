/*
 * Renders the extended attributes of a breakdown element's modified type as form controls in a
 * tabbed property sheet, and keeps them in sync with the element's presentation object.
 * createControls looks up the type meta. When the meta exists, createDocumentSection builds one
 * form section per attribute section, or per rich-text section if there are no attribute sections.
 * addListeners then wires the commit listeners, and updateControls sets editability and
 * visibility. Any rich-text field can be swapped for one large editor through toggle, which
 * borrows the first section to host it. refresh reloads values from the model, and setInput
 * rebuilds everything when the element's meta object changes.
 */
package com.ibm.rmc.authoring.ui.properties;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIImages;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.authoring.ui.forms.MethodFormToolkit;
import org.eclipse.epf.authoring.ui.properties.AbstractSection;
import org.eclipse.epf.authoring.ui.properties.EPFPropertySheetPage;
import org.eclipse.epf.authoring.ui.properties.FormUI;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichTextEditor;
import org.eclipse.epf.authoring.ui.util.RichTextImageLinkContainer;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.NetUtil;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.library.ui.LibraryUIUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.richtext.RichTextListener;
import org.eclipse.epf.richtext.dialogs.AddLinkDialog;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.BreakdownElementDescription;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.ExtendedSection;
import org.eclipse.epf.uma.util.MetaElement;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class ExtendedRteSection extends AbstractSection {

	 
	/**
	 * Widget factory obtained in init; every control in the section is created through it.
	 */
	protected FormToolkit toolkit;
	
	/**
	 * One form section per extended section, in meta order. Index 0 also hosts the expanded
	 * editor, and updateControls matches sections to meta.getAttributeSections() by position.
	 */
	protected List<Section> documentSections; 
	protected Composite parent;
	/**
	 * Parallel to documentSections: each entry is the client of the section at the same index, and
	 * all of them are hidden while the expanded editor is shown.
	 */
	protected List<Composite> documentComposites;

	/**
	 * Holds the close link, the attribute label and the expanded editor; it becomes the client of
	 * the first section only while a field is expanded.
	 */
	protected Composite expandDocumentComposite;

	/**
	 * Created lazily on the first toggle and reset to null by setInput, so a rebuild makes a fresh
	 * one.
	 */
	protected IMethodRichTextEditor ctrl_document_expanded;
	/**
	 * Every inline rich-text control built by buildRTE; refresh detaches and reattaches the
	 * content modify listener on each.
	 */
	protected List<IMethodRichText> usageGuidances;
	protected List<RichTextImageLinkContainer> usageGuidanceContainers;
	

	protected ImageHyperlink expandDocumentLink;

	protected Label expandDocumentLabel;

	/**
	 * True while the expanded editor is shown; toggle flips it as its last step.
	 */
	protected boolean expandFlag;

	/**
	 * The inline rich-text control whose content the expanded editor is editing; it receives the
	 * edited text back on collapse.
	 */
	protected IMethodRichText activeControl; 
	protected Text activeControlText;
	
	protected BreakdownElement element;
	protected IActionManager actionMgr;

	protected ModifyListener modelModifyListener;
	protected ModifyListener contentModifyListener;

	protected String contentElementPath;
	protected String type = "";

	protected String contentElementName = "";
	/**
	 * Height passed to createRichTextWithLink for each inline rich-text control.
	 */
	protected int heightHint = 40;
	/**
	 * Compared by identity in setInput to decide whether to rebuild; when null, no controls are
	 * built.
	 */
	private ModifiedTypeMeta meta;
	/**
	 * Keyed by attribute, with entries only for rich-text attributes, so text, choice and
	 * attachment attributes have no entry here.
	 */
	private Map<ExtendedAttribute,AttMapEntry> attMap;
	/**
	 * Attribute whose editor is currently expanded; it is null after a toggle triggered by the
	 * close link, whose entry is null.
	 */
	private ExtendedAttribute toggleAtt;
	private AttMapEntry extandAttMapEntry;
	/**
	 * eAtts and attTexts are parallel lists filled only by buildSectionNew; commit and refresh
	 * logic pairs them by index.
	 */
	private List<ExtendedAttribute> eAtts;
	private List<AttributeText> attTexts;

	
	/**
	 * Returns a Deactivate listener that commits one rich-text attribute. While expanded, it reads
	 * from the expanded editor instead of the inline control. It stops if nothing was modified or
	 * if the editor asks to restore the stored value, and issues a SET action only when the text
	 * differs from the stored value, so losing focus without a real edit adds no undoable command.
	 */
	private Listener newUsageGuidanceListener( final AttMapEntry entry) {
		Listener usageGuidanceListener = new Listener() {
			public void handleEvent(Event e) {
				// Re-reads the element so the commit targets the presentation of the current
				// selection.
				element = getElement();
				IMethodRichText control = expandFlag ? ctrl_document_expanded : entry.usageGuidance;
				if (!control.getModified())
					return;
				
				// The value is read generically through TypeDefUtil because the attribute is
				// defined by the meta rather than by a typed getter.
				String oldContent = (String) TypeDefUtil.getInstance().eGet(element.getPresentation(), entry.eAtt.getAttribute());
				if (((MethodElementEditor) getEditor()).mustRestoreValue(entry.usageGuidance, oldContent)) {
					return;
				}else {
					String newContent = control.getText();
					if (!newContent.equals(oldContent)) {
						 actionMgr.doAction(IActionManager.SET,element.getPresentation(), entry.eAtt.getAttribute(),newContent, -1);
					}
				}
			}

		};
		
		return usageGuidanceListener;
	}

	
	
	/**
	 * Must run before any section is built, because buildRTE and toggle use element and
	 * contentElementPath, and the rich-text commit listener uses actionMgr.
	 */
	protected void init() {
		element = getElement();
		toolkit = getWidgetFactory();
		actionMgr = EPFPropertySheetPage.getActionManager();
		contentElementPath = ResourceHelper.getFolderAbsolutePath(element);
	}
	/**
	 * Stores parent before anything else because the resize listener, toggle and the size getters
	 * all use it. If the element has no modified-type meta, the method returns after the base
	 * controls and builds no fields or listeners.
	 */
	public void createControls(Composite parent,
			TabbedPropertySheetPage tabbedPropertySheetPage) {
		this.parent = parent;
		super.createControls(parent, tabbedPropertySheetPage);
		init();
		meta = TypeDefUtil.getMdtMeta(getElement());
		
		if(meta == null){
			return;
		}
		
		parent.setLayout(new GridLayout());
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		createControls_(parent, tabbedPropertySheetPage);

	}

	/**
	 * Creates the document sections and hooks up their listeners.
	 */
	protected void createControls_(Composite parent,
			TabbedPropertySheetPage tabbedPropertySheetPage) {
		// Building must precede addListeners, which iterates attMap and attTexts as filled here.
		createDocumentSection(parent);
		addListeners();
		updateControls();
	}
	
	private ControlListener controlListener;
	private ModifyListener cModifyListener;

	/**
	 * Installs a resize listener, a Deactivate commit listener on each rich-text field, and a
	 * shared modify listener on text and choice fields. Each rich-text control is also told which
	 * presentation object and feature it edits.
	 */
	protected void addListeners() {
		controlListener = new ControlListener() {
			public void controlResized(ControlEvent e) {
				if (ctrl_document_expanded != null) {
					((GridData) ctrl_document_expanded.getLayoutData()).heightHint = getRichTextEditorHeight();
 					((GridData) ctrl_document_expanded.getLayoutData()).widthHint = getRichTextEditorWidth();
				}
				// Lays out the whole subtree so a resized expanded editor takes effect at once.
				ExtendedRteSection.this.parent.layout(true, true);
			}

			public void controlMoved(ControlEvent e) {
			}
		};
		parent.addControlListener(controlListener);
		
		BreakdownElement element = getElement();
		
		// Only rich-text attributes have attMap entries, so only they get the Deactivate commit
		// listener.
		for(AttMapEntry entry:attMap.values()) {
			entry.usageGuidance.setModalObject(element.getPresentation());
			entry.usageGuidance.setModalObjectFeature(entry.eAtt.getAttribute());
			Listener usageGuidanceListener = newUsageGuidanceListener(entry);
			entry.usageGuidance.addListener(SWT.Deactivate, usageGuidanceListener);
		}
		
		
		// refresh later replaces this listener, detaching the old one from each control before
		// attaching the new one.
		cModifyListener  =  getEditor().createModifyListener(element.getPresentation());
		add3AddedTypeListeners(cModifyListener);
	}
	
	/**
	 * Adds modify and commit listeners to the text and choice attribute controls.
	 */
	private void add3AddedTypeListeners(final ModifyListener cModifyListener){
		// Empty in rich-text-only mode, where buildSection never fills attTexts.
		if(attTexts == null || attTexts.isEmpty()){
			return;
		}
		
		for (int i=0; i<attTexts.size(); i++){
			AttributeText attText = attTexts.get(i);
			Object textControl = attText.getTextControl();
			// Relies on eAtts and attTexts sharing indices, as buildSectionNew adds to both in the
			// same step.
			final ExtendedAttribute eAtt = eAtts.get(i);
			
			
			// Rich-text controls are wired through attMap in addListeners, so nothing is added
			// here.
			if (textControl instanceof IMethodRichText){
				 
			}else if (textControl instanceof Text){
				final Text text = (Text) textControl;
				
				if (cModifyListener != null) text.addModifyListener(cModifyListener);
				
				text.addFocusListener(new FocusAdapter()
				{
					public void focusGained(FocusEvent e)
					{
						
					}

					// Commits the text when focus leaves, skipping the write when the editor
					// restores the old value or when the text is unchanged.
					public void focusLost(FocusEvent e)
					{
						String oldContent = (String) TypeDefUtil.getInstance().eGet(getElement().getPresentation(), eAtt.getAttribute());
						
						if (((MethodElementEditor) getEditor()).mustRestoreValue(text, oldContent))
						{
							return;
						}

						String newContent = text.getText();				
						
						if(newContent.equals(oldContent)){
							return;
						}
						
						boolean success = true;
						try
						{
							// The write goes through a PropUtil bound to the editor's action
							// manager. An exception from it is caught, so a failed write does not
							// escape the focus event.
							PropUtil.getPropUtil(getEditor().getActionManager()).setExtendedAttribute(getElement().getPresentation(), eAtt, newContent);
						}catch(Exception ex)
						{
							success = false;
							
						}
					}
					
				});		
				
			}else if (textControl instanceof ComboViewer){
				ComboViewer comboViewer = (ComboViewer) textControl;
				
				
				if (cModifyListener != null) comboViewer.getCombo().addModifyListener(cModifyListener);
				
				comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {

					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						// refresh sets combo selections programmatically; without this guard, each
						// load would write the same value back as a new command.
						if(refreshing){
							return;
						}
						final ISelection ss = event.getSelection();
						if(!(ss instanceof IStructuredSelection)){
							return;
						}
						
						IStructuredSelection selection = (IStructuredSelection) ss;
						Object selectedElement = selection.getFirstElement();
						// Stores the chosen MetaElement's id, not the text the label provider
						// shows.
						if(selectedElement instanceof MetaElement){
							String id = ((MetaElement)selectedElement).getId();
							 PropUtil.getPropUtil(getEditor().getActionManager()).setExtendedAttribute(getElement().getPresentation(), eAtt, id);
						}
						
					}
					
				});
				
			}else if (textControl instanceof org.eclipse.swt.widgets.List){
				// Attachment lists commit through their own attach and detach buttons, built in
				// buildSectionNew.
				org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) textControl;
				
				
			}
		}
	}

	/**
	 * Resets all per-build lists, then builds from attribute sections if the meta has any,
	 * otherwise from rich-text sections. The running index ix records each attribute's section. At
	 * least one section must result, because documentSections.get(0) is used right after.
	 */
	protected void createDocumentSection(Composite composite) {
		documentSections = new ArrayList<Section>();
		documentComposites = new ArrayList<Composite>();
		usageGuidanceContainers = new ArrayList<RichTextImageLinkContainer>();
		usageGuidances = new ArrayList<IMethodRichText>();
		attMap = new HashMap<ExtendedAttribute,AttMapEntry>();
		
		eAtts = new ArrayList<ExtendedAttribute>();
		attTexts = new ArrayList<AttributeText>();
	
		if (! meta.getAttributeSections().isEmpty()) {
			int ix = 0;
			for (ExtendedSection eSection : meta.getAttributeSections()) {
				buildSectionNew(composite, eSection,ix++);
			}
			
		}else {
			int ix = 0;
			for (ExtendedSection eSection : meta.getRteSections()) {
				buildSection(composite, eSection,ix++);
			}
		}

		// Parented to the first section but not made its client until a field is expanded.
		expandDocumentComposite = FormUI.createComposite(toolkit, documentSections.get(0),
				2, true);
		expandDocumentLink = FormUI.createImageHyperLink(toolkit,
				expandDocumentComposite, AuthoringUIImages.IMG_EXPANDED,
				AuthoringUIResources.closeRTE);
		// A null entry marks this as the close link; toggle then clears toggleAtt.
		addHyperLinkListener(expandDocumentLink, null);
		expandDocumentLabel = BaseFormPage.createDecoratedLabel(toolkit,
				expandDocumentComposite, ""); //$NON-NLS-1$
	}
	
	/**
	 * Picks a control per attribute by a case-insensitive match on its value type: rich text,
	 * text, choice or attachment. An unmatched type leaves textControl null, but the pair is still
	 * recorded so eAtts and attTexts stay index-aligned.
	 */
	protected void buildSectionNew(Composite composite, ExtendedSection eSection, int ix) {
		
		Section documentSection = FormUI.createSection(toolkit, composite,
				eSection.getName(), ""); //$NON-NLS-1$
		Composite documentComposite = FormUI
				.createComposite(toolkit, documentSection, 3, false);

		documentSections.add(documentSection);
		documentComposites.add(documentComposite);
		
		for (ExtendedAttribute eAtt: eSection.getAttributes()) {
			
			final ExtendedAttribute feAtt = eAtt;
			String name = eAtt.getName();
			Object textControl=null;
			// Rich-text attributes also get an attMap entry and an expand link through buildRTE.
			if ("richText".equalsIgnoreCase(eAtt.getValueType())) {
				textControl =  buildRTE(documentSection, documentComposite, eAtt, ix);
			} else if ("text".equalsIgnoreCase(eAtt.getValueType())) {
  				boolean finalCode = false;
  	  			if (! finalCode) {
					Composite pane7 = BaseFormPage.createComposite(toolkit, documentComposite, GridData.FILL_BOTH, 1/*columnNum*/, 1/*vSpan*/, 4/*hSpan*/);				
					textControl=BaseFormPage.createTextEditWithLabel3(toolkit, pane7, name, 40, 18);
			    	GridData gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
					gridData.heightHint = 100;
					gridData.widthHint = 400;
					gridData.horizontalSpan =768;
					gridData.horizontalAlignment = GridData.FILL;
					pane7.setLayoutData(gridData);				
					toolkit.paintBordersFor(pane7);
  	  			}
			} else if ("choice".equalsIgnoreCase(eAtt.getValueType())) {
				
				boolean finalCode= false;

				if (! finalCode ) {
					Composite pane7 = BaseFormPage.createComposite(toolkit, documentComposite, GridData.FILL_BOTH, 1/*columnNum*/, 1/*vSpan*/, 4/*hSpan*/);
					final Combo combo=BaseFormPage.createComboWithLabel3(toolkit, pane7, eAtt.getName());
					
					// textControl becomes the viewer rather than the raw Combo, and
					// add3AddedTypeListeners and refresh test for ComboViewer.
					ComboViewer comboViewer = new ComboViewer(combo);
					
					final GridData gridData=new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
					gridData.horizontalSpan=2;
					gridData.heightHint = 24;
					gridData.widthHint = 300;
					comboViewer.getCombo().setLayoutData(gridData);
					
					//New Format of the metadata choice values
					//Content provider
					final ExtendedAttribute featt = eAtt;
					IContentProvider contentProvider = new AdapterFactoryContentProvider(
							TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()) {

			      			//Return the attribute values
							public Object[] getElements(Object object) {
				    			// The elements are always the attribute's choice values, whatever
				    			// input object the viewer passes.
				    			return featt.getChoiceValues().toArray();
				    		}
			    		};
			    		
			    		//Label provider
			    		IBaseLabelProvider labelProvider = new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE
							.getNavigatorView_ComposedAdapterFactory())
							{
								// Choice values are MetaElements shown by their text content; any
								// other object falls back to the adapter factory's label.
								public String getText(Object object) {
									if (object instanceof MetaElement){
										return ((MetaElement)object).getTextContent();
									}else{
										return super.getText(object);
									}
								}
							};			    		
			    		
			    		comboViewer.setContentProvider(contentProvider);
			    		comboViewer.setLabelProvider(labelProvider);
			    		comboViewer.setInput(eAtt.getChoiceValues());

	     				toolkit.createLabel(pane7, "", SWT.NONE);
				    	GridData gridData1 = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
						gridData1.heightHint = 100;
						gridData1.widthHint = 400;
						gridData1.horizontalSpan =768;
						gridData1.horizontalAlignment = GridData.HORIZONTAL_ALIGN_BEGINNING;
						pane7.setLayoutData(gridData1);				
						toolkit.paintBordersFor(pane7);
						textControl = comboViewer;
				}
				
			} else if ("attachment".equalsIgnoreCase(eAtt.getValueType())) {
				
				final boolean finalCode = false;
	  			
	  			if (! finalCode) {
		  			// A local action manager taken from the editor, shadowing the field; all three
		  			// buttons commit through it.
		  			final IActionManager actionMgr = getEditor().getActionManager();
					
					Composite holderComposite = documentComposite;
					
					//AttachedFiles Label
					BaseFormPage.createLabel(toolkit, holderComposite, AuthoringUIText.ATTACHED_FILE_TEXT, 2);
					
					//ListControl showing the attached files
					final org.eclipse.swt.widgets.List ctrl_attached_files = new org.eclipse.swt.widgets.List(holderComposite, SWT.SINGLE
			                  | SWT.V_SCROLL | SWT.H_SCROLL);
			                              
					textControl = ctrl_attached_files;
					
					GridData listGridData = new GridData(GridData.BEGINNING,GridData.BEGINNING,true,true);
				    listGridData.heightHint = 30;
				    listGridData.widthHint = 300;
					ctrl_attached_files.setLayoutData(listGridData);
					// This data key makes the toolkit's paintBordersFor draw a text-style border
					// around the list.
					ctrl_attached_files.setData("FormWidgetFactory.drawBorder",
									"textBorder");
					
					Composite buttonComposite = BaseFormPage.createComposite(toolkit, holderComposite, 1);
					GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
					gridData.verticalSpan = 1;
					gridData.horizontalSpan = 3;
					buttonComposite.setLayoutData(gridData);

					GridLayout buttonCompositeLayout = new GridLayout(3, false);
					buttonComposite.setLayout(buttonCompositeLayout);

					final Button ctrl_attach = BaseFormPage.createButton(toolkit,
							buttonComposite, 7);
					final Button ctrl_attach_url = BaseFormPage.createButton(
							toolkit, buttonComposite, 9);
					final Button ctrl_detach = BaseFormPage.createButton(toolkit,
							buttonComposite, 8);

					// Opens a file dialog that starts in the last browsed directory from
					// preferences, or else in the element's folder. It converts the chosen file to
					// an attachment URL and appends it. The whole list is then written as one SET
					// action. The new entry is rolled back if the action fails, and the directory
					// is remembered only on success.
					ctrl_attach.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							
							FileDialog dialog = new FileDialog(PlatformUI
									.getWorkbench().getActiveWorkbenchWindow()
									.getShell());
							dialog.setText(AuthoringUIResources.attachGuidanceFileDialog_title);
							
							String lastDir = AuthoringUIPlugin.getDefault().getPreferenceStore().
							getString("guidance_attachment_last_dir_browsed");
							
							if(lastDir != null && lastDir.trim().length()>0){
								dialog.setFilterPath(lastDir);
							}
							else{
								dialog.setFilterPath(ResourceHelper.getFolderAbsolutePath(getElement()));
							}
							
							dialog.open();
							
							if (dialog.getFileName() != null
									&& !"".equals(dialog.getFileName())) {
								try {
									File fileToAttach = new File(dialog.getFilterPath(),dialog.getFileName());
									
									String fileUrl = LibraryUIUtil
									.getURLForAttachment(ctrl_attach
											.getShell(), fileToAttach,
											getElement(), true);
									// A null URL means the attachment was not produced, so nothing
									// is added.
									if(fileUrl == null){
										return;
									}
									// Duplicates are compared against the exact URL strings
									// already in the list.
									if (ctrl_attached_files.indexOf(fileUrl) !=  -1){
										AuthoringUIPlugin.getDefault().getMsgDialog().displayInfo(
												AuthoringUIResources.AttachmentDialogattachFile_text,
												AuthoringUIResources.forms_GuidanceWithAttachmentsDescriptionPage_alreadyAttached_msg);
									}else{
										ctrl_attached_files.add(fileUrl);
										boolean status = false;
										// The finally block removes the new entry if doAction
										// returns false or throws, keeping the list equal to the
										// stored value.
										try {
											status = actionMgr.doAction(IActionManager.SET,getElement().getPresentation(), feAtt.getAttribute(),
												ExtendedRtePart.getFilesFromListCtrl(ctrl_attached_files) , -1);
										} finally {
											if (!status) {
												ctrl_attached_files.remove(fileUrl);
											}
										}
										
										if (status) {
											AuthoringUIPlugin.getDefault().getPreferenceStore().
								        	setValue("guidance_attachment_last_dir_browsed", dialog.getFilterPath());
										} else {
											return;
										}	
									}
								} catch(IOException ex){
									ex.printStackTrace();
								}
								
							}
						}
					});
					// Adds a web link as an HTML anchor string. A blank link name defaults to the
					// file name taken from the URL, and the anchor goes through the same
					// list-and-SET commit with rollback as file attachments.
					ctrl_attach_url.addSelectionListener(new SelectionAdapter()
					{
						public void widgetSelected(SelectionEvent e)
						{
							AddLinkDialog dialog = new AddLinkDialog(
									PlatformUI.getWorkbench()
											.getActiveWorkbenchWindow().getShell(), "");
							dialog.open();
							if (dialog.getReturnCode() != Window.OK)
							{
								return;
							}
							if (dialog.getLink() != null)
							{
								try
								{
								String linkUrl = dialog.getLink().getURL();
								String linkName = dialog.getLink().getName();
								if(linkName == null || linkName.trim().length() == 0){
									linkName = FileUtil.getFileName(linkUrl);
								}
								try{
									 new URL(linkUrl);
								}catch(MalformedURLException mue){
									if (mue.getMessage().startsWith("no protocol")){
										linkUrl = "http://"+linkUrl;
									}
								}
								
								String clickableString = "<a href=\"";
								
								if (Platform.getOS().equals(Platform.OS_WIN32)){
									clickableString += NetUtil.encodeFileURL(linkUrl);
								}else{
									clickableString += NetUtil.encodeFileURL(linkUrl);
								}
								
								clickableString += "\">"+linkName+"</a>";
									
									linkUrl=clickableString;
									if (linkUrl == null){
										return;
									}
									// The duplicate check compares whole anchor strings, so the
									// same URL under a different name counts as new.
									if (ctrl_attached_files.indexOf(linkUrl) !=  -1){
										AuthoringUIPlugin.getDefault().getMsgDialog()
										.displayInfo(AuthoringUIResources.AttachmentDialogattachUrl_text,
										AuthoringUIResources.forms_GuidanceWithUrlAttachmentsDescriptionPage_alreadyAttached_msg);
									}else{
										ctrl_attached_files.add(linkUrl);
										boolean status = false;
										try {
											status = actionMgr.doAction(IActionManager.SET,getElement().getPresentation(), feAtt.getAttribute(),
												ExtendedRtePart.getFilesFromListCtrl(ctrl_attached_files), -1);
										} finally {
											if (!status) {
												ctrl_attached_files.remove(linkUrl);
											}
										}
									
										if (status) {
											
										} else {
											return;
										}
									}
								}catch(Exception ex){
									AuthoringUIPlugin.getDefault().getMsgDialog().displayError(AuthoringUIResources.AttachmentDialogattachUrl_text,
											AuthoringUIResources.internalError_msg, ex);
								}	
								

							}
						}
					});

					// Removes the selected entry and writes the remaining list as one SET action;
					// with no selection it does nothing.
					ctrl_detach.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							
							int selectionIndex = ctrl_attached_files.getSelectionIndex();
							if (selectionIndex < 0) {
								return;
							}
							ctrl_attached_files.remove(selectionIndex);
							
							boolean status = actionMgr.doAction(IActionManager.SET,getElement().getPresentation(), feAtt.getAttribute(),
									ExtendedRtePart.getFilesFromListCtrl(ctrl_attached_files), -1);
							
							if (status) {
							} else {
								return;
							}

						}
					});

					toolkit.paintBordersFor(holderComposite);

					
					
					// Fills the list with the attribute's current attachments before the first
					// refresh.
					ExtendedRtePart.loadAttachmebtData(ctrl_attached_files, feAtt,  getElement());
					// Linked features are read-only, so their attach and detach buttons are
					// disabled.
					boolean editable = ! meta.isLinkedFeature(eAtt);
				      ctrl_attach.setEnabled(editable);
				      ctrl_attach_url.setEnabled(editable);
				      ctrl_detach.setEnabled(editable);
					
				
				}
							
								
			}
			
			// Recorded even when textControl is null, so indices stay aligned with eAtts.
			AttributeText attText = new AttributeText(eAtt, textControl);
			
			eAtts.add(eAtt);
			attTexts.add(attText);
			
		}
		
	}

	/**
	 * Rich-text-only layout: only rich-text editors are built, so eAtts and attTexts stay empty
	 * and refresh takes its attMap branch.
	 */
	protected void buildSection(Composite composite, ExtendedSection eSection, int ix) {
		Section documentSection = FormUI.createSection(toolkit, composite,
				eSection.getName(), ""); //$NON-NLS-1$
		Composite documentComposite = FormUI
				.createComposite(toolkit, documentSection, 3, false);
		
		documentSections.add(documentSection);
		documentComposites.add(documentComposite);
		
		for (ExtendedAttribute eAtt : eSection.getRtes()) {
			 buildRTE(documentSection, documentComposite, eAtt, ix);
		}
	}
	
	/**
	 * Creates an inline rich-text control with an expand link and registers it in attMap under its
	 * attribute. Linked features get no link listener, so they cannot be expanded.
	 */
	private IMethodRichText buildRTE(Section documentSection, Composite documentComposite, ExtendedAttribute eAtt, int ix) {
		RichTextImageLinkContainer usageGuidanceContainer = FormUI
		.createRichTextWithLink(toolkit, documentComposite,
				heightHint, contentElementPath, element, eAtt.getName());
		usageGuidanceContainers.add(usageGuidanceContainer);

		IMethodRichText usageGuidance = usageGuidanceContainer.richText;
		usageGuidances.add(usageGuidance);
		
		AttMapEntry entry = new AttMapEntry();
		entry.documentSection = documentSection;
		entry.documentComposite = documentComposite;
		entry.eAtt = eAtt;
		entry.usageGuidance = usageGuidance;
		entry.ix = ix;
		attMap.put(eAtt,entry);
		 
		if (! meta.isLinkedFeature(eAtt))
			addHyperLinkListener(usageGuidanceContainer.link, entry);
		
		return usageGuidance;	
	}

	protected void addHyperLinkListener(ImageHyperlink link, final AttMapEntry entry) {
		link.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				toggle(e, entry);
			}
		});
	}

	/**
	 * On the first call, lazily creates the expanded editor sized to the parent. Expanding hides
	 * every section client, retitles the first section and makes the expand composite its client.
	 * It then copies text, model object, feature, find/replace action and listeners from the
	 * inline control. Collapsing reverses this: it restores the clients, copies the text back,
	 * removes the borrowed listeners, saves any modification and refocuses the inline control.
	 */
	protected IMethodRichTextEditor toggle(HyperlinkEvent e, AttMapEntry entry) {
		toggleAtt = entry == null ? null : entry.eAtt;
		// The hyperlink's href is cast to the rich-text control it expands; on collapse, ctrl is
		// replaced by activeControl.
		IMethodRichText ctrl = (IMethodRichText) e.getHref();

		if (ctrl_document_expanded == null) {
			ctrl_document_expanded = MethodFormToolkit.createRichTextEditor(
					toolkit, expandDocumentComposite, "", SWT.MULTI | //$NON-NLS-1$
							SWT.WRAP, contentElementPath,
					element, expandDocumentLabel,
					this.getEditor().getEditorSite());
			GridData gridData = new GridData(GridData.FILL_BOTH);
			gridData.heightHint = getRichTextEditorHeight();
			gridData.widthHint = getRichTextEditorWidth();
			gridData.horizontalSpan = 2;
			ctrl_document_expanded.setLayoutData(gridData);
			
			ctrl_document_expanded.addModifyListener(contentModifyListener);	
		}
		
		if (expandFlag) {
			
			this.ctrl_document_expanded.collapse();
			// The first section's title is reset to its own section name.
			documentSections.get(0).setText((meta.getAttributeSections().isEmpty() ? meta.getRteSections() : meta.getAttributeSections()).get(0).getName());
			for(Composite c: documentComposites) {
				((Section) c.getParent()).setClient(c);
				c.setVisible(true);
			}
			expandDocumentComposite.setVisible(false);
			ctrl = getActiveRichTextControl();
			// The text is copied back before the borrowed listeners are removed.
			ctrl.setText(this.ctrl_document_expanded.getText());
			
			
			// Removing the borrowed listeners keeps the expanded editor from firing another
			// field's handlers on its next use.
			Iterator i = ctrl.getListeners(); 
			while (i.hasNext()) {
				RichTextListener listener = (RichTextListener) i.next();
 				this.ctrl_document_expanded.removeListener(listener.getEventType(),
						listener.getListener());
			}
	 
			if (this.ctrl_document_expanded.getModified()) {
		 
				((MethodElementEditor) getEditor()).saveModifiedRichText(this.ctrl_document_expanded);
			}
			ctrl.setFocus();
		} else {
			for(Composite c: documentComposites) {
				c.setVisible(false);
			}
			// Needs a non-null entry; only the per-field links pass one, and the close link passes
			// null.
			documentSections.get(0).setText(entry.documentSection.getText());
			documentSections.get(0).setClient(expandDocumentComposite);
			expandDocumentComposite.setVisible(true);
		
			String text = toggleAtt == null ? "" : toggleAtt.getName();
			expandDocumentLabel.setText(text);
		
			setActiveRichTextControl(ctrl);
			this.ctrl_document_expanded.setInitialText(ctrl.getText());

			this.ctrl_document_expanded.setModalObject(ctrl.getModalObject());
			this.ctrl_document_expanded.setModalObjectFeature(ctrl
					.getModalObjectFeature());
			this.ctrl_document_expanded.setFindReplaceAction(ctrl
					.getFindReplaceAction());
			// Borrowing the inline listeners lets the Deactivate commit listener fire from the
			// expanded editor. That listener reads ctrl_document_expanded because expandFlag is
			// true by the time events arrive.
			Iterator i = ctrl.getListeners();
			while (i.hasNext()) {
				RichTextListener listener = (RichTextListener) i.next();
				this.ctrl_document_expanded.addListener(listener.getEventType(),
						listener.getListener());
			}
		}

		parent.layout(true);

		if (this.ctrl_document_expanded != null) {
			// Takes the editability of the base section, so a read-only section also disables the
			// expanded editor.
			this.ctrl_document_expanded.setEditable(editable);
		}

		// The flag flips on every toggle, including the close link.
		expandFlag = !expandFlag;

		return ctrl_document_expanded;
	}


	/**
	 * Reloads every control from the presentation object with refreshing set. It first flushes
	 * pending rich-text edits, then creates new modify listeners that stay disabled while values
	 * are loaded and are re-enabled afterwards. Exceptions are logged, and the finally block
	 * always clears refreshing.
	 */
	public void refresh() {
		
		try{
		refreshing = true;
		if (getElement() instanceof BreakdownElement ){
			((MethodElementEditor) getEditor()).saveModifiedRichText();			
			element = getElement();
			BreakdownElementDescription content = (BreakdownElementDescription) element.getPresentation();
			
			// The previous content listener is removed from each rich text before being replaced,
			// so listeners do not accumulate across refreshes.
			if (contentModifyListener != null){
				for(IMethodRichText usageGuidance: usageGuidances) {
					usageGuidance.removeModifyListener(contentModifyListener);
				}
			}
			modelModifyListener = getEditor().createModifyListener(element);
			contentModifyListener = getEditor().createModifyListener(element.getPresentation());
			
			if (modelModifyListener != null && modelModifyListener instanceof MethodElementEditor.ModifyListener) { 			
				((MethodElementEditor.ModifyListener) modelModifyListener).setElement(element);
				((MethodElementEditor.ModifyListener) modelModifyListener).setDisable(true);
			}
			if (contentModifyListener != null && contentModifyListener instanceof MethodElementEditor.ModifyListener) { 			
				((MethodElementEditor.ModifyListener) contentModifyListener).setElement(element.getPresentation());
				((MethodElementEditor.ModifyListener) contentModifyListener).setDisable(true);
			}
			
			// For text and combo fields, the old listener is removed before setText and the new
			// one attached after, so loading a value is not reported as a user edit.
			ModifyListener oldModifyListener = cModifyListener;
			cModifyListener  =  getEditor().createModifyListener(content);

			final PropUtil propUtil = PropUtil.getPropUtil();
			if(attTexts != null && ! attTexts.isEmpty()){
				for(int i=0; i< attTexts.size(); i++){
					final ExtendedAttribute eAtt = eAtts.get(i);
					final AttributeText attText = attTexts.get(i);
					
					String value = propUtil.getExtendedAttribute(getElement().getPresentation(), eAtt);
					
					// A missing value is shown as an empty string.
					if(value == null){
						value = "";
					}
					
					Object textControl = attText.getTextControl();
					
					 if (oldModifyListener != null ){
							if (textControl instanceof Text){
								Text text = (Text) textControl;
								text.removeModifyListener(oldModifyListener);		
							}else if (textControl instanceof ComboViewer){
								ComboViewer comboViewer = (ComboViewer) textControl;
								comboViewer.getCombo().removeModifyListener(oldModifyListener);
							}
						 }
						
						attText.setText(value);

					 if (cModifyListener != null ){
							if (textControl instanceof Text){
								Text text = (Text) textControl;
								text.addModifyListener(cModifyListener);
							}else if (textControl instanceof ComboViewer){
								ComboViewer comboViewer = (ComboViewer) textControl;
								comboViewer.getCombo().addModifyListener(cModifyListener);
							}
						 }
				}
			}else{
				// Rich-text-only mode: values come straight from the presentation through each
				// attMap entry.
				for(AttMapEntry entry:attMap.values()) {
					if(entry.eAtt != null && entry.usageGuidance != null) {
						String textValue = (String) TypeDefUtil.getInstance().eGet(content, entry.eAtt.getAttribute());
						entry.usageGuidance.setText(textValue);
					}
				}
			}
		
			
			
			
			
			
			// An open expanded editor is reloaded as well, with the selection reset to offset 0
			// and retargeted to the current presentation.
			if (toggleAtt != null) {
				AttMapEntry entry = attMap.get(toggleAtt);
				if (expandFlag) {
					// When expanded, update the editor
					this.ctrl_document_expanded.setText((String) TypeDefUtil.getInstance().eGet(content, toggleAtt.getAttribute()));
					this.ctrl_document_expanded.setSelection(0);
					this.ctrl_document_expanded.setModalObject(content);
					this.ctrl_document_expanded.setModalObjectFeature(toggleAtt.getAttribute());
				}
			}

			updateControls();
			
			if (modelModifyListener instanceof MethodElementEditor.ModifyListener) {

				((MethodElementEditor.ModifyListener) modelModifyListener).setDisable(false);
				
			}
			if (contentModifyListener instanceof MethodElementEditor.ModifyListener){
				((MethodElementEditor.ModifyListener) contentModifyListener).setDisable(false);
			}
			
			// Points each rich-text control at the current presentation; linked features get no
			// modify listener because they are read-only.
			for (ExtendedAttribute eAtt: meta.getAttributes()) {
				AttMapEntry entry = attMap.get(eAtt);
				if(entry != null) {	
					IMethodRichText usageGuidance = entry.usageGuidance;
					if(usageGuidance != null) {
						usageGuidance.setModalObject(content);
						usageGuidance.setModalObjectFeature(eAtt.getAttribute());
						
						if (! meta.isLinkedFeature(entry.eAtt))
							usageGuidance.addModifyListener(contentModifyListener);
					}
				}
			}

		}
		
		
		}catch(Exception ex){
			logger.logError("Error refreshing breakdown element documentation section", ex);
		}
		finally{
			refreshing = false;
		}
	}

	/**
	 * Makes linked features read-only and all other fields follow the section's editability. A
	 * section built from a linked attribute section is hidden when the element has no linked
	 * element. In rich-text-only mode the meta has no attribute sections, so the section loop does
	 * nothing.
	 */
	protected void updateControls() { 
		for (AttributeText attText : attTexts) {
			if( meta.isLinkedFeature(attText.getAttribute()) ) {
				attText.setEditable(false);
	  		} else {
	  			attText.setEditable(editable);
	  		}
		}
		boolean isLinked = TypeDefUtil.getInstance().getLinkedElement(getElement()) != null; 
		
		int ix = 0;
		for (ExtendedSection eSection: meta.getAttributeSections()) {
			// Assumes the sections were built from meta.getAttributeSections(), in the same order.
			Section section = documentSections.get(ix++);
			section.setVisible(true);
			
			if (!isLinked &&meta.isLinkedSection(eSection)) {
				 section.setVisible(false);
			}	
		}
	}

	private void setActiveRichTextControl(IMethodRichText ctrl) {
		activeControl = ctrl;		
	}

	private IMethodRichText getActiveRichTextControl() {
		return activeControl;
	}

	/**
	 * The expanded editor's height and width come from the parent bounds minus fixed margins: a
	 * 800×600 parent gives a 736×504 editor.
	 */
	public int getRichTextEditorHeight() {
		return parent.getBounds().height - 96;
	}

	public int getRichTextEditorWidth() {
		return parent.getBounds().width - 64;
	}

	/**
	 * Ties a rich-text attribute to its section, composite and inline control; ix stays -1 until
	 * buildRTE sets the section index.
	 */
	private static class AttMapEntry {
		Section documentSection;
		Composite documentComposite;
		ExtendedAttribute eAtt;
		IMethodRichText usageGuidance;

		int ix = -1;
	}
	
	/**
	 * Rebuilds only when the new element's meta object differs by identity; with the same meta,
	 * the existing controls are kept and refresh updates their values. A rebuild removes the
	 * resize listener, disposes the old sections together with their children, and clears the
	 * expand state. With a null meta, the parent is left empty.
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		
		ModifiedTypeMeta newMeta = TypeDefUtil.getMdtMeta(getElement());
		if(newMeta == meta) {
			return;
		}
		meta = newMeta;
		if (controlListener != null) {
			parent.removeControlListener(controlListener);
		}
		if (documentSections != null) {
			for(Section s: documentSections) {
				s.dispose();
			}
		}
		
		expandFlag = false;
		activeControl = null;
		ctrl_document_expanded = null;
		if (meta == null) {
			parent.layout(true);
			return;
		}
		
		parent.setLayout(new GridLayout());
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		createDocumentSection(parent);
		addListeners();
		updateControls();
		parent.layout(true);
	}

	/**
	 * True only during refresh; the combo selection listener reads it to skip writes caused by
	 * loading values.
	 */
	private boolean refreshing = false;
}
