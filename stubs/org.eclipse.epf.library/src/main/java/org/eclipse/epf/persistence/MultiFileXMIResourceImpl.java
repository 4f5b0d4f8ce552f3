/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.XMLSave;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * A file of a method library: an XMI file whose method elements are identified by their GUIDs.
 */
public class MultiFileXMIResourceImpl extends XMIResourceImpl {

	private long loadStamp = -1;

	public MultiFileXMIResourceImpl(URI uri) {
		super(uri);
		setEncoding("UTF-8"); //$NON-NLS-1$
		setTrackingModification(true);
	}

	@Override
	protected XMLSave createXMLSave() {
		return new MultiFileXMISaveImpl(createXMLHelper());
	}

	@Override
	protected boolean useIDAttributes() {
		return true;
	}

	@Override
	protected void doUnload() {
		super.doUnload();
		loadStamp = -1;
	}

	/** Remembers the time stamp of the file as loaded or saved. */
	public void updateTimeStamp() {
		File file = getFile();
		loadStamp = file != null && file.exists() ? file.lastModified() : -1;
	}

	/**
	 * Whether the file has not changed on disk since it was loaded or saved here.
	 */
	public boolean isSynchronized() {
		File file = getFile();
		if (file == null || !isLoaded()) {
			return true;
		}
		return !file.exists() || file.lastModified() == loadStamp;
	}

	private File getFile() {
		URI u = getURI();
		return u != null && u.isFile() ? new File(u.toFileString()) : null;
	}
}
