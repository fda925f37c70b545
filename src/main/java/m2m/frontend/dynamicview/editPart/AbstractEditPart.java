package m2m.frontend.dynamicview.editPart;

import java.beans.PropertyChangeListener;
import java.util.List;

import m2m.frontend.dynamicview.model.GraphicOperation;
import m2m.frontend.dynamicview.model.Node;
import m2m.frontend.dynamicview.model.Schema;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * This class is the abstract difinition of the editparts, that means that every type operation
 * should implemine this class
 * 
 *
 */
public abstract class AbstractEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener, NodeEditPart, MouseMotionListener, MouseListener
{
	/**
	 * Upon activation, attach to the elements model as a property change listener.
	 */
	@Override
	public void activate()
	{
		// Listener is added after activation and removed on deactivation, so a deactivated part
		// gets no model events.
		super.activate();
		((Node) getModel()).addPropertyChangeListener(this);
	}

	/**
	 * Upon deactivation, detach from the the elements model as a property change listener.
	 */
	@Override
	public void deactivate()
	{
		super.deactivate();
		((Node)getModel()).removePropertyChangeListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelSourceConnections()
	 */
	@Override
	protected List getModelSourceConnections() {
		return ((Node)getModel()).getSourceConnections();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelTargetConnections()
	 */
	@Override
	protected List getModelTargetConnections() {
		return ((Node)getModel()).getTargetConnections();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
	 */
	@Override
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection)
	{
		// Operations are drawn as ellipses and anchor on the outline; every other node anchors on
		// its bounding box. The three overloads below follow the same rule.
		if(getModel() instanceof GraphicOperation)
			return new EllipseAnchor(getFigure());
		return new ChopboxAnchor(getFigure());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(org.eclipse.gef.Request)
	 */
	@Override
	public ConnectionAnchor getSourceConnectionAnchor(Request request)
	{
		if(getModel() instanceof GraphicOperation)
			return new EllipseAnchor(getFigure());
		return new ChopboxAnchor(getFigure());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
	 */
	@Override
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection)
	{
		if(getModel() instanceof GraphicOperation)
			return new EllipseAnchor(getFigure());
		return new ChopboxAnchor(getFigure());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.Request)
	 */
	@Override
	public ConnectionAnchor getTargetConnectionAnchor(Request request)
	{
		if(getModel() instanceof GraphicOperation)
			return new EllipseAnchor(getFigure());
		return new ChopboxAnchor(getFigure());
	}
	/**
	 * This method is the event mouseentered in the component when the cursor move from outside of the component do inside.
	 * @see org.eclipse.draw2d.MouseListener#mouseEntered(org.eclipse.draw2d.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent evt) {
		// Hovering selects the node only while the schema's property lock is off, so a clicked
		// selection is kept.
		Schema schema = (Schema) getRoot().getContents().getModel();
		if(!schema.getPropertyLock())
			schema.setSelectedNode((Node)getModel());
	}
	/**
	 * This method is the event mouseexited in the component when the cursor move from inside of the component do outside.
	 * @see org.eclipse.draw2d.MouseListener#mouseExited(org.eclipse.draw2d.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent evt) {

	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.draw2d.MouseMotionListener#mouseHover(org.eclipse.draw2d.MouseEvent)
	 */
	@Override
	public void mouseHover(MouseEvent event) {}

	/**
	 * This method is the event mousemoved in the component.
	 * @see org.eclipse.draw2d.MouseMotionListener#mouseMoved(org.eclipse.draw2d.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent evt) {
	}
	/**
	 * This method is the event mousedragged in the component.
	 * @see org.eclipse.draw2d.MouseMotionListener#mouseDragged(org.eclipse.draw2d.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent event) {}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.draw2d.MouseListener#mousePressed(org.eclipse.draw2d.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent evt) {
		// Clicking the schema background unlocks hover selection. Clicking any other node locks
		// it. Either way the clicked node becomes selected.
		Node node = (Node)getModel();
		Schema schema = (Schema) getRoot().getContents().getModel();
		if(node instanceof Schema)
			((Schema) node).setPropertyLock(false);
		else schema.setPropertyLock(true);
		
		schema.setSelectedNode((Node)getModel());
	}
	/**
	 * This method is to double click.
	 * @see org.eclipse.draw2d.MouseListener#mouseDoubleClicked(org.eclipse.draw2d.MouseEvent)
	 */
	@Override
	public void mouseDoubleClicked(MouseEvent event) {}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.draw2d.MouseListener#mouseReleased(org.eclipse.draw2d.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
	}	
}
