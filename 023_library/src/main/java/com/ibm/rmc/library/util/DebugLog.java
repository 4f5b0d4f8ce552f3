/*
 * Extends the EPF debug log so an element's text gets a "[s] " prefix when it is under supporting,
 * followed by its tags from the tag service.
 */
package com.ibm.rmc.library.util;

import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.TagCollection;

import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.MethodElement;

public class DebugLog extends org.eclipse.epf.library.edit.util.DebugLog {

	/**
	 * Always true here, so the supporting prefix depends only on LibraryUtil.isUnderSupporting.
	 */
	private boolean localDebug = true;

	private AbstractTagService tagSvc;

	public DebugLog(String prompt, AbstractTagService tagSvc) {
		super(prompt);
		this.tagSvc = tagSvc;
	}

	@Override
	public String toString(MethodElement element, int index, boolean showTags,
			String tagLineInden) {
		String str = super.toString(element, index, showTags, tagLineInden);
		if(localDebug && LibraryUtil.isUnderSupporting(element)){
			str = "[s] " + str;
		}
		// Tags are appended only when requested and a tag service was supplied; an empty
		// collection adds nothing.
		if (showTags && tagSvc != null) {
			TagCollection tags = tagSvc.getTagCollection(element);
			if (tags != null && !tags.isEmpty()) {
				str = str + "\n" + tagLineInden//$NON-NLS-1$
						+ "[tags " + tags.size() + ":]"//$NON-NLS-1$//$NON-NLS-2$
						+ " "; //$NON-NLS-1$
				String strBeforeTags = str;
				// For tags a and b this appends a new line with tagLineInden, then "[tags 2:]
				// a,b".
				for (ITag tag : tags) {
					// no separator before the first tag
					if (str != strBeforeTags) {
						str = str + "" + ","; //$NON-NLS-1$ //$NON-NLS-2$
					}
					str += tag.getText();
				}
			}
		}
		return str;
	}
	

}
