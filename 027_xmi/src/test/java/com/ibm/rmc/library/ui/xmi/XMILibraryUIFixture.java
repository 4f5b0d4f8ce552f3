package com.ibm.rmc.library.ui.xmi;

import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;

/**
 * The workspace of the distributed library's tests (embedded platform, extension registry) with
 * the plugin.xml files of the authoring UI stand-in (the wizards' extension points) and of this
 * plug-in, the plug-ins constructed (not started), a display whose message and error dialogs are
 * closed (or answered OK) as they come (their titles kept), and the library of the workspace open
 * (distributed).
 */
public abstract class XMILibraryUIFixture {

	protected static File ws;

	static {
		try {
			ws = WorkspaceFixture.setUp();
			contribute("org.eclipse.epf.authoring.ui", pluginXml(AuthoringUIPlugin.class)); //$NON-NLS-1$
			contribute("com.ibm.rmc.library.ui.xmi", pluginXml(RMCXMILibraryUIPlugin.class)); //$NON-NLS-1$
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		new AuthoringUIPlugin();
		new LibraryUIPlugin();
		new com.ibm.rmc.library.distributed.Activator();
		new com.ibm.rmc.estimation.ui.EstimationPlugin();
		new RMCXMILibraryUIPlugin();
	}

	protected Display display;

	protected MethodLibrary lib;

	/** The titles of the message and error dialogs that came up (and were closed). */
	protected final List<String> dialogs = new ArrayList<String>();

	private volatile boolean watching;

	/** Whether the dialogs are answered with their default button (OK) instead of closed. */
	protected volatile boolean accept;

	@Before
	public void openWorkspaceLibrary() throws Exception {
		WorkspaceFixture.clear();
		display = Display.getDefault();
		watching = true;
		display.timerExec(200, new Runnable() {
			public void run() {
				if (!watching) { // a later test watches with its own list
					return;
				}
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && (shell.getData() instanceof ErrorDialog || shell.getData() instanceof MessageDialog)) {
						dialogs.add(shell.getText());
						if (accept) {
							shell.getDefaultButton().notifyListeners(SWT.Selection, null);
						} else {
							shell.close();
						}
					}
				}
				display.timerExec(200, this);
			}
		});
		lib = openLibrary();
	}

	/** Opens the library of the workspace (distributed). */
	protected static MethodLibrary openLibrary() throws Exception {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("library.path", ws.getPath()); //$NON-NLS-1$
		options.put("distributed", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		return LibraryService.getInstance().openMethodLibrary("xmi", options); //$NON-NLS-1$
	}

	@After
	public void closeLibrary() throws Exception {
		watching = false;
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	protected static XMILibraryResourceSet resourceSet() {
		return (XMILibraryResourceSet) LibraryService.getInstance().getCurrentLibraryManager().getEditingDomain()
				.getResourceSet();
	}

	protected static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/** The first text field under the control. */
	protected static Text text(Control control) {
		if (control instanceof Text) {
			return (Text) control;
		}
		if (control instanceof Composite) {
			for (Control c : ((Composite) control).getChildren()) {
				Text t = text(c);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Adds the extensions (plugin.xml elements) as those of this plug-in. */
	protected static void contribute(String extensions) throws Exception {
		contribute("com.ibm.rmc.library.ui.xmi", //$NON-NLS-1$
				new ByteArrayInputStream(("<plugin>" + extensions + "</plugin>").getBytes("UTF-8"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static InputStream pluginXml(Class<?> c) throws Exception {
		URL location = c.getProtectionDomain().getCodeSource().getLocation();
		File file = new File(location.toURI());
		return file.isDirectory() ? new FileInputStream(new File(file, "plugin.xml")) //$NON-NLS-1$
				: new URL("jar:" + location + "!/plugin.xml").openStream(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void contribute(String contributor, InputStream in) {
		RegistryFactory.getRegistry().addContribution(in, ContributorFactorySimple.createContributor(contributor), false,
				null, null, null);
	}
}
