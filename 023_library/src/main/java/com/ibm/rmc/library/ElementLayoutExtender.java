/*
 * Applies configuration tags to element layouts. addAttributes writes the element's tag texts as a
 * sorted, comma-separated TagValues attribute. getTagQualifiedList narrows a list of related
 * elements to those sharing a fulfillment-filter tag with the layout's element. Both get the tag
 * service through ConfigHelperDelegate.getTagService and leave output unchanged when it is absent
 * or has no tag sets. The element's filter tags are fetched once per extender and then reused.
 */
package com.ibm.rmc.library;

import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.TagCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.epf.library.layout.elements.AbstractElementLayout;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.WorkProduct;

public class ElementLayoutExtender extends org.eclipse.epf.library.layout.elements.ElementLayoutExtender
{
  private static boolean localDebug = false;
	/**
	 * Global switch; when false, getTagQualifiedList returns the given list unchanged.
	 */
	public	static	boolean doTagQualifying = true;
  private TagCollection elementTags;
	/**
	 * Set even when the fetched collection is null, so a null result is not fetched again.
	 */
	private boolean elementTagsCached = false;

  public ElementLayoutExtender(AbstractElementLayout layout)
  {
    super(layout);
  }

  public List<MethodElement> getTagQualifiedList(MethodConfiguration config, List<MethodElement> items)
  {
  	// Without a usable service the same list object comes back, not a copy.
  	ConfigTagService tagService = checkDoTagQualifying(config);
  	if(tagService==null)
  		return items;

  	return getTagQualifiedList(items, tagService);
  }
  
  
  private ConfigTagService checkDoTagQualifying(MethodConfiguration config)
  {
  	if(!doTagQualifying)
  		return null;
  	
    ConfigTagService tagService = ConfigHelperDelegate.getTagService(config);
    if (tagService == null || tagService.isEmpty())
    {
      return null;
    }
    
    return tagService;
  }
  
  private List getTagQualifiedList(List items, ConfigTagService tagService)
  {
  	if(!tagService.getTagFilteringEnabled())
  		return items;
  	
		MethodElement methodElement = getLayout().getElement();
		if(!elementTagsCached) {
			elementTags = tagService.getTagFilterService().getTagCollection(methodElement);
			elementTagsCached = true;
		}
		// A non-work-product element with no filter tags keeps the full list. A work product with
		// no tags continues, and since an empty collection overlaps only another empty one, only
		// untagged items qualify.
		if(!(methodElement instanceof WorkProduct) && (elementTags==null || elementTags.isEmpty()))
			return items;
		
		List<MethodElement> qualifiedList = new ArrayList<MethodElement>();
		Set<MethodElement> seens = new HashSet<MethodElement>();
		
		for(MethodElement item : (List<MethodElement>)items) {
			// Duplicates are dropped in first-seen order, e.g. [A, B, A] checks A and B once and
			// can yield [A, B].
			if(seens.contains(item))
				continue;
			seens.add(item);
			TagCollection itemTags = tagService.getTagFilterService().getTagCollection(item);
			if(ConfigTagService.overlap(elementTags, itemTags))
				qualifiedList.add(item);
		}
		return qualifiedList;
  }
  	
  @Override
  protected void addAttributes(XmlElement xmlElement)
  {
    MethodConfiguration config = getLayout().getLayoutMgr()
        .getConfiguration();

    if (config == null)
    {
      return;
    }

    ConfigTagService tagService = ConfigHelperDelegate.getTagService(config);

    if (tagService == null || tagService.isEmpty())
    {
      return;
    }

    TagCollection tags = tagService.getTagService().getTagCollection(
        getLayout().getElement());

    if (tags == null || tags.isEmpty())
    {
      return;
    }
    
    if (localDebug)
    {
      for (ITag tag : tags)
      {
        System.out.println("LD> tag: " + tag.getText() + ", " + tag.geTagManager().getID());
      }
    }

    // put the contents of TagCollection to List (sorted)
    Set<String> tagTextSet = new HashSet<String>();
    // The set collapses tags sharing the same text, so each text appears once in the attribute.
    for (ITag tag : tags)
    {
      tagTextSet.add(tag.getText());
    }

    List<String> tagTextList = new ArrayList<String>();
    tagTextList.addAll(tagTextSet);

    if (tagTextList.size() > 1)
    {
      Collections.sort(tagTextList);
    }

    if (localDebug)
    {
      for (String tagText : tagTextList)
      {
        System.out.println("LD> tagText: "+tagText);
      }
    }

    // build string to represent tag/values
    int sz = tagTextList.size();
    String tagValues="";
    // For example, texts ["a", "b"] give "a, b", and a single text gets no separator.
    for(int i=0; i<sz; i++)
    {
      tagValues += tagTextList.get(i);

      if(i<sz-1)
        tagValues += ", ";
    }

    xmlElement.setAttribute("TagValues", tagValues);
  }
}
