package com.ibm.rmc.integration.wbm.imprt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.diagram.ui.service.DiagramImageService;
import org.eclipse.epf.diagram.ui.viewer.AbstractDiagramGraphicalViewer;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.uma.Activity;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.requests.ArrangeRequest;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The DiagramUtility class provides utility methods for diagram processing.
 * This is a singleton class and should be initialized only once through 
 * the integration process. At this time it is only used to automatically
 * generate the diagram layouts.
 */
public class DiagramUtility {
	
	/**
	 * Field type and a lower-case extension are set per import. Each field is rebuilt by init
	 * after dispose nulls it.
	 */
	Shell 										shellRef = null;
	Composite 									diagramCanvas = null;
	List<AbstractDiagramGraphicalViewer> 		definedViewers = new ArrayList<AbstractDiagramGraphicalViewer>();
	DiagramImageService 						diagramService = null;
	/**
	 * Created on the first getInstance call and never reset, so the same object is reused after
	 * dispose.
	 */
	static DiagramUtility 						duRef = null;
	
	
	private DiagramUtility() {
		
	}
	
	/**
	 * Returns the single instance of this class.
	 * @return  The single instance of this class.
	 */
	public static DiagramUtility getInstance() {
		
		if (null == duRef) {
			duRef = new DiagramUtility();
		}
		
		return duRef;
	}
	
	/**
	 * Creates the hidden shell, canvas and image service only if absent, so repeated calls reuse
	 * them until dispose clears them.
	 */
	private void init() {
		
		if (null == shellRef) {
			shellRef = new Shell();
		}
		
		
		if (null == diagramCanvas) {
			diagramCanvas = new Composite(shellRef, SWT.NULL);
			diagramCanvas.setLayoutData(new GridData(1, 1));
			diagramCanvas.setLayout(new GridLayout());
			// The canvas is never shown. It only hosts the viewers so that diagrams can be loaded
			// and arranged off screen.
			diagramCanvas.setVisible(false);
		}
		
		if (null == diagramService) {
			diagramService = new DiagramImageService(diagramCanvas, null);
		}
	}
	
	/**
	 * DiagramUtility::autoArrangeAllDiagram
	 * Automatically arranges the diagram layout in a single wbm sub-process.
	 * @param  pActivity The sub-process to create the diagram layout for.
	 * @param  pDiagram  The diagram connected to the sub-process.
	 */
	public void autoArrangeAllDiagram(Activity pActivity, Diagram pDiagram) {
		
		init();
		
		Suppression theSuppression = new Suppression(TngUtil.getOwningProcess(pActivity));
		AbstractDiagramGraphicalViewer theViewer = diagramService.getDiagramViewer(pActivity, 0, null, theSuppression);
		EditPart theEditPart = theViewer.loadDiagram(pActivity, false, null, theSuppression);
		ArrangeRequest theRequest = new ArrangeRequest("arrangeAllAction");
		
		List theChildren = theEditPart.getChildren();
		// The arrange command is built only when the diagram has parts. An empty diagram is left
		// as is.
		if (theChildren.size() > 0) {
			theRequest.setPartsToArrange(theChildren);
			Command theArrangeCmd = theEditPart.getCommand(theRequest);
			theArrangeCmd.execute();
		}
												
		// The viewer is kept rather than disposed here, so its edit parts stay alive until dispose
		// releases them all.
		definedViewers.add(theViewer);				
	}
	
	/**
	 * DiagramUtility::dispose
	 * Dispose of all allocated resources associated with the diagram conversion.
	 */
	public void dispose() {
		
		// Runs disposal through syncExec so the SWT widgets are disposed on the display thread, as
		// SWT requires.
		SafeUpdateController.syncExec(new Runnable() {
			public void run() {
				disposeResources();
			}
		});	
		
	}
	
	/**
	 * DiagramUtility::disposeResources
	 * Helper method for dispose operation.
	 */
	private void disposeResources() {
		
		// Each field is set to null after disposal so a later init creates new objects instead of
		// using disposed ones.
		if (null != diagramCanvas) {
			diagramCanvas.dispose();
			diagramCanvas = null;
		}
		
		if (null != diagramService) {
			diagramService.dispose();
			diagramService = null;
		}
		
		if (null != shellRef) {
			shellRef.dispose();
			shellRef = null;
		}
		
		Iterator<AbstractDiagramGraphicalViewer> it = definedViewers.iterator();
		while (it.hasNext()) {
			AbstractDiagramGraphicalViewer theViewer = it.next();
			theViewer.dispose();
			theViewer = null;
		}
		
		// Emptying the list keeps a second dispose from disposing the same viewers again.
		definedViewers.removeAll(definedViewers);
		
	}
	
	
}
