package m2m.frontend.dynamicview.model;

import m2m.backend.structure.Element;

/**
 * An if box, holding its condition and the nodes of both its bodies. Like a
 * loop box, its connections are hidden with it when its function is reduced.
 */
public class GraphicIf extends GraphicLoop {

	/**
	 * It adds no behaviour; reduction and connection hiding come from GraphicLoop.
	 */
	public GraphicIf(String name, Element element) {
		super(name, element);
	}
}
