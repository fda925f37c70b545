package m2m.frontend.dynamicview.model;

import m2m.backend.structure.Element;

/**
 * A variable assigned inside an if.
 */
public class InternPointConnection extends PointConnection {

	/**
	 * Its type alone sets it apart from a PointConnection.
	 */
	public InternPointConnection(Element element) {
		super(element);
	}
}
