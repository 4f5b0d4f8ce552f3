/*
 * Holds one type definition read from an XML element, with every value kept as a string. parse
 * creates an instance and initialize fills the fields from attributes and child elements, giving
 * the seven rich-text fields a caption-based default when their text is missing. Qualifiers are
 * collected into two parallel lists of ids and names. The icon getters resolve the stored relative
 * paths against defFilePath, which is not set by parse and must be set before they are called.
 */
package com.ibm.rmc.library.util;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.RMCLibraryResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.edit.meta.IMetaDef;
import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TypeDef implements IMetaDef
{

  /**
   * Folder against which icon paths are resolved; when null, new File(null, child) uses the
   * relative path on its own.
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

  private String referenceQualifierIds;

  private String referenceQualifierNames;

  /**
   * Read from the node_icon child; after parse it is "" rather than null when the child is
   * missing.
   */
  private String iconPath;

  private String shapeIconPath;
  
  /**
   * Taken straight from the attribute, so a missing attribute gives "" as DOM getAttribute
   * defines.
   */
  private String generateTreebrowserFolders;

  public String getGenerateTreebrowserFolders()
  {
    return generateTreebrowserFolders;
  }

  public void setGenerateTreebrowserFolders(String generateTreebrowserFolders)
  {
    this.generateTreebrowserFolders = generateTreebrowserFolders;
  }

  public TypeDef()
  {
  }
  
  public void setDefFilePath(String path){
      defFilePath = path;
  }
  
  public String getDefFilePath(){
      return defFilePath;
  }

  @Override
  public String getName()
  {
    return name;
  }

  public String getId()
  {
    return id;
  }

  public String getProblem()
  {
    return problem;
  }

  public String getGoals()
  {
    return goals;
  }

  public String getBackground()
  {
    return background;
  }

  public String getMainDescription()
  {
    return mainDescription;
  }

  public String getApplication()
  {
    return application;
  }

  public String getLevelsOfAdoption()
  {
    return levelsOfAdoption;
  }

  public String getAdditionalInfo()
  {
    return additionalInfo;
  }

  public String getReferenceQualifierIds()
  {
    return referenceQualifierIds;
  }

  public String getReferenceQualifierNames()
  {
    return referenceQualifierNames;
  }

  public String getIcon()
  {
    return getIconURL(iconPath);
  }

  public String getIconRelative()
  {
    return iconPath;
  }

  public String getShapeIcon()
  {
    return getIconURL(shapeIconPath);
  }

  public String getShapeIconRelative()
  {
    return shapeIconPath;
  }

  private String getIconURL(String iconRelativePath)
  {
    // An empty path returns null without touching the file system; a missing file also gives null,
    // and any exception is logged and null returned. Example: defFilePath "/defs" and
    // "icons/a.gif" give the file "/defs/icons/a.gif" and, if it exists, the URL
    // "file:/defs/icons/a.gif".
    if (iconRelativePath.length() > 0)
    {
      File iconFile = null;
      try
      {
        iconFile = new File(defFilePath, iconRelativePath);
        if (!iconFile.exists())
        {
          return null;
        }
        return iconFile.toURI().toURL().toString();
      }
      catch (Exception e)
      {
        LibraryActivator.getDefault().getLogger().logError(e);
      }
    }

    return null;
  }

  private void initialize(Element element)
  {
    // The name attribute is only a default; a non-empty name child element overrides it.
    name = element.getAttribute("name");
    String newName = getChildElementTextContent(element, "name", false);
    if (!newName.equals(""))
    {
      name = newName;
    }
    id = element.getAttribute("id");
    generateTreebrowserFolders = element.getAttribute("generateTreebrowserFolders");
    // Passing true means a missing or blank rte_3 child, for example, yields the caption followed
    // by " 3".
    problem = getChildElementTextContent(element, "rte_1", true);
    goals = getChildElementTextContent(element, "rte_2", true);
    background = getChildElementTextContent(element, "rte_3", true);
    mainDescription = getChildElementTextContent(element, "rte_4", true);
    application = getChildElementTextContent(element, "rte_5", true);
    levelsOfAdoption = getChildElementTextContent(element, "rte_6", true);
    additionalInfo = getChildElementTextContent(element, "rte_7", true);
    iconPath = getChildElementTextContent(element, "node_icon", false);
    shapeIconPath = getChildElementTextContent(element, "shape_icon", false);

    parseQualifier(element);

  }

  /**
   * Trims the text of the first child with the given tag. With useTagName true, null or empty text
   * becomes a caption from the tag name; with false, only null becomes "", so the result is never
   * null.
   */
  private String getChildElementTextContent(Element element,
      String childTagName, boolean useTagName)
  {
    String result = null;
    Element e = XMLUtil
        .getFirstChildElementByTagName(element, childTagName);
    if (e != null)
    {
      result = e.getTextContent().trim();
    }

    if (useTagName)
    {
      if (result == null || result.length() == 0)
      {
        result = getName(childTagName);
      }
    }
    else
    {
      if (result == null)
      {
        result = "";
      }
    }

    return result;
  }

  // Rich Text Field 1
  private String getName(String tagName)
  {
    String baseName = RMCLibraryResources.RichTextField_Caption;
    // Only the tag's last character is used, e.g. "rte_5" gives "5".
    String subName = tagName.substring(tagName.length() - 1);
    return baseName + " " + subName;
  }

  private void parseQualifier(Element element)
  {
    List<String> ids = new ArrayList<String>();
    List<String> names = new ArrayList<String>();

    Element referenceQualifiersEle = XMLUtil
        .getFirstChildElementByTagName(element, "reference_qualifiers");
    if (referenceQualifiersEle != null)
    {

      // getElementsByTagName returns matching descendants at any depth under reference_qualifiers,
      // not only its direct children.
      NodeList qualifierList = referenceQualifiersEle
          .getElementsByTagName("qualifier");
      for (int i = 0; i < qualifierList.getLength(); i++)
      {
        Element qualifierEle = (Element) qualifierList.item(i);
        String id = qualifierEle.getAttribute("id");
        String name = qualifierEle.getTextContent().trim();

        // An id and name are added or skipped together, so the n-th id always belongs to the n-th
        // name.
        if (id.length() != 0 && name.length() != 0)
        {
          ids.add(id);
          names.add(name);
        }
      }
    }

    // With no reference_qualifiers element both lists are empty and are still converted.
    referenceQualifierIds = TngUtil.convertListToString(ids);
    referenceQualifierNames = TngUtil.convertListToString(names);
  }

  public static TypeDef parse(Element element)
  {
    // Builds a fully initialized instance in one call; defFilePath stays null until setDefFilePath
    // is called.
    TypeDef type = new TypeDef();
    type.initialize(element);
    return type;
  }

  public void parseElement(Element element) throws TypeDefException
  {
  }
}
