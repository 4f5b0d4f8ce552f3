/*
 * Exercises ModelTransfer in both directions. It parses an img tag and its map into a
 * DiagramElement of shapes, then writes the diagram back as img and map HTML. It also converts
 * coordinates and turns a dropped anchor into a shape. The shared HTML mixes quoting and letter
 * case to show what the parser accepts and what it drops.
 */
package com.ibm.rmc.imagemap.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.imagemap.Activator;
import com.ibm.rmc.imagemap.model.CircleShape;
import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.LinkElement;
import com.ibm.rmc.imagemap.model.PolygonShape;
import com.ibm.rmc.imagemap.model.RectangleShape;

import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.BeforeClass;
import org.junit.Test;

public class ModelTransferTest {

	static final String IMG = "<img src=\"a.gif\" id=\"pic\" usemap=\"#m\" width=\"300\" height=\"200\"/>";
	/**
	 * There are four areas: a fully attributed rectangle, an upper-case unquoted circle, a bare
	 * polygon and a default area.
	 */
	static final String HTML = IMG + "<map id=\"m\" name=\"m\">"
			+ "<area shape=\"rect\" title=\"Top\" alt=\"top\" coords=\"10,20,110,70\" href=\"t.html\" guid=\"g1\"/>"
			+ "<AREA SHAPE=circle coords=\"200,100,30\" href=c.html>"
			+ "<area shape=\"poly\" coords=\"1,2,30,2,15,40\"/>"
			+ "<area shape=\"default\" href=\"x.html\"/></map>";

	@BeforeClass
	public static void plugin() {
		new Activator();
	}

	@Test
	public void htmlToModelReadsEveryKnownArea() {
		DiagramElement diagram = ModelTransfer.convertHtmlToModel("/tmp/a.gif", HTML);
		assertEquals("#m", diagram.getUsemap());
		assertEquals("300", diagram.getWidth());
		assertEquals(3, diagram.getChildren().size()); // the "default" area is skipped

		RectangleShape rect = (RectangleShape) diagram.getChildren().get(0);
		assertEquals("Top", rect.getText());
		// Rectangle coords are left, top, right, bottom. So 10,20,110,70 gives x 10, y 20, width
		// 110-10=100 and height 70-20=50.
		assertEquals(new Rectangle(10, 20, 100, 50), rect.getConstraint());
		assertEquals("t.html", rect.getLink());
		assertEquals("g1", rect.getGuid());

		CircleShape circle = (CircleShape) diagram.getChildren().get(1);
		// The circle and the polygon, the first and second areas without a title, are named Map 0
		// and Map 1.
		assertEquals("Map 0", circle.getText());
		// Circle coords are centre and radius. So 200,100,30 gives a box at x 200-30=170 and y
		// 100-30=70, with side 2*30=60.
		assertEquals(new Rectangle(170, 70, 60, 60), circle.getConstraint());
		assertEquals("c.html", circle.getLink());

		PolygonShape poly = (PolygonShape) diagram.getChildren().get(2);
		assertEquals("Map 1", poly.getText());
		assertEquals(3, poly.getPointList().size());
	}

	@Test
	public void modelToHtmlWritesTheImageAndItsMap() {
		DiagramElement diagram = ModelTransfer.convertHtmlToModel("/tmp/a.gif", HTML);
		MapHTMLInfo info = ModelTransfer.convertModelToHtml(diagram);
		// The img tag comes back as given. The areas are rewritten with lower-case quoted
		// attributes, a title on every area and a " />" ending, and the default area is gone.
		assertEquals(IMG, info.getImageURL());
		assertEquals("<map id=\"m\" name=\"m\">"
				+ "<area shape=\"rect\" title=\"Top\" alt=\"top\" coords=\"10,20,110,70\" href=\"t.html\" guid=\"g1\" />"
				+ "<area shape=\"circle\" title=\"Map 0\" coords=\"200,100,30\" href=\"c.html\" />"
				+ "<area shape=\"poly\" title=\"Map 1\" coords=\"1,2,30,2,15,40\" /></map>", info.getMapURL());
	}

	@Test
	public void imageWithoutMapGetsANewMapNamedBeforeItsId() {
		DiagramElement diagram = ModelTransfer.convertHtmlToModel("a.gif",
				"<img src=\"a.gif\" id=\"IMAGEMAP1\" />");
		// An image with no usemap gets a new map whose id starts with "map". The usemap is that id
		// with a leading '#'.
		assertTrue(diagram.getUsemap().startsWith("#map"));
		assertEquals(0, diagram.getChildren().size());
		String mapId = diagram.getUsemap().substring(1);
		MapHTMLInfo info = ModelTransfer.convertModelToHtml(diagram);
		// The new usemap attribute is written just before the id attribute, and the map is empty.
		assertEquals("<img src=\"a.gif\" usemap=\"#" + mapId + "\" id=\"IMAGEMAP1\" />", info.getImageURL());
		assertEquals("<map id=\"" + mapId + "\" name=\"" + mapId + "\"></map>", info.getMapURL());
	}

	@Test
	public void htmlWithoutImageIsRefusedAndImageWithoutIdAndUsemapGetsAMap() {
		assertNull(ModelTransfer.convertHtmlToModel("a.gif", "<p>no image</p>"));
		DiagramElement diagram = ModelTransfer.convertHtmlToModel("a.gif", "<img src=\"a.gif\"/>");
		MapHTMLInfo info = ModelTransfer.convertModelToHtml(diagram);
		// With neither an id nor a usemap, the usemap is put right after "img".
		assertEquals("<img usemap=\"" + diagram.getUsemap() + "\" src=\"a.gif\"/>", info.getImageURL());
	}

	@Test
	public void coordinatesConvertBothWays() {
		// A box at 10,20 that is 30 wide and 40 high gives right 40 and bottom 60. Parsing accepts
		// spaces after the commas.
		assertEquals("10,20,40,60", ModelTransfer.getRectangleCoords(new Rectangle(10, 20, 30, 40)));
		assertEquals(new Rectangle(10, 20, 30, 40), ModelTransfer.getRectangleConstraint("10, 20, 40, 60"));
		assertEquals(new Rectangle(40, 40, 20, 20), ModelTransfer.getCircleConstraint("50,50,10"));
		// A box at 10,20 that is 30 wide gives centre 10+15=25, 20+15=35 and radius 15.
		assertEquals("25,35,15", ModelTransfer.getCircleCoords(new Rectangle(10, 20, 30, 30)));
		// Five values make two points; the odd trailing value is dropped.
		assertEquals(2, ModelTransfer.getPolygonPointList("1,2,3,4,5").size());
		try {
			// Three values throw ArrayIndexOutOfBoundsException, so callers must pass four.
			ModelTransfer.getRectangleConstraint("1,2,3");
			fail("a rectangle needs four values");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void droppedAnchorBecomesTheShapeItNames() {
		LinkElement circle = ModelTransfer.covertHtmlToLinkElement(
				"<a href=\"u.html\" guid=\"g\">Task</a>", "CIRCLE");
		assertTrue(circle instanceof CircleShape);
		assertEquals("Task", circle.getText());
		// The anchor's text becomes both the title and the alt text.
		assertEquals("Task", circle.getAlt());
		assertEquals("u.html", circle.getLink());
		assertEquals("g", circle.getGuid());
		// Text that is not an anchor still yields a shape of the requested type.
		assertTrue(ModelTransfer.covertHtmlToLinkElement("plain", "RECT") instanceof RectangleShape);
	}
}
