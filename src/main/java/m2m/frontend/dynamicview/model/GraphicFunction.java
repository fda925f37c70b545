package m2m.frontend.dynamicview.model;

import java.util.Vector;

import m2m.backend.structure.Element;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A function box: its children are the nodes of its body, its output points
 * stand right of it and move with it. It can be reduced to its boundary.
 */
public class GraphicFunction extends Node {

	private Vector<PointConnection> outputPointsConnection = new Vector<PointConnection>();
	/**
	 * True while the function is shown at its full size.
	 */
	private boolean notReduct = true;
	/**
	 * Both stay 0 until setFullSize is called.
	 */
	private int fullSizeWidth;
	private int fullSizeHeight;

	public GraphicFunction(String name, Element element) {
		super(name, element);
	}

	public Vector<PointConnection> getOutputPointsConnection() {
		return outputPointsConnection;
	}

	/**
	 * Adds an output point, which moves with the function.
	 */
	public void addOutputPointConnection(PointConnection pc) {
		outputPointsConnection.add(pc);
		pc.setFunction(this);
	}

	public boolean getNotReduct() {
		return notReduct;
	}

	public void setNotReduct(boolean notReduct) {
		this.notReduct = notReduct;
	}

	public int getFullSizeWidth() {
		return fullSizeWidth;
	}

	public int getFullSizeHeight() {
		return fullSizeHeight;
	}

	public void setFullSize(int width, int height) {
		fullSizeWidth = width;
		fullSizeHeight = height;
	}

	/**
	 * The reduced size is always 80 by 20.
	 */
	public int getReductSizeWidth() {
		return 80;
	}

	public int getReductSizeHeight() {
		return 20;
	}

	/**
	 * Sets the size: the full size gives back the full layout, another size
	 * keeps the full layout as the reduction's.
	 */
	public void setSize(int width, int height) {
		// The position is kept; only the width and height change.
		Rectangle rect = new Rectangle(getLayout().x, getLayout().y, width, height);
		// Only an exact match of both counts as full size: with a full size of 300x200, a call
		// with 300x199 reduces.
		if (width == fullSizeWidth && height == fullSizeHeight) {
			removeLayoutReduction();
			setLayout(rect);
		} else {
			// setLayoutReduction keeps the layout shown just before this call.
			setLayoutReduction(rect);
		}
	}

	@Override
	protected boolean movesWith(Node other) {
		// Output points stand beside the function and move with it, so they are never counted as
		// overlapping it.
		return outputPointsConnection.contains(other);
	}
}
