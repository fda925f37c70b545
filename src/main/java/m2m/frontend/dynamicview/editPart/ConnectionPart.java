/*
 * Draws a Connection as an arrow-headed polyline routed through its bendpoints, and lets the user
 * move or delete those bendpoints through GEF commands. While active it listens to its Connection
 * and redraws on any property change. Each redraw rebuilds the routing constraint from the
 * dimension pairs stored in the model.
 */
package m2m.frontend.dynamicview.editPart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import m2m.frontend.dynamicview.commands.AbstractBendPointCommand;
import m2m.frontend.dynamicview.commands.DeleteBendpointCommand;
import m2m.frontend.dynamicview.commands.MoveBendpointCommand;
import m2m.frontend.dynamicview.model.Connection;

import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.RelativeBendpoint;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

/**
 * This class draws a connection with its bendpoints, which can be moved and
 * deleted.
 */
public class ConnectionPart extends AbstractConnectionEditPart implements PropertyChangeListener {

	@Override
	public void activate() {
		// The part starts listening only after super.activate and stops in deactivate, so model
		// changes redraw the figure only while the part is live.
		super.activate();
		((Connection) getModel()).addPropertyChangeListener(this);
	}

	@Override
	public void deactivate() {
		super.deactivate();
		((Connection) getModel()).removePropertyChangeListener(this);
	}

	@Override
	protected IFigure createFigure() {
		PolylineConnection figure = new PolylineConnection();
		figure.setTargetDecoration(new PolygonDecoration());
		figure.setConnectionRouter(new BendpointConnectionRouter());
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, new BendpointEditPolicy() {
			// Returning null refuses new bendpoints; only bendpoints already in the model can be
			// moved or deleted.
			protected Command getCreateBendpointCommand(BendpointRequest request) {
				return null;
			}

			protected Command getDeleteBendpointCommand(BendpointRequest request) {
				return prepare(new DeleteBendpointCommand(), request);
			}

			protected Command getMoveBendpointCommand(BendpointRequest request) {
				MoveBendpointCommand command = new MoveBendpointCommand();
				// The drop point and both anchor reference points are converted to the
				// connection's relative coordinates. The command then stores the offset from the
				// source and the offset from the target, the same pair RelativeBendpoint takes in
				// refreshVisuals.
				Point p = request.getLocation().getCopy();
				getConnection().translateToRelative(p);
				Point ref1 = getConnection().getSourceAnchor().getReferencePoint().getCopy();
				Point ref2 = getConnection().getTargetAnchor().getReferencePoint().getCopy();
				getConnection().translateToRelative(ref1);
				getConnection().translateToRelative(ref2);
				command.setRelativeDimensions(p.getDifference(ref1), p.getDifference(ref2));
				return prepare(command, request);
			}

			// Fills in the model connection and the bendpoint index, which both the delete and the
			// move commands need.
			private Command prepare(AbstractBendPointCommand command, BendpointRequest request) {
				command.setConnection((Connection) request.getSource().getModel());
				command.setIndex(request.getIndex());
				return command;
			}
		});
	}

	@Override
	protected void refreshVisuals() {
		PolylineConnection figure = (PolylineConnection) getFigure();
		Connection model = (Connection) getModel();
		ArrayList<RelativeBendpoint> constraint = new ArrayList<RelativeBendpoint>();
		int n = model.getBendPoints().size();
		for (Dimension[] d : model.getBendPoints()) {
			RelativeBendpoint bendpoint = new RelativeBendpoint(figure);
			bendpoint.setRelativeDimensions(d[0], d[1]);
			// The weight sets how far the point follows the target offset rather than the source
			// offset. With two bendpoints n is 2, so they get 1/3 and 2/3 and spread evenly along
			// the link.
			bendpoint.setWeight((constraint.size() + 1) / (float) (n + 1));
			constraint.add(bendpoint);
		}
		figure.setRoutingConstraint(constraint);
		figure.setVisible(model.getVisible());
	}

	public void propertyChange(PropertyChangeEvent evt) {
		refreshVisuals();
	}
}
