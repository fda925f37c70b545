package m2m.frontend.dynamicview.editPart;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import m2m.frontend.dynamicview.editpolicies.EditLayoutPolicy;
import m2m.frontend.dynamicview.figure.IfFigure;
import m2m.frontend.dynamicview.model.GraphicIf;
import m2m.frontend.dynamicview.model.Node;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;

/**
 * This class yields the figure of the graphiv if,
 * creates the edit policies and refresh visual.
 * 
 *
 */
public class IfPart extends AbstractEditPart{

	/**
	 * This method creates the figure and the mouseMotionListener and MouseListener.
	 * @return a figure
	 */
	protected IFigure createFigure(){
		// The figure reports mouse events to the part so hover and click update the schema
		// selection.
		IFigure figure = new IfFigure();
		figure.addMouseMotionListener(this);
		figure.addMouseListener(this);
		return figure;
	}
	
	/**
	 * This method installs the edit policy.
	 */
	protected void createEditPolicies(){
		// The layout policy lets the if's children be moved inside it.
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new EditLayoutPolicy());
	}
	
	/**
	 * This method is to refresh the visual of the figure.
	 */
	@Override
	protected void refreshVisuals(){
		IfFigure figure = (IfFigure)getFigure();
		GraphicIf model = (GraphicIf)getModel();
		figure.setLayout(model.getLayout() );
		figure.setVisible(model.getVisible());
	}
	
	/**
	 * @return the children of this class.
	 */
	public Vector<Node> getModelChildren(){
		return ((GraphicIf)getModel()).getChildrenArray();
	}
	
	/*
	 * (non-Javadoc)
	 * @see m2m.frontend.dynamicview.editPart.AbstractEditPart#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange( PropertyChangeEvent evt ){
		// Redraws only on layout or visibility changes.
		if(evt.getPropertyName().equals(Node.LAYOUT)){
			refreshVisuals();
		}else if(evt.getPropertyName().equals(Node.VISIBLE)){
			refreshVisuals();
		}
	}

}
