package m2m.frontend.dynamicview.commands;

import m2m.frontend.dynamicview.model.Connection;

import org.eclipse.gef.commands.Command;

/**
 * This class allows the edition of the connections' bendpoint
 * 
 *
 */
public abstract class AbstractBendPointCommand extends Command{

	/**
	 * Position of the bendpoint in the connection's list. Set it together with the connection
	 * before execute runs.
	 */
	private int index;
	/**
	 * Connection whose bendpoints subclasses change. It is only read through getConnection.
	 */
	private Connection connection;

	/**
	 * This method set the index of the colection
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * This method return the index of the colection
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * This method set the connection
	 * @param ptConn the connection to set
	 */
	public void setConnection(Connection ptConn) {
		this.connection = ptConn;
	}

	/**
	 * This method return the connection
	 * @return the connection
	 */
	public Connection getConnection() {
		return connection;
	}


}
