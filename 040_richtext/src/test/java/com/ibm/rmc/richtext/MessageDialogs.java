package com.ibm.rmc.richtext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A user who answers OK to the message dialogs the code opens (they block in their own event
 * loop): the titles of those answered are kept.
 */
public final class MessageDialogs {

	public final List<String> answered = new ArrayList<String>();

	private final Display display;

	private boolean stopped;

	public MessageDialogs(Display display) {
		this.display = display;
		display.timerExec(50, this::answer);
	}

	private void answer() {
		if (stopped) {
			return;
		}
		for (Shell shell : display.getShells()) {
			if (shell.getData() instanceof MessageDialog && !shell.isDisposed()) {
				answered.add(shell.getText());
				((MessageDialog) shell.getData()).close();
			}
		}
		display.timerExec(50, this::answer);
	}

	public void stop() {
		stopped = true;
	}

	/** Runs the display's events until the condition holds (at most 10 s). */
	public static void waitUntil(Display display, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
