/*
 * Tests that a Model built from a project written into a temporary folder yields a Schema whose
 * node tree, depth levels, layout rules, data type and change events match the fixed source in
 * M2MProjectTest. Each test rebuilds the project, so no schema state is shared between tests.
 */
package m2m.frontend.dynamicview;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import m2m.backend.buildingblocks.BuildingBlock;
import m2m.backend.project.M2MProject;
import m2m.backend.project.M2MProjectTest;
import m2m.backend.structure.Operation;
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelTest {

	/**
	 * JUnit gives every test a fresh folder, so each project built by schema() starts from empty
	 * files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Schema schema() throws Exception {
		return new Model(M2MProjectTest.project(folder, M2MProjectTest.SOURCE)).getSchema();
	}

	private static String describe(Node node) {
		String text = node.getClass().getSimpleName() + ":" + node.getName() + "@" + node.getDepthLevel() + "<";
		for (Connection conn : node.getTargetConnections())
			text += conn.getSource().getName() + ",";
		return text + ">";
	}

	/**
	 * The trailing space of the last node is trimmed, so a container without children gives an
	 * empty string.
	 */
	private static String describeAll(Node container) {
		String text = "";
		for (Node node : container.getChildrenArray())
			text += describe(node) + " ";
		return text.trim();
	}

	@Test
	public void schemaHoldsTheSource() throws Exception {
		Schema schema = schema();
		// The schema's children in order are the inputs x and y, the function, then the outputs s
		// (depth 4, fed by +) and m (depth 2, fed by /).
		assertEquals("PointConnection:x@0<> PointConnection:y@0<> GraphicFunction:accum@0<> "
				+ "PointConnection:s@4<+,> PointConnection:m@2</,>", describeAll(schema));
		GraphicFunction function = (GraphicFunction) schema.getChildrenArray().get(2);
		assertEquals(2, function.getOutputPointsConnection().size());
		GraphicLoop loop = (GraphicLoop) function.getChildrenArray().get(0);
		GraphicIf test = (GraphicIf) function.getChildrenArray().get(1);
		assertEquals(2, function.getChildrenArray().size());
		assertEquals("GraphicLoopIterator:i@0<> GraphicOperation:*@1<x,i,> PointConnection:tmp1@2<*,> "
				+ "PointConnection:0@0<> GraphicOperation:+@3<0,tmp1,>", describeAll(loop));
		assertEquals("GraphicOperation:>@5<s,y,> GraphicOperation:-@5<s,y,> InternPointConnection:m@6<-,> "
				+ "InternPointConnection:2@0<> GraphicOperation:/@1<y,2,>", describeAll(test));
		// Six is the deepest level listed above, the intern point m@6 inside the if.
		assertEquals(6, schema.maxDepth);
		// Every generated layout must pass its own node's rules; the node's description is the
		// failure message.
		for (Node node : schema.getAllNodes())
			assertTrue(describe(node), node.CanSetLayout(node.getLayout()));
		assertTrue(function.getLayout().x > schema.getChildrenArray().get(0).getLayout().right());
		assertTrue(function.getLayout().right() < function.getOutputPointsConnection().get(0).getLayout().x);
	}

	@Test(timeout = 20000)
	public void depthLevelsOfAChainOfSquares() throws Exception {
		String source = "function y = f(x)\ny = x;\n" + "y = y * y;\n".repeat(40);
		Schema schema = new Model(M2MProjectTest.project(folder, source)).getSchema();
		// Forty squaring lines are expected to give eighty levels; the timeout fails the test if
		// the depth computation runs longer than twenty seconds.
		assertEquals(80, schema.maxDepth);
	}

	@Test
	public void layoutRules() throws Exception {
		Schema schema = schema();
		GraphicFunction function = (GraphicFunction) schema.getChildrenArray().get(2);
		GraphicLoop loop = (GraphicLoop) function.getChildrenArray().get(0);
		Node op = loop.getChildrenArray().get(1);
		Rectangle r = op.getLayout();
		// A one-pixel shift down stays inside the loop and clear of siblings, while a negative x
		// or a box running past the loop's width is refused.
		assertTrue(op.CanSetLayout(r.getTranslated(0, 1)));
		assertFalse(op.CanSetLayout(new Rectangle(-1, r.y, r.width, r.height)));
		assertFalse(op.CanSetLayout(new Rectangle(loop.getLayout().width - 5, r.y, r.width, r.height)));
		Node sibling = loop.getChildrenArray().get(2);
		assertFalse(op.CanSetLayout(sibling.getLayout()));
		// Once the sibling is hidden its box no longer blocks the operation.
		sibling.setVisible(false);
		assertTrue(op.CanSetLayout(sibling.getLayout()));
		// a function moves with its output points, not over its inputs
		Rectangle f = function.getLayout();
		assertTrue(function.CanSetLayout(f.getTranslated(15, 0)));
		assertFalse(function.CanSetLayout(f.getTranslated(-45, 0)));

		Rectangle full = loop.getLayout();
		// Shrinking the loop keeps its position and stores the very same full-size rectangle as
		// the reduction; restoring full size brings that rectangle back and clears the reduction.
		loop.setSize(loop.getReductSizeWidth(), 40);
		assertEquals(new Rectangle(full.x, full.y, loop.getReductSizeWidth(), 40), loop.getLayout());
		assertSame(full, loop.getLayoutReduction());
		loop.setSize(loop.getFullSizeWidth(), loop.getFullSizeHeight());
		assertEquals(full, loop.getLayout());
		assertNull(loop.getLayoutReduction());
	}

	@Test
	public void dataTypeChangesTheBlocks() throws Exception {
		M2MProject project = M2MProjectTest.project(folder, M2MProjectTest.SOURCE);
		Schema schema = new Model(project).getSchema();
		// The new type must reach both the project's optimisation properties and the block of each
		// operation.
		schema.setDataType(BuildingBlock.NumType.FLOAT64);
		assertEquals(BuildingBlock.NumType.FLOAT64, project.getOptimisationProperties().getOptimisationDataType());
		int ops = 0;
		for (Node node : schema.getAllNodes()) {
			// Operations come from a GraphicOperation's element or a loop iterator's own
			// operation; only those with a block are counted, and five are expected.
			Operation op = node instanceof GraphicOperation ? (Operation) node.getElement()
					: node instanceof GraphicLoopIterator ? ((GraphicLoopIterator) node).getIterOperation() : null;
			if (op != null && op.getBlock() != null) {
				assertEquals(BuildingBlock.NumType.FLOAT64, op.getBlock().numType());
				ops++;
			}
		}
		assertEquals(5, ops);
	}

	@Test
	public void changesReachListeners() throws Exception {
		Schema schema = schema();
		PointConnection pc = (PointConnection) schema.getChildrenArray().get(0);
		Vector<PropertyChangeEvent> events = new Vector<PropertyChangeEvent>();
		// Events are collected in order; the test expects the first two to be Modified, then
		// Layout, with no event before them from setMonitor.
		pc.addPropertyChangeListener(events::add);
		pc.setMonitor(true);
		pc.setModified(true);
		pc.setLayout(new Rectangle(1, 2, 10, 10));
		assertTrue(pc.getMonitor());
		assertEquals("Modified", events.get(0).getPropertyName());
		assertEquals("Layout", events.get(1).getPropertyName());
		assertTrue(schema.getInternalElements().size() > 0);
		assertTrue(schema.getAllNodes().stream().anyMatch(n -> n instanceof InternPointConnection));
	}
}
