package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.rmc.team.process.common.IDevelopmentLineGuidance;
import com.ibm.rmc.team.process.common.IItemGuidance;
import com.ibm.rmc.team.process.common.IProcessGuidance;
import com.ibm.rmc.team.process.common.internal.util.ProcessGuidanceUtil;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.BuildContext;
import com.ibm.team.repository.client.ITeamRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.AbstractTreeIterator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/**
 * Root of the parsed guidance tree. Lookups by path and by method id share maps that are built on
 * the first lookup, so the tree must be complete before then.
 */
public class ProcessGuidance extends AbstractElement implements IProcessGuidance {
	
	/**
	 * Both maps are created together on the first lookup and are not rebuilt afterwards.
	 */
	private HashMap<String, IItemGuidance> xPathToItemGuidanceMap;
	private HashMap<String, IItemGuidance> methodIdToItemGuidanceMap;

	
	private IProcessDefinition procDef;
	
	public ProcessGuidance(AbstractElement parent, String namespaceURI, String localName, Attributes attributes, BuildContext context) {
		super(parent, namespaceURI, localName, attributes);
	}

	/**
	 * Returns direct children only; nested iterations and operations are not included.
	 */
	public IItemGuidance[] getAllItemGuidance(){
		List guidance = new ArrayList();
		Iterator iter = getChildElements().iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			if (element instanceof IItemGuidance) {
				guidance.add(element);
			}
		}
		return (IItemGuidance[])guidance.toArray(new IItemGuidance[guidance.size()]);
	}

	/**
	 * Writes this element's attributes and all its children, in list order, into a new element of
	 * the given document. The caller attaches the result.
	 */
	public Element createElement(Document document) {
		Element element = document.createElement(getName());
		addAttributes(element);

		Iterator childIter = getChildElements().iterator();

		while (childIter.hasNext())
			((AbstractElement) childIter.next()).appendElement(element, document);

		return element;
	}

	/**
	 * Keeps only direct children that are development line guidance. Returns null only when the
	 * child list itself is null.
	 */
	public IDevelopmentLineGuidance[] getDevelopmentLineGuidance() {
		List children = getChildElements();
		if(children != null) {
			List<IDevelopmentLineGuidance> lines = new ArrayList<IDevelopmentLineGuidance>();
			for (Object element : children)
				if (element instanceof IDevelopmentLineGuidance)
					lines.add((IDevelopmentLineGuidance) element);
			return lines.toArray(new IDevelopmentLineGuidance[lines.size()]);
		}
		return null;
	}

	/**
	 * The tree iterator leaves out the root (the false flag) and maps every descendant that is item
	 * guidance. When paths or method ids are duplicated, the item visited last wins. Items without
	 * a method id all share the null key, so only the last of them is kept.
	 */
	private synchronized void fillMaps() {
		if (xPathToItemGuidanceMap == null) {
			
			AbstractTreeIterator o = new AbstractTreeIterator<IItemGuidance>(this, false) {
				
				private static final long serialVersionUID = 1L;

				protected Iterator<? extends IItemGuidance> getChildren(Object object) {
					return ((AbstractElement)object).getChildElements().iterator();
				}
			};
			
			xPathToItemGuidanceMap = new HashMap<String, IItemGuidance>();
			methodIdToItemGuidanceMap = new HashMap<String, IItemGuidance>();
			
			while (o.hasNext()) {
				Object next = o.next();
				if (!(next instanceof IItemGuidance))
					continue;
				IItemGuidance guidance = (IItemGuidance) next;
				xPathToItemGuidanceMap.put(guidance.getXPath(), guidance);
				methodIdToItemGuidanceMap.put(guidance.getMethodId(), guidance);
			}
		}
	}

	/**
	 * Keyed by each item's getXPath value and matched exactly. Returns null when no item has that
	 * path.
	 */
	public IItemGuidance getItemGuidanceByPath(String path) {
		fillMaps();
		// TODO: Question: If there is no process guidance for the given path, 
		// would it be better to return an instance of IItemGuidance that represents
		// the situation where there is no guidance instead of returning a null instance?
		return xPathToItemGuidanceMap.get(path);
	}

	public IItemGuidance getItemGuidanceByMethodId(String methodId) {
		fillMaps();
		// TODO Question: If there is no process guidance for the given method id, 
		// would it be better to return an instance of IItemGuidance that represents
		// the situation where there is no guidance instead of returning a null instance?
		return methodIdToItemGuidanceMap.get(methodId);
	}
	
	/**
	 * Must be called before getItemGuidance, which reads the origin of this definition.
	 */
	void setProcessDefinition(IProcessDefinition procDef){
		this.procDef = procDef;
	}

	/**
	 * The definition's origin must be a team repository. Returns null when no path can be derived
	 * for the item; the maps are built only when a path exists.
	 */
	public IItemGuidance getItemGuidance(IProcessItem procItem) {
		ITeamRepository teamRepository = (ITeamRepository) procDef.getOrigin();
		String xPathStr = ProcessGuidanceUtil.getXPath(procItem, teamRepository.itemManager());
		if(xPathStr != null){
			fillMaps();
			return xPathToItemGuidanceMap.get(xPathStr);
		}
		return null;
	}
}
