/*
 * Turns text dropped on the image map into shapes or links. handleDrop builds a CreateCommand from
 * the target diagram part, keeps that command's constraint, and finds the existing link parts at
 * that point. It then shows a popup offering a rectangle, a circle, and a link to each shape under
 * the drop. The factory, command, constraint and childEditPart fields carry state from handleDrop
 * to the menu listener, which acts only after the user picks an item.
 */
package com.ibm.rmc.imagemap.dnd;

import com.ibm.rmc.imagemap.ImageMapMessages;
import com.ibm.rmc.imagemap.commands.ChangeModelCommand;
import com.ibm.rmc.imagemap.commands.CreateCommand;
import com.ibm.rmc.imagemap.model.LinkElement;
import com.ibm.rmc.imagemap.parts.DiagramEditPart;
import com.ibm.rmc.imagemap.parts.LinkEditPart;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class TextTransferDropTargetListener extends
		AbstractTransferDropTargetListener {

	/**
	 * Holds the dropped text and the chosen type, which together decide what getNewObject builds.
	 */
	private ShapeDndFactory factory = new ShapeDndFactory();

	private Command command = null;

	private Rectangle constraint = null;

	/**
	 * Link edit parts found under the drop point; it is reset to null at the start of each drop.
	 */
	private List childEditPart = null;

	private static final String RECTANGLE_TXT = ImageMapMessages.rectangleMapName;
	private static final String CIRCLE_TXT = ImageMapMessages.circleMapName;

	public TextTransferDropTargetListener(EditPartViewer viewer, Transfer xfer) {
		super(viewer, xfer);
	}

	protected Request createTargetRequest() {
		CreateRequest request = new CreateRequest();
		factory.setText((String) getCurrentEvent().data);
		request.setFactory(factory);
		return request;
	}

	protected void handleDrop() {
		childEditPart = null;
		// The request was made while dragging, when the event carries no data yet; the text is
		// only there on drop.
		factory.setText((String) getCurrentEvent().data);
		updateTargetRequest();
		updateTargetEditPart();

		// The casts assume the target is a DiagramEditPart whose command for this request is a
		// CreateCommand.
		if (getTargetEditPart() != null) {
			command = getCommand();
			constraint = ((CreateCommand) command).getLinkElement()
					.getConstraint();
			childEditPart = ((DiagramEditPart) getTargetEditPart())
					.getEditPartListByPoint(new Point(constraint.x,
							constraint.y));
		} else {
			// Marks the drop as rejected, but the popup is still shown, offering only the
			// rectangle and circle items because childEditPart stays null.
			getCurrentEvent().detail = DND.DROP_NONE;
		}

		final Menu actionTypePopup = new Menu(new Shell(), SWT.POP_UP);

		SelectionListener selectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				MenuItem item = (MenuItem) e.getSource();
				String text = item.getText();
				if (text == RECTANGLE_TXT) {
					factory.setType("RECT");
				} else if (text == CIRCLE_TXT) {
					factory.setType("CIRCLE");
				} else {
					// An item for an existing shape carries that shape's LinkElement as its data,
					// so the dropped text is written into that element instead of creating a new
					// one.
					LinkElement model = (LinkElement) (((MenuItem) e.getSource())
							.getData());
					ChangeModelCommand changeModelCommand = new ChangeModelCommand(
							factory.getText(), model);
					getViewer().getEditDomain().getCommandStack().execute(
							changeModelCommand);
					return;
				}

				// The factory now has both text and type, so the new element matches the chosen
				// shape; if it has no bounds, it takes the ones recorded at drop time.
				LinkElement linkElement = (LinkElement) factory.getNewObject();
				if (linkElement.getConstraint() == null)
					linkElement.setConstraint(constraint);

				// Replaces the element the command was built with, so the command adds the element
				// of the chosen type.
				if (command != null)
					((CreateCommand) command).setLinkElement(linkElement);
				if (command != null && command.canExecute()) {
					getViewer().getEditDomain().getCommandStack().execute(
							command);
				}
			}
		};

		MenuItem menuItem = new MenuItem(actionTypePopup, SWT.CASCADE);
		menuItem.setText(RECTANGLE_TXT);
		menuItem.addSelectionListener(selectionListener);

		menuItem = new MenuItem(actionTypePopup, SWT.CASCADE);
		menuItem.setText(CIRCLE_TXT);
		menuItem.addSelectionListener(selectionListener);

		if (childEditPart != null && childEditPart.size() > 0) {
			new MenuItem(actionTypePopup, SWT.SEPARATOR);

			// Each item's label is linkToShapeText filled with the shape's text.
			for (Object editPart : childEditPart) {
				LinkElement model = (LinkElement) ((LinkEditPart) editPart)
						.getModel();
				menuItem = new MenuItem(actionTypePopup, SWT.CASCADE);
				menuItem.setText(NLS.bind(
						ImageMapMessages.linkToShapeText, model.getText()));
				menuItem.setData(model);
				menuItem.addSelectionListener(selectionListener);
			}
		}

		// DropTargetEvent x and y are display coordinates, which is what Menu.setLocation takes.
		actionTypePopup.setLocation(new org.eclipse.swt.graphics.Point(
				getCurrentEvent().x, getCurrentEvent().y));
		actionTypePopup.setVisible(true);
	}

	/**
	 * Places the request at the drop point, so the command's element and its constraint come from
	 * where the text landed.
	 */
	protected void updateTargetRequest() {
		((CreateRequest) getTargetRequest()).setLocation(getDropLocation());
	}
}
