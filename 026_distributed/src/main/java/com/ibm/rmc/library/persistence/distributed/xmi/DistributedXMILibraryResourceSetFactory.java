package com.ibm.rmc.library.persistence.distributed.xmi;

import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.persistence.XMILibraryResourceSetFactory;

/**
 * Factory for resource sets that support distributed libraries.
 */
public class DistributedXMILibraryResourceSetFactory extends XMILibraryResourceSetFactory {
	
	/**
	 * Creates a new library resource set.
	 */
	public ILibraryResourceSet createLibraryResourceSet() {
		// Resource sets must be XMILibraryResourceSet, because every distributed check in this
		// package tests for that type.
		return new XMILibraryResourceSet();
	}

}
