/*
 * Stand-in for the team server's client API (local sharing), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.client;


import com.ibm.team.scm.common.IVersionableHandle;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A local file or folder that may lie in a share (a folder tree loaded from a repository
 * workspace). Resources adapt to it.
 */
public interface IShareable {

	/** The share the file lies in, or null. */
	IShare getShare(IProgressMonitor monitor) throws FileSystemException;

	/** The versionable the file is loaded from, or null (not shared, or not checked in yet). */
	IVersionableHandle getVersionable(IProgressMonitor monitor) throws FileSystemException;
}
