package m2m.backend.processing;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import m2m.backend.project.M2MProject;
import m2m.backend.structure.Function;
import m2m.backend.verifpga.ISETCLGenerator;
import m2m.backend.verifpga.M2MClient;

/**
 * <code>ExternalRuns</code> runs the external tools: Graphviz, Xilinx ISE and
 * the test on the Ubidule board.
 */
public class ExternalRuns {

	/**
	 * Draws a Graphviz file as a PNG picture.
	 * 
	 * @return false, with the error set, if dot fails
	 */
	public static boolean runDot(String gvFile, String pngFile) {
		try {
			// inheritIO sends dot's output to this program's console, so no unread pipe can fill
			// and block waitFor.
			Process process = new ProcessBuilder("dot", "-Tpng", gvFile, "-o", pngFile).inheritIO().start();
			// Registered only while dot runs, so ProcessWatcher.destroyAll can stop it when the
			// program closes.
			ProcessWatcher.getInstance().addProcess(process);
			int exit = process.waitFor();
			ProcessWatcher.getInstance().removeProcess(process);
			if (exit == 0)
				return true;
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		// Reached on a non-zero exit and on any exception.
		Errors.setLastError(Errors.ErrorNum.DOTERROR);
		return false;
	}

	/**
	 * Generates the ISE scripts and the XSVF file of a project.
	 */
	public static boolean runXilinxUbidule(M2MProject project) {
		return new ISETCLGenerator().generateTCLISE(project) && M2MClient.generateXSVF(project);
	}

	/**
	 * Generates the XSVF file, then tests the project on the Ubidule board
	 * with the samples of its iofiles.
	 */
	public static boolean runAllUbidule(M2MProject project) {
		// Also stops when a step set an error but still returned true.
		if (!runXilinxUbidule(project) || Errors.getLastError() != Errors.ErrorNum.NOERROR)
			return false;
		Function function = project.getStructTreatment().getTop();
		int nbSamples;
		try (DataInputStream in = new DataInputStream(
				new FileInputStream(project.getIOFilesPath() + "/file_input1.dat"))) {
			// The first big-endian int of the input file is taken as the sample count.
			nbSamples = in.readInt();
		} catch (IOException e) {
			System.err.println("Can not read the input samples: " + e.getMessage());
			return false;
		}
		return new M2MClient().testOnUbidule(function.getInput().size(), function.getOutput().size(),
				nbSamples, project);
	}
}
