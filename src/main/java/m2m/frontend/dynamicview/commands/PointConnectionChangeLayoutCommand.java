package m2m.frontend.dynamicview.commands;

import m2m.frontend.dynamicview.ThreadRouteConnections;
import m2m.frontend.dynamicview.model.Node;
import m2m.frontend.dynamicview.model.PointConnection;

import org.eclipse.swt.widgets.Display;

/**
 * This class allows the movement of the pointconnections.
 * 
 *
 */
public class PointConnectionChangeLayoutCommand extends AbstractLayoutCommand {

	private PointConnection pointConnection;

	/**
	 *This method set the layout of the pointconnection and reroutes the connections.
	 */
	@Override
	public void execute() {
		pointConnection.setLayout(getLayout());

		// Rerouting runs later on the UI thread, after the new layout has been applied.
		Display.getCurrent().asyncExec(new ThreadRouteConnections());
	}
	
	/**
	 * This method checks if the element can move to that point.
	 */
	@Override
	public boolean canExecute(){
		// Whether the position is allowed is decided by the model alone.
		return pointConnection.CanSetLayout(getLayout());
	}
	
	/**
	 * This method set the model
	 */
	@Override
	public void setModel(Node model) {
		pointConnection=(PointConnection)model;
	}
}
