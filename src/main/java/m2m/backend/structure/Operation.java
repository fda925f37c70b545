package m2m.backend.structure;

import java.util.Vector;

import m2m.backend.buildingblocks.BuildingBlock;

/**
 * An operation (add, sub, mult, div or a comparison) with its operands, its
 * result and the building block that implements it.
 */
public class Operation extends Element {

	/**
	 * Looked up by BuildingBlocksManager.blockNamed, so it must match a block's function name.
	 */
	private String opName;
	private Vector<Element> input = new Vector<Element>();
	private Vector<Element> output = new Vector<Element>();
	/**
	 * Null when no block of the current data type implements opName. Every modifyNumType call sets
	 * it again.
	 */
	private BuildingBlock block;

	/**
	 * @param symbol the Octave symbol of the operation, its name
	 * @param opName the name of the operation, as the building blocks name it
	 */
	public Operation(String symbol, String opName) {
		super(symbol);
		this.opName = opName;
	}

	public String getOpName() {
		return opName;
	}

	public Vector<Element> getInput() {
		return input;
	}

	public Vector<Element> getOutput() {
		return output;
	}

	public BuildingBlock getBlock() {
		return block;
	}

	public void setBlock(BuildingBlock block) {
		this.block = block;
	}
}
