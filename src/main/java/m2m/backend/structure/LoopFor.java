package m2m.backend.structure;

/**
 * A for loop: its iterator goes from start to end by increment; the
 * iteration operation is i = i + increment. Like a function, it has a body.
 */
public class LoopFor extends Function {

	private SimpleVariable iterator;
	private Element start;
	private Element increment;
	private Element end;
	private Operation iterOperation;

	public LoopFor(SimpleVariable iterator, Element start, Element increment, Element end) {
		// For example, an iterator i gives the name "for i".
		super("for " + iterator.getName());
		this.iterator = iterator;
		this.start = start;
		this.increment = increment;
		this.end = end;
		// The iterator is both input and output, so the operation's output is the same object as
		// its first input.
		iterOperation = new Operation("+", "add");
		iterOperation.getInput().add(iterator);
		iterOperation.getInput().add(increment);
		iterOperation.getOutput().add(iterator);
	}

	public SimpleVariable getIterator() {
		return iterator;
	}

	public Element getStart() {
		return start;
	}

	public Element getIncrement() {
		return increment;
	}

	public Element getEnd() {
		return end;
	}

	public Operation getIterOperation() {
		return iterOperation;
	}
}
