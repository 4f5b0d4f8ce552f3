package com.ibm.rmc.imagemap.ui;

import com.ibm.rmc.imagemap.Activator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;

/**
 * An image map editor in a plain shell: its part site is a proxy that answers every call with
 * nothing (no workbench runs in these tests).
 */
class Fixture {

	static final String MAP = "<map id=\"m\" name=\"m\">"
			+ "<area shape=\"rect\" title=\"Top\" coords=\"10,20,110,70\" href=\"t.html\" guid=\"g1\"/>"
			+ "<area shape=\"circle\" title=\"Round\" coords=\"200,100,30\" href=\"c.html\"/></map>";

	final Display display;
	final Shell shell;
	final String imagePath;
	final Editor editor;
	private boolean opened;

	/** The editor, with GEF's protected viewer methods in reach of the tests. */
	static class Editor extends HtmlImageMapEditor {
		/**
		 * GEF's undo, redo and print actions take their images from the running workbench, which
		 * these tests do not start.
		 */
		protected void createActions() {
		}

		/** GEF keeps the palette's state in its own plug-in's preferences, only there under OSGi. */
		protected FlyoutPreferences getPalettePreferences() {
			return FlyoutPaletteComposite.createFlyoutPreferences(new Preferences());
		}

		GraphicalViewer viewer() {
			return getGraphicalViewer();
		}
	}

	Fixture() throws Exception {
		new Activator();
		display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		shell = new Shell(display);
		shell.setSize(500, 400);
		imagePath = png(300, 200);
		editor = new Editor();
	}

	String html() {
		return "<img src=\"a.png\" id=\"pic\" usemap=\"#m\"/>" + MAP;
	}

	/** Opens the editor on the image and its map, as the workbench would, with its viewer. */
	GraphicalViewer open() throws Exception {
		editor.init(site(), new EditorInput(imagePath, html()));
		editor.createPartControl(shell);
		opened = true;
		shell.open();
		GraphicalViewer viewer = editor.viewer();
		viewer.getControl().setSize(400, 300);
		settle();
		return viewer;
	}

	void settle() {
		while (display.readAndDispatch()) {
		}
	}

	void dispose() {
		if (opened)
			editor.dispose();
		shell.dispose();
	}

	IEditorSite site() {
		return (IEditorSite) proxy(IEditorSite.class);
	}

	private Object proxy(Class<?> type) {
		return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { type },
				(self, method, args) -> {
					Class<?> r = method.getReturnType();
					if (method.getName().equals("equals"))
						return self == args[0];
					if (method.getName().equals("hashCode"))
						return System.identityHashCode(self);
					if (r == Shell.class)
						return shell;
					if (r.isInterface())
						return proxy(r);
					if (r == boolean.class)
						return false;
					if (r == int.class)
						return 0;
					return null;
				});
	}

	private String png(int width, int height) throws IOException {
		Image image = new Image(display, width, height);
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		image.dispose();
		File file = File.createTempFile("imagemap", ".png");
		file.deleteOnExit();
		loader.save(file.getAbsolutePath(), SWT.IMAGE_PNG);
		return file.getAbsolutePath();
	}
}
