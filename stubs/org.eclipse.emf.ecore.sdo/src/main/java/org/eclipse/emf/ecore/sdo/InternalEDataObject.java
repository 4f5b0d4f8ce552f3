/*
 * Stand-in for EMF's SDO implementation (org.eclipse.emf.ecore.sdo), which no registry serves, written from
 * this project's callers: the estimation model's classes that implement it and delegate every DataObject
 * method to SDOUtil.
 */
package org.eclipse.emf.ecore.sdo;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

import commonj.sdo.ChangeSummary;
import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Sequence;

/**
 * A model object that is also an SDO data object. The callers implement the data object methods of the
 * SDO version they were written for; the served SDO API has a few more, answered here from the object.
 */
public interface InternalEDataObject extends DataObject, InternalEObject {

	/** No class of this project is sequenced. */
	default Sequence getSequence() {
		return null;
	}

	default Property getInstanceProperty(String propertyName) {
		return getType().getProperty(propertyName);
	}

	default Property getProperty(String propertyName) {
		return getInstanceProperty(propertyName);
	}

	default DataObject getRootObject() {
		EObject root = EcoreUtil.getRootContainer(this);
		return root instanceof DataObject ? (DataObject) root : null;
	}

	/** No change summary is kept (there is no data graph). */
	default ChangeSummary getChangeSummary() {
		return null;
	}

	default void detach() {
		EcoreUtil.remove(this);
	}
}
