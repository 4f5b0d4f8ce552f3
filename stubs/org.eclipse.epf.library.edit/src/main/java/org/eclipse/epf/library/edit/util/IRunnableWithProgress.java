/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

/** An operation run with a progress monitor (see UserInteractionHelper#runWithProgress). */
public interface IRunnableWithProgress extends org.eclipse.jface.operation.IRunnableWithProgress {
}
