/*
 * Holds one directed link between two nodes, plus its bendpoints, each stored as a pair of offsets
 * from the source and from the target. Every change to visibility or to the bendpoints is
 * announced to property listeners so that edit parts can redraw.
 */
package m2m.frontend.dynamicview.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * A connection from a source node to a target node, with its bendpoints,
 * each a pair of dimensions relative to the source and to the target.
 */
public class Connection {

	public static final String BENDPOINT = "BendPoint";

	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private Node source;
	private Node target;
	private boolean visible = true;
	private Vector<Dimension[]> bendPoints = new Vector<Dimension[]>();

	/**
	 * Creating the object is what links it, since it adds itself to the source's outgoing list and
	 * the target's incoming list here.
	 */
	public Connection(Node source, Node target) {
		this.source = source;
		this.target = target;
		source.getSourceConnections().add(this);
		target.getTargetConnections().add(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	public Node getSource() {
		return source;
	}

	public Node getTarget() {
		return target;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		// The old value is passed as the opposite of the new one, so the two always differ and
		// PropertyChangeSupport always delivers the event.
		listeners.firePropertyChange(Node.VISIBLE, !visible, visible);
	}

	public Vector<Dimension[]> getBendPoints() {
		return bendPoints;
	}

	public void addBendPoint(int index, Dimension d1, Dimension d2) {
		bendPoints.add(index, new Dimension[] { d1, d2 });
		// A null old value makes PropertyChangeSupport fire every time, and the index tells
		// listeners which bendpoint changed.
		listeners.firePropertyChange(BENDPOINT, null, index);
	}

	public void modifyBendPoint(int index, Dimension d1, Dimension d2) {
		bendPoints.set(index, new Dimension[] { d1, d2 });
		listeners.firePropertyChange(BENDPOINT, null, index);
	}

	public void removeBendPoint(int index) {
		bendPoints.remove(index);
		listeners.firePropertyChange(BENDPOINT, index, null);
	}

	public void removeAllBendPoints() {
		bendPoints.clear();
		listeners.firePropertyChange(BENDPOINT, null, null);
	}
}
