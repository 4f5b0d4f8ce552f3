/*
 * Editor input wrapping one tailoring process for the tailoring process editor. Two inputs are
 * equal only when they hold the very same process object, and the hash follows the process, so the
 * workbench treats inputs for one process as one editor. The input reports that it does not exist
 * and has no persistable form.
 */
package com.ibm.rmc.tailoring.ui.editors;

import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class TailoringProcessEditorInput implements IEditorInput {

	private TailoringProcess process;
	private ImageDescriptor imageDescriptor = null;

	/**
	 * 
	 * @param e -
	 *            TailoringProcess associated with the editor
	 */
	public TailoringProcessEditorInput(TailoringProcess e) {
		process = e;
	}
	/**
	 * @return Returns the process.
	 */
	public TailoringProcess getProcess() {
		return process;
	}
	

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		// Together with the null from getPersistable, this keeps the workbench from listing or
		// restoring this input between sessions.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return imageDescriptor;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName() {
		// Uses the process name only when a linked process exists; otherwise a fixed editor label
		// is shown.
		if (process.getLinkedProcess() != null) {
			return process.getName();
		}
		return TailoringUIResources.tailoring_process_editor;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return ""; //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}
	

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// isInstance also accepts subclasses, and process is compared by identity, not by equals.
		if (getClass().isInstance(obj))
			if (process == ((TailoringProcessEditorInput) obj).getProcess()) {
				return true;
			}
			else {
				return false;
			}
		return false;
	}

	public int hashCode() {
		if (process != null) {
			return process.hashCode();
		}
		else {
			// Falls back to the identity hash when process is null.
			return super.hashCode();
		}
	}
}
