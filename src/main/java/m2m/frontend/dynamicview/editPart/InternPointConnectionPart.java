package m2m.frontend.dynamicview.editPart;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import m2m.frontend.dynamicview.figure.InternPointConnectionFigure;
import m2m.frontend.dynamicview.model.InternPointConnection;
import m2m.frontend.dynamicview.model.Node;

import org.eclipse.draw2d.IFigure;

/**
 * This class creates the figure of InternPointConnection and update the figure because 
 * it is a propertychange
 * 
 * 
 */
public class InternPointConnectionPart extends AbstractEditPart{


	/**
	 * This method creates the information of the part.
	 * @return a figure
	 */
	protected IFigure createFigure(){
		// Mouse listeners let hovering or clicking this point select it in the schema.
		IFigure figure = new InternPointConnectionFigure();
		figure.addMouseMotionListener(this);
		figure.addMouseListener(this);
		return figure;
	}

	/**
	 * No edit policies are installed for this part.
	 */
	protected void createEditPolicies() {
	}

	/**
	 * This method is to refresh the figure
	 */
	@Override
	protected void refreshVisuals(){
		InternPointConnectionFigure figure = (InternPointConnectionFigure)getFigure();
		InternPointConnection model = (InternPointConnection)getModel();
		// Bounds and visibility come straight from the model on every refresh.
		figure.setLayout(model.getLayout());
		figure.setVisible(model.getVisible());
	}
	/**
	 * @return the children of this class
	 */
	public Vector<Node> getModelChildren(){
		return ((InternPointConnection)getModel()).getChildrenArray();
	}

	/*
	 * (non-Javadoc)
	 * @see m2m.frontend.dynamicview.editPart.AbstractEditPart#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange( PropertyChangeEvent evt ){
		// Only layout and visibility changes trigger a redraw.
		if(evt.getPropertyName().equals(Node.LAYOUT)){
			refreshVisuals();
		}else if(evt.getPropertyName().equals(Node.VISIBLE)){
			refreshVisuals();
		}
	}

}
