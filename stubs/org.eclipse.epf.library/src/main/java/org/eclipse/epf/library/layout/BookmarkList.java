/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

public class BookmarkList {
}
