/*
 * Resolves and caches SWT images for method elements and image descriptors, all allocated on one
 * display. getImageForElement picks the element's shape or node icon URI, falling back from a
 * task, role or work product descriptor to its linked element. It turns that URI into an absolute
 * file path and loads the file once per path. get caches images for arbitrary descriptors in the
 * same map. Every cached image is disposed together, by dispose or automatically when the display
 * is disposed.
 */
package com.ibm.rmc.extensions.ui.providers;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.diagram.providers.IDiagramIconProvider;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * this class provide the icons for only work products , activities (tasks and
 * roles)
 * 
 * 
 */

public class DiagramIconProvider implements IDiagramIconProvider {

	/**
	 * Maps each descriptor to the image created from it; every image here belongs to fDisplay and
	 * is disposed by dispose.
	 */
	private HashMap<ImageDescriptor, Image> fRegistry = new HashMap<ImageDescriptor, Image>(10);

	private Display fDisplay;

	/**
	 * Set by every constructor, so getInstance returns the provider constructed last, or null
	 * before any is built.
	 */
	private static DiagramIconProvider myself;

	/**
	 * @see ImageRegistry#ImageRegistry()
	 */
	public DiagramIconProvider() {
		this(getStandardDisplay());
		myself = this;
	}

	/**
	 * Creates a new diagram image registry for the given display.
	 * 
	 * @param display
	 *            the display
	 */
	public DiagramIconProvider(Display display) {
		fDisplay = display;
		// Fails fast on a null display, since images and the dispose hook both need it.
		Assert.isNotNull(fDisplay);
		// Registers cleanup so cached images are freed when the display goes away.
		hookDisplay();
		myself = this;
	}

	public static DiagramIconProvider getInstance() {
		return myself;
	}

	/**
	 * Returns the standard display to be used.
	 * 
	 * @return the display
	 */
	public static Display getStandardDisplay() {
		Display display;
		// Prefers the display of the calling UI thread; from a non-UI thread the current display
		// is null, so the default display is used.
		display = Display.getCurrent();
		if (display == null)
			display = Display.getDefault();
		return display;
	}

	/**
	 * get the image for the element (only work products , activities (tasks and
	 * roles)
	 * 
	 * @param me
	 * @param smallIcon
	 * @return
	 */
	public Image getImageForElement(MethodElement me, boolean smallIcon) {
		Image image = null;
		String path = "";

		// Elements that are not DescribableElement have no icon URIs, so null is returned.
		if (me instanceof DescribableElement) {
			DescribableElement de = (DescribableElement) me;
			URI uri = getIconUri(de, smallIcon);
			if (uri == null) {
				return image;
			} else {
				path = uri.getPath();
			}

			MethodPlugin plugin = UmaUtil.getMethodPlugin(de);
			// A path containing the plugin's name is taken as relative to the library folder, for
			// example "myplugin/icons/t.gif" with plugin "myplugin" becomes libraryLocation +
			// separator + that path; otherwise the path is appended to the plugin's own folder.
			// The check is a plain substring match.
			if (path.indexOf(plugin.getName()) > -1) {
				path = LibraryService.getInstance()
						.getCurrentMethodLibraryLocation() + File.separator + path;
			} else {
				path = ResourceHelper.getFolderAbsolutePath(plugin) + path;
			}

			// A descriptor for the resolved absolute path serves as the cache key.
			ImageDescriptor id = ImageDescriptor.createFromFile(null, path);
			image = fRegistry.get(id);

			if (image == null) {
				// A missing file yields null and nothing is cached, so later calls check the disk
				// again.
				if (new File(path).exists()) {
					image = new Image(fDisplay, path);
					if (image != null) {
						fRegistry.put(id, image);
					}
				}
			}
		}
		return image;
	}

	private URI getIconUri(DescribableElement de, boolean smallIcon) {
		URI uri = null;
		// Large icons come from the shape icon and small ones from the node icon; the same choice
		// is applied to the fallback element below.
		if (!smallIcon) {
			uri = de.getShapeicon();
		} else {
			uri = de.getNodeicon();
		}

		// A descriptor with no icon of its own borrows the icon of the task, role or work product
		// it refers to, if that link is set.
		if (de instanceof TaskDescriptor) {
			// get icon from task
			if (uri == null) {
				Task t = ((TaskDescriptor) de).getTask();
				if (t != null) {
					if (!smallIcon) {
						uri = t.getShapeicon();
					} else {
						uri = t.getNodeicon();
					}
				}
			}
		} else if (de instanceof RoleDescriptor) {
			// get icon from role
			if (uri == null) {
				Role r = ((RoleDescriptor) de).getRole();
				if (r != null) {
					if (!smallIcon) {
						uri = r.getShapeicon();
					} else {
						uri = r.getNodeicon();
					}
				}
			}
		} else if (de instanceof WorkProductDescriptor) {
			// get icon from wp
			if (uri == null) {
				WorkProduct wp = ((WorkProductDescriptor) de).getWorkProduct();
				if (wp != null) {
					if (!smallIcon) {
						uri = wp.getShapeicon();
					} else {
						uri = wp.getNodeicon();
					}
				}
			}
		}
		return uri;
	}

	/**
	 * @see IExecutableExtension#setInitializationData(IConfigurationElement,
	 *      String, Object)
	 */
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		// no initialization needed.
	}

	/**
	 * @see ImageRegistry#get(ImageDescriptor)
	 */
	public Image get(ImageDescriptor descriptor) {
		// A null descriptor is served with the standard missing-image descriptor, which is cached
		// like any other.
		if (descriptor == null)
			descriptor = ImageDescriptor.getMissingImageDescriptor();

		Image result = fRegistry.get(descriptor);
		if (result != null)
			return result;

		// Images must be created on the display this provider disposes with; calling from a thread
		// whose display differs trips the assertion.
		Assert.isTrue(fDisplay == getStandardDisplay(),
				"Allocating image for wrong display.");
		result = descriptor.createImage();
		// A descriptor that cannot produce an image is not cached, so it is retried on the next
		// call.
		if (result != null)
			fRegistry.put(descriptor, result);
		return result;
	}

	/**
	 * Disposes all of this registry's images.
	 */
	public void dispose() {
		Iterator iter = fRegistry.values().iterator();
		while (iter.hasNext()) {
			Image image = (Image) iter.next();
			image.dispose();
		}
		// Clearing after disposal keeps later lookups from returning disposed images.
		fRegistry.clear();
	}

	/**
	 * Hook so we can dispose when display disposes.
	 */
	private void hookDisplay() {
		// The runnable runs when the display is disposed, so cached images are freed even if
		// dispose is never called directly.
		fDisplay.disposeExec(new Runnable() {
			public void run() {
				dispose();
			}
		});
	}

}
