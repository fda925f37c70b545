package m2m.frontend.dynamicview.editPart;

import java.beans.PropertyChangeEvent;

import m2m.frontend.dynamicview.figure.PointConnectionFigure;
import m2m.frontend.dynamicview.model.PointConnection;

import org.eclipse.draw2d.IFigure;

/**
 * This class creates the figure of a point and refreshes it: blue when it is
 * monitored.
 */
public class PointConnectionPart extends AbstractEditPart {

	protected IFigure createFigure() {
		PointConnectionFigure figure = new PointConnectionFigure();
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
		PointConnectionFigure figure = (PointConnectionFigure) getFigure();
		PointConnection model = (PointConnection) getModel();
		figure.setLayout(model.getLayout());
		figure.setVisible(model.getVisible());
		// The model's monitor color fills the point, marking whether its value is monitored.
		figure.setBackgroundColor(model.getMonitor());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		refreshVisuals();
	}
}
