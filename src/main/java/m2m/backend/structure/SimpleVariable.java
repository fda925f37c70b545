package m2m.backend.structure;

/**
 * A variable of the function: an input ("in"), an output ("out"), an
 * intermediate variable ("var") or a constant ("const").
 */
public class SimpleVariable extends Element {

	private String type;

	/**
	 * Constants also use this class, with the literal as the name, for example "1" or "0".
	 */
	public SimpleVariable(String name, String type) {
		super(name);
		this.type = type;
	}

	/**
	 * @return "in", "out", "var" or "const"
	 */
	public String getType() {
		return type;
	}
}
