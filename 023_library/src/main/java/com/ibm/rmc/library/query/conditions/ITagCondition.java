/*
 * Marks tag-testing conditions and exposes the tag service they use.
 */
package com.ibm.rmc.library.query.conditions;

import com.ibm.rmc.library.tag.ITagService;

public interface ITagCondition {
	
	public ITagService getTagService();
	
}
