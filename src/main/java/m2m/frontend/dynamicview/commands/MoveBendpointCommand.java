package m2m.frontend.dynamicview.commands;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * This class move the connections' bendpoint
 * 
 *
 */
public class MoveBendpointCommand extends AbstractBendPointCommand {

	/**
	 * Relative offsets handed to modifyBendPoint. They must be set with setRelativeDimensions
	 * before execute.
	 */
	private Dimension d1;
	private Dimension d2;

	/**
	 * This method move the connections' bendpoint
	 */
	@Override
	public void execute() {
		getConnection().modifyBendPoint(getIndex(), d1, d2);
	}

	/**
	 * This method set how many units it moves
	 * @param dim1 the first relative dimension
	 * @param dim2 the second relative dimension
	 */
	public void setRelativeDimensions(Dimension dim1, Dimension dim2) {
		d1 = dim1;
		d2 = dim2;
	}


}
