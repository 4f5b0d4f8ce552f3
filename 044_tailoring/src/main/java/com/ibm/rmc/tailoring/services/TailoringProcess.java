/*
 * Tracks, for one process in a tailoring session, which descriptors are linked to which method
 * elements. In sourceMap, each linked descriptor's guid maps to the guid of its task, role or work
 * product. Descriptors registered as local are also grouped by that element guid in descMap, so
 * getLinked can find them. setSource and removeSource keep both maps and the modified flag in
 * step, and equality and hashing follow the linked process's guid.
 */
package com.ibm.rmc.tailoring.services;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProductDescriptor;

public class TailoringProcess {
	TailoringSession session;
	private Map sourceMap = new HashMap ();
	/**
	 * Starts true so the first hasSource call loads the cached values view; every change to
	 * sourceMap sets it again.
	 */
	private boolean modified = true;
	private org.eclipse.epf.uma.Process process;
	private Collection source;
	private Map<String, Set<Descriptor>> descMap = new HashMap<String, Set<Descriptor>> ();

	public TailoringProcess(TailoringSession session, org.eclipse.epf.uma.Process process){
		this.session = session;
		this.process = process;
	}
	
	public TailoringSession getSession(){
		return session;
	}
	
	public org.eclipse.epf.uma.Process getLinkedProcess(){
		return process;
	}
	
	public List getSuppressList(){
		if (session.getConfiguration() != null) {
			return ITailoringService.INSTANCE.getSubtractCategorizedElementsFromConfig(session.getConfiguration());
		} else {
			return Collections.EMPTY_LIST;
		}
	}
	
	public String getName(){
		return process.getName();
	}
	
	public boolean hasSource(String id){
		if(modified){
			source = sourceMap.values();
			modified = false;
		}
		// True when some recorded descriptor is linked to an element with this guid; the argument
		// is an element guid, not a descriptor guid.
		return source.contains(id);
	}
	
	/**
	 * Two instances are equal when their processes share a guid; an instance with no process never
	 * compares equal.
	 */
	public boolean equals(Object obj) {
		if (process != null && obj instanceof TailoringProcess) {
			if (((TailoringProcess) obj).getLinkedProcess() != null
					&& process.getGuid().equals(
							((TailoringProcess) obj).getLinkedProcess()
									.getGuid())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Hashes the process guid so equal instances hash alike; without a process or guid it falls
	 * back to identity.
	 */
	public int hashCode() {
		if (process != null && process.getGuid() != null) {
			return process.getGuid().hashCode();
		}
		return super.hashCode();
	}
	
	public void removeSource(Descriptor de){
		sourceMap.remove(de.getGuid());
		modified = true;
		String guid = getLinkedGuid(de);
		Set<Descriptor> set = descMap.get(guid);
		if (set != null) {
			set.remove(de);
			// The set is dropped once it is empty, so descMap holds only elements that still have
			// linked descriptors.
			if (set.isEmpty()) {
				descMap.remove(guid);
			}
		}
	}
	
	public void setSource(Descriptor de){
		setSource(de, true);
	}
	
	private String getLinkedGuid(Descriptor de) {
		String guid = null;
		if (de instanceof TaskDescriptor) {
			if (((TaskDescriptor)de).getTask() != null) {
				guid = ((TaskDescriptor)de).getTask().getGuid();
			}
		}
		else if (de instanceof RoleDescriptor) {
			if (((RoleDescriptor)de).getRole() != null) {
				guid = ((RoleDescriptor)de).getRole().getGuid();
			}
		}
		else if (de instanceof WorkProductDescriptor) {
			if (((WorkProductDescriptor)de).getWorkProduct() != null) {
				guid = ((WorkProductDescriptor)de).getWorkProduct().getGuid();
			}
		}
		return guid;
	}

	public void setSource(Descriptor de, boolean local){
		String guid = getLinkedGuid(de);

		// Descriptors not linked to any task, role or work product are ignored and leave the flag
		// untouched.
		if (guid != null) {
			sourceMap.put(de.getGuid(), guid);
			// With local false, the link is recorded only in sourceMap, so hasSource sees it but
			// getLinked does not return it.
			if (local) {
				Set<Descriptor> set = descMap.get(guid);
	
				if (set == null) {
					set = new HashSet<Descriptor> ();
					descMap.put(guid, set);
				}
				set.add(de);
			}
			modified = true;
		}
	}
	
	public Set<Descriptor> getLinked(MethodElement me) {
		Set<Descriptor> set = descMap.get(me.getGuid());
		// elements without linked descriptors have no entry in the map
		if (set == null) {
			return new HashSet<Descriptor>();
		}
		// Returns a new set, so callers can change the result without touching descMap.
		return new HashSet<Descriptor>(set);
	}

	public boolean isModified() {
		return modified;
	}
}
