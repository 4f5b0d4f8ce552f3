/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.edit.meta.IMetaDef;
import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ExtendedSection;
import org.eclipse.epf.uma.util.ExtendedTable;
import org.eclipse.epf.uma.util.MetaElement;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.w3c.dom.Element;

/**
 * A modified type: the sections (attributes, rich texts, references, tables) it adds to the
 * elements of its linked types (model class names, or user defined type ids), and the type whose
 * sections it inherits ("superType").
 */
public class ModifiedTypeMetaImpl extends MetaElementImpl implements ModifiedTypeMeta, IMetaDef {

	private final List<String> linkTypes = new ArrayList<String>();

	private String superTypeId;

	private ModifiedTypeMeta superMeta;

	private final List<ExtendedSection> sections = new ArrayList<ExtendedSection>();

	private final List<ExtendedSection> inheritedSections = new ArrayList<ExtendedSection>();

	public ModifiedTypeMetaImpl() {
		super(null);
	}

	@Override
	public void parseElement(Element element) throws TypeDefException {
		super.parseElement(element);
		linkTypes.addAll(TngUtil.convertStringsToList(element.getAttribute(LINK_TYPES)));
		superTypeId = element.hasAttribute(SUPER_TYPE) ? element.getAttribute(SUPER_TYPE).trim() : null;
		for (Element e : getChildElements(element, SECTION)) {
			ExtendedSection s = TypeDefUtil.getInstance().newExtendedSection(this);
			((MetaElementImpl) s).parseElement(e);
			sections.add(s);
		}
	}

	/** The model class names or user defined type ids of the elements this type applies to. */
	public List<String> getLinkTypes() {
		return linkTypes;
	}

	public ModifiedTypeMeta getSuperMeta() {
		return superMeta;
	}

	/** Takes the sections of the super type that this one does not redefine (by id). */
	@Override
	public boolean processInheritance() {
		if (superTypeId == null || superTypeId.length() == 0) {
			return true;
		}
		superMeta = TypeDefUtil.getInstance().getModifiedTypeMeta(superTypeId);
		if (superMeta == null || superMeta == this) {
			return false;
		}
		inheritedSections.clear();
		List<ExtendedSection> all = new ArrayList<ExtendedSection>();
		all.addAll(superMeta.getAttributeSections());
		all.addAll(superMeta.getRteSections());
		all.addAll(superMeta.getReferenceSections());
		for (ExtendedSection s : all) {
			boolean redefined = false;
			for (ExtendedSection own : sections) {
				if (own.getId().equals(s.getId())) {
					redefined = true;
				}
			}
			if (!redefined && !inheritedSections.contains(s)) {
				inheritedSections.add(s);
			}
		}
		return true;
	}

	private List<ExtendedSection> allSections() {
		List<ExtendedSection> list = new ArrayList<ExtendedSection>(inheritedSections);
		list.addAll(sections);
		return list;
	}

	private List<ExtendedSection> sectionsOfType(String type) {
		List<ExtendedSection> list = new ArrayList<ExtendedSection>();
		for (ExtendedSection s : allSections()) {
			String t = s instanceof ExtendedSectionImpl ? ((ExtendedSectionImpl) s).getType() : ATTRIBUTE;
			if (type.equals(t)) {
				list.add(s);
			}
		}
		return list;
	}

	public List<ExtendedSection> getAttributeSections() {
		return sectionsOfType(ATTRIBUTE);
	}

	public List<ExtendedSection> getRteSections() {
		return sectionsOfType(RTE);
	}

	public List<ExtendedSection> getReferenceSections() {
		return sectionsOfType(REFERENCE);
	}

	public List<ExtendedAttribute> getAttributes() {
		List<ExtendedAttribute> list = new ArrayList<ExtendedAttribute>();
		for (ExtendedSection s : allSections()) {
			list.addAll(s.getAttributes());
		}
		return list;
	}

	public List<ExtendedAttribute> getRtes() {
		List<ExtendedAttribute> list = new ArrayList<ExtendedAttribute>();
		for (ExtendedSection s : allSections()) {
			list.addAll(s.getRtes());
		}
		return list;
	}

	public List<ExtendedReference> getReferences() {
		List<ExtendedReference> list = new ArrayList<ExtendedReference>();
		for (ExtendedSection s : allSections()) {
			list.addAll(s.getReferences());
		}
		return list;
	}

	public List<ExtendedTable> getTables() {
		List<ExtendedTable> list = new ArrayList<ExtendedTable>();
		for (ExtendedSection s : allSections()) {
			list.addAll(s.getTables());
		}
		return list;
	}

	public ExtendedAttribute getExtendedAttribute(String id) {
		for (ExtendedAttribute a : getAttributes()) {
			if (a.getId().equals(id) || a.getGlobalId().equals(id)) {
				return a;
			}
		}
		for (ExtendedAttribute a : getRtes()) {
			if (a.getId().equals(id) || a.getGlobalId().equals(id)) {
				return a;
			}
		}
		return null;
	}

	public boolean isLinkedFeature(MetaElement feature) {
		return feature instanceof MetaElementImpl && ((MetaElementImpl) feature).isLinked();
	}

	public boolean isLinkedSection(ExtendedSection section) {
		return section instanceof MetaElementImpl && ((MetaElementImpl) section).isLinked()
				|| inheritedSections.contains(section);
	}
}
