/*
 * Provides a description form page that shows only a detail section, whose controls come from an
 * ExtendedRtePart built for the given meta. A ProcessERtePart is used instead when the editor is a
 * ProcessEditor. init switches off every other standard section and no section providers are
 * loaded. Creating, loading, enabling and wiring the detail section are forwarded to the part. The
 * page is the part's owner and exposes its section composite and the element being described.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.properties.ExtendedRtePart;
import com.ibm.rmc.authoring.ui.properties.ExtendedRtePartOwner;
import com.ibm.rmc.authoring.ui.properties.ProcessERtePart;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.authoring.ui.forms.DescriptionFormPage;
import org.eclipse.epf.authoring.ui.forms.ISectionProvider;
import org.eclipse.epf.library.edit.util.PracticePropUtil;
import org.eclipse.epf.library.ui.LibraryUIText;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ExtendedRtePage extends DescriptionFormPage implements ExtendedRtePartOwner {

	private static final String FORM_PAGE_ID = "ExtendedRtePage"; //$NON-NLS-1$
	
	private ExtendedRtePart part;
	/**
	 * An optional override set through setDescribableElement. While it is null,
	 * getDescribableElement falls back to the page's content element.
	 */
	private DescribableElement element;
		
	public ExtendedRtePage(FormEditor editor, ModifiedTypeMeta meta) {
		super(editor, FORM_PAGE_ID, RMCAuthoringUIResources.ExtendedRTEs_text);
		if(editor instanceof ProcessEditor){
			// Both branches cast the editor to MethodElementEditor, so the editor must be one.
			part = new ProcessERtePart((MethodElementEditor) editor, this, meta);
		}else{
			part = new ExtendedRtePart((MethodElementEditor) editor, this, meta);
		}
	}
	
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		// These flags are set after the base init returns, and only the detail section is left on.
		generalSectionOn = false;
		briefDescOn = false;
		versionSectionOn = false;
		detailSectionOn = true;
		variabilitySectionOn = false;
		fullDescOn = false;
		keyConsiderationOn = false;
	}
	
	protected void init_() {

	}
	
	protected List<ISectionProvider> loadSectionProviders() {
		if (sectionProviders == null) {
			// An empty list is stored on the first call, so no extra sections are added and later
			// calls return the same list.
			sectionProviders = Collections.EMPTY_LIST;
		}
		return sectionProviders;
	}
	
	public ExtendedRtePart getPart() {
		return part;
	}

	protected void createDetailSection(FormToolkit toolkit) {
		part.createDetailSection(toolkit);		
	}
	
	protected void enableSections(boolean enable) {
		part.enableSections(enable);
	}
	
	protected void loadDetailSectionData() {
		part.loadDetailSectionData();
	}
	
	protected void addDetailSectionListeners() {
		// The part receives the page's modify listener and expand state, so its controls report
		// changes through the page.
		part.addDetailSectionListeners(contentModifyListener,descExpandFlag, ctrl_expanded);		
	}
	
	public void setDescribableElement(DescribableElement element){
		this.element = element;
	}

	protected String getGeneralSectionDescription() {
		String typeName = LibraryUIText.getUITextLower(getMethodElement());
		// When PracticePropUtil reports the element as a udt type, the element is cast to
		// Practice. The name then comes from the "typeName" entry of its RTE name map,
		// lower-cased. Any exception is logged and the description is still formatted.
		if(PracticePropUtil.getPracticePropUtil().isUdtType(getMethodElement())){
			try {
				typeName = PracticePropUtil.getPracticePropUtil().getUtdData((Practice)getMethodElement()).getRteNameMap().get("typeName"); //$NON-NLS-1$
				typeName = typeName.toLowerCase();
			} catch (Exception e) {
				AuthoringUIPlugin.getDefault().getLogger().logError(e);
			}
		}
		// The type name fills the placeholder of GENERAL_INFO_SECTION_DESC. For a plain element
		// whose lower-case UI text is "task", "task" is substituted.
		return MessageFormat.format(
				AuthoringUIText.GENERAL_INFO_SECTION_DESC, new Object[] { typeName });
	}

	protected void createGeneralSectionContent() {
		super.createGeneralSectionContent();
		// The name and the presentation name are shown read-only on this page.
		ctrl_name.setEditable(false);
		ctrl_presentation_name.setEditable(false);
	}

	public Composite getBody() {
		// The part builds its widgets inside this section composite.
		return sectionComposite;
	}
	
	public DescribableElement getDescribableElement(){
		return (DescribableElement) (element == null?contentElement:element); 
	}
	
	@Override
	public void updateChangeDateStamp() {
		// The change date is stamped only while the version section is on, and init sets that flag
		// to false.
		if(isVersionSectionOn()){
			updateChangeDate();
		}
	}
	
}
