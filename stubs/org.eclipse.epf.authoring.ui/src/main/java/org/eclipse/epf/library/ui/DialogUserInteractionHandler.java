/*
 * Stand-in for the framework's org.eclipse.epf.library.ui package, written from this project's callers.
 */
package org.eclipse.epf.library.ui;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.command.UserInput;
import org.eclipse.epf.library.edit.util.IMessenger;
import org.eclipse.epf.library.edit.util.ItemLabelProvider;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks the user through dialogs on the active shell (registered on the edit layer's
 * userInteractionHandler point).
 */
public class DialogUserInteractionHandler implements IUserInteractionHandler {

	/** One dialog with each input under its label: a text field checked by its validator, or a list. */
	public boolean requestInput(final String title, final String message, final List<UserInput> userInputs) {
		final boolean[] ok = new boolean[1];
		MsgBox.getDisplay().syncExec(new Runnable() {
			public void run() {
				ok[0] = new InputDialog(shell(), title, message, userInputs).open() == Window.OK;
			}
		});
		return ok[0];
	}

	/** A question with one button per action; closing the dialog takes the last action (Cancel, No). */
	public int selectOne(final int[] actions, final String title, String message, IStatus status) {
		final String[] labels = new String[actions.length];
		for (int i = 0; i < actions.length; i++) {
			int a = actions[i];
			labels[i] = a == ACTION_OK ? IDialogConstants.OK_LABEL : a == ACTION_CANCEL ? IDialogConstants.CANCEL_LABEL
					: a == ACTION_YES ? IDialogConstants.YES_LABEL : a == ACTION_NO ? IDialogConstants.NO_LABEL
							: String.valueOf(a);
		}
		final StringBuffer text = new StringBuffer(message == null ? "" : message); //$NON-NLS-1$
		if (status != null) {
			for (IStatus s : status.isMultiStatus() ? status.getChildren() : new IStatus[] { status }) {
				text.append('\n').append(s.getMessage());
			}
		}
		final int[] chosen = new int[1];
		MsgBox.getDisplay().syncExec(new Runnable() {
			public void run() {
				chosen[0] = new MessageDialog(shell(), title, null, text.toString(), MessageDialog.QUESTION, 0, labels)
						.open();
			}
		});
		return chosen[0] >= 0 && chosen[0] < actions.length ? actions[chosen[0]] : actions[actions.length - 1];
	}

	/** Shows messages in message dialogs (a status in an error dialog with its details). */
	public IMessenger getMessenger() {
		return new IMessenger() {
			public void showError(String title, String message) {
				show(MessageDialog.ERROR, title, message, null);
			}

			public void showError(String title, String message, IStatus status) {
				show(MessageDialog.ERROR, title, message, status);
			}

			public void showWarning(String title, String message) {
				show(MessageDialog.WARNING, title, message, null);
			}

			public void showInfo(String title, String message) {
				show(MessageDialog.INFORMATION, title, message, null);
			}
		};
	}

	/** The active shell. */
	public Object getUIContext() {
		final Object[] shell = new Object[1];
		MsgBox.getDisplay().syncExec(new Runnable() {
			public void run() {
				shell[0] = shell();
			}
		});
		return shell[0];
	}

	private static Shell shell() {
		Shell shell = MsgBox.getDisplay().getActiveShell();
		return shell != null ? shell : MsgBox.getDefaultShell();
	}

	private static void show(final int kind, final String title, final String message, final IStatus status) {
		MsgBox.getDisplay().syncExec(new Runnable() {
			public void run() {
				if (status == null) {
					MessageDialog.open(kind, shell(), title, message, SWT.NONE);
				} else {
					ErrorDialog.openError(shell(), title, message, status);
				}
			}
		});
	}

	/** The inputs' dialog: OK stores the values typed and chosen, and is disabled while a text is invalid. */
	private static class InputDialog extends Dialog {

		private final String title;

		private final String message;

		private final List<UserInput> inputs;

		private final Map<UserInput, Object> controls = new HashMap<UserInput, Object>();

		private Label error;

		InputDialog(Shell shell, String title, String message, List<UserInput> inputs) {
			super(shell);
			this.title = title;
			this.message = message;
			this.inputs = inputs;
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}

		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(title == null ? "" : title); //$NON-NLS-1$
		}

		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			if (message != null && message.length() > 0) {
				new Label(area, SWT.WRAP).setText(message);
			}
			for (UserInput input : inputs) {
				new Label(area, SWT.NONE).setText(input.getLabel() == null ? "" : input.getLabel()); //$NON-NLS-1$
				if (input.getType() == UserInput.TEXT) {
					Text text = new Text(area, SWT.BORDER);
					text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					text.setText(input.getInput() == null ? "" : input.getInput().toString()); //$NON-NLS-1$
					text.addModifyListener(new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							validate();
						}
					});
					controls.put(input, text);
				} else {
					ListViewer list = new ListViewer(area, SWT.BORDER | SWT.V_SCROLL
							| (input.isMultiple() ? SWT.MULTI : SWT.SINGLE));
					GridData data = new GridData(GridData.FILL_BOTH);
					data.heightHint = list.getList().getItemHeight() * 8;
					data.widthHint = 300;
					list.getList().setLayoutData(data);
					list.setContentProvider(ArrayContentProvider.getInstance());
					list.setLabelProvider(labelProvider(input.getLabelProvider()));
					list.setInput(input.getChoices());
					Object chosen = input.getInput();
					if (chosen != null) {
						list.setSelection(new StructuredSelection(chosen instanceof List ? (List<?>) chosen
								: Collections.singletonList(chosen)));
					}
					controls.put(input, list);
				}
			}
			error = new Label(area, SWT.WRAP);
			error.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			return area;
		}

		protected Control createContents(Composite parent) {
			Control contents = super.createContents(parent);
			validate();
			return contents;
		}

		private void validate() {
			String msg = null;
			for (UserInput input : inputs) {
				if (msg == null && input.getValidator() != null && controls.get(input) instanceof Text) {
					msg = input.getValidator().isValid(((Text) controls.get(input)).getText());
				}
			}
			error.setText(msg == null ? "" : msg); //$NON-NLS-1$
			getButton(IDialogConstants.OK_ID).setEnabled(msg == null);
		}

		protected void okPressed() {
			for (UserInput input : inputs) {
				Object control = controls.get(input);
				if (control instanceof Text) {
					input.setInput(((Text) control).getText());
				} else {
					IStructuredSelection selection = (IStructuredSelection) ((ListViewer) control).getSelection();
					input.setInput(input.isMultiple() ? selection.toList() : selection.getFirstElement());
				}
			}
			super.okPressed();
		}
	}

	/** A JFace label provider as it is; an adapter factory's or item label provider's labels (labels of elements when none). */
	private static ILabelProvider labelProvider(Object provider) {
		if (provider instanceof ILabelProvider) {
			return (ILabelProvider) provider;
		}
		if (provider instanceof AdapterFactory) {
			return new AdapterFactoryLabelProvider((AdapterFactory) provider);
		}
		final IItemLabelProvider items = provider instanceof IItemLabelProvider ? (IItemLabelProvider) provider
				: new ItemLabelProvider();
		return new LabelProvider() {
			public String getText(Object element) {
				return items.getText(element);
			}

			public Image getImage(Object element) {
				Object image = items.getImage(element);
				return image == null ? null : ExtendedImageRegistry.getInstance().getImage(image);
			}
		};
	}
}
