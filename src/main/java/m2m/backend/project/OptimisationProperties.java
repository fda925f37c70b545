/*
 * Holds a project's optimisation options as plain mutable fields. M2MProject passes the data type
 * to the parser, which attaches a block of that type to each operation.
 */
package m2m.backend.project;

import m2m.backend.buildingblocks.BuildingBlock;

/**
 * The optimisation options of a project: its data type and its FIFOs.
 */
public class OptimisationProperties {

	/**
	 * FLOAT32 by default, so a new project is parsed with the FLOAT32 blocks; both FIFO flags
	 * start false.
	 */
	private BuildingBlock.NumType optimisationDataType = BuildingBlock.NumType.FLOAT32;
	private boolean fifoCompensation;
	private boolean optimizeFifo;

	public BuildingBlock.NumType getOptimisationDataType() {
		return optimisationDataType;
	}

	public void setOptimisationDataType(BuildingBlock.NumType type) {
		this.optimisationDataType = type;
	}

	public boolean getFifoCompensation() {
		return fifoCompensation;
	}

	public void setFifoCompensation(boolean val) {
		this.fifoCompensation = val;
	}

	public boolean getOptimizeFifo() {
		return optimizeFifo;
	}

	public void setOptimizeFifo(boolean val) {
		this.optimizeFifo = val;
	}
}
