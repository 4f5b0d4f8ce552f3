/*
 * Provides an association form page that shows the extra references defined by a ModifiedTypeMeta,
 * and hands nearly all of its work to an ExtendedReferencePart. The page is that part's owner and
 * supplies the form body, the toolkit, label providers and the reference at a given index.
 * Initialisation, content creation, enabling, refresh, decoration and adding items are forwarded
 * to the part. The base page's three category viewers are switched off in init, so only the part's
 * widgets appear.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.properties.ExtendedReferencePart;
import com.ibm.rmc.authoring.ui.properties.ExtendedReferencePartOwner;
import com.ibm.rmc.authoring.ui.providers.FormPageProviderExtender;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.AssociationFormPage;
import org.eclipse.epf.authoring.ui.providers.AssociationFormLabelProvider;
import org.eclipse.epf.authoring.ui.util.EditorsContextHelper;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ExtendedFeaturePage extends AssociationFormPage implements ExtendedReferencePartOwner {

	private static final String FORM_PAGE_ID = "ExtendedFeaturePage"; //$NON-NLS-1$
	
	/**
	 * Holds the reference list that getReference indexes into.
	 */
	private ModifiedTypeMeta meta;
	
	private ExtendedReferencePart part;
		
	public ExtendedFeaturePage(FormEditor editor, ModifiedTypeMeta meta) {
		super(editor, FORM_PAGE_ID,
				RMCAuthoringUIResources.ExtendedReferences_text);
		this.meta = meta;
		// The part gets this page as its owner and the editor cast to MethodElementEditor, so the
		// editor must be one.
		this.part = new ExtendedReferencePart((MethodElementEditor) editor, this, meta);
	}
	
	public ExtendedFeaturePage(FormEditor editor, ExtendedReferencePart part) {
		super(editor, FORM_PAGE_ID,
				RMCAuthoringUIResources.ExtendedReferences_text);
		// The meta is taken from the part so both use the same one, and the provider extender
		// comes from the authoring UI extension manager.
		this.meta = part.getMeta();
		this.part = part;
		this.providerExtender = AuthoringUIExtensionManager.getInstance().createFormPageProviderExtender(this);
	}
	
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);		
		// The category viewers are turned off before part.init runs.
		setUseCategory1(false);
		setUseCategory2(false);
		setUseCategory3(false);
		part.init();
	}	
	
	
	protected void createFormContent(IManagedForm managedForm) {
		
		super.createFormContent(managedForm);
		
		// The base content is built first so the form body and toolkit exist when the part creates
		// its widgets. Widths and help are applied afterwards.
		part.createFormContent();
		
		setWidgetWidths();
		EditorsContextHelper.setHelp(getPartControl(), getContentElement());
	}
	
	protected void createFormContent_(IManagedForm managedForm) {
		
		super.addListeners();
	}
	
	protected Object getContentElement() {
		return contentElement;
	}
	
	public void dispose() {
		super.dispose();
		// The part is disposed after the page itself.
		if(part != null){
			part.dispose();
		}
		
	}
	
	protected void enableControls(boolean editable) {
		part.enableControls(editable);
		
	}
	
	public String getDecorator(Object element, EReference eRef) {
		// The part's decorator takes precedence, and the base decorator is used only when the part
		// returns null.
		String s = part.getDecorator(element, eRef);
		if(s == null){
			s = super.getDecorator(element, eRef);
		}
		return s;
	}
	
	public void addItemsToModel(List items, int index) {
		// Any list that is not an ArrayList is copied into a new one, so the part may receive a
		// copy instead of the caller's list.
		ArrayList<Object> paramItems = items instanceof ArrayList ? (ArrayList<Object>) items : new ArrayList<Object>(items);
		part.addItemsToModel(paramItems, index);
		
	}
	
	protected void refreshViewers() {
		part.refreshViewers();
	}

	/**
	 * No range check is made here, so the index must lie within the meta's reference list.
	 */
	public EReference getReference(int index) {
		// index is a position in the meta's reference list.
		return meta.getReferences().get(index).getReference();
	}

	public Composite getBody() {
		return form.getBody();
	}
	
	public FormToolkit getToolKit() {
		return toolkit;
	}
	
	public ILabelProvider newLabelProvider(AdapterFactory adapterFactory, int type) {
		AssociationFormLabelProvider lp = getProviderExtender().newLabelProvider(adapterFactory, type);
		// The type index is fixed at 1 on every label provider returned, whatever type is passed.
		lp.setTypeIx(1);
		return lp;
	}
	
	@Override
	public FormPageProviderExtender getRmcProviderExtender() {
		// The base provider extender is cast, so it has to be a FormPageProviderExtender or a
		// ClassCastException follows.
		return (FormPageProviderExtender) super.getProviderExtender();
	}
	
	public DescribableElement getDescribableElement(){
		return (DescribableElement) contentElement;
	}

}
