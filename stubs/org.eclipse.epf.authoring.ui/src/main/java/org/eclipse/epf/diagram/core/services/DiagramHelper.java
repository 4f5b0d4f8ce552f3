/*
 * Stand-in for the framework's org.eclipse.epf.diagram.core.services package, written from this project's callers.
 */
package org.eclipse.epf.diagram.core.services;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * Helpers on stored diagrams.
 */
public class DiagramHelper {

	/**
	 * Removes the diagram from its resource (in a transaction of its editing domain), and its
	 * semantic element too when deleteElement. The resource is not saved.
	 */
	public static void deleteDiagram(final Diagram diagram, final boolean deleteElement) {
		Runnable r = new Runnable() {
			public void run() {
				EObject element = diagram.getElement();
				EcoreUtil.remove(diagram);
				if (deleteElement && element != null) {
					EcoreUtil.remove(element);
				}
			}
		};
		runInTransaction(diagram, r);
	}

	/** Runs the change in a write transaction of the object's editing domain, if it has one. */
	public static void runInTransaction(EObject object, Runnable change) {
		Object domain = null;
		try {
			domain = AdapterFactoryEditingDomain.getEditingDomainFor(object);
		} catch (RuntimeException e) {
			domain = null;
		}
		if (!(domain instanceof InternalTransactionalEditingDomain)) {
			change.run();
			return;
		}
		Transaction tx = null;
		try {
			tx = ((InternalTransactionalEditingDomain) domain).startTransaction(false, null);
			change.run();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			if (tx != null) {
				try {
					tx.commit();
				} catch (Exception e) {
					// nothing to do
				}
			}
		}
	}
}
