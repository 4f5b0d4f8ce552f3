/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.layout.util.XmlElement;

/**
 * A node of a published navigation tree (a view and its entries): a name, the page it opens, its
 * icons, the element it stands for. A transparent node is not shown itself: its children are
 * shown in its place (getChildAt / getChildCount); getActualChildAt / getActualChildCount give
 * the nodes as added.
 */
public class Bookmark {

	private String presentationName;
	private String uniqueId;
	private String fileName;
	private String url;
	private String closedIconName;
	private String openIconName;
	private Object owner;
	private Bookmark parent;
	private final List<Bookmark> children = new ArrayList<Bookmark>();
	private boolean exist = true;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean transparent;
	private boolean fromContentLibrary = true;
	private boolean isDefault;
	private boolean current;

	public Bookmark(String presentationName) {
		this.presentationName = presentationName;
	}

	public Bookmark(String presentationName, String uniqueId) {
		this.presentationName = presentationName;
		this.uniqueId = uniqueId;
	}

	public String getPresentationName() {
		return presentationName;
	}

	public void setPresentationName(String presentationName) {
		this.presentationName = presentationName;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/** The page the node opens, relative to the published site. */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** The URL of the page (the file name when none was set). */
	public String getUrl() {
		return url != null ? url : fileName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getClosedIconName() {
		return closedIconName;
	}

	public void setClosedIconName(String closedIconName) {
		this.closedIconName = closedIconName;
	}

	public String getOpenIconName() {
		return openIconName;
	}

	public void setOpenIconName(String openIconName) {
		this.openIconName = openIconName;
	}

	/** The id of an icon: its file name without folder and extension. */
	public String getIconId(String iconName) {
		if (iconName == null) {
			return null;
		}
		String id = iconName.replace('\\', '/');
		id = id.substring(id.lastIndexOf('/') + 1);
		int dot = id.lastIndexOf('.');
		return dot > 0 ? id.substring(0, dot) : id;
	}

	/** The element (or other object) the node stands for. */
	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public Bookmark getParent() {
		return parent;
	}

	public void addChild(Bookmark child) {
		child.parent = this;
		children.add(child);
	}

	public void removeChild(Bookmark child) {
		if (children.remove(child)) {
			child.parent = null;
		}
	}

	public List<Bookmark> getChildren() {
		return children;
	}

	public int getActualChildCount() {
		return children.size();
	}

	public Bookmark getActualChildAt(int index) {
		return children.get(index);
	}

	/** The children shown: transparent ones replaced by their own shown children. */
	private List<Bookmark> getShownChildren() {
		List<Bookmark> list = new ArrayList<Bookmark>();
		for (Bookmark c : children) {
			if (c.transparent) {
				list.addAll(c.getShownChildren());
			} else {
				list.add(c);
			}
		}
		return list;
	}

	public int getChildCount() {
		return getShownChildren().size();
	}

	public Bookmark getChildAt(int index) {
		return getShownChildren().get(index);
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	public boolean isFromContentLibrary() {
		return fromContentLibrary;
	}

	public void setFromContentLibrary(boolean fromContentLibrary) {
		this.fromContentLibrary = fromContentLibrary;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	/** The node and the nodes shown under it as XML ("Bookmark" elements). */
	public XmlElement getXmlElementForOldLAF() {
		XmlElement xml = new XmlElement("Bookmark"); //$NON-NLS-1$
		xml.setAttribute("name", presentationName) //$NON-NLS-1$
				.setAttribute("guid", uniqueId) //$NON-NLS-1$
				.setAttribute("url", getUrl()) //$NON-NLS-1$
				.setAttribute("closedIcon", closedIconName) //$NON-NLS-1$
				.setAttribute("openIcon", openIconName) //$NON-NLS-1$
				.setAttribute("exist", String.valueOf(exist)) //$NON-NLS-1$
				.setAttribute("fromContentLibrary", String.valueOf(fromContentLibrary)); //$NON-NLS-1$
		for (Bookmark c : getShownChildren()) {
			if (c.visible) {
				xml.addChild(c.getXmlElementForOldLAF());
			}
		}
		return xml;
	}

	@Override
	public String toString() {
		return presentationName;
	}
}
