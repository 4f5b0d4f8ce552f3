/*
 * Parses the configuration's "visibleTags" publish option into visible groups and group-qualified
 * tags. The string is split at ",," into segments. A segment that ends in ":" names a whole group,
 * and "group:tag1,tag2" gives "group:tag1" and "group:tag2". Segments with no ":" are ignored.
 * When a result set ends up empty, it is replaced by an immutable empty set.
 */
package com.ibm.rmc.library.configuration;

import com.ibm.icu.util.StringTokenizer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.epf.uma.MethodConfiguration;

public class VisibleTagInfo {

	
	private Set<String> groups = new HashSet<String>();
	private Set<String> tagsWithGroup = new HashSet<String>();
	
	private VisibleTagInfo() {
		
	}

	public Set<String> getGroups() {
		return groups;
	}

	public Set<String> getTagsWithGroup() {
		return tagsWithGroup;
	}
	
	public boolean isEmpty(){
		if(groups.isEmpty() && tagsWithGroup.isEmpty())
			return true;
		return false;		
	}
	
	/**
	 * Builds the same group:tag form the parser stores, so callers can test membership in
	 * getTagsWithGroup; for example ("G", "x") gives "G:x".
	 */
	public static final String toTagWithGroup(String group, String tag){
		return new StringBuffer(group)
						.append(':')
						.append(tag)
						.toString();
	}
	
	public static final VisibleTagInfo createVisibleTagInfo(MethodConfiguration config){
		VisibleTagInfo visibleTagInfo = new VisibleTagInfo();
		
		//Group:Tags+',,'
		String visibleTagInfoStr = 
			ConfigurationPublishOptionHelper.getStringProperty(config, "visibleTags");
		int groupDelimLen = ",,".length();
		// groupDelimIndex is -1 when no ",," remains, and then the rest of the string is the last
		// segment.
		int index, currentIndex = 0,  groupDelimIndex = visibleTagInfoStr.indexOf(",,",currentIndex); 
		while(currentIndex < visibleTagInfoStr.length()){
			String token = groupDelimIndex !=-1?
					visibleTagInfoStr.substring(currentIndex, groupDelimIndex)
					: visibleTagInfoStr.substring(currentIndex);
			// Moves past the delimiter, or to the end after the last segment, which ends the loop.
			currentIndex = groupDelimIndex !=-1? (groupDelimIndex + groupDelimLen) :  visibleTagInfoStr.length();          		
    		index = token.indexOf(":");
    		// Trace of "A:,,B:x,y": the segment "A:" has its ":" last, so "A" becomes a group. The
    		// segment "B:x,y" gives "B:x" and "B:y". Only whole-group names are trimmed.
    		if(index != -1 && index == token.length() - 1){
    			visibleTagInfo.groups.add(token.substring(0, index).trim());
    		} else if(index != -1) {
    			String group = token.substring(0, index);
                StringTokenizer tags =
                    new StringTokenizer(token.substring(index + 1), ",");
                while(tags.hasMoreTokens()) {
                	visibleTagInfo.tagsWithGroup.add(toTagWithGroup(group,tags.nextToken()));
                }
    		}     		
    		groupDelimIndex = visibleTagInfoStr.indexOf(",,",currentIndex); 
		}
		// Collections.emptySet is immutable, so adding through a getter to an empty result throws.
		if(visibleTagInfo.groups.isEmpty())
			visibleTagInfo.groups = Collections.emptySet();
		if(visibleTagInfo.tagsWithGroup.isEmpty())
			visibleTagInfo.tagsWithGroup = Collections.emptySet();
		return visibleTagInfo;
	}
}
