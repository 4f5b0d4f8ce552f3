/*
 * Stand-in for the team server's client API (local sharing), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.client.internal;


import com.ibm.team.filesystem.client.IShareable;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IPath;

/**
 * Adapts workspace resources with a local location to IShareable (registered in plugin.xml).
 */
public class ShareableAdapterFactory implements IAdapterFactory {

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adapterType != IShareable.class || !(adaptableObject instanceof IResource))
			return null;
		IPath location = ((IResource) adaptableObject).getLocation();
		return location == null ? null : adapterType.cast(SharingManager.getInstance().shareable(location.toFile()));
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IShareable.class };
	}
}
