package m2m.frontend.dynamicview.commands;

import m2m.frontend.dynamicview.editPart.SchemaPart;
import m2m.frontend.dynamicview.model.Node;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * This class allows the movement of the components of any component
 * 
 *
 */
public abstract class AbstractLayoutCommand extends Command{

	/**
	 * Root schema part of the diagram. It is set by whoever builds the command.
	 */
	private SchemaPart schemaPart;
	
	/**
	 * Requested new bounds of the model. Subclasses compare them with the model's current layout,
	 * so set them before canExecute or execute.
	 */
	private Rectangle layout;

	/**
	 * This method set the model
	 * @param model the model to set
	 */
	public abstract void setModel(Node model); 
	
	/**
	 * This method set the schema part
	 * @param schemaPart the schemaPart to set
	 */
	public void setRootPart(SchemaPart schemaPart) {
		this.schemaPart =  schemaPart;
	}

	/**
	 * This method return the schema part
	 * @return the schemaPart
	 */
	public SchemaPart getRootPart() {
		return schemaPart;
	}

	/**
	 * This method set the layout
	 * @param layout the layout to set
	 */
	public void setLayout(Rectangle layout) {
		this.layout = layout;
	}

	/**
	 * This method return the layout
	 * @return the layout
	 */
	public Rectangle getLayout() {
		return layout;
	}
}
