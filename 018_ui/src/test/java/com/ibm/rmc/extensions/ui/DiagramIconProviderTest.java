/*
 * Checks that DiagramIconProvider loads a task descriptor's image from the file named by its
 * task's icon URI, read relative to the library folder. The test builds a library in a temporary
 * folder with plug-in "core", a task whose node icon names a GIF written into the library and
 * whose shape icon names a file that does not exist, and a descriptor of that task in a process
 * component. The descriptor and the task give the same Image object for the existing icon, and
 * null for the missing one.
 */
package com.ibm.rmc.extensions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.rmc.extensions.ui.providers.DiagramIconProvider;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Diagrams draw a descriptor with the icon file that its task's icon URI names. */
public class DiagramIconProviderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void closeLibrary() throws Exception {
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	@Test
	public void descriptorShowsTaskIconFromLibraryFolder() throws Exception {
		// The icon URIs below are paths inside this folder.
		File libDir = tmp.newFolder("lib"); //$NON-NLS-1$
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", libDir.getAbsolutePath()); //$NON-NLS-1$
		LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin core = LibraryServiceUtil.createMethodPlugin("core", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(core);
		Task task = UmaFactory.eINSTANCE.createTask();
		task.setName("t"); //$NON-NLS-1$
		((ContentPackage) UmaUtil.findContentPackage(core, ModelStructure.DEFAULT.coreContentPath)).getContentElements()
				.add(task);
		// Relative to the library folder, this names the file written at core/icons/t.gif below.
		task.setNodeicon(new URI("core/icons/t.gif")); //$NON-NLS-1$
		// No file is ever written for this path.
		task.setShapeicon(new URI("core/icons/missing.gif")); //$NON-NLS-1$
		TaskDescriptor td = UmaFactory.eINSTANCE.createTaskDescriptor();
		td.setTask(task);
		ProcessComponent pc = UmaFactory.eINSTANCE.createProcessComponent();
		((ProcessPackage) UmaUtil.findMethodPackage(core, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		// The descriptor sits in a process component under core, so it belongs to the library like
		// its task.
		pc.getProcessElements().add(td);

		File icon = new File(libDir, "core/icons/t.gif"); //$NON-NLS-1$
		icon.getParentFile().mkdirs();
		ImageLoader loader = new ImageLoader();
		// A 7 × 5 image with 8-bit depth and a two-color palette; the width of 7 is checked
		// against the loaded image.
		ImageData data = new ImageData(7, 5, 8, new PaletteData(new RGB[] { new RGB(0, 0, 0), new RGB(255, 0, 0) }));
		loader.data = new ImageData[] { data };
		loader.save(icon.getPath(), SWT.IMAGE_GIF);

		DiagramIconProvider provider = new DiagramIconProvider(Display.getDefault());
		// Only t.gif exists, so an image 7 pixels wide must come from the node icon; true
		// therefore picks the node icon.
		Image image = provider.getImageForElement(td, true);
		assertNotNull(image);
		assertEquals(7, image.getBounds().width);
		// The task returns the very same Image object as its descriptor, not a second copy.
		assertSame(image, provider.getImageForElement(task, true));
		// false picks the shape icon, whose file is missing, so there is no image.
		assertNull(provider.getImageForElement(td, false));
		provider.dispose();
	}
}
