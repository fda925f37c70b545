package m2m.backend.buildingblocks;

/**
 * A hardware building block that implements an operation for a data type.
 */
public class BuildingBlock {

	/** The data types of the building blocks */
	public enum NumType {
		FLOAT32, FLOAT64
	}

	/**
	 * The data type the block computes in; StructTreatment.modifyNumType picks blocks by comparing
	 * it with the project's type.
	 */
	private NumType numType;
	/**
	 * Compared with Operation.getOpName, so it must use operation names such as add or mult.
	 */
	private String functionName;
	private String entityName;
	private String author;
	private String description;

	public BuildingBlock(NumType numType, String functionName, String entityName, String author,
			String description) {
		this.numType = numType;
		this.functionName = functionName;
		this.entityName = entityName;
		this.author = author;
		this.description = description;
	}

	public NumType numType() {
		return numType;
	}

	public String functionName() {
		return functionName;
	}

	public String entityName() {
		return entityName;
	}

	public String author() {
		return author;
	}

	public String description() {
		return description;
	}
}
