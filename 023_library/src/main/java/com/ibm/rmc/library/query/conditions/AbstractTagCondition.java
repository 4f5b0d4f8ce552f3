/*
 * Base for tag-testing conditions that gets its tag service lazily: the context object if it is
 * one, otherwise the default-context service, cached after the first call.
 */
package com.ibm.rmc.library.query.conditions;

import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagService;

public abstract class AbstractTagCondition extends ContextEObjectCondition
		implements ITagCondition {

	private ITagService tagSvc;

	public ITagService getTagService() {
		if (tagSvc == null) {
			Object ctx = getContext();
			if (ctx instanceof ITagService) {
				tagSvc = (ITagService) ctx;
			} else {
				tagSvc = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
			}
		}
		return tagSvc;
	}
}
