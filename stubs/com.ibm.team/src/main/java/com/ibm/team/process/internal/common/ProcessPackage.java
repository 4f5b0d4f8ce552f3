/*
 * Stand-in for the team server's client API (process item model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common;


import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The model of process items, as far as callers name its features (the path of an attachment, used
 * to fetch partial items).
 */
public interface ProcessPackage {

	ProcessPackage eINSTANCE = Init.create();

	EAttribute getProcessAttachment_Path();

	final class Init implements ProcessPackage {
		private final EAttribute attachmentPath;

		private Init(EAttribute attachmentPath) {
			this.attachmentPath = attachmentPath;
		}

		static ProcessPackage create() {
			EcoreFactory f = EcoreFactory.eINSTANCE;
			EPackage p = f.createEPackage();
			p.setName("process"); //$NON-NLS-1$
			p.setNsURI(com.ibm.team.process.common.ModelElements.PROCESS_NAMESPACE);
			p.setNsPrefix("process"); //$NON-NLS-1$
			EClass attachment = f.createEClass();
			attachment.setName("ProcessAttachment"); //$NON-NLS-1$
			EAttribute path = f.createEAttribute();
			path.setName("path"); //$NON-NLS-1$
			path.setEType(EcorePackage.Literals.ESTRING);
			attachment.getEStructuralFeatures().add(path);
			p.getEClassifiers().add(attachment);
			return new Init(path);
		}

		public EAttribute getProcessAttachment_Path() {
			return attachmentPath;
		}
	}
}
