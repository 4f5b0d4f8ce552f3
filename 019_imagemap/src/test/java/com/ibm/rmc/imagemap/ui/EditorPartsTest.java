/*
 * Opens the image map editor through a Fixture whose diagram has two areas, "Top" and "Round". It
 * checks each way to change them other than drawing: the property sheet, the outline tree, direct
 * edit of a title and anchor text dropped on the canvas. Each test gets a freshly opened editor in
 * open, which close disposes. Changes go through the edit domain's command stack, so the tests can
 * undo them and see the editor turn dirty.
 */
package com.ibm.rmc.imagemap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.imagemap.commands.CreateCommand;
import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.LinkElement;
import com.ibm.rmc.imagemap.model.RectangleShape;
import com.ibm.rmc.imagemap.parts.LinkEditPart;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertySheetEntry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The editor's ways to change areas other than drawing: the property sheet, the outline, direct edit
 * of a title and text dropped on the image.
 */
public class EditorPartsTest {

	private Fixture fixture;
	private GraphicalViewer viewer;
	private CommandStack stack;
	private LinkEditPart top;

	@Before
	public void open() throws Exception {
		fixture = new Fixture();
		viewer = fixture.open();
		stack = viewer.getEditDomain().getCommandStack();
		// The first child of the diagram's edit part is the area titled "Top" with link t.html.
		top = (LinkEditPart) viewer.getContents().getChildren().get(0);
	}

	@After
	public void close() {
		fixture.dispose();
	}

	@Test
	public void propertySheetEditIsAnUndoableCommand() {
		// The entry the editor's property sheet page uses, on the selected area
		UndoablePropertySheetEntry root = new UndoablePropertySheetEntry(stack);
		// As the workbench's adapter look-up would (it needs OSGi): ask the selected part
		root.setPropertySourceProvider(value -> value instanceof IAdaptable
				? (IPropertySource) ((IAdaptable) value).getAdapter(IPropertySource.class) : null);
		// Setting the values builds one child entry for each property of the model adapted from
		// the edit part. The loop below then picks the Link URL entry by its display name.
		root.setValues(new Object[] { top });
		PropertySheetEntry linkEntry = null;
		for (IPropertySheetEntry entry : root.getChildEntries())
			if (entry.getDisplayName().equals("Link URL"))
				linkEntry = (PropertySheetEntry) entry;
		assertEquals("t.html", linkEntry.getValueAsString());

		linkEntry.getEditor(fixture.shell).setValue("new.html");
		// applyEditorValue sends the change to the stack as a command. That is why the editor
		// turns dirty and a single undo restores t.html.
		linkEntry.applyEditorValue();
		LinkElement model = (LinkElement) top.getModel();
		assertEquals("new.html", model.getLink());
		assertTrue(fixture.editor.isDirty());
		stack.undo();
		assertEquals("t.html", model.getLink());
	}

	@Test
	public void outlineListsTheAreasAndFollowsChanges() {
		IContentOutlinePage page = (IContentOutlinePage) fixture.editor
				.getAdapter(IContentOutlinePage.class);
		// Creating the control gives the tree viewer the editor's edit domain and tree part
		// factory, and sets the diagram as its contents.
		page.createControl(fixture.shell);
		Tree tree = (Tree) page.getControl();
		assertEquals(2, tree.getItemCount());
		assertEquals("Top", tree.getItem(0).getText());
		assertEquals("Round", tree.getItem(1).getText());

		((LinkElement) top.getModel()).setText("Upper");
		assertEquals("Upper", tree.getItem(0).getText());
		// Executing a create command fires a children change, which makes the root tree part
		// refresh its children, so a third item appears.
		stack.execute(new CreateCommand((DiagramElement) viewer.getContents().getModel(),
				new RectangleShape()));
		assertEquals(3, tree.getItemCount());
		// Disposing the page removes its viewer from the editor's selection synchronizer.
		page.dispose();
	}

	@Test
	public void directEditRenamesTheArea() {
		// The request opens a cell editor whose Text control sits somewhere under the canvas, so
		// findText searches for it.
		top.performRequest(new DirectEditRequest());
		Text text = findText((Control) viewer.getControl());
		assertEquals("Top", text.getText());
		text.setText("Renamed");
		// DefaultSelection is what a Text sends on Enter, which commits the edit.
		text.notifyListeners(SWT.DefaultSelection, new Event());
		fixture.settle();

		assertEquals("Renamed", ((LinkElement) top.getModel()).getText());
		assertEquals("Renamed", ((Label) top.getFigure()).getText());
		stack.undo();
		// Undo reverts the figure's label as well as the model.
		assertEquals("Top", ((Label) top.getFigure()).getText());
	}

	@Test
	public void droppedAnchorBecomesARectangleWhereItFalls() throws Exception {
		Control canvas = viewer.getControl();
		// The viewer's SWT DropTarget is kept in the canvas's data under DND.DROP_TARGET_KEY.
		DropTarget target = (DropTarget) canvas.getData(DND.DROP_TARGET_KEY);
		// The viewer's adapter, which hands each drop event to the listener for its transfer
		DropTargetListener adapter = target.getDropListeners()[0];
		// Drop positions are in display coordinates, so canvas point 60,40 is converted.
		Point at = canvas.toDisplay(60, 40);

		// While dragging the event carries no data; only the drop has the text.
		adapter.dragEnter(dropEvent(target, at, null));
		adapter.dragOver(dropEvent(target, at, null));
		// The shells that exist before the drop are recorded, so the one the drop creates can be
		// told apart.
		Set<Shell> before = new HashSet<Shell>(Arrays.asList(fixture.display.getShells()));
		adapter.drop(dropEvent(target, at, "<a href=\"u.html\" guid=\"g\">Task</a>"));

		// The listener keeps its popup menu to itself; it hangs on the new shell it was made for.
		Menu popup = null;
		for (Shell shell : fixture.display.getShells())
			if (!before.contains(shell))
				popup = ((Menu[]) field(shell, "menus"))[0];
		MenuItem[] items = popup.getItems();
		// Rectangle, Circle, a separator, then the area under the drop point
		assertEquals(4, items.length);
		assertEquals("Link to Top", items[3].getText());
		// Selecting the first item, Rectangle, creates the area, and the popup's shell is then
		// disposed.
		items[0].notifyListeners(SWT.Selection, new Event());
		popup.getShell().dispose();

		List<?> areas = ((DiagramElement) viewer.getContents().getModel()).getChildren();
		assertEquals(3, areas.size());
		RectangleShape dropped = (RectangleShape) areas.get(2);
		assertEquals("Task", dropped.getText());
		assertEquals("u.html", dropped.getLink());
		assertEquals("g", dropped.getGuid());
		// The new rectangle sits at 57,37, three pixels up and to the left of the drop point
		// 60,40.
		assertEquals(new org.eclipse.draw2d.geometry.Point(57, 37), dropped.getConstraint().getLocation());
	}

	/** A drop event as SWT makes it (its event class is not public). */
	private static DropTargetEvent dropEvent(DropTarget target, Point at, String data) throws Exception {
		// DNDEvent is not public, so its class is loaded by name and its no-argument constructor
		// is opened with setAccessible.
		Class<?> type = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		event.widget = target;
		event.x = at.x;
		event.y = at.y;
		event.data = data;
		event.detail = DND.DROP_COPY;
		// Both the offered types and the chosen type are set to TextTransfer's own, so the
		// viewer's adapter routes the event to the text drop listener.
		for (String name : new String[] { "dataTypes", "dataType" }) {
			Field field = type.getField(name);
			field.setAccessible(true);
			TransferData[] types = TextTransfer.getInstance().getSupportedTypes();
			field.set(event, name.equals("dataTypes") ? types : types[0]);
		}
		return (DropTargetEvent) DropTargetEvent.class.getConstructor(type).newInstance(event);
	}

	private static Object field(Object object, String name) throws Exception {
		// Walks from the object's class up through its superclasses, because getDeclaredField sees
		// only the fields declared on one class. It returns null if no class has the field.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
			}
		return null;
	}

	/**
	 * Searches depth first, in child order, for the first Text under the control, and returns null
	 * if there is none.
	 */
	private static Text findText(Control control) {
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				Text text = findText(child);
				if (text != null)
					return text;
			}
		return null;
	}
}
