package com.ibm.rmc.publishing.ui.silent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.publishing.ui.PublishingUIFixture;

import java.io.File;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.common.service.utils.CommandLineRunUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.util.LibraryUtil;
import org.junit.Test;

/**
 * The silent publishing that the program runs for "-rmcSilent publish": the runner declared under
 * the id "silentPublishRunner" opens the library, and publishes the configuration with the options
 * saved in it (client-side search on) to the output folder; the page of an element for a site
 * published elsewhere (links under its address).
 */
public class SilentPublishRunnerTest extends PublishingUIFixture {

	/** Runs a declared runner the way the program's command-line support does. */
	private static class RunUtil extends CommandLineRunUtil {
		boolean run(String[] args, String runnerId) {
			return executeCommandRunner(args, runnerId);
		}
	}

	@Test
	public void publishesSavedOptionsOfConfiguration() throws Exception {
		ConfigurationPublishOptionHelper.setTitle(this, config, "Silent Site", null); //$NON-NLS-1$
		LibraryUtil.saveLibrary(lib, true, false);
		LibraryService.getInstance().closeCurrentMethodLibrary();
		File out = new File(tmp.getRoot(), "out"); //$NON-NLS-1$

		assertTrue(new RunUtil().run(new String[] { "-rmcSilent", "publish", "-rmclibrary", libDir.getPath(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"-rmcconfiguration", "cfg", "-rmcoutput", out.getPath() }, "silentPublishRunner")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(read(new File(out, "index.htm")).contains("Silent Site")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(new File(out, "search/index.jar").isFile()); //$NON-NLS-1$
	}

	@Test
	public void givesPageOfElementWithLinksUnderContextRoot() {
		String html = SilentPublishRunner.getHtmlContent(config.getProcessViews().get(0), config,
				new NullProgressMonitor(), "http://process.example/guidance"); //$NON-NLS-1$
		assertTrue(html, html.contains("Do Review")); //$NON-NLS-1$
		assertTrue(html, html.contains("href=\"http://process.example/guidance/")); //$NON-NLS-1$
		assertFalse(html, html.contains("href=\".")); //$NON-NLS-1$
	}

	@Test
	public void failsWithoutLibrary() throws Exception {
		LibraryService.getInstance().closeCurrentMethodLibrary();
		assertFalse(new RunUtil().run(new String[] { "-rmcSilent", "publish", "-rmclibrary", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new File(tmp.getRoot(), "none").getPath(), "-rmcconfiguration", "cfg", "-rmcoutput", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				tmp.getRoot().getPath() }, "silentPublishRunner")); //$NON-NLS-1$
	}

	@Test
	public void failsWhenTheNamedLibraryDoesNotOpenWhileAnotherIsOpen() throws Exception {
		File out = new File(tmp.getRoot(), "out"); //$NON-NLS-1$
		assertFalse(new RunUtil().run(new String[] { "-rmcSilent", "publish", "-rmclibrary", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new File(tmp.getRoot(), "none").getPath(), "-rmcconfiguration", "cfg", "-rmcoutput", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				out.getPath() }, "silentPublishRunner")); //$NON-NLS-1$
		assertFalse(new File(out, "index.htm").exists()); //$NON-NLS-1$
	}
}
