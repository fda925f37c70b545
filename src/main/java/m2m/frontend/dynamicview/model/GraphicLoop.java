package m2m.frontend.dynamicview.model;

import m2m.backend.structure.Element;

/**
 * A for loop box, holding its iterator and the nodes of its body.
 */
public class GraphicLoop extends GraphicFunction {

	/**
	 * This flag is kept apart from the inherited notReduct; nothing here keeps the two in step.
	 */
	private boolean isReduct = false;

	public GraphicLoop(String name, Element element) {
		super(name, element);
	}

	public boolean getIsReduct() {
		return isReduct;
	}

	public void setIsReduct(boolean isReduct) {
		this.isReduct = isReduct;
	}

	/**
	 * Shows or hides the connections of the nodes inside the loop.
	 */
	public void setConnectionsVisible(boolean visible) {
		setConnectionsVisible(this, visible);
	}

	/**
	 * Walks every descendant depth first. The connections of the loop box itself are left
	 * unchanged.
	 */
	private void setConnectionsVisible(Node node, boolean visible) {
		for (Node child : node.getChildrenArray()) {
			for (Connection conn : child.getSourceConnections())
				conn.setVisible(visible);
			for (Connection conn : child.getTargetConnections())
				conn.setVisible(visible);
			setConnectionsVisible(child, visible);
		}
	}
}
