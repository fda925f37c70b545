/*
 * Turns an Octave function file into a tree in two passes. First the source is split into tokens,
 * each paired with its line number, and every line ends with a newline token; then a
 * recursive-descent parser walks those tokens through pos. While parsing, body points at the list
 * that receives new elements, and variables maps each name to the element that last assigned it,
 * so a read always sees the latest value. Every operation is also collected in operations, which
 * modifyNumType walks to attach a building block of the chosen type.
 */
package m2m.backend.structure;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m2m.backend.buildingblocks.BuildingBlock;
import m2m.backend.buildingblocks.BuildingBlocksManager;

/**
 * <code>StructTreatment</code> parses the Octave source of a function and
 * holds its structure tree. Every assignment makes a new variable, so that
 * the tree has no cycle; the function's outputs are their last assignments.
 */
public class StructTreatment {

	/**
	 * Matches one token: a name, a number such as 3, 2.5, 1e-3 or .5, or an operator. The
	 * two-character comparisons come first in the alternation, so <= is not split into < and =.
	 */
	private static final Pattern TOKEN = Pattern.compile(
			"\\s*(?:([A-Za-z_]\\w*)|(\\d+\\.?\\d*(?:[eE][-+]?\\d+)?|\\.\\d+)|(<=|>=|==|~=|!=|[-+*/()\\[\\],;=:<>]))");

	/**
	 * Set only after a parse completes, so a failed parse leaves it null.
	 */
	private Function top;
	private Function function;
	/**
	 * Every operation created, in creation order, including loop iteration operations and if
	 * conditions.
	 */
	private Vector<Operation> operations = new Vector<Operation>();

	/**
	 * tokens and lines are parallel lists: lines.get(i) is the source line of tokens.get(i), which
	 * error uses to report positions.
	 */
	private Vector<String> tokens;
	private Vector<Integer> lines;
	private int pos;
	private HashMap<String, Element> variables;
	/**
	 * The list that new statements and operations are appended to. parseFor and parseIf swap in
	 * their inner body and restore this list afterwards.
	 */
	private Vector<Element> body;
	/**
	 * The most recent operation built by operation(); parseAssignment compares its output with the
	 * expression's value.
	 */
	private Operation lastOp;
	/**
	 * Numbers the temporary results tmp1, tmp2 and so on, restarting at each parse.
	 */
	private int tmpCount;

	/**
	 * @return the parsed function, null before a successful parse
	 */
	public Function getTop() {
		return top;
	}

	/**
	 * Parses an Octave source file and gives each operation the first block
	 * of the data type.
	 * 
	 * @param file the Octave source
	 * @param type the data type of the project
	 * @throws ParseException naming the line of the error
	 */
	public void parse(File file, BuildingBlock.NumType type) throws IOException, ParseException {
		// Cleared first, so a failed parse leaves getTop null instead of returning the previous
		// tree.
		top = null;
		operations.clear();
		tokens = new Vector<String>();
		lines = new Vector<Integer>();
		int lineNr = 0;
		for (String line : Files.readAllLines(file.toPath())) {
			lineNr++;
			// Everything from the first % or # on a line onward is a comment and is removed before
			// tokenising.
			Matcher m = TOKEN.matcher(line.replaceAll("[%#].*", ""));
			int end = 0;
			// lookingAt anchors each match at the region start, and moving the region past it
			// makes the next match begin right after. Tokens must therefore follow each other with
			// only whitespace between them.
			while (m.lookingAt()) {
				tokens.add(m.group().trim());
				lines.add(lineNr);
				end = m.end();
				m.region(end, m.regionEnd());
			}
			// Leftover text that no token matches, such as @ or a quote, stops the parse with its
			// line number.
			if (line.replaceAll("[%#].*", "").substring(end).trim().length() > 0)
				throw new ParseException("Line " + lineNr + ": unexpected character", lineNr);
			// The newline token ends statements. It carries the line number so that errors at the
			// end of a line still point to that line.
			tokens.add("\n");
			lines.add(lineNr);
		}
		pos = 0;
		// Only the inputs are added here, by parseHeader; every other name must be assigned before
		// it is read, or factor reports an unknown variable.
		variables = new HashMap<String, Element>();
		tmpCount = 0;
		function = parseHeader();
		body = function.getBody();
		// The function body ends at end, endfunction or the end of the file. A null return is
		// accepted here, unlike for loops and ifs.
		parseBlock("end", "endfunction");
		skipNewLines();
		// Anything after the closing end other than blank lines and semicolons is an error.
		if (pos < tokens.size())
			error("unexpected '" + tokens.get(pos) + "'");
		// Each declared output is replaced by the element its name was last assigned to; for y = a
		// + b, that is the add's result variable. An output that is never assigned keeps its
		// placeholder SimpleVariable.
		for (int i = 0; i < function.getOutput().size(); i++) {
			Element out = variables.get(function.getOutput().get(i).getName());
			if (out != null)
				function.getOutput().set(i, out);
		}
		top = function;
		// Blocks are attached only once the operations list is complete.
		modifyNumType(type);
	}

	/**
	 * Gives each operation the first block of the new data type.
	 * 
	 * @param type the new data type
	 */
	public void modifyNumType(BuildingBlock.NumType type) {
		// Each operation gets the first block, in blocks.xml order, whose function name equals its
		// opName and whose type matches. For example, an add under FLOAT64 skips any FLOAT32 add
		// blocks listed before it. If no block matches, the operation keeps null.
		for (Operation op : operations) {
			// Reset first, so an operation with no block of the new type does not keep the block
			// of the old type.
			op.setBlock(null);
			for (BuildingBlock block : BuildingBlocksManager.getInstance().blockNamed(op.getOpName())) {
				if (block.numType() == type) {
					op.setBlock(block);
					break;
				}
			}
		}
	}

	private Function parseHeader() throws ParseException {
		skipNewLines();
		expect("function");
		Vector<String> outputs = new Vector<String>();
		// The outputs are either one name or a bracketed comma list such as [y, z]. They become
		// out variables only after the inputs are read.
		if (accept("[")) {
			do {
				outputs.add(name());
			} while (accept(","));
			expect("]");
		} else {
			outputs.add(name());
		}
		expect("=");
		function = new Function(name());
		expect("(");
		if (!accept(")")) {
			do {
				String in = name();
				SimpleVariable var = new SimpleVariable(in, "in");
				function.getInput().add(var);
				// Registering the inputs lets the body read them by name.
				variables.put(in, var);
			} while (accept(","));
			expect(")");
		}
		for (String out : outputs)
			function.getOutput().add(new SimpleVariable(out, "out"));
		endOfStatement();
		return function;
	}

	/**
	 * Parses statements up to one of the end words or the end of the file.
	 * 
	 * @return the end word found, null at the end of the file
	 */
	private String parseBlock(String... ends) throws ParseException {
		// Works statement by statement. The end word is consumed before returning, so the caller
		// continues after it.
		while (true) {
			skipNewLines();
			if (pos >= tokens.size())
				return null;
			String token = tokens.get(pos);
			// End words are recognised only at the start of a statement.
			for (String end : ends) {
				if (token.equals(end)) {
					pos++;
					return end;
				}
			}
			// A statement that is neither a for nor an if must be an assignment; anything else
			// fails in name or expect.
			if (accept("for"))
				parseFor();
			else if (accept("if"))
				parseIf();
			else
				parseAssignment();
		}
	}

	private void parseFor() throws ParseException {
		String it = name();
		expect("=");
		Element start = expression();
		expect(":");
		Element increment = expression();
		Element end;
		// With two parts, a:b, the second expression is the end and the step is the constant 1.
		// With three parts, a:s:b, the middle one is the step. For i = 1:10, start is 1, increment
		// is 1 and end is 10.
		if (accept(":")) {
			end = expression();
		} else {
			end = increment;
			increment = new SimpleVariable("1", "const");
		}
		endOfStatement();
		// The iterator is registered before the body is parsed, so the body can read it, and it
		// stays in variables after the loop.
		SimpleVariable iterator = new SimpleVariable(it, "var");
		variables.put(it, iterator);
		LoopFor loop = new LoopFor(iterator, start, increment, end);
		operations.add(loop.getIterOperation());
		body.add(loop);
		Vector<Element> outer = body;
		// Statements inside the loop go to the loop's body; outer is restored after the matching
		// end.
		body = loop.getBody();
		// Reaching the end of the file instead of end or endfor is an error.
		if (parseBlock("end", "endfor") == null)
			error("'end' missing for the loop");
		body = outer;
	}

	private void parseIf() throws ParseException {
		Element left = expression();
		// The token after the left side must be one of the seven comparison symbols; ~= and !=
		// both map to notequal.
		String symbol = pos < tokens.size() ? tokens.get(pos) : "";
		String opName = null;
		String[][] comparisons = { { "<", "less" }, { ">", "greater" }, { "<=", "lessequal" },
				{ ">=", "greaterequal" }, { "==", "equal" }, { "~=", "notequal" }, { "!=", "notequal" } };
		for (String[] c : comparisons)
			if (c[0].equals(symbol))
				opName = c[1];
		if (opName == null)
			error("comparison expected");
		// Skips the comparison symbol, which the loop above only inspected.
		pos++;
		Operation cond = new Operation(symbol, opName);
		cond.getInput().add(left);
		cond.getInput().add(expression());
		// The condition gets no temporary output and is not appended to any body, so it lives only
		// in the IfThenElse and in operations. Operations built inside its operands still go to
		// the outer body.
		operations.add(cond);
		endOfStatement();
		IfThenElse ifElement = new IfThenElse(cond);
		body.add(ifElement);
		Vector<Element> outer = body;
		body = ifElement.getBody();
		// else switches the target list to the else body, while end or endif closes the if without
		// one.
		String end = parseBlock("else", "end", "endif");
		if (end == null)
			error("'end' missing for the if");
		if (end.equals("else")) {
			body = ifElement.getElseBody();
			if (parseBlock("end", "endif") == null)
				error("'end' missing for the if");
		}
		body = outer;
	}

	private void parseAssignment() throws ParseException {
		String target = name();
		expect("=");
		// Comparing the operation count before and after tells whether the expression built any
		// operation; a bare variable or constant builds none.
		int opCount = operations.size();
		Element value = expression();
		endOfStatement();
		// When the value is the output of the last operation, that temporary is renamed to the
		// target. For example, y = a * b + c renames the add's tmp to y, typed out if y is a
		// declared output. Otherwise, as in y = x, the target just refers to the existing element.
		if (operations.size() > opCount && lastOp.getOutput().get(0) == value) {
			// the last operation writes the assigned variable itself
			boolean isOutput = false;
			for (Element out : function.getOutput())
				isOutput |= out.getName().equals(target);
			SimpleVariable var = new SimpleVariable(target, isOutput ? "out" : "var");
			lastOp.getOutput().set(0, var);
			value = var;
		}
		// Later reads of target see this element, so reassigning a name gives a new variable
		// instead of changing the old one.
		variables.put(target, value);
	}

	/**
	 * Left-associative: a - b - c is built as (a - b) - c, and each step appends an operation to
	 * body.
	 */
	private Element expression() throws ParseException {
		Element left = term();
		while (pos < tokens.size() && (tokens.get(pos).equals("+") || tokens.get(pos).equals("-"))) {
			String symbol = tokens.get(pos++);
			left = operation(symbol, symbol.equals("+") ? "add" : "sub", left, term());
		}
		return left;
	}

	/**
	 * * and / bind tighter than + and - because expression calls term for each operand.
	 */
	private Element term() throws ParseException {
		Element left = factor();
		while (pos < tokens.size() && (tokens.get(pos).equals("*") || tokens.get(pos).equals("/"))) {
			String symbol = tokens.get(pos++);
			left = operation(symbol, symbol.equals("*") ? "mult" : "div", left, factor());
		}
		return left;
	}

	private Element factor() throws ParseException {
		// Unary minus becomes 0 - x, so it is implemented by a sub block like binary minus.
		if (accept("-"))
			return operation("-", "sub", new SimpleVariable("0", "const"), factor());
		if (accept("(")) {
			Element e = expression();
			expect(")");
			return e;
		}
		String token = pos < tokens.size() ? tokens.get(pos) : "";
		// A number becomes a const variable named by its source text. It is not put in variables,
		// so each use makes a new element.
		if (token.matches("[\\d.].*")) {
			pos++;
			return new SimpleVariable(token, "const");
		}
		String n = name();
		Element var = variables.get(n);
		// Reading a name before any assignment to it is an error.
		if (var == null)
			error("unknown variable '" + n + "'");
		return var;
	}

	private Element operation(String symbol, String opName, Element left, Element right) {
		Operation op = new Operation(symbol, opName);
		op.getInput().add(left);
		op.getInput().add(right);
		// Each result is a fresh temporary, which parseAssignment may rename to the assigned name.
		op.getOutput().add(new SimpleVariable("tmp" + (++tmpCount), "var"));
		body.add(op);
		operations.add(op);
		lastOp = op;
		return op.getOutput().get(0);
	}

	private String name() throws ParseException {
		String token = pos < tokens.size() ? tokens.get(pos) : "";
		if (!token.matches("[A-Za-z_]\\w*"))
			error("name expected");
		pos++;
		return token;
	}

	private boolean accept(String token) {
		if (pos < tokens.size() && tokens.get(pos).equals(token)) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String token) throws ParseException {
		if (!accept(token))
			error("'" + token + "' expected");
	}

	private void endOfStatement() throws ParseException {
		// A statement may end with an optional ; followed by an optional , and then a newline. At
		// the end of the file no newline is needed.
		accept(";");
		accept(",");
		if (pos < tokens.size() && !accept("\n"))
			error("end of statement expected");
	}

	private void skipNewLines() {
		// Semicolons count as blank here, so empty statements such as ;; between statements are
		// skipped.
		while (pos < tokens.size() && (tokens.get(pos).equals("\n") || tokens.get(pos).equals(";")))
			pos++;
	}

	private void error(String message) throws ParseException {
		int line = lines.isEmpty() ? 1 : lines.get(Math.min(pos, lines.size() - 1));
		throw new ParseException("Line " + line + ": " + message, line);
	}
}
