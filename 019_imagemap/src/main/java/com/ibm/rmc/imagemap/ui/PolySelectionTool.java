/*
 * Lets the user draw a polygon on the diagram with left clicks and adds it to the diagram model as
 * a PolygonShape through an executed CreateCommand. The first left click starts the polygon, later
 * ones add vertices, and a dashed edge follows the mouse from the last vertex. A double click or a
 * click near the first vertex commits the shape; another button or deactivation discards it.
 */
package com.ibm.rmc.imagemap.ui;

import com.ibm.rmc.imagemap.commands.CreateCommand;
import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.PolygonShape;
import com.ibm.rmc.imagemap.parts.DiagramEditPart;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.swt.events.MouseEvent;

public class PolySelectionTool extends AbstractTool
{
  private boolean isDrawing = false;
  private Polyline polygonEdges = new Polyline();
  private Polyline lastEdge = new Polyline();
  /**
   * Last vertex added, in the polyline's relative coordinates; the dashed edge starts here.
   */
  private Point lastPoint;
  
  public PolySelectionTool()
  {
    super();
    // dashed line for the edge following the mouse
    lastEdge.setLineStyle(Graphics.LINE_DASH);
  }
  
  protected String getCommandName() {
    return "PolygonShape";
  }
  
  public void deactivate()
  {
    if(isDrawing)
    {
      removeFeedback(polygonEdges);
      removeFeedback(lastEdge);
      isDrawing = false;
      // A new Polyline is created so the next polygon starts with no points.
      polygonEdges = new Polyline();
    }
    super.deactivate();
  }
  
  public void mouseDoubleClick(MouseEvent me, EditPartViewer viewer)
  {
    super.mouseDoubleClick(me, viewer);
    if(viewer.getContents() instanceof DiagramEditPart && isDrawing)
    {
      isDrawing = false;
      PolygonShape polygon = new PolygonShape(polygonEdges.getPoints());
      executeCommand(new CreateCommand((DiagramElement)viewer.getContents().getModel(), polygon));
      removeFeedback(polygonEdges);
      removeFeedback(lastEdge);
      polygonEdges = new Polyline();
    }
  }
  
  public void mouseDown(MouseEvent me, EditPartViewer viewer)
  {
    super.mouseDown(me, viewer);
    if(me.button == 1)
    {
      if(viewer.getContents() instanceof DiagramEditPart)
      {
        if(isDrawing)
        {
          // The click is copied and converted into polyline coordinates before use; getDistance2
          // is the squared distance, so under 50 means within about 7 units of the first vertex.
          lastPoint = getLocation().getCopy();
          polygonEdges.translateToRelative(lastPoint);
          // clicking close to the start point closes the polygon
          if(lastPoint.getDistance2(polygonEdges.getStart()) < 50)
          {
            isDrawing = false;
            PolygonShape polygon = new PolygonShape(polygonEdges.getPoints());
            executeCommand(new CreateCommand((DiagramElement)viewer.getContents().getModel(), polygon));
            removeFeedback(polygonEdges);
            removeFeedback(lastEdge);
            polygonEdges = new Polyline();
          }
          else
          {
            polygonEdges.addPoint(lastPoint);
          }
        }
        else
        {
          isDrawing = true;
          addFeedback(polygonEdges);
          lastPoint = getLocation().getCopy();
          polygonEdges.translateToRelative(lastPoint);
          polygonEdges.addPoint(lastPoint);
        }
      }
    }
    else
    {
      // Any other button cancels a polygon in progress without creating a shape.
      if(isDrawing)
      {
        isDrawing = false;
        removeFeedback(polygonEdges);
        polygonEdges = new Polyline();
        removeFeedback(lastEdge);
      }
    }
  }
  
  public void mouseMove(MouseEvent me, EditPartViewer viewer)
  {
    super.mouseMove(me, viewer);
    if(isDrawing)
    {
      // On the first move after a polygon starts, lastEdge has not been added as feedback yet, so
      // a failure to remove it is ignored.
      try {
        removeFeedback(lastEdge);
      } catch (Exception e){
      }
      lastEdge.removeAllPoints();
      lastEdge.addPoint(lastPoint);
      Point curPt = getLocation().getCopy();
      polygonEdges.translateToRelative(curPt);
      lastEdge.addPoint(curPt);
      addFeedback(lastEdge);
    }
  }
}
