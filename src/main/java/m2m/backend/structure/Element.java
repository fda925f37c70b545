package m2m.backend.structure;

/**
 * <code>Element</code> is the base of every element of the structure tree
 * built from the Octave source.
 */
public class Element {

	/** Name of the element */
	protected String name;

	/**
	 * The name is the dot label, and the parser matches outputs to variables by it.
	 */
	public Element(String name) {
		this.name = name;
	}

	/**
	 * @return the name of the element
	 */
	public String getName() {
		return name;
	}
}
