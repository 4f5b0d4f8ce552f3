/*
 * Matches method elements that have at least one tag whose text is accepted by a
 * ComposedStringMatcher built once from the pattern string. Tags come from the inherited tag
 * service, so the context can pick which service is used.
 */
package com.ibm.rmc.library.query.conditions;

import com.ibm.rmc.common.utils.ComposedStringMatcher;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.TagCollection;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodElement;

public class WildcardTagCondition extends AbstractTagCondition {

	private ComposedStringMatcher matcher;

	public WildcardTagCondition(String tagPatterns) {
		matcher = new ComposedStringMatcher(tagPatterns);
	}

	@Override
	public boolean isSatisfied(EObject object) {
		if (!(object instanceof MethodElement)) {
			return false;
		}

		MethodElement element = (MethodElement) object;
		TagCollection tagCollection = getTagService().getTagCollection(element);
		
		if(!tagCollection.isEmpty()){
			Iterator iterator = tagCollection.iterator();
			while(iterator.hasNext()){
				ITag currentTag = (ITag) iterator.next();
				// Returns on the first accepted tag; an empty collection falls through to false.
				if(matcher.match(currentTag.getText())){
					return true;
				}
			}
		}
		
		return false;
	}
}
