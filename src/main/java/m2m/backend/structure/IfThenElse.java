package m2m.backend.structure;

import java.util.Vector;

/**
 * An if: its condition, the body run when it holds and the else body.
 */
public class IfThenElse extends Element {

	/**
	 * Built by StructTreatment.parseIf as a comparison Operation whose two inputs are the compared
	 * expressions.
	 */
	private Operation condition;
	private Vector<Element> body = new Vector<Element>();
	private Vector<Element> elseBody = new Vector<Element>();

	public IfThenElse(Operation condition) {
		super("if");
		this.condition = condition;
	}

	public Operation getCondition() {
		return condition;
	}

	public Vector<Element> getBody() {
		return body;
	}

	public Vector<Element> getElseBody() {
		return elseBody;
	}
}
