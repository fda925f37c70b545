package m2m.frontend.dynamicview.editPart;

import java.beans.PropertyChangeEvent;

import m2m.frontend.dynamicview.figure.OperationFigure;
import m2m.frontend.dynamicview.model.Node;

import org.eclipse.draw2d.IFigure;

/**
 * This class creates the figure of an operation and refreshes it.
 */
public class OperationPart extends AbstractEditPart {

	protected IFigure createFigure() {
		OperationFigure figure = new OperationFigure();
		// The part gets the mouse events of its figure.
		figure.addMouseMotionListener(this);
		figure.addMouseListener(this);
		return figure;
	}

	/**
	 * No edit policies are installed for this part.
	 */
	protected void createEditPolicies() {
	}

	@Override
	protected void refreshVisuals() {
		OperationFigure figure = (OperationFigure) getFigure();
		Node model = (Node) getModel();
		figure.setName(model.getName());
		// Layout and visibility are copied from the model at each refresh, so a moved or hidden
		// node follows it.
		figure.setLayout(model.getLayout());
		figure.setVisible(model.getVisible());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		refreshVisuals();
	}
}
