/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import org.eclipse.epf.uma.MethodLibrary;

/**
 * What the edit layer asks the library layer (registered with
 * {@link LibraryEditUtil#setProvider(ILibraryEditUtilProvider)}): the library open now.
 */
public interface ILibraryEditUtilProvider {

	MethodLibrary getCurrentMethodLibrary();
}
