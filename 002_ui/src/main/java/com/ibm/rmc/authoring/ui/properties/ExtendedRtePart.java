/*
 * Builds and runs extra form sections on an element editor page for the user-defined attributes
 * described by a ModifiedTypeMeta. createDetailSection creates one collapsible section per meta
 * section and records each attribute and its control in parallel lists kept in the same order. It
 * builds the section from the attribute sections (rich text, plain text, choice combo or
 * attachment list), or from the rich-text sections when there are no attribute sections.
 * loadDetailSectionData then fills the controls from the element's presentation, and
 * addDetailSectionListeners wires them so edits go back through the editor's action manager and
 * refresh the owner's change date stamp. Both calls, and enableSections, need createDetailSection
 * to have run first.
 */
package com.ibm.rmc.authoring.ui.properties;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.NetUtil;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.ui.LibraryUIUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.richtext.dialogs.AddLinkDialog;
import org.eclipse.epf.uma.DescribableElement;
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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Not a widget itself: it holds the controls it creates under the owner's body and the per-section
 * state needed to load, listen to, hide and rebuild them.
 */
public class ExtendedRtePart {
	/**
	 * The editor supplies the action manager for undoable model changes and the mustRestoreValue
	 * check used before writing.
	 */
	private MethodElementEditor editor;
	/**
	 * The owner supplies the parent composite, the element being edited and the change-date update
	 * after a successful write.
	 */
	private ExtendedRtePartOwner owner;

	/**
	 * Describes which sections and attributes to build; handleMetaChange replaces it, and a
	 * rebuild then uses the new value.
	 */
	private ModifiedTypeMeta meta;

	private FormToolkit toolkit;
 
	/**
	 * Index i here matches index i of attTexts in attribute-section mode, or of rtes in rich-text
	 * mode; only one of those two lists gets entries per build.
	 */
	private List<ExtendedAttribute> eAtts;
	private List<IMethodRichText> rtes;
	private List<AttributeText> attTexts;
	private List<Section> sections;
	private List<Composite> detailComposites;
	/**
	 * One flag per section, saving the expanded state while sections are hidden; all start false,
	 * so a first enable shows every section collapsed.
	 */
	private boolean[] expandFlags;

	/**
	 * Constructor
	 * 
	 * @param editor
	 * @param owner
	 * @param meta
	 */
	public ExtendedRtePart(MethodElementEditor editor,
			ExtendedRtePartOwner owner, ModifiedTypeMeta meta) {
		this.editor = editor;
		this.owner = owner;
		this.meta = meta;
	}

	/**
	 * Starts new lists on every call, so controls from an earlier build are no longer tracked
	 * here; the stored toolkit is reused by reCreateDetailSection.
	 */
	public void createDetailSection(FormToolkit toolkit) {

		this.toolkit = toolkit;

		// When the owner is not a form page, this page with empty id and title serves only as a
		// factory for the sections and controls.
		BaseFormPage baseFormPage = new BaseFormPage(editor, "", ""); //$NON-NLS-1$ //$NON-NLS-2$;

		if (owner instanceof BaseFormPage) {
			baseFormPage = (BaseFormPage) owner;
		}

		sections = new ArrayList<Section>();
		detailComposites = new ArrayList<Composite>();
		eAtts = new ArrayList<ExtendedAttribute>();
		rtes = new ArrayList<IMethodRichText>();
		attTexts = new ArrayList<AttributeText>();

		//create using customizable attribute sequence
		if (!meta.getAttributeSections().isEmpty()) {	
			for (ExtendedSection section : meta.getAttributeSections()) {
				// Counts rich text editors within this section for the creation call; only rich
				// text attributes advance it, so text, choice and attachment controls leave it
				// unchanged.
				int i = 0;
				Section detailSection = baseFormPage.createSection(toolkit, owner.getBody(), section.getName(), ""); //$NON-NLS-1$
				sections.add(detailSection);

				Composite detailComposite = baseFormPage.createComposite(
						toolkit, detailSection);
				detailComposites.add(detailComposite);

				for (final ExtendedAttribute eAtt : section.getAttributes()) {	
					// The attachment button listeners capture this copy to name the feature they
					// write.
					ExtendedAttribute feAtt = eAtt;
					// Labels in this mode get a trailing colon, so an attribute named Notes shows
					// as "Notes:".
					String name = eAtt.getName() + ":"; //$NON-NLS-1$
					Object textControl = null;			
					// Value types are matched ignoring case; a type matching none of the four
					// branches leaves textControl null, and later instanceof checks then attach no
					// listener.
					if ("richText".equalsIgnoreCase(eAtt.getValueType())) { //$NON-NLS-1$
						textControl = baseFormPage
								.createRichTextEditWithLinkForSection(toolkit,
										detailComposite, name, 100, 400, i++);	
					} else if ("text".equalsIgnoreCase(eAtt.getValueType())) { //$NON-NLS-1$
						boolean finalCode = false;
						if (!finalCode) {
							textControl = BaseFormPage.createTextEditWithLabel2(toolkit,detailComposite, name);
						}
					} else if ("choice".equalsIgnoreCase(eAtt.getValueType())) { //$NON-NLS-1$
						boolean finalCode = false;
						if (!finalCode) {
							Combo combo = BaseFormPage.createComboWithLabel3(
									toolkit, detailComposite, name);
							final ComboViewer comboViewer = new ComboViewer(
									combo);

							// The combo keeps a fixed 300 by 24 size aligned to the start instead
							// of filling the row.
							GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING); 
							gridData.heightHint = 24;
							gridData.widthHint = 300; 
							comboViewer.getCombo().setLayoutData(gridData);

							// A final copy for the content provider below, which reads choices
							// from it directly.
							final ExtendedAttribute choiceAtt = eAtt;

							IContentProvider contentProvider = new AdapterFactoryContentProvider(
									TngAdapterFactory.INSTANCE
											.getNavigatorView_ComposedAdapterFactory()) {
								// Ignores the viewer input and returns the attribute's choice
								// values as the combo entries.
								public Object[] getElements(Object object) {
									return choiceAtt.getChoiceValues().toArray();
								}
							};

							IBaseLabelProvider labelProvider = new AdapterFactoryLabelProvider(
									TngAdapterFactory.INSTANCE
											.getNavigatorView_ComposedAdapterFactory()) {

								@Override
								public String getText(Object object) {
									// Choice values that are MetaElements display their text
									// content; anything else uses the adapter factory's label.
									if (object instanceof MetaElement) {
										return ((MetaElement) object)
												.getTextContent();
									}
									return super.getText(object);
								}

							};

							comboViewer.setContentProvider(contentProvider);
							comboViewer.setLabelProvider(labelProvider);

							comboViewer.setInput(eAtt.getChoiceValues());
							// The viewer rather than the raw Combo is stored, so
							// addDetailSectionListeners can react to structured selections.
							textControl = comboViewer;
						}					
					}
					// Attachments
					else if ("attachment".equalsIgnoreCase(eAtt.getValueType())) { //$NON-NLS-1$
						boolean finalCode = false;
						if (!finalCode) {
							// All three buttons write through this manager with a SET of the whole
							// list, serialized by getFilesFromListCtrl, into the attribute's
							// feature on the presentation.
							final IActionManager actionMgr = editor
									.getActionManager();
							Composite holderComposite = detailComposite;

							BaseFormPage.createLabel(toolkit, holderComposite,
									AuthoringUIText.ATTACHED_FILE_TEXT, 2);
							// Each entry is one attachment: a file URL from the attach button or
							// an HTML anchor from the URL button.
							org.eclipse.swt.widgets.List ctrl_attached_files = new org.eclipse.swt.widgets.List(
									holderComposite, SWT.SINGLE | SWT.H_SCROLL
											| SWT.V_SCROLL);
							textControl = ctrl_attached_files;

							GridData listGridData = new GridData(GridData.FILL_BOTH); 
							listGridData.heightHint = 100;
							listGridData.widthHint = 300;
							ctrl_attached_files.setLayoutData(listGridData);
							// This key makes paintBordersFor draw a text-field style border around
							// the list.
							ctrl_attached_files.setData(
									FormToolkit.KEY_DRAW_BORDER, "textBorder"); //$NON-NLS-1$

							//button composite
							Composite buttonComposite = BaseFormPage
									.createComposite(toolkit, holderComposite,
											1);
							// The button row spans three grid columns and lays its three buttons
							// out side by side.
							GridData gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING); 
							gridData.verticalSpan = 1;
							gridData.horizontalSpan = 3;
							buttonComposite.setLayoutData(gridData);
							GridLayout buttonGridLayout = new GridLayout(3,
									false);
							buttonComposite.setLayout(buttonGridLayout);

							Button ctrl_attach = BaseFormPage.createButton(
									toolkit, buttonComposite, 7);
							Button ctrl_attach_url = BaseFormPage
									.createButton(
											toolkit,
											buttonComposite, 9);
							Button ctrl_detach = BaseFormPage.createButton(
									toolkit, buttonComposite, 8);

							/** listeners */
							ctrl_attach.addSelectionListener(new SelectionAdapter() {

								public void widgetSelected(SelectionEvent e) {
									// add attached file
									FileDialog dialog = new FileDialog(
											PlatformUI.getWorkbench()
													.getActiveWorkbenchWindow()
													.getShell());
									dialog.setText(AuthoringUIResources.attachGuidanceFileDialog_title);
									// The last browsed folder is kept in the plugin preferences;
									// when it is blank, the dialog opens in the element's own
									// folder.
									String lastDir = AuthoringUIPlugin
											.getDefault()
											.getPreferenceStore()
											.getString(
													"guidance_attachment_last_dir_browsed"); //$NON-NLS-1$
									if (lastDir != null
											&& lastDir.trim().length() > 0) {
										dialog.setFilterPath(lastDir);
									} else {
										dialog.setFilterPath(ResourceHelper
												.getFolderAbsolutePath(getElement()));
									}
									dialog.open();
									// A cancelled dialog gives no file name, and the handler then
									// changes nothing.
									if (dialog.getFileName() == null
											|| dialog.getFileName().length() == 0)
										return;
									try {
										File fileToAttach = new File(dialog
												.getFilterPath(), dialog
												.getFileName());
										// Turns the chosen file into the attachment URL for this
										// element; a null result ends the handler with no change.
										String fileUrl = LibraryUIUtil
												.getURLForAttachment(
														ctrl_attach.getShell(),
														fileToAttach, getElement(), true);
										if (fileUrl == null)
											return;
										// Duplicates are rejected with an info message before the
										// model is touched.
										if (ctrl_attached_files
												.indexOf(fileUrl) != -1) {
											AuthoringUIPlugin
													.getDefault()
													.getMsgDialog()
													.displayInfo(
															AuthoringUIResources.AttachmentDialogattachFile_text,
															AuthoringUIResources.forms_GuidanceWithAttachmentsDescriptionPage_alreadyAttached_msg);
											return;
										}
										// The entry is added first so the serialized list includes
										// it; the finally block removes it again if doAction did
										// not return true or threw, keeping the list and the model
										// in step.
										ctrl_attached_files.add(fileUrl);
										boolean status = false;
										try {
											status = actionMgr.doAction(
													IActionManager.SET,
													getElement().getPresentation(),
													feAtt.getAttribute(),
													getFilesFromListCtrl(ctrl_attached_files),
													-1);
										} finally {
											if (!status)
												ctrl_attached_files.remove(fileUrl);
										}
										if (!status)
											return;
										// The folder is remembered only after the model change
										// succeeded.
										AuthoringUIPlugin
												.getDefault()
												.getPreferenceStore()
												.setValue(
														"guidance_attachment_last_dir_browsed", //$NON-NLS-1$
														dialog.getFilterPath());
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}

							});
							ctrl_attach_url.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent e) {
									// add attached url
									AddLinkDialog dialog = new AddLinkDialog(
											PlatformUI.getWorkbench()
													.getActiveWorkbenchWindow()
													.getShell(), ""); //$NON-NLS-1$
									dialog.open();
									// Continues only when the dialog closed with OK and produced a
									// link.
									if (dialog.getReturnCode() == Window.OK
											&& dialog.getLink() != null) {
										try {
											String linkUrl = dialog.getLink()
													.getURL();
											String linkName = dialog.getLink()
													.getName();
											// A blank link name falls back to the file-name part
											// of the URL.
											if (linkName == null
													|| linkName.trim()
															.length() == 0) {
												linkName = FileUtil
														.getFileName(linkUrl);
											}
											try {
												new URL(linkUrl);
											} catch (MalformedURLException mue) {
												if (mue
														.getMessage()
														.startsWith(
																"no protocol")) { //$NON-NLS-1$
													linkUrl = "http://" + linkUrl; //$NON-NLS-1$
												}
											}
											// The stored entry is the whole anchor markup, so the
											// duplicate check below compares both the encoded URL
											// and the name.
											String urlString = "<a href=\""; //$NON-NLS-1$
											if (Platform.getOS().equals(
													Platform.WS_WIN32)) {
												urlString += NetUtil
														.encodeFileURL(linkUrl);
											} else {
												urlString += NetUtil
														.encodeFileURL(linkUrl);
											}
											urlString += "\">" + linkName + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$
											linkUrl = urlString;
											if (linkUrl == null)
												return;
											if (ctrl_attached_files
													.indexOf(linkUrl) != -1) {
												AuthoringUIPlugin
														.getDefault()
														.getMsgDialog()
														.displayInfo(
																AuthoringUIResources.AttachmentDialogattachUrl_text,
																AuthoringUIResources.forms_GuidanceWithUrlAttachmentsDescriptionPage_alreadyAttached_msg);
												return;
											}
											ctrl_attached_files.add(linkUrl);
											// Same add-then-roll-back order as the file button, so
											// a failed SET leaves the list as it was.
											boolean status = false;
											try {
												status = actionMgr
														.doAction(
																IActionManager.SET,
																getElement()
																		.getPresentation(),
																feAtt.getAttribute(),
																getFilesFromListCtrl(ctrl_attached_files),
																-1);
											} finally {
												if (!status)
													ctrl_attached_files.remove(linkUrl);
											}
											if (!status)
												return;
										} catch (Exception ex) {
											AuthoringUIPlugin.getDefault().getMsgDialog().displayError(
													AuthoringUIResources.AttachmentDialogattachUrl_text,
													AuthoringUIResources.internalError_msg, ex);
										}
									}
								}
							});
							ctrl_detach.addSelectionListener(new SelectionAdapter() {
									public void widgetSelected(SelectionEvent e) {
										// delete attached file
										int index = ctrl_attached_files
												.getSelectionIndex();
										if (index == -1)
											return;
										ctrl_attached_files.remove(index);
										boolean status = actionMgr
												.doAction(
														IActionManager.SET,
														getElement()
																.getPresentation(),
														feAtt.getAttribute(),
														getFilesFromListCtrl(ctrl_attached_files),
														-1);
										if (!status)
											return;
									}
							});
							// end of listeners for attachments

							toolkit.paintBordersFor(holderComposite);

							// initialize the data from model to UI
							loadAttachmebtData(ctrl_attached_files, feAtt, getElement());
							// set the default state of button for attachments
							ctrl_attach.setEnabled(true);
							ctrl_attach_url.setEnabled(true);
							ctrl_detach.setEnabled(true);
						}					
					}

					// Added even when textControl is null, so attTexts stays index-aligned with
					// eAtts.
					AttributeText attText = new AttributeText(eAtt, textControl);
					eAtts.add(eAtt);
					attTexts.add(attText);
				}
				toolkit.paintBordersFor(detailComposite);
			}
			// Sized only after every section exists, giving one saved flag per section.
			expandFlags = new boolean[sections.size()];
			return;
		} 

		// Rich-text mode: each attribute becomes a rich text editor, labelled with its bare name
		// and no colon.
		for (ExtendedSection section : meta.getRteSections()) {
			int i = 0;
			Section detailSection = baseFormPage.createSection(toolkit,
					owner.getBody(), section.getName(), ""); //$NON-NLS-1$
			sections.add(detailSection);

			Composite detailComposite = baseFormPage.createComposite(toolkit,
					detailSection);
			detailComposites.add(detailComposite);

			for (ExtendedAttribute eAtt : section.getRtes()) {
				String name = eAtt.getName();

				IMethodRichText rte = baseFormPage
						.createRichTextEditWithLinkForSection(toolkit,
								detailComposite, name, 100, 400, i++);
				eAtts.add(eAtt);
				rtes.add(rte);
			}
			toolkit.paintBordersFor(detailComposite);
		}
		expandFlags = new boolean[sections.size()];
	}

	/**
	 * Hiding saves each section's expanded state and collapses it; showing restores it, so a
	 * section expanded when hidden comes back expanded.
	 */
	public void enableSections(boolean enable) {
		for (int i = 0; i < sections.size(); i++) {
			Section section = sections.get(i);
			section.setVisible(enable);
			if (enable) {
				section.setExpanded(expandFlags[i]);
			} else {
				expandFlags[i] = section.isExpanded();
				section.setExpanded(enable);
			}
		}
	}

	/**
	 * Uses attribute-section mode whenever attTexts has entries, and rich-text mode otherwise; a
	 * missing stored value shows as an empty string.
	 */
	public void loadDetailSectionData() {
		PropUtil propUtil = PropUtil.getPropUtil();
		if (attTexts != null && !attTexts.isEmpty()) {
			for (int i = 0; i < attTexts.size(); i++) {
				ExtendedAttribute eAtt = eAtts.get(i);
				AttributeText attText = attTexts.get(i);

				String value = propUtil.getExtendedAttribute(getElement()
						.getPresentation(), eAtt);
				if (value == null) {
					value = ""; //$NON-NLS-1$
				}

				attText.setText(value);
			}
			return;
		}

		for (int i = 0; i < rtes.size(); i++) {
			ExtendedAttribute eAtt = eAtts.get(i);
			IMethodRichText rte = rtes.get(i);

			String value = propUtil.getExtendedAttribute(getElement()
					.getPresentation(), eAtt);
			if (value == null) {
				value = ""; //$NON-NLS-1$
			}

			rte.setText(value);
		}
	}

	/**
	 * When descExpandFlag is true, rich text writes read from ctrl_expanded instead of the
	 * section's own editor. Each call adds another set of listeners.
	 */
	public void addDetailSectionListeners(
			final ModifyListener contentModifyListener,
			final boolean descExpandFlag,
			final IMethodRichText ctrl_expanded) {
		if (attTexts != null && !attTexts.isEmpty()) {
			for (int i = 0; i < attTexts.size(); i++) {
				Object textControl = attTexts.get(i).getTextControl();
				final ExtendedAttribute eAtt = eAtts.get(i);

				if (textControl instanceof IMethodRichText) {
					IMethodRichText rte = (IMethodRichText) textControl;
					addListener(rte, eAtt, contentModifyListener,
							descExpandFlag, ctrl_expanded);
				} else if (textControl instanceof Text) {
					final Text text = (Text) textControl;
					// Typing is reported to the caller at once, but the model is written only when
					// focus leaves the field.
					text.addModifyListener(contentModifyListener);

					text.addFocusListener(new FocusAdapter() {

						public void focusGained(FocusEvent e) {
						}

						public void focusLost(FocusEvent e) {

							// Reads the current model value through the attribute's feature on the
							// presentation, for comparison with the field.
							String oldContent = (String) TypeDefUtil
									.getInstance().eGet(
											getElement().getPresentation(),
											eAtt.getAttribute());
							// When the editor says the value must be restored, nothing is written.
							if (editor.mustRestoreValue(text, oldContent))
							{
								return;
							}

							String newContent = text.getText();

							// Writes only a changed value; a failing write is swallowed, and the
							// date stamp is updated only after success.
							if (!newContent.equals(oldContent)) {
								boolean success = true;

								try {
									PropUtil.getPropUtil(
											editor.getActionManager())
											.setExtendedAttribute(
													getElement()
															.getPresentation(),
													eAtt, newContent);
								} catch (Exception e1) {
									success = false;
								}
								if (success) {
									owner.updateChangeDateStamp();
								}
							}

						}

					});
				} else if (textControl instanceof ComboViewer) {
					final ComboViewer comboViewer = (ComboViewer) textControl;
					comboViewer.getCombo().addModifyListener(
							contentModifyListener);
					comboViewer
							.addSelectionChangedListener(new ISelectionChangedListener() {
								// The MetaElement's id, not its displayed text, is what gets
								// stored for a choice.
								public void selectionChanged(SelectionChangedEvent event) {
									ISelection ss = event.getSelection();
									if (!(ss instanceof IStructuredSelection)) {
										return;
									}
									IStructuredSelection selection = (IStructuredSelection) ss;
									Object selectedElement = selection
											.getFirstElement();
									// Selections that are not MetaElements, including an empty
									// selection, write nothing.
									if (selectedElement instanceof MetaElement) {
										String id = ((MetaElement) selectedElement)
												.getId();
										PropUtil
												.getPropUtil(
														editor
																.getActionManager())
												.setExtendedAttribute(
														getElement()
																.getPresentation(),
														eAtt, id);
									}
								}

							});
				} else if (textControl instanceof org.eclipse.swt.widgets.List) {
					// Attachment lists need nothing more here; their buttons already write the
					// model, wired in createDetailSection.
					final org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) textControl;
					
				}
			}
			return;
		}

		// Rich-text mode: editors and attributes share the same index.
		for (int i = 0; i < rtes.size(); i++) {
			IMethodRichText rte = rtes.get(i);
			final ExtendedAttribute eAtt = eAtts.get(i);

			addListener(rte, eAtt, contentModifyListener, descExpandFlag,
					ctrl_expanded);
		}
	}

	/**
	 * Binds the editor to the presentation and the attribute's feature, then writes its content
	 * back when the editor is deactivated.
	 */
	private void addListener(IMethodRichText rte,
			final ExtendedAttribute eAtt,
			final ModifyListener contentModifyListener,
			final boolean descExpandFlag,
			final IMethodRichText ctrl_expanded) {
		rte.setModalObject(getElement().getPresentation());
		rte.setModalObjectFeature(eAtt.getAttribute());

		rte.addModifyListener(contentModifyListener);
		rte.addListener(SWT.Deactivate, new Listener() {
			public void handleEvent(Event e) {
				// With the expanded view in use, the shared expanded editor holds the current
				// text, so it is the one read and checked.
				IMethodRichText control = (descExpandFlag) ? ctrl_expanded : rte;
				// An unmodified editor skips the model read and write entirely.
				if (!control.getModified()) {
					return;
				}

				String oldContent = (String) TypeDefUtil.getInstance().eGet(
						getElement().getPresentation(), eAtt.getAttribute());

				if (editor.mustRestoreValue(control, oldContent))
				{
					return;
				}

				String newContent = control.getText();
				if (!newContent.equals(oldContent)) {
					boolean success = true;

					try {
						PropUtil.getPropUtil(editor.getActionManager())
								.setExtendedAttribute(
										getElement().getPresentation(), eAtt,
										newContent);
					} catch (Exception e1) {
						success = false;
					}
					if (success) {
						owner.updateChangeDateStamp();
					}
				}
			}
		});
	}

	/**
	 * Asked of the owner on every call, so listeners follow whichever element the owner holds at
	 * that moment.
	 */
	private DescribableElement getElement() {
		return owner.getDescribableElement();
	}

	/**
	 * Only stores the new meta; true tells the caller a rebuild is needed. Null and the same
	 * instance are ignored, with identity compared, not equality.
	 */
	public boolean handleMetaChange(ModifiedTypeMeta newMeta) {
		if (newMeta != null && newMeta != meta) {
			meta = newMeta;
			return true;
		}

		return false;
	}

	/**
	 * Disposes composites before their sections and nulls both lists; createDetailSection builds
	 * new ones.
	 */
	protected void removeAllSections() {

		if (detailComposites != null) {
			for (Composite composite : detailComposites) {
				composite.dispose();
			}
			detailComposites = null;
		}

		if (sections != null) {
			for (Section section : sections) {
				section.dispose();
			}
			sections = null;
		}

	}

	/**
	 * Uses the toolkit stored by an earlier createDetailSection, then relayouts the body so the
	 * new sections get sized.
	 */
	protected void reCreateDetailSection() {
		createDetailSection(toolkit);

		owner.getBody().layout(true);
	}
	
	/**
	 * Serializes the list items, in list order, into the single stored attachment string.
	 */
	public static String getFilesFromListCtrl(org.eclipse.swt.widgets.List ctrl_attached_files) {
		String[] files = ctrl_attached_files.getItems();
		return TngUtil.convertGuidanceAttachmentsToString(Arrays.asList(files));
	}

	@SuppressWarnings("unchecked")
	private static void setFilesToListCtrl(String fileString, org.eclipse.swt.widgets.List ctrl_attached_files) {
		// Replaces the whole list with the parsed entries, in the stored order.
		List attachmentList = TngUtil.convertGuidanceAttachmentsToList(fileString);
		ctrl_attached_files.removeAll();
		for (Iterator iter = attachmentList.iterator(); iter.hasNext();) {
			String attachment = (String) iter.next();
			ctrl_attached_files.add(attachment);				
		}
	}
	
	/**
	 * A null element leaves the list untouched; otherwise the stored attribute string is parsed
	 * into list entries.
	 */
	public static void loadAttachmebtData(org.eclipse.swt.widgets.List ctrl_attached_files, ExtendedAttribute eAtt, DescribableElement element) {
		if (element != null) { // there could be no activity/guidance selected								
			element.getPresentation();
			PropUtil propUtil = PropUtil.getPropUtil();
			String thirdpartyformat = propUtil.getExtendedAttribute(element
					.getPresentation(), eAtt);
			setFilesToListCtrl(thirdpartyformat, ctrl_attached_files);				
		}
	}


}
