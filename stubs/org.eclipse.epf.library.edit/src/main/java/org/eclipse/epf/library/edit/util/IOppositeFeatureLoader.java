/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.Collection;

/** Loads what refers to the given elements (so that their opposite features are known). */
public interface IOppositeFeatureLoader {

	void loadOppositeFeatures(Collection elements);
}
