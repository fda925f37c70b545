package m2m.frontend.dynamicview.commands;

import m2m.frontend.dynamicview.ThreadRouteConnections;
import m2m.frontend.dynamicview.model.GraphicFunction;
import m2m.frontend.dynamicview.model.Node;
import m2m.frontend.dynamicview.model.PointConnection;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * This class allows the movement of the functions
 * 
 *
 */
public class FunctionChangeLayoutCommand extends AbstractLayoutCommand {

	private GraphicFunction function;

	/**
	 * Scratch rectangle shared by canExecute and execute. Each point gets its own copy so no two
	 * layouts share it.
	 */
	private Rectangle layoutOutPut=new Rectangle();

	/**
	 * This method move the function and their ouput connections
	 */
	@Override
	public void execute() {
		//move output connections
		for (PointConnection pc : function.getOutputPointsConnection()) {
			// Each output point moves by the same delta as the function, e.g. function x 100 to
			// 140 moves a point at 230 to 270. This reads the function's old layout.
			layoutOutPut.x = getLayout().x - function.getLayout().x + pc.getLayout().x;
			layoutOutPut.y = getLayout().y - function.getLayout().y + pc.getLayout().y;
			layoutOutPut.height = pc.getLayout().height;
			layoutOutPut.width = pc.getLayout().width;
			pc.setLayout(new Rectangle(layoutOutPut));
		}

		// Must come after the loop, which needs the old position to compute the delta.
		function.setLayout(getLayout());

		// Rerouting is deferred until after the current event, when every layout is in place.
		Display.getCurrent().asyncExec(new ThreadRouteConnections());
	}

	/**
	 * This method checks if the element can move to that point
	 * @return true if can move, false opposite
	 */
	@Override
	public boolean canExecute(){
		// The move is refused if the function or any one of its output points cannot take its
		// shifted bounds.
		if(function.CanSetLayout(getLayout())){
			for (PointConnection pc : function.getOutputPointsConnection()) {
				layoutOutPut.x = getLayout().x - function.getLayout().x + pc.getLayout().x;
				layoutOutPut.y = getLayout().y - function.getLayout().y + pc.getLayout().y;
				layoutOutPut.height = pc.getLayout().height;
				layoutOutPut.width = pc.getLayout().width;
				if(pc.CanSetLayout(layoutOutPut))
					continue;
				else
					return false;
			}
		}else
			return false;
		return true;
	}

	/**
	 * This method set the model
	 */
	@Override
	public void setModel(Node model) {
		function=(GraphicFunction)model;
	}
}
