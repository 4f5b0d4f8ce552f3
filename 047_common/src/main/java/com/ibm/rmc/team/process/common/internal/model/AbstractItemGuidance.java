/*
 * Base for the nodes of the parsed guidance tree: each node reads its id, content URL and method
 * id from its own XML attributes, and walks parent links to build its id path and to find its
 * development line. getXPath and getPath compute their result on first call and cache it in a
 * field, so later changes to ancestors are not reflected. getParent and getChildren filter out any
 * neighbouring element that is not item guidance.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.rmc.team.process.common.IDevelopmentLineGuidance;
import com.ibm.rmc.team.process.common.IItemGuidance;
import com.ibm.rmc.team.process.common.ModelElementsEx;
import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.BuildContext;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public abstract class AbstractItemGuidance extends AbstractElement implements IItemGuidance {

	private String xPath;

	private String[] path;

	protected AbstractItemGuidance(AbstractElement parent,
			String namespaceURI, String name, Attributes attributes, BuildContext context) {
		super(parent, namespaceURI, name, attributes);
	}

	public String getId() {
		return getAttribute("id");
	}

    public String getXPath(){
    	// Example: an operation with id OperationID under iteration SubIterationID, under
    	// iteration IterationID, under line DevelopmentLineID yields
    	// DevelopmentLineID/IterationID/SubIterationID/OperationID; ancestors without an id
    	// attribute add nothing.
    	if(xPath == null) {
    		xPath = getId();
    		
    		AbstractElement element = this;
    		
    		while((element = element.getParentElement()) != null) {
    			String parentId = element.getAttribute("id");
    			if(parentId != null)
    				xPath = parentId + '/' + xPath;
    		}
    	}
    	return xPath;
    }
    
    public String[] getPath(){
    	if(path == null) {
    		ArrayList<String> list = new ArrayList<String>();
    		list.add(getId());
    		
    		AbstractElement element = this;
    		while((element = element.getParentElement()) != null) {
    			String parentId = element.getAttribute("id");
    			// Each id found while climbing is inserted at the front, so the array is
    			// root-first with this item's id last, the same order as getXPath.
    			if(parentId != null)
    				list.add(0,parentId);
    		}
    		path = (String[]) list.toArray(new String[list.size()]);
    	}
    	return path;
    }
    
    public String getContentURL() {
    	return getAttribute(ModelElementsEx.CONTENT_URL_ATTRIBUTE);
    }
    
    public String getMethodId() {
    	return getAttribute(ModelElementsEx.METHOD_ID_ATTRIBUTE);
    }
    
	public IItemGuidance getParent() {
		AbstractElement element = getParentElement();
		return element instanceof IItemGuidance ? (IItemGuidance)element : null;
	}
	
	public List<IItemGuidance> getChildren() {
		List<IItemGuidance> children = new ArrayList<IItemGuidance>();
		for (Object element : getChildElements())
			if (element instanceof IItemGuidance)
				children.add((IItemGuidance) element);
		return children;
    }
    
    public IDevelopmentLineGuidance getDevelopmentLineGuidance(){
    	
		// Only ancestors are checked, never this node itself, so calling this on a development
		// line whose parent is the process root reaches the throw below.
		AbstractElement parent = getParentElement();
		
		while (parent != null) {
			if (parent instanceof IDevelopmentLineGuidance) return (IDevelopmentLineGuidance)parent;
			parent = parent.getParentElement();
		}
		
		throw new IllegalStateException("Iteration is not parented by a development line");
    }
	
}
