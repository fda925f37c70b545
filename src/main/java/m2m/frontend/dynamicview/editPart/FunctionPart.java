/*
 * Edit part for a graphic function node: it builds a FunctionFigure whose minimize button toggles
 * the function between full and reduced size, copies layout and visibility from the model on
 * property changes, and exposes the function's child nodes. Reducing hides inner nodes and
 * connections, moves nodes with connections across the function boundary to border slots, lines up
 * output point connections beside the function and shrinks it. Expanding restores saved layouts
 * and the full size. Connection routing is then refreshed asynchronously.
 */
package m2m.frontend.dynamicview.editPart;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import m2m.backend.structure.Function;
import m2m.frontend.dynamicview.ThreadRouteConnections;
import m2m.frontend.dynamicview.editpolicies.EditLayoutPolicy;
import m2m.frontend.dynamicview.figure.FunctionFigure;
import m2m.frontend.dynamicview.figure.PointConnectionFigure;
import m2m.frontend.dynamicview.model.Connection;
import m2m.frontend.dynamicview.model.GraphicFunction;
import m2m.frontend.dynamicview.model.GraphicLoop;
import m2m.frontend.dynamicview.model.Node;
import m2m.frontend.dynamicview.model.PointConnection;
import m2m.frontend.view.Editor;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This class creates the figure of the function, creates the edit policies and refresh visual.
 * 
 *
 */
public class FunctionPart extends AbstractEditPart implements ActionListener{

	/**
	 * Vertical offset of the next left-edge input slot while reducing; reset to 20 by
	 * reductionWindow and advanced by 20 per slot in hasExternConnection.
	 */
	private int redInY;
	/**
	 * Same counter for right-edge output slots.
	 */
	private int redOutY;
	
	/**
	 * This method creates the figure and the actionlistener, mouseMotionListener and MouseListener.
	 * @return a figure
	 */
	protected IFigure createFigure(){
		IFigure figure = new FunctionFigure();
		((FunctionFigure)figure).getBtnMinimize().addActionListener(this);
		figure.addMouseMotionListener(this);
		figure.addMouseListener(this);
		return figure;
	}

	/**
	 * This method installs the edit policy
	 */
	protected void createEditPolicies(){
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new EditLayoutPolicy());
	}

	/**
	 * This method is to refresh the visual of the figure
	 */
	@Override
	protected void refreshVisuals(){
		FunctionFigure figure = (FunctionFigure)getFigure();
		GraphicFunction model = (GraphicFunction)getModel();
		figure.setName(model.getName());
		figure.setLayout(model.getLayout());
		figure.setVisible(model.getVisible());
	}
	/**
	 * @return the children of this class
	 */
	public Vector<Node> getModelChildren(){
		return ((GraphicFunction) getModel()).getChildrenArray();
	}

	/*
	 * (non-Javadoc)
	 * @see m2m.frontend.dynamicview.editPart.AbstractEditPart#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange( PropertyChangeEvent evt ){
		// Only layout and visibility changes refresh the figure; other properties are ignored.
		if(evt.getPropertyName().equals(Node.LAYOUT)){
			refreshVisuals();
		}else if(evt.getPropertyName().equals(Node.VISIBLE)){
			refreshVisuals();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.draw2d.ActionListener#actionPerformed(org.eclipse.draw2d.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		((GraphicFunction)getModel()).setNotReduct(!((GraphicFunction)getModel()).getNotReduct());
		((GraphicFunction)getModel()).setNotReduct(reductionWindow(((GraphicFunction)getModel()).getNotReduct()));

	}

	/**
	 * This method is for reducing or expanding the window.
	 * @param visible true to expand the window, false to reduce it
	 * @return the resulting visibility state
	 */
	public boolean reductionWindow(boolean visible){
		// Slots start 20 below the top, so the first is at 20, the next at 40.
		redInY = 20;
		redOutY = 20;
		GraphicFunction model = (GraphicFunction)getModel();
		// Reducing is always allowed; expanding only if CanSetLayout accepts a rectangle at the
		// current position with the layoutReduction size.
		if(!visible || (visible && model.CanSetLayout(new Rectangle(model.getLayout().x,model.getLayout().y,model.getLayoutReduction().width,model.getLayoutReduction().height)))){

			// Each child is inserted at index 0, so children are processed in reverse order.
			Vector<Node> nodos = new Vector<Node>();
			for(Node aux : model.getChildrenArray()){
				nodos.add(0,aux);
			}

			for (Node node : nodos) {
				// Nodes linked across the boundary are not hidden; hasExternConnection turns them
				// into border slots instead.
				if(!hasExternConnection(node,visible))
					node.setVisible(visible);

				// A loop child that is not reduced sets its own connections' visibility; other
				// nodes are handled below.
				if(node instanceof GraphicLoop && !((GraphicLoop)node).getIsReduct())
					((GraphicLoop)node).setConnectionsVisible(visible);
				else{
				    for (Connection conn:node.getSourceConnections()){
				    	// A connection is skipped when its target sits directly in the function's
				    	// parent, i.e. it leaves the function, so it stays drawn to the slot.
				    	if((!(children.contains(conn.getTarget()))&& (conn.getTarget().getParent() ==conn.getSource().getParent().getParent()) ))
				    		continue;
				    	conn.setVisible(visible);
				    }
				    for (Connection conn:node.getTargetConnections()){
				    	if(!(children.contains(conn.getSource())) && conn.getSource().getParent()== conn.getTarget().getParent().getParent() )
				    		continue;
				    	conn.setVisible(visible);	
				    }
				}
			}
			// Numbers the output slots from 1.
			int space=1;
			if(!visible){
				for (PointConnection pc : model.getOutputPointsConnection()) {
					// E.g. layout at (100, 50) with reduced width 80: first output at (195, 72),
					// second at (195, 92).
					int x= model.getLayout().x+model.getReductSizeWidth()+15;
					int y= model.getLayout().y+20*space+2;
					pc.setLayoutReduction(new Rectangle(x,y,PointConnectionFigure.WIDTH,PointConnectionFigure.HEIGHT) );
					space++;
				}

				// One 20-pixel row per input or output, whichever is more, plus one; 3 outputs and
				// 2 inputs give 80 added to the reduced height.
				int maxInOut = Math.max(model.getOutputPointsConnection().size(), ((Function)model.getElement()).getInput().size())+1;
				model.setSize(model.getReductSizeWidth(),maxInOut*20+model.getReductSizeHeight());
			}else{
				//reset the output connections
				for (PointConnection pc : model.getOutputPointsConnection()) {
					// Shifts each saved position by the offset between the function's current
					// layout and its layoutReduction, then drops the saved reduction.
					int x=pc.getLayoutReduction().x+model.getLayout().x-model.getLayoutReduction().x;
					int y=pc.getLayoutReduction().y+model.getLayout().y-model.getLayoutReduction().y;
					pc.setLayout(new Rectangle(x,y,PointConnectionFigure.WIDTH,PointConnectionFigure.HEIGHT) );
					pc.removeLayoutReduction();

				}
				model.setSize(model.getFullSizeWidth(), model.getFullSizeHeight());
			}

			// A loop's reduced flag flips on every successful toggle.
			if(model instanceof GraphicLoop)
				((GraphicLoop)model).setIsReduct(!((GraphicLoop)model).getIsReduct());
		}else{
			Editor editor = (Editor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			MessageDialog.openError(editor.getSite().getShell(), "Error", "This action is not allowed!");
			// Returning the opposite of the request undoes the flip actionPerformed already made:
			// notReduct false becomes true, the expand is refused, false is stored again.
			return !visible;
		}

		// Rerouting runs later on the UI thread, after the figures have been updated.
		Display.getCurrent().asyncExec(new ThreadRouteConnections());
		return visible;
	}


	/**
	 * This method check if the children of the function has any connection to elements outside the function.
	 * @param node
	 * @param visible
	 * @return true if has it, false otherwise
	 */
	public boolean hasExternConnection(Node node,boolean visible){
		Vector<Node> children=((GraphicFunction)getModel()).getChildrenArray();

		for (Connection conn : node.getSourceConnections()) {

			// The first outgoing boundary connection places the node on the right edge: reduced
			// width minus slot width minus 12, at redOutY.
			if(!children.contains(conn.getTarget()) && (conn.getTarget().getParent()==conn.getSource().getParent().getParent()) ){
				if(!visible){
					node.setLayoutReduction(new Rectangle(((GraphicFunction)getModel()).getReductSizeWidth()-PointConnectionFigure.WIDTH-12,redOutY,PointConnectionFigure.WIDTH,PointConnectionFigure.HEIGHT));
					redOutY+=20;
				}else{
					// Expanding restores the node's saved layout and clears the reduction.
					node.setLayout(node.getLayoutReduction());
					node.removeLayoutReduction();
				}
				return true;
			}
		}
		// Incoming boundary connections place the node at x 0 on the left edge, at redInY.
		for (Connection conn : node.getTargetConnections()) {
			if(!children.contains(conn.getSource()) && conn.getSource().getParent()==conn.getTarget().getParent().getParent() ){
				if(!visible){
					node.setLayoutReduction(new Rectangle(0,redInY,PointConnectionFigure.WIDTH,PointConnectionFigure.HEIGHT));
					redInY+=20;
				}else{
					node.setLayout(node.getLayoutReduction());
					node.removeLayoutReduction();
				}
				return true;
			}
		}
		// With no boundary connection, the caller sets the node's visibility directly.
		return false;
	}
}
