/*
 * Tests that a source file written to a temporary folder is parsed into the expected function
 * structure, drawn as a Graphviz tree, given building blocks by number type, and rejected with the
 * right line on errors. The static project helper and SOURCE are shared with other test classes.
 */
package m2m.backend.project;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.ParseException;

import m2m.backend.buildingblocks.BuildingBlock;
import m2m.backend.buildingblocks.BuildingBlocksManager;
import m2m.backend.processing.ExternalRuns;
import m2m.backend.structure.Function;
import m2m.backend.structure.IfThenElse;
import m2m.backend.structure.LoopFor;
import m2m.backend.structure.Operation;
import m2m.backend.structure.SimpleVariable;
import m2m.backend.structure.StructTreatment;
import m2m.frontend.view.ImageViewer;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class M2MProjectTest {

	/**
	 * Two inputs, two outputs, a % comment line, a loop stepping i by 2 from 1 to 9, and an
	 * if/else whose condition line ends in a # comment.
	 */
	public static final String SOURCE = "function [s, m] = accum(x, y)\n" + "% sums and compares\n"
			+ "s = 0;\n" + "for i = 1:2:9\n" + "  s = s + x * i;\n" + "end\n" + "if s > y  # then\n"
			+ "  m = s - y;\n" + "else\n" + "  m = y / 2;\n" + "endif\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Always writes accum.m, so a second call in the same folder fails because newFile refuses an
	 * existing name; each test builds one project.
	 */
	public static M2MProject project(TemporaryFolder folder, String source) throws Exception {
		File file = folder.newFile("accum.m");
		Files.writeString(file.toPath(), source);
		return new M2MProject(file);
	}

	@Test
	public void parsesInputsLoopAndIf() throws Exception {
		Function f = project(folder, SOURCE).getStructTreatment().getTop();
		assertEquals("accum", f.getName());
		assertEquals(2, f.getInput().size());
		assertEquals("in", ((SimpleVariable) f.getInput().get(1)).getType());
		assertEquals(2, f.getBody().size());
		LoopFor loop = (LoopFor) f.getBody().get(0);
		assertEquals("i", loop.getIterator().getName());
		assertEquals("2", loop.getIncrement().getName());
		assertEquals("9", loop.getEnd().getName());
		Operation mult = (Operation) loop.getBody().get(0);
		Operation add = (Operation) loop.getBody().get(1);
		assertEquals("mult", mult.getOpName());
		// assertSame checks that the parser shares one variable object between uses: mult reads
		// input x and the iterator i, its result feeds add's second input, and add writes output s
		// directly.
		assertSame(f.getInput().get(0), mult.getInput().get(0));
		assertSame(loop.getIterator(), mult.getInput().get(1));
		assertSame(mult.getOutput().get(0), add.getInput().get(1));
		assertSame(f.getOutput().get(0), add.getOutput().get(0));
		assertEquals("out", ((SimpleVariable) f.getOutput().get(0)).getType());
		IfThenElse test = (IfThenElse) f.getBody().get(1);
		assertEquals("greater", test.getCondition().getOpName());
		assertSame(add.getOutput().get(0), test.getCondition().getInput().get(0));
		assertEquals("sub", ((Operation) test.getBody().get(0)).getOpName());
		Operation div = (Operation) test.getElseBody().get(0);
		assertEquals("div", div.getOpName());
		assertSame(f.getOutput().get(1), div.getOutput().get(0));
	}

	@Test
	public void treeFileIsDrawnByDot() throws Exception {
		M2MProject project = project(folder, SOURCE);
		assertTrue(project.generateTreeDotFile());
		File gv = new File(folder.getRoot(), "accum_tree.gv");
		String dot = Files.readString(gv.toPath());
		assertTrue(dot.contains("[label=\"accum\"]"));
		assertTrue(dot.contains("[label=\"for i\"]"));
		assertTrue(dot.contains("n0 -> n1;"));
		String png = folder.getRoot() + "/accum_tree.png";
		assertTrue(ExternalRuns.runDot(gv.getPath(), png));
		assertTrue(new File(png).length() > 0);

		Shell shell = new Shell(Display.getDefault());
		ImageViewer viewer = new ImageViewer();
		viewer.createPartControl(shell);
		Field image = ImageViewer.class.getDeclaredField("myImage");
		image.setAccessible(true);
		viewer.setImage(png);
		Image first = (Image) image.get(viewer);
		viewer.setImage(png);
		assertTrue(first.isDisposed());
		viewer.dispose();
		assertTrue(((Image) image.get(viewer)).isDisposed());
		shell.dispose();
	}

	@Test
	public void treeFileNeedsAParsedSource() throws Exception {
		// A line ending in a dangling plus fails to parse, and no tree file is generated.
		assertFalse(project(folder, "function y = f(x)\ny = x +;\n").generateTreeDotFile());
	}

	@Test
	public void blocksFollowTheDataType() throws Exception {
		M2MProject project = project(folder, SOURCE);
		Operation mult = (Operation) ((LoopFor) project.getStructTreatment().getTop().getBody().get(0))
				.getBody().get(0);
		// Parsing with FLOAT32 picks the first of several mult blocks; switching the structure to
		// FLOAT64 swaps in a block of that type with the same function name.
		assertEquals(BuildingBlock.NumType.FLOAT32, mult.getBlock().numType());
		assertSame(BuildingBlocksManager.getInstance().blockNamed("mult").get(0), mult.getBlock());
		assertTrue(BuildingBlocksManager.getInstance().blockNamed("mult").size() > 2);
		project.getStructTreatment().modifyNumType(BuildingBlock.NumType.FLOAT64);
		assertEquals(BuildingBlock.NumType.FLOAT64, mult.getBlock().numType());
		assertEquals("mult", mult.getBlock().functionName());
	}

	@Test
	public void parseErrorNamesItsLine() throws Exception {
		File file = folder.newFile("bad.m");
		String[] sources = { "function y = f(x)\ny = x;\nfor i = 1:3\ny = y * ;\nend\n",
				"function y = f(x)\n\n\ny = x $ 2;\n", "function y = f(x)\n% c\n\ny = z + 1;\n",
				"function y = f(x)\nif x\n\n\ny = 1;\nend\n", "function y = f(x)\ny = x;\nfor i = 1:3\n" };
		int[] lines = { 4, 4, 4, 2, 3 };
		for (int i = 0; i < sources.length; i++) {
			Files.writeString(file.toPath(), sources[i]);
			try {
				new StructTreatment().parse(file, BuildingBlock.NumType.FLOAT32);
				fail(sources[i]);
			} catch (ParseException e) {
				// The line number travels in the error offset, and the message must begin with the
				// same "Line n:" prefix.
				assertEquals(sources[i], lines[i], e.getErrorOffset());
				assertTrue(e.getMessage().startsWith("Line " + lines[i] + ":"));
			}
		}
	}

	@Test
	public void precedenceAndParentheses() throws Exception {
		// Expected order: negation, the parenthesised subtraction, then mult and div left to
		// right, and add last, joining the negation with the quotient.
		Function f = project(folder, "function y = f(a, b, c)\ny = -a + b * (c - a) / 2;\n").getStructTreatment()
				.getTop();
		String order = "";
		for (Object e : f.getBody())
			order += ((Operation) e).getOpName() + " ";
		assertEquals("sub sub mult div add ", order);
		Operation div = (Operation) f.getBody().get(3);
		assertSame(((Operation) f.getBody().get(2)).getOutput().get(0), div.getInput().get(0));
		Operation add = (Operation) f.getBody().get(4);
		assertSame(((Operation) f.getBody().get(0)).getOutput().get(0), add.getInput().get(0));
		assertSame(div.getOutput().get(0), add.getInput().get(1));
		assertSame(f.getOutput().get(0), add.getOutput().get(0));
	}
}
