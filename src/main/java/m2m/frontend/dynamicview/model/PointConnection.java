package m2m.frontend.dynamicview.model;

import m2m.backend.structure.Element;

/**
 * A variable of the schema: an input, an output, an intermediate variable or
 * a constant.
 */
public class PointConnection extends Node {

	private boolean monitor = false;
	/**
	 * Null unless the point is an output of a function.
	 */
	private GraphicFunction function;

	public PointConnection(Element element) {
		super(element.getName(), element);
	}

	public boolean getMonitor() {
		return monitor;
	}

	public void setMonitor(boolean monitor) {
		this.monitor = monitor;
	}

	/**
	 * Sets the function whose output this point is.
	 */
	void setFunction(GraphicFunction function) {
		this.function = function;
	}

	@Override
	protected boolean movesWith(Node other) {
		// An output point ignores its function and that function's other outputs when checking
		// overlaps. A point without a function ignores none.
		return function != null && (other == function || function.getOutputPointsConnection().contains(other));
	}
}
