/*
 * Wraps a backend operation as a view node named after it, with one select-all flag that starts
 * false.
 */
package m2m.frontend.dynamicview.model;

import m2m.backend.structure.Operation;

/**
 * An operation of the schema.
 */
public class GraphicOperation extends Node {

	private boolean selectAll = false;

	public GraphicOperation(Operation operation) {
		super(operation.getName(), operation);
	}

	public boolean getSelectAll() {
		return selectAll;
	}

	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}
}
