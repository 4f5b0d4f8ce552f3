/*
 * Stand-in for the team server's client API (repository items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes handles: objects of a handle interface that carry only an item id and the repository.
 */
final class Handles {

	private Handles() {
	}

	static <T extends IItemHandle> T create(final Class<T> type, final UUID id, final TeamRepository repository) {
		InvocationHandler h = new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				String name = m.getName();
				if (name.equals("getItemId")) //$NON-NLS-1$
					return id;
				if (name.equals("getOrigin")) //$NON-NLS-1$
					return repository;
				if (name.equals("hasFullState")) //$NON-NLS-1$
					return Boolean.FALSE;
				if (name.equals("sameItemId") || name.equals("equals")) //$NON-NLS-1$ //$NON-NLS-2$
					return args[0] instanceof IItemHandle && id.equals(((IItemHandle) args[0]).getItemId());
				if (name.equals("hashCode")) //$NON-NLS-1$
					return id.hashCode();
				if (name.equals("toString")) //$NON-NLS-1$
					return type.getSimpleName() + "(" + id + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				throw new UnsupportedOperationException(name + " needs the full item; fetch it first"); //$NON-NLS-1$
			}
		};
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, h));
	}
}
