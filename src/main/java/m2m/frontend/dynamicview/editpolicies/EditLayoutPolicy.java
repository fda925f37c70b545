/*
 * Turns move and resize requests in the schema's XY layout into layout commands, only for function
 * boxes and points. Every other child, and every creation request, gets no command, which GEF
 * treats as not executable.
 */
package m2m.frontend.dynamicview.editpolicies;

import m2m.frontend.dynamicview.commands.AbstractLayoutCommand;
import m2m.frontend.dynamicview.commands.FunctionChangeLayoutCommand;
import m2m.frontend.dynamicview.commands.PointConnectionChangeLayoutCommand;
import m2m.frontend.dynamicview.editPart.SchemaPart;
import m2m.frontend.dynamicview.model.GraphicFunction;
import m2m.frontend.dynamicview.model.Node;
import m2m.frontend.dynamicview.model.PointConnection;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * This class gives the commands that move the functions and the points.
 */
public class EditLayoutPolicy extends XYLayoutEditPolicy {

	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		AbstractLayoutCommand command;
		if (child.getModel() instanceof GraphicFunction)
			command = new FunctionChangeLayoutCommand();
		else if (child.getModel() instanceof PointConnection)
			command = new PointConnectionChangeLayoutCommand();
		else
			return null;
		command.setModel((Node) child.getModel());
		command.setLayout((Rectangle) constraint);
		// The command also receives the schema's edit part, taken from the contents of the
		// viewer's root.
		command.setRootPart((SchemaPart) child.getRoot().getContents());
		return command;
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}
}
