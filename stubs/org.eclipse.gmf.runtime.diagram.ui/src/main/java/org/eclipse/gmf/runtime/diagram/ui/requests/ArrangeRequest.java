/*
 * Stand-in for GMF's diagram UI ArrangeRequest, which no registry serves; written from this project's
 * callers (022_wbm DiagramUtility). A GEF request of an arrange type that carries the edit parts to lay out.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.Request;

public class ArrangeRequest extends Request {

	private List partsToArrange = Collections.EMPTY_LIST;

	public ArrangeRequest(String requestType) {
		super(requestType);
	}

	public void setPartsToArrange(List parts) {
		partsToArrange = parts;
	}

	public List getPartsToArrange() {
		return partsToArrange;
	}
}
