/*
 * Dialog that gathers connection details for a team repository, then opens that connection and
 * logs into it. createDialogArea hands a shared RepositoryInfo to a RepositoryCreationPart, which
 * builds the input fields on the dialog's composite. createRepository later reads the same
 * RepositoryInfo, so it has to be called after the dialog has collected its values. Connecting and
 * login run on the wizard container's progress runner. On success the connection is registered
 * with the repository service; on failure it is removed and the cause is rethrown.
 */
package com.ibm.rmc.export.jazz.ui.wizards.internal;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.team.foundation.rcp.core.PasswordUtil;
import com.ibm.team.process.internal.rcp.ui.RepositoryInfo;
import com.ibm.team.process.rcp.ui.IStatusHandler;
import com.ibm.team.process.rcp.ui.RepositoryCreationPart;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog collecting data for defining repository connection
 * 
 */

public class AddRepositoryConnectionDialog extends Dialog {

	/**
	 * Filled in by the RepositoryCreationPart from the dialog fields and read by createRepository;
	 * fTeamRepository holds the connection once it exists.
	 */
	private RepositoryInfo repositoryInfo = null;

	private IWizard wizard;

	public AddRepositoryConnectionDialog(Shell parent, IWizard wizard) {
		super(parent);
		this.wizard = wizard;
		repositoryInfo = new RepositoryInfo(null);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		super.getShell().setText(
				ExportJazzUIResources.addRepositoryConnectionDialog_title);

		Composite superComposite = (Composite) super.createDialogArea(parent);
		final Composite composite = new Composite(superComposite, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		layout.marginLeft = 10;
		layout.marginRight = 10;
		layout.marginBottom = 10;
		layout.marginTop = 10;
		composite.setLayout(layout);

		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 450;
		composite.setLayoutData(data);

		// Minimal status handler: it supplies the three-column composite that the creation part
		// builds its fields into, ignores status updates and sets no button layout data.
		IStatusHandler statusHandler = new IStatusHandler() {

			public void setStatus(IStatus status) {

			}

			public Composite getComposite() {
				return composite;
			}

			public GridData setButtonLayoutData(Button button) {
				return null;
			}
		};

		// The part is not kept in a field; it works through the handler's composite and writes
		// into repositoryInfo.
		new RepositoryCreationPart(statusHandler, repositoryInfo);

		return superComposite;
	}

	/**
	 * @return The repository connection just created.
	 * @throws Throwable
	 */
	public ITeamRepository createRepository() throws Throwable {
		// The work runs forked and cancelable on the wizard container; these one-element arrays
		// let the anonymous runnable pass the login result and any exception back out, since it
		// can only reach final locals.
		final boolean[] loginError = new boolean[1];
		final Throwable[] exception = new Throwable[1];
		try {
			wizard.getContainer().run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {

					monitor.beginTask(
							ExportJazzUIResources.connecting_msg, 100);
					ITeamRepository server = null;
					try {
						monitor.subTask(ExportJazzUIResources.creatingConnection_msg);

						// Copies each collected setting onto the repository object before login;
						// the password is saved or cleared according to the save-password flag.
						repositoryInfo.fTeamRepository = TeamPlatform
								.getTeamRepositoryService().getTeamRepository(
										repositoryInfo.fURI);
						repositoryInfo.fTeamRepository
								.setLoginInfo(repositoryInfo.fProvider
										.getLoginInfo());
						repositoryInfo.fTeamRepository
								.setAutoLogin(repositoryInfo.fAutoLogin);
						repositoryInfo.fTeamRepository
								.setSavePassword(repositoryInfo.fSavePassword);
						repositoryInfo.fTeamRepository
								.setName(repositoryInfo.fName);
						repositoryInfo.fTeamRepository
								.setUserId(repositoryInfo.fUserID);

						if (repositoryInfo.fTeamRepository.getSavePassword()) {
							PasswordUtil.savePassword(
									repositoryInfo.fTeamRepository,
									repositoryInfo.fProvider.getLoginInfo());
						} else {
							PasswordUtil
									.clearSavedPassword(repositoryInfo.fTeamRepository);
						}

						repositoryInfo.fTeamRepository
								.setConnectionTimeout(repositoryInfo.fTimeout);

						server = repositoryInfo.fTeamRepository;

						if (server != null) {
							monitor.subTask(ExportJazzUIResources.loggingIn_msg);
							// Login reports progress against 75 of the 100 units started above.
							server.login(new SubProgressMonitor(monitor, 75));
						}
					} catch (OperationCanceledException e) {
						// Cancelling counts as a failed login but records no exception, so
						// createRepository then returns null without throwing.
						loginError[0] = true;
					} catch (Exception e) {
						loginError[0] = true;
						exception[0] = e;
					} finally {
						monitor.done();
					}
				}
			});
		} catch (InvocationTargetException e) {
			// A failure that escapes the runnable arrives wrapped, and its cause is rethrown to
			// the caller.
			throw e.getCause();
		} catch (InterruptedException e) {
			throw e;
		}
		// On failure the partly built connection is removed from the repository service and
		// cleared, so the method either throws or returns null; only a successful login adds it to
		// the service.
		if (loginError[0]) {
			if (repositoryInfo.fTeamRepository != null) {
				TeamPlatform.getTeamRepositoryService().removeTeamRepository(
						repositoryInfo.fTeamRepository);
			}
			repositoryInfo.fTeamRepository = null;
			if (exception[0] != null) {
				throw exception[0];
			}
		} else {
			TeamPlatform.getTeamRepositoryService().addTeamRepository(
					repositoryInfo.fTeamRepository);
		}
		return repositoryInfo.fTeamRepository;
	}
}
