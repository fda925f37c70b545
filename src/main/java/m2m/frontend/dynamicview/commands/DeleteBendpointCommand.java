package m2m.frontend.dynamicview.commands;

/**
 * This class deletes the connection's bendpoint
 * 
 *
 */
public class DeleteBendpointCommand extends AbstractBendPointCommand {

	/**
	 * This method deletes the connection's bendpoint
	 */
	@Override
	public void execute() {
		// The index must lie within the connection's current bendpoint list.
		getConnection().removeBendPoint(getIndex());
	}
}
