/*
 * Stand-in for the framework's library services (org.eclipse.epf.services), written from this project's callers.
 */
package org.eclipse.epf.services;

import org.eclipse.core.runtime.IStatus;

/**
 * File operations on the files of a method library.
 */
public interface IFileManager {

	/** Deletes the file or folder (with its contents); true when it is gone. */
	boolean delete(String path);

	/** Renames (moves) a file; true on success. */
	boolean rename(java.io.File oldFile, java.io.File newFile);

	/** Whether the files may be modified (they exist and are writable, or do not exist yet). */
	IStatus checkModify(String path, Object context);

	IStatus checkModify(String[] paths, Object context);
}
