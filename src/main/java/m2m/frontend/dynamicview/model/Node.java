package m2m.frontend.dynamicview.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;
import java.util.Vector;

import m2m.backend.structure.Element;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Base of every node of the dynamic view: its element, its parent and
 * children, its connections, its layout relative to its parent and its
 * visibility. Its changes reach its listeners, the edit parts.
 */
public class Node {

	public static final String LAYOUT = "Layout";
	public static final String VISIBLE = "VisibleComponent";
	public static final String MODIFIED = "Modified";

	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private String name;
	private Element element;
	private Node parent;
	/**
	 * addChild sets the child's parent. Adding to this vector directly leaves the parent null.
	 */
	private Vector<Node> children = new Vector<Node>();
	private Vector<Connection> sourceConnections = new Vector<Connection>();
	private Vector<Connection> targetConnections = new Vector<Connection>();
	/**
	 * Relative to the parent. It starts as an empty rectangle at 0,0.
	 */
	private Rectangle layout = new Rectangle();
	/**
	 * Null unless a reduced layout is being shown.
	 */
	private Rectangle layoutReduction;
	private boolean visible = true;
	private int depthLevel;

	public Node() {
	}

	public Node(String name, Element element) {
		this.name = name;
		this.element = element;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		listeners.firePropertyChange(property, oldValue, newValue);
	}

	public String getName() {
		return name;
	}

	public Element getElement() {
		return element;
	}

	public Node getParent() {
		return parent;
	}

	public Vector<Node> getChildrenArray() {
		return children;
	}

	/**
	 * Adds a child to this node.
	 */
	public void addChild(Node child) {
		// The child is not removed from a former parent, and adding it twice lists it twice.
		child.parent = this;
		children.add(child);
	}

	public Vector<Connection> getSourceConnections() {
		return sourceConnections;
	}

	public Vector<Connection> getTargetConnections() {
		return targetConnections;
	}

	public Rectangle getLayout() {
		return layout;
	}

	public void setLayout(Rectangle newLayout) {
		Rectangle oldLayout = layout;
		layout = newLayout;
		// No event fires if the old and new rectangles are equal.
		firePropertyChange(LAYOUT, oldLayout, newLayout);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		firePropertyChange(VISIBLE, !visible, visible);
	}

	/**
	 * Keeps the current layout and shows the reduced one.
	 */
	public void setLayoutReduction(Rectangle reduction) {
		// A second call without removeLayoutReduction replaces the kept full layout with the
		// reduced one.
		layoutReduction = layout;
		setLayout(reduction);
	}

	/**
	 * @return the layout kept by setLayoutReduction
	 */
	public Rectangle getLayoutReduction() {
		return layoutReduction;
	}

	public void removeLayoutReduction() {
		layoutReduction = null;
	}

	/**
	 * @return true if the layout lies inside the parent and overlaps no
	 *         visible sibling
	 */
	public boolean CanSetLayout(Rectangle rect) {
		// The position is relative to the parent and must not be negative.
		if (rect.x < 0 || rect.y < 0)
			return false;
		// Only a parent other than the schema bounds the size. The parent must not be null.
		if (!(parent instanceof Schema) && (rect.right() > parent.getLayout().width
				|| rect.bottom() > parent.getLayout().height))
			return false;
		// Hidden siblings and those that move with this node never block the move.
		for (Node sibling : parent.getChildrenArray())
			if (sibling != this && sibling.getVisible() && !movesWith(sibling)
					&& sibling.getLayout().intersects(rect))
				return false;
		return true;
	}

	/**
	 * @return true if the other node moves together with this one
	 */
	protected boolean movesWith(Node other) {
		return false;
	}

	/**
	 * Sets the depth level: 0 without incoming connections, else 1 + the
	 * highest depth level of its sources.
	 */
	public void setDepthLevel() {
		setDepthLevel(new HashSet<Node>());
	}

	/**
	 * Sets the depth level, each source set once however many paths lead
	 * to it.
	 */
	private void setDepthLevel(HashSet<Node> done) {
		// Each node is handled once per call, so shared sources are not recomputed and a cycle
		// ends. Inside a cycle, the node met again gives its previous level.
		if (!done.add(this))
			return;
		int depth = 0;
		for (Connection conn : targetConnections) {
			conn.getSource().setDepthLevel(done);
			// For example, sources at levels 0 and 2 give a level of 3.
			depth = Math.max(depth, conn.getSource().getDepthLevel() + 1);
		}
		depthLevel = depth;
	}

	public int getDepthLevel() {
		return depthLevel;
	}

	/**
	 * Marks the node changed, so that its part redraws.
	 */
	public void setModified(boolean modified) {
		// The old value is the negation of the new one, so the event always fires, even with the
		// same argument.
		firePropertyChange(MODIFIED, !modified, modified);
	}
}
