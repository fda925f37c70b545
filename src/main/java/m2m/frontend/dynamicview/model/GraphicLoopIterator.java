/*
 * Wraps a for loop's iterator as a view node named after the iterator. The start, increment and
 * end getters read names from the kept loop on each call, so they follow the loop's current
 * values. Monitor and select-all are plain flags, both false at first, for other code to read.
 */
package m2m.frontend.dynamicview.model;

import m2m.backend.structure.LoopFor;
import m2m.backend.structure.Operation;

/**
 * The iterator of a for loop: its start, increment and end, and its
 * iteration operation.
 */
public class GraphicLoopIterator extends Node {

	private LoopFor loop;
	private boolean monitor = false;
	private boolean selectAll = false;

	public GraphicLoopIterator(LoopFor loop) {
		super(loop.getIterator().getName(), loop.getIterator());
		this.loop = loop;
	}

	public Operation getIterOperation() {
		return loop.getIterOperation();
	}

	public String getStartInitialisation() {
		return loop.getStart().getName();
	}

	public String getIncrementation() {
		return loop.getIncrement().getName();
	}

	public String getEndCondition() {
		return loop.getEnd().getName();
	}

	public boolean getMonitor() {
		return monitor;
	}

	public void setMonitor(boolean monitor) {
		this.monitor = monitor;
	}

	public boolean getSelectAll() {
		return selectAll;
	}

	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}
}
