/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.serviceability;

/** The display and a default shell (see org.eclipse.epf.common.ui.util.MsgBox). */
public class MsgBox extends org.eclipse.epf.common.ui.util.MsgBox {
}
