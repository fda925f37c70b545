/*
 * Builds the dynamic-view schema of a parsed source and checks its behaviour: layout commands
 * refusing overlaps and moving output points with their function, select-all check boxes sharing
 * one block, reducing and expanding a loop, and rerouting connections around boxes.
 * Display.getDefault is called first where figures or parts are built, so a display exists.
 */
package m2m.frontend.dynamicview;

import static org.junit.Assert.*;

import java.awt.geom.Line2D;
import java.util.Vector;

import m2m.backend.buildingblocks.BuildingBlocksManager;
import m2m.backend.project.M2MProjectTest;
import m2m.backend.structure.Operation;
import m2m.frontend.dynamicview.commands.FunctionChangeLayoutCommand;
import m2m.frontend.dynamicview.commands.PointConnectionChangeLayoutCommand;
import m2m.frontend.dynamicview.editPart.AppEditPartFactory;
import m2m.frontend.dynamicview.editPart.FunctionPart;
import m2m.frontend.dynamicview.editPart.SchemaPart;
import m2m.frontend.dynamicview.figure.OperationPropertyFigure;
import m2m.frontend.dynamicview.model.Connection;
import m2m.frontend.dynamicview.model.GraphicFunction;
import m2m.frontend.dynamicview.model.GraphicLoop;
import m2m.frontend.dynamicview.model.GraphicOperation;
import m2m.frontend.dynamicview.model.Node;
import m2m.frontend.dynamicview.model.Schema;

import org.eclipse.draw2d.CheckBox;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DynamicViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Schema schema(String source) throws Exception {
		return new Model(M2MProjectTest.project(folder, source)).getSchema();
	}

	@Test
	public void layoutCommandsRefuseOverlaps() throws Exception {
		Display.getDefault();
		Schema schema = schema(M2MProjectTest.SOURCE);
		// Relies on the schema's child order: index 2 is the function box, and 0 and 1 are the
		// nodes used in the point test below.
		GraphicFunction function = (GraphicFunction) schema.getChildrenArray().get(2);
		Rectangle output = function.getOutputPointsConnection().get(0).getLayout();
		FunctionChangeLayoutCommand move = new FunctionChangeLayoutCommand();
		move.setModel(function);
		// A move 45 to the left is refused; a move 15 right and 5 down is allowed, and the output
		// point must shift by that same offset.
		move.setLayout(function.getLayout().getTranslated(-45, 0));
		assertFalse(move.canExecute());
		move.setLayout(function.getLayout().getTranslated(15, 5));
		assertTrue(move.canExecute());
		move.execute();
		assertEquals(output.getTranslated(15, 5), function.getOutputPointsConnection().get(0).getLayout());

		PointConnectionChangeLayoutCommand point = new PointConnectionChangeLayoutCommand();
		point.setModel(schema.getChildrenArray().get(0));
		point.setLayout(schema.getChildrenArray().get(1).getLayout().getTranslated(0, 5));
		assertFalse(point.canExecute());
		// Child 1's rectangle shifted 5 down is refused for child 0, while a spot at (5, 300) is
		// accepted.
		point.setLayout(new Rectangle(5, 300, 10, 10));
		assertTrue(point.canExecute());
	}

	@Test
	public void selectForAllGivesEveryOperationTheBlock() throws Exception {
		Display.getDefault();
		Schema schema = schema("function [a, b] = two(x, y)\na = x * y;\nb = a * 2 + x;\n");
		Vector<Operation> mults = new Vector<Operation>();
		for (Node node : schema.getAllNodes())
			if (node instanceof GraphicOperation && ((Operation) node.getElement()).getOpName().equals("mult"))
				mults.add((Operation) node.getElement());
		assertEquals(2, mults.size());
		GraphicOperation first = (GraphicOperation) schema.getAllNodes().stream()
				.filter(n -> n.getElement() == mults.get(0)).findFirst().get();
		OperationPropertyFigure figure = new OperationPropertyFigure(schema);
		figure.setProperty(first);
		Vector<CheckBox> boxes = new Vector<CheckBox>();
		for (Object child : figure.getChildren())
			if (child instanceof CheckBox)
				boxes.add((CheckBox) child);
		// Checking box 0 and then box 2 gives both mults block 1 of the mult list; unchecking box
		// 0 and clicking box 1 then leaves only the second mult with it.
		assertEquals(3, boxes.size());
		click(boxes.get(0));
		click(boxes.get(2));
		Object dsp = BuildingBlocksManager.getInstance().blockNamed("mult").get(1);
		assertSame(dsp, mults.get(0).getBlock());
		assertSame(dsp, mults.get(1).getBlock());
		click(boxes.get(0));
		click(boxes.get(1));
		assertNotSame(dsp, mults.get(0).getBlock());
		assertSame(dsp, mults.get(1).getBlock());
	}

	@Test
	public void minimizeReducesAndExpandsALoop() throws Exception {
		Schema schema = schema(M2MProjectTest.SOURCE);
		ScrollingGraphicalViewer viewer = new ScrollingGraphicalViewer();
		viewer.createControl(new Shell(Display.getDefault()));
		viewer.setRootEditPart(new ScalableRootEditPart());
		viewer.setEditDomain(new EditDomain());
		viewer.setEditPartFactory(new AppEditPartFactory());
		viewer.setContents(schema);
		GraphicLoop loop = (GraphicLoop) schema.getChildrenArray().get(2).getChildrenArray().get(0);
		Rectangle full = loop.getLayout();
		FunctionPart part = (FunctionPart) viewer.getEditPartRegistry().get(loop);
		// Reducing keeps the origin and sets 80 wide by 20 plus 20 high, so 80 by 40, and hides
		// every child and its incoming connections.
		loop.setNotReduct(part.reductionWindow(false));
		assertEquals(new Rectangle(full.x, full.y, loop.getReductSizeWidth(), 20 + loop.getReductSizeHeight()),
				loop.getLayout());
		assertTrue(loop.getIsReduct());
		for (Node node : loop.getChildrenArray()) {
			assertFalse(node.getName(), node.getVisible());
			for (Connection conn : node.getTargetConnections())
				assertFalse(conn.getVisible());
		}
		// Expanding restores the exact full rectangle; child 1 and its first incoming connection
		// become visible again.
		loop.setNotReduct(part.reductionWindow(true));
		assertEquals(full, loop.getLayout());
		assertTrue(loop.getChildrenArray().get(1).getVisible());
		assertTrue(loop.getChildrenArray().get(1).getTargetConnections().get(0).getVisible());
	}

	/**
	 * Toggles a check box as a mouse click does, then fires its action.
	 */
	private static void click(CheckBox box) {
		box.setSelected(!box.isSelected());
		box.doClick();
	}

	@Test
	public void intersectionsLeaveNoConnectionAcrossABox() throws Exception {
		Schema schema = schema(M2MProjectTest.SOURCE);
		SchemaPart part = new SchemaPart();
		part.setModel(schema);
		// After rerouting, each path runs from source center through the bend points to target
		// center, in absolute coordinates.
		part.Intersections();
		int rerouted = 0;
		for (Node node : schema.getAllNodes()) {
			for (Connection conn : node.getSourceConnections()) {
				Point s = absolute(conn.getSource()).getCenter(), t = absolute(conn.getTarget()).getCenter();
				Vector<Point> path = new Vector<Point>();
				path.add(s);
				for (Dimension[] d : conn.getBendPoints()) {
					// Each bend point is stored as offsets from both ends, which must agree:
					// source center (10,10) plus (30,0) and target center (100,10) plus (-60,0)
					// both give (40,10).
					path.add(new Point(s.x + d[0].width, s.y + d[0].height));
					assertEquals(path.lastElement(), new Point(t.x + d[1].width, t.y + d[1].height));
				}
				path.add(t);
				rerouted += conn.getBendPoints().isEmpty() ? 0 : 1;
				for (int i = 0; i < path.size() - 1; i++)
					for (Node box : schema.getAllNodes()) {
						// Boxes containing either end, the end nodes included, are skipped, since
						// a segment has to leave and enter them.
						if (holds(box, conn.getSource()) || holds(box, conn.getTarget()))
							continue;
						Rectangle r = absolute(box);
						assertFalse(conn.getSource().getName() + "->" + conn.getTarget().getName() + " across "
								+ box.getName(), new Line2D.Double(path.get(i).x, path.get(i).y, path.get(i + 1).x,
								path.get(i + 1).y).intersects(r.x, r.y, r.width, r.height));
					}
			}
		}
		// At least one connection must carry bend points, so straight lines alone cannot pass the
		// test.
		assertTrue(rerouted > 0);
	}

	/**
	 * Walks up from end through its parents, so a node holds itself and every descendant.
	 */
	private static boolean holds(Node box, Node end) {
		for (Node n = end; n != null; n = n.getParent())
			if (n == box)
				return true;
		return false;
	}

	/**
	 * Adds each ancestor's origin, the schema's excluded, since layouts are relative to the
	 * parent: a child at (5,5) in a box at (100,40) gives (105,45).
	 */
	private static Rectangle absolute(Node node) {
		Rectangle r = node.getLayout().getCopy();
		for (Node n = node.getParent(); !(n instanceof Schema); n = n.getParent())
			r.translate(n.getLayout().x, n.getLayout().y);
		return r;
	}
}
