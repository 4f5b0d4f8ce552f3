/*
 * Matches method elements that carry a tag whose text equals the given string exactly; tags are
 * looked up through the inherited tag service.
 */
package com.ibm.rmc.library.query.conditions;

import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.TagCollection;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodElement;

public class TagCondition extends AbstractTagCondition {

	private String tag;

	public TagCondition(String tag) {
		assert (tag != null);
		this.tag = tag;
	}

	public boolean isSatisfied(EObject object) {
		// Objects that are not MethodElements, null included, never match.
		if (!(object instanceof MethodElement)) {
			return false;
		}

		MethodElement element = (MethodElement) object;

		TagCollection tagCollection = getTagService().getTagCollection(element);
		if(!tagCollection.isEmpty()){
			Iterator iterator = tagCollection.iterator();
			while (iterator.hasNext()) {
				ITag currentTag = (ITag) iterator.next();
				// Stops at the first equal tag; the comparison is case-sensitive.
				if (currentTag.getText().equals(tag)) {
					return true;
				}
			}
		}
		
		return false;
	}
}
