/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

/**
 * Marks an item provider that keeps state for one object (its parent in a tree, its id...), so
 * that an adapter factory makes one instance per object.
 */
public interface IStatefulItemProvider {
}
