/*
 * Groups a tailoring plugin, its configuration and lazily built TailoringProcess wrappers for the
 * plugin's delivery processes. Processes are looked up and removed by GUID, and two sessions are
 * equal when their plugins share a GUID.
 */
package com.ibm.rmc.tailoring.services;

import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;

public class TailoringSession {
	private String name;

	private MethodPlugin tailoringPlugin;

	private List<TailoringProcess> tailoredProcesses = null;

	private MethodConfiguration tailoringConfiguration;

	public TailoringSession(String name, MethodPlugin tailoringPlugin,
			MethodConfiguration tailoringConfiguration) {
		this.name = name;
		this.tailoringPlugin = tailoringPlugin;
		this.tailoringConfiguration = tailoringConfiguration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MethodConfiguration getConfiguration() {
		return tailoringConfiguration;
	}

	/**
	 * The list is built once, on the first call, from the plugin's delivery processes. Later calls
	 * return the same list, including any removals made by refreshSession.
	 */
	public List<TailoringProcess> getTailoringProcesses() {
		if (tailoredProcesses == null) {
			tailoredProcesses = new ArrayList<TailoringProcess>();
			List procs = TailoringUtil
					.getAllDeliveryProcesses(tailoringPlugin);
			for (Iterator it = procs.iterator(); it.hasNext();) {
				org.eclipse.epf.uma.Process proc = (org.eclipse.epf.uma.Process) it.next();
				TailoringProcess p = new TailoringProcess(this, proc);
				tailoredProcesses.add(p);
			}
		}
		return tailoredProcesses;
	}

	public TailoringProcess getProcess(org.eclipse.epf.uma.Process proc) {
		List tprocs = getTailoringProcesses();
		for (Iterator it = tprocs.iterator(); it.hasNext();) {
			TailoringProcess tp = (TailoringProcess) it.next();
			if (tp.getLinkedProcess() == null) {
				continue;
			}

			// A null proc never matches, so the method returns null for it.
			if (proc != null
					&& tp.getLinkedProcess().getGuid().equals(proc.getGuid())) {
				return tp;
			}
		}
		return null;
	}

	public MethodPlugin getLinkedPlugin() {
		return tailoringPlugin;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof TailoringSession) {
			MethodPlugin otherPlugin = ((TailoringSession) obj).getLinkedPlugin();
			if (otherPlugin != null && otherPlugin.getGuid() != null
					&& this.tailoringPlugin != null
					&& otherPlugin.getGuid().equals(this.tailoringPlugin.getGuid())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Consistent with equals: sessions whose plugins have the same GUID hash alike. Without a GUID
	 * it falls back to the identity hash, and in that case equals also holds only for the same
	 * object.
	 */
	public int hashCode() {
		if (this.tailoringPlugin != null
				&& this.tailoringPlugin.getGuid() != null) {
			return this.tailoringPlugin.getGuid().hashCode();
		}

		return super.hashCode();
	}

	/**
	 * Requires getTailoringProcesses to have built the list first. Removes every entry whose
	 * linked process has proc's GUID, and walking backwards keeps the remaining indexes valid
	 * after each removal. The list is not rebuilt, so getProcess then returns null for that
	 * process.
	 */
	public void refreshSession(org.eclipse.epf.uma.Process proc) {

		for (int i = tailoredProcesses.size() - 1; i >= 0; i--) {
			TailoringProcess tp = tailoredProcesses.get(i);
			if (tp.getLinkedProcess() != null
					&& tp.getLinkedProcess().getGuid().equals(proc.getGuid())) {
				tailoredProcesses.remove(tp);
			}

		}
	}
}
