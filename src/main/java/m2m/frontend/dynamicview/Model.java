/*
 * Builds the model drawn in the dynamic view from the project's top function. The constructor
 * walks the function body recursively, making a graphic node for each operation, loop and if, and
 * a point for each variable. An identity map lets later operations reuse a variable's point, so
 * producer and consumer connections meet on it. Once the nodes exist, the schema gets its depth
 * levels, and place lays out every container bottom-up in columns by depth. Last, the inputs, the
 * function box and its outputs are set in a row from left to right.
 */
package m2m.frontend.dynamicview;

import java.util.IdentityHashMap;
import java.util.TreeMap;
import java.util.Vector;

import m2m.backend.project.M2MProject;
import m2m.backend.structure.Element;
import m2m.backend.structure.Function;
import m2m.backend.structure.IfThenElse;
import m2m.backend.structure.LoopFor;
import m2m.backend.structure.Operation;
import m2m.frontend.dynamicview.figure.PointConnectionFigure;
import m2m.frontend.dynamicview.model.Connection;
import m2m.frontend.dynamicview.model.GraphicFunction;
import m2m.frontend.dynamicview.model.GraphicIf;
import m2m.frontend.dynamicview.model.GraphicLoop;
import m2m.frontend.dynamicview.model.GraphicLoopIterator;
import m2m.frontend.dynamicview.model.GraphicOperation;
import m2m.frontend.dynamicview.model.InternPointConnection;
import m2m.frontend.dynamicview.model.Node;
import m2m.frontend.dynamicview.model.PointConnection;
import m2m.frontend.dynamicview.model.Schema;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * <code>Model</code> builds the schema of a project's function: the function
 * box with its inputs left of it and its outputs right of it, inside it its
 * operations, variables, loops and ifs, connected variable to operation to
 * variable, and placed in columns by depth level.
 */
public class Model {

	private static final int MARGIN = 20;
	private static final int TOP = 30;
	private static final int GAP = 20;

	private Schema schema = new Schema();
	/**
	 * Keyed by identity rather than equals, so two equal but distinct elements get separate nodes.
	 * Filled by point and by the loop iterator entry, and read by node to reuse a variable's
	 * point.
	 */
	private IdentityHashMap<Element, Node> nodes = new IdentityHashMap<Element, Node>();

	public Model(M2MProject project) {
		schema.setproject(project);
		Function function = project.getStructTreatment().getTop();
		// With no top function the schema holds only the project and no nodes.
		if (function == null)
			return;
		GraphicFunction graphicFunction = new GraphicFunction(function.getName(), function);
		for (Element in : function.getInput())
			schema.addChild(point(in, schema));
		schema.addChild(graphicFunction);
		for (Element out : function.getOutput()) {
			// An output that is also an input already has a point from the input loop, so it is
			// neither added again nor listed as an output point.
			if (!nodes.containsKey(out)) {
				PointConnection pc = point(out, schema);
				schema.addChild(pc);
				graphicFunction.addOutputPointConnection(pc);
			}
		}
		addBody(function.getBody(), graphicFunction);
		// Runs after the whole body is built and before place, which groups the nodes by their
		// getDepthLevel.
		schema.setMaxDepth(schema.getAllNodes());
		place(graphicFunction);
		int y = MARGIN;
		// Inputs are stacked in one column at the left margin, GAP apart, so with MARGIN and GAP
		// both 20 the first three sit at y 20, 40 and 60.
		for (Element in : function.getInput()) {
			nodes.get(in).setLayout(new Rectangle(MARGIN, y, PointConnectionFigure.WIDTH, PointConnectionFigure.HEIGHT));
			y += GAP;
		}
		Rectangle f = graphicFunction.getLayout();
		// The function box keeps the size place gave it and is moved right of the input column, to
		// x = 20 + WIDTH + 40.
		graphicFunction.setLayout(new Rectangle(MARGIN + PointConnectionFigure.WIDTH + 2 * GAP, MARGIN, f.width, f.height));
		y = MARGIN;
		for (PointConnection pc : graphicFunction.getOutputPointsConnection()) {
			// Outputs form a column 2*GAP right of the function box's right edge, 20 pixels apart
			// from y 20.
			pc.setLayout(new Rectangle(graphicFunction.getLayout().right() + 2 * GAP, y, PointConnectionFigure.WIDTH, PointConnectionFigure.HEIGHT));
			y += GAP;
		}
	}

	public Schema getSchema() {
		return schema;
	}

	/**
	 * Inside an if the point becomes an InternPointConnection, which gets its own edit part. Every
	 * point starts at 0,0 with a fixed size and is placed later.
	 */
	private PointConnection point(Element element, Node container) {
		PointConnection pc = container instanceof GraphicIf ? new InternPointConnection(element)
				: new PointConnection(element);
		pc.setLayout(new Rectangle(0, 0, PointConnectionFigure.WIDTH, PointConnectionFigure.HEIGHT));
		nodes.put(element, pc);
		return pc;
	}

	/**
	 * Returns the element's existing node, or else creates a point and adds it to this container.
	 * A variable written by one operation and read by another is therefore drawn once, in the
	 * container where it first appears.
	 */
	private Node node(Element element, Node container) {
		Node node = nodes.get(element);
		if (node == null) {
			node = point(element, container);
			container.addChild(node);
		}
		return node;
	}

	private void addBody(Vector<Element> body, Node container) {
		for (Element element : body) {
			if (element instanceof Operation) {
				addOperation((Operation) element, container);
			} else if (element instanceof LoopFor) {
				LoopFor loop = (LoopFor) element;
				GraphicLoop graphicLoop = new GraphicLoop(loop.getName(), loop);
				container.addChild(graphicLoop);
				GraphicLoopIterator iterator = new GraphicLoopIterator(loop);
				iterator.setLayout(new Rectangle(0, 0, 25, 25));
				graphicLoop.addChild(iterator);
				// Only bounds that already have a node are linked to the iterator; a bound with no
				// node gets no connection.
				for (Element bound : new Element[] { loop.getStart(), loop.getIncrement(), loop.getEnd() })
					if (nodes.containsKey(bound))
						new Connection(nodes.get(bound), iterator);
				// Registering the iterator under the loop's iterator element makes operations in
				// the body connect to this iterator instead of creating a new point.
				nodes.put(loop.getIterator(), iterator);
				addBody(loop.getBody(), graphicLoop);
			} else if (element instanceof IfThenElse) {
				IfThenElse test = (IfThenElse) element;
				GraphicIf graphicIf = new GraphicIf(test.getName(), test);
				container.addChild(graphicIf);
				// The condition and both branches all go into the same if box, in that order.
				addOperation(test.getCondition(), graphicIf);
				addBody(test.getBody(), graphicIf);
				addBody(test.getElseBody(), graphicIf);
			}
		}
	}

	/**
	 * Places the children of a container in columns by depth level, the
	 * inner containers sized first, then sizes the container.
	 */
	private void place(Node container) {
		TreeMap<Integer, Vector<Node>> columns = new TreeMap<Integer, Vector<Node>>();
		for (Node child : container.getChildrenArray()) {
			if (!child.getChildrenArray().isEmpty())
				place(child);
			// Inner containers are placed before their column is taken, so their final size is
			// known when the columns are stacked. TreeMap orders the columns by ascending depth
			// level.
			columns.computeIfAbsent(column(child), k -> new Vector<Node>()).add(child);
		}
		int x = MARGIN, height = TOP;
		for (Vector<Node> column : columns.values()) {
			int y = TOP, width = 0;
			for (Node node : column) {
				node.setLayout(new Rectangle(x, y, node.getLayout().width, node.getLayout().height));
				y += node.getLayout().height + GAP;
				width = Math.max(width, node.getLayout().width);
			}
			x += width + 2 * GAP;
			height = Math.max(height, y);
		}
		// The loops leave x one column gap past the last column and height one GAP below the
		// tallest column; both are trimmed and MARGIN is added. For one column of two 25-high
		// nodes of width 25, x = 20+25+40 = 85 and height = 30+45+45 = 120, giving a 65 by 120
		// box.
		container.setLayout(new Rectangle(0, 0, x - 2 * GAP + MARGIN, height - GAP + MARGIN));
		if (container instanceof GraphicFunction)
			((GraphicFunction) container).setFullSize(container.getLayout().width, container.getLayout().height);
	}

	/**
	 * @return the depth level of a node, the lowest of its children for a
	 *         container
	 */
	private int column(Node node) {
		// A node without children uses its own depth level. A container takes the smallest level
		// among its descendants, so it stands in the column of its earliest content.
		if (node.getChildrenArray().isEmpty())
			return node.getDepthLevel();
		int col = Integer.MAX_VALUE;
		for (Node child : node.getChildrenArray())
			col = Math.min(col, column(child));
		return col;
	}

	/**
	 * Inputs are resolved before the operation is added and outputs after it, so new points join
	 * the container in data-flow order. That order is the order nodes are stacked within a column.
	 */
	private void addOperation(Operation operation, Node container) {
		GraphicOperation op = new GraphicOperation(operation);
		op.setLayout(new Rectangle(0, 0, 25, 25));
		for (Element in : operation.getInput())
			new Connection(node(in, container), op);
		container.addChild(op);
		for (Element out : operation.getOutput())
			new Connection(op, node(out, container));
	}
}
