/*
 * Drives the image map editor through Fixture, opening it on a generated 300 by 200 PNG and an
 * HTML fragment whose map holds two areas. The tests check the edit part tree and figures, add an
 * area the way the palette's rectangle tool would and save it through the save-map listener, and
 * check that HTML without an img tag is refused. Each test keeps its Fixture in a field so that
 * close disposes it even after a failed assertion; the null check covers a test that failed before
 * building one.
 */
package com.ibm.rmc.imagemap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.imagemap.helper.MapHTMLInfo;
import com.ibm.rmc.imagemap.parts.DiagramEditPart;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.ui.PartInitException;
import org.junit.After;
import org.junit.Test;

public class HtmlImageMapEditorTest {

	private Fixture fixture;

	@After
	public void close() {
		if (fixture != null)
			fixture.dispose();
	}

	@Test
	public void drawRectangleAndSaveGivesImgAndMapHtml() throws Exception {
		fixture = new Fixture();
		HtmlImageMapEditor editor = fixture.editor;
		GraphicalViewer viewer = fixture.open();
		DiagramEditPart diagramPart = (DiagramEditPart) viewer.getContents();
		// One child edit part per area in Fixture.MAP: the rectangle and the circle.
		assertEquals(2, diagramPart.getChildren().size());

		// What the palette's rectangle tool asks for when the user drags out a box
		PaletteContainer drawer = (PaletteContainer) editor.getPaletteRoot().getChildren().get(1);
		// The rectangle tool is the first entry of the palette root's second child, so reordering
		// the palette breaks these casts and indexes.
		CreationToolEntry rectangleTool = (CreationToolEntry) drawer.getChildren().get(0);
		CreateRequest request = new CreateRequest();
		request.setFactory((CreationFactory) rectangleTool
				.getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY));
		// The saved area below has coords 150,150,190,170: the requested 40 by 20 size, but its
		// corner at 150,150 rather than the requested 153,153.
		request.setLocation(new Point(153, 153));
		request.setSize(new Dimension(40, 20));
		// Running the command on the viewer's command stack, rather than calling execute on the
		// command directly, is what makes isDirty report the change.
		viewer.getEditDomain().getCommandStack().execute(diagramPart.getCommand(request));
		assertEquals(3, diagramPart.getChildren().size());
		assertTrue(editor.isDirty());

		MapHTMLInfo[] saved = new MapHTMLInfo[1];
		// A one-element array, because the lambda can only capture effectively final locals.
		editor.addSaveMapListener(event -> saved[0] = event.getMapHTMLInfo());
		editor.doSave(null);
		assertFalse(editor.isDirty());
		// The saved img tag keeps its attributes in input order and gains a space before the
		// closing slash.
		assertEquals("<img src=\"a.png\" id=\"pic\" usemap=\"#m\" />", saved[0].getImageURL());
		// The two existing areas come back unchanged apart from that space, and the new area is
		// appended last with title Rectangle and neither href nor guid.
		assertEquals("<map id=\"m\" name=\"m\">"
				+ "<area shape=\"rect\" title=\"Top\" coords=\"10,20,110,70\" href=\"t.html\" guid=\"g1\" />"
				+ "<area shape=\"circle\" title=\"Round\" coords=\"200,100,30\" href=\"c.html\" />"
				+ "<area shape=\"rect\" title=\"Rectangle\" coords=\"150,150,190,170\" /></map>",
				saved[0].getMapURL());
	}

	@Test
	public void theImageIsDrawnWithItsAreas() throws Exception {
		fixture = new Fixture();
		GraphicalEditPart diagramPart = (GraphicalEditPart) fixture.open().getContents();
		IFigure image = diagramPart.getFigure();
		// The figure takes the image's own 300 by 200 size, not the 400 by 300 that open gives the
		// viewer's control.
		assertEquals(new Dimension(300, 200), image.getSize());
		IFigure top = ((GraphicalEditPart) diagramPart.getChildren().get(0)).getFigure();
		// The first area, the rectangle 10,20,110,70, must lie inside the image figure.
		assertTrue(image.getBounds().contains(top.getBounds()));
	}

	@Test
	public void htmlWithoutImageDoesNotOpen() throws Exception {
		fixture = new Fixture();
		try {
			fixture.editor.init(fixture.site(), new EditorInput(fixture.imagePath, "<p>text</p>"));
			fail("the editor needs an img tag");
		} catch (PartInitException expected) {
			fixture.editor.dispose(); // as the workbench does with a part that failed to open
		}
	}
}
