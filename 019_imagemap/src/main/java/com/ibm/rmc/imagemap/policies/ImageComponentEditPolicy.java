/*
 * Answers delete requests with a DeleteCommand that gets the host edit part's model as its link
 * element and the parent edit part's model as its diagram element.
 */
package com.ibm.rmc.imagemap.policies;

import com.ibm.rmc.imagemap.commands.DeleteCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ImageComponentEditPolicy extends ComponentEditPolicy
{
  protected Command createDeleteCommand( GroupRequest deleteRequest )
  {
    DeleteCommand deleteCommand = new DeleteCommand();
    deleteCommand.setDiagramElement( getHost().getParent().getModel() );
    deleteCommand.setLinkElement( getHost().getModel() );
    return deleteCommand;
  }
}
