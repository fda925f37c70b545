/*
 * Tests the hardware flow for a small two-input, two-output function: TCL and script generation,
 * XSVF generation, a run against a separate board process, and the error codes left when tools or
 * files are missing. Errors keeps one last-error value shared across calls, so tests clear it
 * before checking.
 */
package m2m.backend.verifpga;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;

import m2m.backend.processing.Errors;
import m2m.backend.processing.ExternalRuns;
import m2m.backend.project.ExternalToolsProperties;
import m2m.backend.project.M2MProject;
import m2m.backend.project.M2MProjectTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UbiduleFlowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Written as the expected outputs, then compared against what comes back in the _FPGA files.
	 */
	private static final float[] X = { 1.5f, -2f, 3.25f, 8f };

	private M2MProject project() throws Exception {
		return M2MProjectTest.project(folder, "function [y, w] = f(x, z)\ny = x * z;\nw = x + z;\n");
	}

	/**
	 * Big-endian layout: an int count, an int 1, then the floats; for X that is 4, 1 and four
	 * floats, 24 bytes.
	 */
	private static void writeDat(String path, float[] values) throws Exception {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
			out.writeInt(values.length);
			out.writeInt(1);
			for (float v : values)
				out.writeFloat(v);
		}
	}

	@Test
	public void tclListsEveryVhdlFile() throws Exception {
		M2MProject project = project();
		assertTrue(new ISETCLGenerator().generateTCLISE(project));
		String tcl = Files.readString(new File(folder.getRoot(), "ubidule/M2M_Test.tcl").toPath());
		assertTrue(tcl.contains("xfile add \"" + project.getVHDLPath() + "/M2M_Test/M2M_Test.vhd\""));
		// No capitalised placeholder in angle brackets may remain; (?s) lets .* match across
		// lines.
		assertFalse(tcl.matches("(?s).*<[A-Z]+>.*"));
		String script = Files.readString(new File(folder.getRoot(), "ubidule/script_gen_xsvf").toPath());
		assertTrue(script.contains(ExternalToolsProperties.getReference().getIsePath() + "/bin/xtclsh"));

		// Pointing m2m.lib at a missing folder makes generation fail; the property is cleared in
		// finally so later tests see the default.
		System.setProperty("m2m.lib", folder.getRoot() + "/nolib");
		try {
			assertFalse(new ISETCLGenerator().generateTCLISE(project));
		} finally {
			System.clearProperty("m2m.lib");
		}
	}

	@Test
	public void xsvfIsGeneratedOrIseNotFound() throws Exception {
		M2MProject project = project();
		assertTrue(ExternalRuns.runXilinxUbidule(project));
		assertEquals(Errors.ErrorNum.NOERROR, Errors.getLastError());
		assertTrue(new File(folder.getRoot(), "ubidule/M2M_XSVF_generated.xsvf").length() > 0);
		// After a successful run, deleting the top VHDL file makes generateXSVF fail.
		assertTrue(new File(project.getVHDLPath() + "/M2M_Test/M2M_Test.vhd").delete());
		assertFalse(M2MClient.generateXSVF(project));

		// isePath is swapped by reflection on the shared properties object and restored in
		// finally, since other tests read it.
		Field ise = ExternalToolsProperties.class.getDeclaredField("isePath");
		ise.setAccessible(true);
		String path = (String) ise.get(ExternalToolsProperties.getReference());
		ise.set(ExternalToolsProperties.getReference(), "/nonexistent/ise");
		try {
			ExternalRuns.runXilinxUbidule(project);
			assertEquals(Errors.ErrorNum.ISENOTFOUND, Errors.getLastError());
			assertFalse(ExternalRuns.runAllUbidule(project));
		} finally {
			ise.set(ExternalToolsProperties.getReference(), path);
		}
	}

	@Test
	public void runOnTheBoardStandIn() throws Exception {
		M2MProject project = project();
		project.checkFolders();
		writeDat(project.getIOFilesPath() + "/file_input1.dat", X);
		writeDat(project.getIOFilesPath() + "/file_input2.dat", new float[] { 2, 2, 2, 2 });
		writeDat(project.getIOFilesPath() + "/file_output1.dat", X);
		writeDat(project.getIOFilesPath() + "/file_output2.dat", X);

		// Before the board process runs, the full flow fails with a connection error.
		Errors.clearError();
		assertFalse(ExternalRuns.runAllUbidule(project));
		assertEquals(Errors.ErrorNum.UBIDULECONNECTIONERROR, Errors.getLastError());

		Process board = new ProcessBuilder("java", "stubs/ubidule/UbiduleBoard.java").start();
		try {
			// Reading the first line blocks until the board prints that it is listening, so the
			// run cannot start before the process is ready.
			assertTrue(new BufferedReader(new InputStreamReader(board.getInputStream())).readLine()
					.contains("listening"));
			Errors.clearError();
			assertTrue(ExternalRuns.runAllUbidule(project));
			assertEquals(Errors.ErrorNum.NOERROR, Errors.getLastError());
			for (int n = 1; n <= 2; n++)
				try (DataInputStream in = new DataInputStream(
						new FileInputStream(project.getIOFilesPath() + "/file_output" + n + "_FPGA.dat"))) {
					assertEquals(X.length, in.readInt());
					assertEquals(1, in.readInt());
					for (float x : X)
						assertEquals(x, in.readFloat(), 0);
				}
			// A three-value second input beside a four-value first input makes the run fail.
			writeDat(project.getIOFilesPath() + "/file_input2.dat", new float[] { 2, 2, 2 });
			assertFalse(ExternalRuns.runAllUbidule(project));
		} finally {
			board.destroy();
		}
	}

	@Test
	public void dotErrorIsSet() throws Exception {
		File gv = folder.newFile("broken.gv");
		Files.writeString(gv.toPath(), "digraph { a -> ");
		Errors.clearError();
		// A truncated graph makes dot fail and leaves DOTERROR as the last error.
		assertFalse(ExternalRuns.runDot(gv.getPath(), folder.getRoot() + "/broken.png"));
		assertEquals(Errors.ErrorNum.DOTERROR, Errors.getLastError());
	}
}
