/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.command.IDeleteMethodElementCommandListener;
import org.eclipse.epf.library.edit.command.INestedCommandProvider;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.command.UserInput;

/**
 * Reads the extension points of the edit layer (each element names a class in its "class"
 * attribute): nestedCommandProviders, deleteCommandListeners, userInteractionHandler,
 * typeDefUtil. Outside the platform (no extension registry) there are none.
 */
public final class ExtensionManager {

	public static final String NAMESPACE = "org.eclipse.epf.library.edit"; //$NON-NLS-1$

	private static List<INestedCommandProvider> nestedCommandProviders;

	private static List<IDeleteMethodElementCommandListener> deleteListeners;

	private static IUserInteractionHandler userInteractionHandler;

	private ExtensionManager() {
	}

	/** New objects of the classes that the extensions of the point name (those of the type). */
	public static <T> List<T> getExtensions(String namespace, String extensionPointName, Class<T> type) {
		List<T> list = new ArrayList<T>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null) {
			return list;
		}
		IExtensionPoint point = registry.getExtensionPoint(namespace, extensionPointName);
		if (point == null) {
			return list;
		}
		for (IConfigurationElement ce : point.getConfigurationElements()) {
			try {
				Object o = ce.createExecutableExtension("class"); //$NON-NLS-1$
				if (type == null || type.isInstance(o)) {
					list.add(type == null ? (T) o : type.cast(o));
				}
			} catch (CoreException e) {
				LibraryEditPlugin.INSTANCE.log(e);
			}
		}
		return list;
	}

	/** A new object of the class the first extension of this layer's point names (element given), or null. */
	public static Object createExtension(String extensionPointName, String elementName) {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry == null ? null : registry.getExtensionPoint(NAMESPACE, extensionPointName);
		if (point == null) {
			return null;
		}
		for (IConfigurationElement ce : point.getConfigurationElements()) {
			if (elementName == null || elementName.equals(ce.getName())) {
				try {
					return ce.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					LibraryEditPlugin.INSTANCE.log(e);
				}
			}
		}
		return null;
	}

	public static synchronized List<INestedCommandProvider> getNestedCommandProviders() {
		if (nestedCommandProviders == null) {
			nestedCommandProviders = Collections.unmodifiableList(getExtensions(NAMESPACE,
					"nestedCommandProviders", INestedCommandProvider.class)); //$NON-NLS-1$
		}
		return nestedCommandProviders;
	}

	public static synchronized List<IDeleteMethodElementCommandListener> getDeleteMethodElementCommandListeners() {
		if (deleteListeners == null) {
			deleteListeners = Collections.unmodifiableList(getExtensions(NAMESPACE,
					"deleteCommandListeners", IDeleteMethodElementCommandListener.class)); //$NON-NLS-1$
		}
		return deleteListeners;
	}

	/**
	 * The handler that asks the user (the UI's, registered on userInteractionHandler). Without
	 * one, nothing can be asked: input requests are refused, the first choice is taken and
	 * messages are logged.
	 */
	public static synchronized IUserInteractionHandler getDefaultUserInteractionHandler() {
		if (userInteractionHandler == null) {
			Object o = createExtension("userInteractionHandler", null); //$NON-NLS-1$
			userInteractionHandler = o instanceof IUserInteractionHandler ? (IUserInteractionHandler) o
					: new IUserInteractionHandler() {
						public boolean requestInput(String title, String message, List<UserInput> userInputs) {
							return false;
						}

						public int selectOne(int[] actions, String title, String message, IStatus status) {
							return actions == null || actions.length == 0 ? ACTION_CANCEL : actions[0];
						}

						public IMessenger getMessenger() {
							return Messenger.INSTANCE;
						}

						public Object getUIContext() {
							return null;
						}
					};
		}
		return userInteractionHandler;
	}
}
