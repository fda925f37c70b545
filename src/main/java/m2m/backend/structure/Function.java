package m2m.backend.structure;

import java.util.Vector;

/**
 * The function of the Octave source: its inputs, its outputs and its body.
 */
public class Function extends Element {

	/**
	 * The lists are returned live. The parser fills them and replaces outputs in place with their
	 * last assignments.
	 */
	private Vector<Element> input = new Vector<Element>();
	private Vector<Element> output = new Vector<Element>();
	private Vector<Element> body = new Vector<Element>();

	public Function(String name) {
		super(name);
	}

	public Vector<Element> getInput() {
		return input;
	}

	public Vector<Element> getOutput() {
		return output;
	}

	public Vector<Element> getBody() {
		return body;
	}
}
