/*
 * RTE part for processes that, once the superclass accepts a changed modified-type meta, removes
 * its sections and rebuilds the detail section.
 */
package com.ibm.rmc.authoring.ui.properties;

import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;

public class ProcessERtePart extends ExtendedRtePart {

	public ProcessERtePart(MethodElementEditor methodElementEditor,
			ExtendedRtePartOwner owner, ModifiedTypeMeta meta) {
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

		removeAllSections();
		
		reCreateDetailSection();
		
		return true;
	}

}
