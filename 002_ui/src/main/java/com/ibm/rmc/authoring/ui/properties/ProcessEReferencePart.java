/*
 * Extended-reference part for processes: when the modified-type meta changes it rebuilds its
 * sections, and it makes features that the meta marks as linked read-only.
 */
package com.ibm.rmc.authoring.ui.properties;

import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;

public class ProcessEReferencePart extends ExtendedReferencePart {

	public ProcessEReferencePart(MethodElementEditor methodElementEditor,
			ExtendedReferencePartOwner owner, ModifiedTypeMeta meta) {
		super(methodElementEditor, owner, meta);
	}

	/**
	 * 
	 * @return true, if meta has been set by this call; false, otherwise.
	 */
	@Override
	public boolean handleMetaChange(ModifiedTypeMeta newMeta) {
		if (!super.handleMetaChange(newMeta)) {
			return false;
		}

		// Old sections are removed only after the superclass has accepted the new meta; the form
		// is then rebuilt, enabled and laid out again.
		removeAllSections();

		init();
		createFormContent(true);
		enableControls(true);

		owner.getBody().layout(true);

		return true;
	}
	
	@Override
	protected boolean isEditable(ExtendedReference ref) {
		// A linked feature is not editable; without a meta or reference, the superclass decides.
		if (getMeta() != null && ref != null){
			return !getMeta().isLinkedFeature(ref);
		}
		return super.isEditable(ref);
	}

}
