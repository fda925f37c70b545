package m2m.frontend.dynamicview.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import m2m.backend.buildingblocks.BuildingBlock;
import m2m.backend.project.M2MProject;
import m2m.backend.structure.Element;

/**
 * Holds the selection state of the dynamic view and forwards property access to the project set
 * through setproject.
 */
public class Schema extends Node {

	public static final String PROPERTY = "Property";

	private GraphicIf lastIfSelected=null;

	private GraphicLoopIterator lastLoopIteratorSelected=null;

	private Node selectedNode;

	private Connection selectedConnection;

	private boolean propertyLock=false;

	public int maxDepth=0;

	/** the reference toward the current M2MProject */
	private M2MProject project;

	/**
	 * Return the node currently selected (can be null)
	 * 
	 * @return Node
	 */
	public Node getSelectedNode() {
		return selectedNode;
	}

	/**
	 * Sets the node which currently has the property
	 * 
	 * @param newNode
	 *            the new selected element node
	 */
	public void setSelectedNode(Node newNode) {
		Node oldNode = selectedNode;
		selectedNode = newNode;
		// A node and a connection are never selected at the same time.
		selectedConnection = null;
		firePropertyChange(PROPERTY, oldNode, newNode);
	}

	/**
	 * Return the connection currently selected (can be null)
	 * 
	 * @return Connection
	 */
	public Connection getSelectedConnection() {
		return selectedConnection;
	}

	/**
	 * Sets the connection which currently has the property
	 * 
	 * @param newConn
	 */
	public void setSelectedConnection(Connection newConn) {
		this.selectedConnection = newConn;
		selectedNode = null;
		// The old value sent is always null, whatever was selected before.
		firePropertyChange(PROPERTY, null, newConn);
	}

	public void setLastIfSelected(GraphicIf ifSelected) {
		this.lastIfSelected = ifSelected;
	}

	public GraphicIf getLastIfSelected() {
		return this.lastIfSelected;
	}

	public void setLastLoopIteratorSelected(GraphicLoopIterator iteratorSelected) {
		this.lastLoopIteratorSelected = iteratorSelected;
	}

	public GraphicLoopIterator getLastloopIteratorSelected() {
		return this.lastLoopIteratorSelected;
	}

	public void setPropertyLock(boolean val) {
		this.propertyLock = val;
	}

	public boolean getPropertyLock() {
		return this.propertyLock;
	}

	/**
	 * Returns every descendant of the schema, not the schema itself, by walking a work list until
	 * it is empty.
	 */
	public Vector<Node> getAllNodes() {
		LinkedList<Node> tempNodeList = new LinkedList<Node>();
		Vector<Node> nodeList = new Vector<Node>();
		tempNodeList.addAll(this.getChildrenArray());
		nodeList.addAll(tempNodeList);
		Iterator<Node> iterNode = tempNodeList.iterator();
		while (iterNode.hasNext()) {
			Node node = iterNode.next();
			if (node.getChildrenArray().size() != 0) {
				tempNodeList.addAll(node.getChildrenArray());
				nodeList.addAll(node.getChildrenArray());
			}
			// Each node leaves the work list after its children are queued, so the loop ends once
			// the leaves are reached.
			tempNodeList.remove(tempNodeList.indexOf(node));
			// A fresh iterator is needed because changing the list makes the old one fail on its
			// next call.
			iterNode = tempNodeList.iterator();
		}
		return nodeList;
	}

	public Vector<Element> getInternalElements() {
		Vector<Element> internalElements = new Vector<Element>();
		Vector<Node> nodes = this.getAllNodes();
		for (Node node : nodes) {
			// list the internal connection
			if (node instanceof PointConnection && node.getParent() != this && !internalElements.contains(node.getElement())) {
				internalElements.add(node.getElement());
			}
		}
		return internalElements;
	}

	/**
	 * Updates the depth level of each node and raises maxDepth to the
	 * highest depth level found.
	 * example : we have 5 Nodes with the following depth levels 2 1 2 3 0
	 * maxDepth becomes at least 3
	 * 
	 * @param nodes
	 */
	public void setMaxDepth(Vector<Node> nodes) {
		for (Node node : nodes) {
			node.setDepthLevel();
			// maxDepth is only ever raised here, so a value from earlier calls stays if no node is
			// deeper.
			if (maxDepth < node.getDepthLevel()) {
				maxDepth = node.getDepthLevel();
			}
		}
	}

	public void setproject(M2MProject project) {
		this.project = project;
	}

	/**
	 * The project must be set before any of these accessors is called.
	 */
	public BuildingBlock.NumType getDataType() {
		return this.project.getOptimisationProperties().getOptimisationDataType();
	}

	public boolean getFifoComp() {
		return this.project.getProperties().getOptimisationProperties().getFifoCompensation();
	}

	public void setFifoComp(boolean val) {
		this.project.getProperties().getOptimisationProperties().setFifoCompensation(val);
	}

	public void setDataType(BuildingBlock.NumType num) {
		// The structure is reworked only when the type actually changes.
		if (num != this.project.getOptimisationProperties().getOptimisationDataType()) {
			this.project.getOptimisationProperties().setOptimisationDataType(num);
			this.project.getStructTreatment().modifyNumType(num);
		}
	}

	public void setFifoOpti(boolean selected) {
		this.project.getProperties().getOptimisationProperties().setOptimizeFifo(selected);
	}

	public boolean getFifoOpti() {
		return this.project.getProperties().getOptimisationProperties().getOptimizeFifo();
	}
}
