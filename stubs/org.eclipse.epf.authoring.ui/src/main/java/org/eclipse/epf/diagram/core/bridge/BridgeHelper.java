/*
 * Stand-in for the framework's org.eclipse.epf.diagram.core.bridge package, written from this project's callers.
 */
package org.eclipse.epf.diagram.core.bridge;

public abstract class BridgeHelper {
}
