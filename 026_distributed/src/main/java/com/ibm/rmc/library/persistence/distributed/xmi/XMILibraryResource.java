package com.ibm.rmc.library.persistence.distributed.xmi;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.XMLSave;
import org.eclipse.epf.persistence.MultiFileXMIResourceImpl;
import org.eclipse.epf.persistence.MultiFileXMISaveImpl;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * Resource of a library that can be distributed.
 */
public class XMILibraryResource extends MultiFileXMIResourceImpl {
	
	/**
	 * Attribute marking a distributed library
	 */
	public static final String ATTRIB_DISTRIBUTED = "rmc:distributed";  //$NON-NLS-1$
	
	public XMILibraryResource(URI uri) {
		super(uri);
	}
	
	/**
	 * 
	 * @return true if it's a method library resource of distributed library
	 */
	private boolean isDistributedMethodLibraryResource() {
		if (getResourceSet() instanceof XMILibraryResourceSet) {
			XMILibraryResourceSet libResourceSet = (XMILibraryResourceSet)getResourceSet();
			if (libResourceSet.isDistributed()) {
				MethodLibrary lib = libResourceSet.getMethodLibrary();
				// Only the resource that holds the library object counts. Plug-in and
				// configuration resources in the same set do not.
				if (lib != null && lib.eResource() == this) {
					return true;
				}
			} 
		}
		return false;
	}
	
	@Override
	protected XMLSave createXMLSave() {
		return new MultiFileXMISaveImpl(createXMLHelper()) { 
			@Override
			public void addNamespaceDeclarations() {
				super.addNamespaceDeclarations();
				// mark the library resource as distributed
				if (!toDOM && isDistributedMethodLibraryResource()) {
					doc.addAttribute(ATTRIB_DISTRIBUTED, "true"); //$NON-NLS-1$
				}
			}						
		};
	}
	
	@Override
	public boolean isSynchronized() {
		// The distributed library resource always reports itself as synchronized, so it is never
		// compared against its file.
		if (isDistributedMethodLibraryResource()) {
			return true;
		} else {
			return super.isSynchronized();
		}
	}
}
