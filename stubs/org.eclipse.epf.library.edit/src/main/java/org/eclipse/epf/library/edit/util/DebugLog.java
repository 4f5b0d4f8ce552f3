/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.uma.MethodElement;

/** A debug log: lines with a prompt, to the console and/or the plug-in's log. */
public class DebugLog {

	private final String prompt;

	private boolean console = true;

	private boolean log = false;

	public DebugLog(String prompt) {
		this.prompt = prompt == null ? "" : prompt; //$NON-NLS-1$
	}

	public void setConsole(boolean console) {
		this.console = console;
	}

	public void setLog(boolean log) {
		this.log = log;
	}

	public void log(String msg) {
		String line = prompt + msg;
		if (console) {
			System.out.println(line);
		}
		if (log) {
			LibraryEditPlugin.INSTANCE.log(line);
		}
	}

	/** One line per element (its index, type and label with path). */
	public void logElements(String msg, Collection<?> elements, boolean showTags) {
		logElements(msg, elements, showTags, false);
	}

	public void logElements(String msg, Collection<?> elements, boolean showTags, boolean sort) {
		List<String> lines = new ArrayList<String>();
		int i = 0;
		for (Object o : elements) {
			lines.add(o instanceof MethodElement ? toString((MethodElement) o, i++, showTags, "    ") : String.valueOf(o)); //$NON-NLS-1$
		}
		if (sort) {
			java.util.Collections.sort(lines);
		}
		log(msg + " [" + elements.size() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		for (String l : lines) {
			log("  " + l); //$NON-NLS-1$
		}
	}

	public void logFiles(String msg, IFile[] files, boolean showPath) {
		List<IFile> list = new ArrayList<IFile>();
		for (IFile f : files) {
			list.add(f);
		}
		logFiles(msg, list, showPath);
	}

	public void logFiles(String msg, Collection<IFile> files, boolean showPath) {
		log(msg + " [" + files.size() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		for (IFile f : files) {
			log("  " + (showPath ? f.getFullPath().toString() : f.getName())); //$NON-NLS-1$
		}
	}

	/** "index: Type label, path"; subclasses add the element's tags on following lines. */
	public String toString(MethodElement element, int index, boolean showTags, String tagLineIndent) {
		return index + ": " + element.eClass().getName() + " " + TngUtil.getLabelWithPath(element); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
