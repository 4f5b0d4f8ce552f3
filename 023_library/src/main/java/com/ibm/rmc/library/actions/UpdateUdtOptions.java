/*
 * Holds the metas an UpdateUdtAction applies; a null or empty set makes the action do nothing.
 */
package com.ibm.rmc.library.actions;

import java.util.Set;

import org.eclipse.epf.uma.util.UserDefinedTypeMeta;

public class UpdateUdtOptions {

	private Set<UserDefinedTypeMeta> metaSet;

	public Set<UserDefinedTypeMeta> getMetaSet() {
		return metaSet;
	}

	public void setMetaSet(Set<UserDefinedTypeMeta> metaSet) {
		this.metaSet = metaSet;
	}

}
