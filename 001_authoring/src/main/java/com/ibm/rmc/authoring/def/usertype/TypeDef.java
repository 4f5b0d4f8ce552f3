/*
 * Holds the descriptive metadata of a type extension read from one XML element. parse creates an
 * instance, and initialize fills the name, id, seven rich-text sections, two icon paths and the
 * reference qualifiers. A rich-text section falls back to a generated caption when its child is
 * missing or blank, while the name and icon paths fall back to an empty string. The icon getters
 * resolve the stored relative paths against defFilePath, so setDefFilePath should be called before
 * getIcon or getShapeIcon.
 */
package com.ibm.rmc.authoring.def.usertype;

import com.ibm.rmc.authoring.AuthoringActivator;
import com.ibm.rmc.authoring.AuthoringResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.edit.meta.IMetaDef;
import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * The parsed meta data for a type extension.
 * 
 * 
 */
@Deprecated
public class TypeDef implements IMetaDef {

	/**
	 * Parent directory used when icon paths are resolved. When it is null, new File uses the icon
	 * path alone, relative to the working directory.
	 */
	private String defFilePath;

	private String name;
	private String id;

	private String problem;
	private String goals;
	private String background;
	private String mainDescription;
	private String application;
	private String levelsOfAdoption;
	private String additionalInfo;

	/**
	 * Both strings are built from parallel lists, so the nth id belongs to the nth name.
	 */
	private String referenceQualifierIds;
	private String referenceQualifierNames;

	// must be the relative path to the def file
	private String iconPath;
	private String shapeIconPath;

	public void setDefFilePath(String path) {
		defFilePath = path;
	}

	public String getDefFilePath() {
		return defFilePath;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getProblem() {
		return problem;
	}

	public String getGoals() {
		return goals;
	}

	public String getBackground() {
		return background;
	}

	public String getMainDescription() {
		return mainDescription;
	}

	public String getApplication() {
		return application;
	}

	public String getLevelsOfAdoption() {
		return levelsOfAdoption;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public String getReferenceQualifierIds() {
		return referenceQualifierIds;
	}

	public String getReferenceQualifierNames() {
		return referenceQualifierNames;
	}

	public String getIcon() {
		return getIconURL(iconPath);
	}

	public String getIconRelative() {
		return iconPath;
	}

	public String getShapeIcon() {
		return getIconURL(shapeIconPath);
	}

	public String getShapeIconRelative() {
		return shapeIconPath;
	}

	/**
	 * Returns null for an empty path or for a file that does not exist, and otherwise the file:
	 * URL string of the resolved file. Any exception is logged and null is returned.
	 */
	private String getIconURL(String iconRelativePath) {
		String iconPath = null;
		if (iconRelativePath.length() > 0) {
			try {
				File iconFile = new File(defFilePath, iconRelativePath);
				if (!iconFile.exists()) {
					return null;
				}
				iconPath = iconFile.toURI().toURL().toString();
			} catch (Exception e) {
				AuthoringActivator.getDefault().getLogger().logError(e);
			}
		}
		return iconPath;
	}

	private void initialize(Element element) {
		// default type name
		name = element.getAttribute("name");

		// type name provided by description
		String newName = getChildElementTextContent(element, "name", false);
		// A missing name child gives an empty string here, so only a non-blank name child replaces
		// the attribute value.
		if (!newName.equals("")) {
			name = newName;
		}

		this.id = element.getAttribute("id");

		// For rte_1 to rte_7, a missing or blank child is replaced with a caption from getName.
		// For example, rte_3 gives the RichTextField_Caption text followed by " 3".
		problem = getChildElementTextContent(element,
				"rte_1", true);

		goals = getChildElementTextContent(element,
				"rte_2", true);

		background = getChildElementTextContent(element,
				"rte_3", true);

		mainDescription = getChildElementTextContent(element,
				"rte_4", true);
		application = getChildElementTextContent(element,
				"rte_5", true);
		levelsOfAdoption = getChildElementTextContent(element,
				"rte_6", true);
		additionalInfo = getChildElementTextContent(element,
				"rte_7", true);

		this.iconPath = getChildElementTextContent(element,
				"node_icon", false);

		this.shapeIconPath = getChildElementTextContent(element,
				"shape_icon", false);

		parseQualifier(element);
	}

	/**
	 * @param element
	 * @param useTagName
	 *            if set to true, return tag name when content is empty
	 * @return
	 */
	private String getChildElementTextContent(Element element,
			String childTagName, boolean useTagName) {
		String result = null;
		Element e = XMLUtil
				.getFirstChildElementByTagName(element, childTagName);
		if (e != null) {
			result = e.getTextContent().trim();
		}
		// Text is trimmed, so content that is only whitespace counts as empty. When useTagName is
		// false, a child that is present but blank also gives an empty string.
		if (useTagName) {
			if (result == null || result.length() == 0) {
				result = getName(childTagName);
			}
		} else {
			if (result == null) {
				result = "";
			}
		}
		return result;
	}

	private String getName(String tagName) {
		String result = AuthoringResources.RichTextField_Caption;
		// Only the final character of the tag is kept, so rte_5 gives "5".
		String subName = tagName.substring(tagName.length() - 1);
		result = result + " " + subName;
		return result;
	}

	private void parseQualifier(Element element) {
		List<String> ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();

		// reference qualifiers
		Element referenceQualifiersEle = XMLUtil
				.getFirstChildElementByTagName(element,
						"reference_qualifiers");
		if (referenceQualifiersEle != null) {
			// getElementsByTagName matches qualifier elements at any depth under
			// reference_qualifiers, in document order.
			NodeList qualifierList = referenceQualifiersEle
					.getElementsByTagName("qualifier"); //$NON-NLS-1$
			for (int i = 0; i < qualifierList.getLength(); i++) {
				Element qualifierEle = (Element) qualifierList.item(i);

				String id = qualifierEle.getAttribute("id");//$NON-NLS-1$
				String name = qualifierEle.getTextContent().trim();
				// A qualifier with no id or with blank text is dropped from both lists together,
				// which keeps ids and names aligned.
				if (id.length() == 0 || name.length() == 0) {
					continue;
				}
				ids.add(id);
				names.add(name);
			}
		}

		// This also runs when there is no reference_qualifiers child, and then converts two empty
		// lists.
		this.referenceQualifierIds = TngUtil.convertListToString(ids);
		this.referenceQualifierNames = TngUtil.convertListToString(names);
	}

	/**
	 * defFilePath is not set here; callers set it afterwards so the icons can be resolved.
	 */
	public static TypeDef parse(Element element) {
		TypeDef type = new TypeDef();
		type.initialize(element);
		return type;
	}

	public void parseElement(Element element) throws TypeDefException {
	}
}
