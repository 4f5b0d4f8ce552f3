/*
 * Runs the create, delete, constraint and text commands through one GEF command stack on a
 * diagram. Each test checks the change and that undo restores the state from before it.
 */
package com.ibm.rmc.imagemap.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.imagemap.Activator;
import com.ibm.rmc.imagemap.model.CircleShape;
import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.LinkElement;
import com.ibm.rmc.imagemap.model.RectangleShape;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.CommandStack;
import org.junit.BeforeClass;
import org.junit.Test;

public class CommandsTest {

	/**
	 * JUnit makes a new test instance for each test, so each test starts with its own stack and an
	 * empty diagram.
	 */
	private final CommandStack stack = new CommandStack();
	private final DiagramElement diagram = new DiagramElement();

	@BeforeClass
	public static void plugin() {
		// Constructing the plug-in class sets its shared instance once for the whole test class.
		new Activator();
	}

	@Test
	public void createAndDeleteUndo() {
		RectangleShape rect = new RectangleShape();
		stack.execute(new CreateCommand(diagram, rect));
		assertTrue(diagram.getChildren().contains(rect));
		assertTrue(stack.isDirty());

		DeleteCommand delete = new DeleteCommand();
		delete.setDiagramElement(diagram);
		delete.setLinkElement(rect);
		stack.execute(delete);
		assertFalse(diagram.getChildren().contains(rect));

		stack.undo();
		// Undo runs in reverse order of execution. Undoing the delete puts the rectangle back as
		// the only child, then undoing the create leaves the diagram empty.
		assertSame(rect, diagram.getChildren().get(0));
		stack.undo();
		assertTrue(diagram.getChildren().isEmpty());
	}

	@Test
	public void changeConstraintKeepsCirclesRoundAndUndoes() {
		CircleShape circle = new CircleShape();
		circle.setConstraint(new Rectangle(0, 0, 10, 10));
		ChangeConstraintCommand command = new ChangeConstraintCommand();
		command.setModel(circle);
		command.setConstraint(new Rectangle(5, 5, 40, 30));
		stack.execute(command);
		// For a circle, the requested 40 by 30 box becomes 30 by 30, the smaller of the two sides,
		// kept at the requested location 5,5.
		assertEquals(new Rectangle(5, 5, 30, 30), circle.getConstraint());
		stack.undo();
		assertEquals(new Rectangle(0, 0, 10, 10), circle.getConstraint());
	}

	@Test
	public void droppedLinkAndDirectEditUndo() {
		LinkElement link = new RectangleShape();
		link.setLink("old.html");
		stack.execute(new ChangeModelCommand("<a href=\"new.html\" guid=\"g\">New</a>", link));
		assertEquals("New", link.getText());
		assertEquals("new.html", link.getLink());
		assertEquals("g", link.getGuid());

		DirectEditCommand edit = new DirectEditCommand();
		edit.setModel(link);
		edit.setText("Renamed");
		stack.execute(edit);
		assertEquals("Renamed", link.getText());

		stack.undo();
		assertEquals("New", link.getText());
		stack.undo();
		// Undoing ChangeModelCommand brings back the "Rectangle" title a new RectangleShape starts
		// with, the old link and an empty guid.
		assertEquals("Rectangle", link.getText());
		assertEquals("old.html", link.getLink());
		assertEquals("", link.getGuid());
	}
}
