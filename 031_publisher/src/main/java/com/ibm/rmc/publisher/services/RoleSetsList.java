/*
 * Stores role sets and roles in the order they are added and builds a RoleSets XML tree from them.
 * Each role is nested under the most recently added role set, so the order [SetA, R1, R2, SetB,
 * R3] gives SetA with R1 and R2, then SetB with R3.
 */
package com.ibm.rmc.publisher.services;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleSet;

public class RoleSetsList {

	private List itemList;

	public RoleSetsList() {
		super();

		itemList = new ArrayList();
	}

	public void clear() {
		itemList.clear();
	}

	public void add(RoleSet element) {
		itemList.add(element);
	}

	public void add(Role element) {
		itemList.add(element);
	}

	public StringBuffer getXml() {
		XmlElement xe = new XmlElement("RoleSets");

		RoleSet roleSet = null;
		XmlElement parent = null;
		Iterator it = itemList.iterator();
		while (it.hasNext()) {
			Object object = it.next();
			if (object instanceof RoleSet) {
				roleSet = (RoleSet) object;
				// parent now points at this set, so every role that follows attaches here until
				// the next set appears.
				parent = xe.newChild("RoleSet")
					.setAttribute("name", roleSet.getName())
					.setAttribute("pname", roleSet.getPresentationName());
				continue;

			} else if (object instanceof Role && parent != null) {
				Role role = (Role) object;
				XmlElement xr = new XmlElement("Role")
					.setAttribute("name", role.getName())
					.setAttribute("pname", role.getPresentationName());
				parent.addChild(xr);
			} 
		}

		return xe.toXml();
	}
}
