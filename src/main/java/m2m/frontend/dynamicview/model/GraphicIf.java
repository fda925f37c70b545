package m2m.frontend.dynamicview.model;

import m2m.backend.structure.Element;

/**
 * An if box, holding its condition and the nodes of both its bodies.
 */
public class GraphicIf extends Node {

	public GraphicIf(String name, Element element) {
		super(name, element);
	}
}
