package m2m.frontend.dynamicview.editPart;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import m2m.frontend.dynamicview.editpolicies.EditLayoutPolicy;
import m2m.frontend.dynamicview.figure.SchemaFigure;
import m2m.frontend.dynamicview.model.Connection;
import m2m.frontend.dynamicview.model.Node;
import m2m.frontend.dynamicview.model.Schema;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;

/**
 * This class is the root part of the dynamic view: it holds the schema and
 * reroutes the connections around the node boxes they cross.
 */
public class SchemaPart extends AbstractEditPart {

	/** Distance kept between a rerouted connection and the box it avoids */
	private static final int SPACE = 8;

	/** The box found by the last call of crossing */
	private Node crossed;

	protected IFigure createFigure() {
		IFigure figure = new SchemaFigure();
		figure.addMouseMotionListener(this);
		figure.addMouseListener(this);
		return figure;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new EditLayoutPolicy());
	}

	public Vector<Node> getModelChildren() {
		return ((Schema) getModel()).getChildrenArray();
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Reroutes the connections: a visible connection whose path crosses a
	 * visible node box that it does not join gets bendpoints around it.
	 */
	public void Intersections() {
		// Paths use absolute coordinates from node centers; stored bendpoints are offsets from the
		// source center.
		Vector<Node> nodes = ((Schema) getModel()).getAllNodes();
		for (Node node : nodes) {
			for (Connection conn : node.getSourceConnections()) {
				if (!conn.getVisible())
					continue;
				Point s = center(conn.getSource()), t = center(conn.getTarget());
				Vector<Point> path = new Vector<Point>();
				path.add(s);
				for (Dimension[] d : conn.getBendPoints())
					path.add(new Point(s.x + d[0].width, s.y + d[0].height));
				path.add(t);
				// A path that crosses nothing keeps its bendpoints.
				if (crossing(path, conn, nodes) < 0)
					continue;
				// Otherwise the old bendpoints are dropped and routing starts again from the
				// straight line.
				path.setSize(1);
				path.add(t);
				int segment;
				// At most 20 detours, so boxes that keep being crossed cannot loop forever.
				for (int n = 0; n < 20 && (segment = crossing(path, conn, nodes)) >= 0; n++) {
					Rectangle box = absolute(crossed).getExpanded(SPACE, SPACE);
					Point a = path.get(segment), b = path.get(segment + 1);
					Point p1, p2;
					// A mostly horizontal segment passes along the top or bottom of the widened
					// box, whichever is nearer a; a vertical one along the left or right.
					if (Math.abs(b.x - a.x) >= Math.abs(b.y - a.y)) {
						int y = Math.abs(a.y - box.y) <= Math.abs(a.y - box.bottom()) ? box.y : box.bottom();
						p1 = new Point(a.x <= b.x ? box.x : box.right(), y);
						p2 = new Point(a.x <= b.x ? box.right() : box.x, y);
					} else {
						int x = Math.abs(a.x - box.x) <= Math.abs(a.x - box.right()) ? box.x : box.right();
						p1 = new Point(x, a.y <= b.y ? box.y : box.bottom());
						p2 = new Point(x, a.y <= b.y ? box.bottom() : box.y);
					}
					// Both go in at segment + 1, p2 first, so the path runs a, p1, p2, b.
					path.add(segment + 1, p2);
					path.add(segment + 1, p1);
				}
				conn.removeAllBendPoints();
				for (int i = 1; i < path.size() - 1; i++) {
					Point p = path.get(i);
					// Each bendpoint is stored as offsets from both centers, as ConnectionPart
					// expects.
					conn.addBendPoint(i - 1, new Dimension(p.x - s.x, p.y - s.y), new Dimension(p.x - t.x, p.y - t.y));
				}
			}
		}
	}

	/**
	 * @return the first segment of the path that crosses a visible node box
	 *         the connection does not join, -1 if none does
	 */
	private int crossing(Vector<Point> path, Connection conn, Vector<Node> nodes) {
		for (int i = 0; i < path.size() - 1; i++) {
			Line2D line = new Line2D.Double(path.get(i).x, path.get(i).y, path.get(i + 1).x, path.get(i + 1).y);
			for (Node node : nodes) {
				// A connection's own ends and the boxes holding them are skipped, or every line
				// would cross them; a node with a hidden ancestor is skipped too.
				if (!shown(node) || joins(node, conn.getSource()) || joins(node, conn.getTarget()))
					continue;
				Rectangle r = absolute(node);
				if (line.intersects(r.x, r.y, r.width, r.height)) {
					// Kept for the caller, which reads it right after.
					crossed = node;
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * @return true if the node is the end or holds it
	 */
	private boolean joins(Node node, Node end) {
		for (Node n = end; n != null; n = n.getParent())
			if (n == node)
				return true;
		return false;
	}

	private boolean shown(Node node) {
		for (Node n = node; n != null; n = n.getParent())
			if (!n.getVisible())
				return false;
		return true;
	}

	private Rectangle absolute(Node node) {
		Rectangle r = node.getLayout().getCopy();
		// Layouts are relative to the parent; the schema's own offset is not added. Example:
		// (10,5) in a loop at (100,40) in a function at (80,20) gives (190,65).
		for (Node n = node.getParent(); n != null && !(n instanceof Schema); n = n.getParent())
			r.translate(n.getLayout().x, n.getLayout().y);
		return r;
	}

	private Point center(Node node) {
		return absolute(node).getCenter();
	}
}
