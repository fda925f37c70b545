package m2m.backend.verifpga;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;

import m2m.backend.project.ExternalToolsProperties;
import m2m.backend.project.M2MProject;
import m2m.backend.utils.FileUtils;

/**
 * This class generates TCL script for ISE iMPact.
 * xsvf generation
 * M2M_Test.tcl
 * M2M_Test.ucf
 */

public class ISETCLGenerator {

	public static final String PROJECT_PATH_TCL = "<PROJECTPATH>";

	private String projectPath;
	private String templatesPath;
	private String ubiduleSourcePath;
	private String isePath;
	private String vhdlPath;

	/**
	 * Default constructor.
	 */
	public ISETCLGenerator() {

	}

	/**
	 * Generates TCL ISE script for xsvf generation
	 * 
	 * @function generateTCLISE
	 * @param project
	 *            Reference on the current project
	 * @return True or False if the operation succeeds or not
	 */
	public boolean generateTCLISE(M2MProject project) {
		System.out.println("Generation ise tcl script...");
		project.checkFolders();
		templatesPath = M2MProject.getLibPath() + "/ubidule/templates/";
		ubiduleSourcePath = M2MProject.getLibPath() + "/ubidule/";

		projectPath = project.getProperties().getProjectPath();
		// No separator is inserted before the ubidule directory name, so this relies on
		// getProjectPath ending with one. Every file below is written under isePath.
		isePath = project.getProperties().getProjectPath() + M2MProject.getUbiduleDirName() + "/";
		vhdlPath = project.getVHDLPath() + "/";

		// This copy must come before generateTCL, so populateVHDL also finds the copied M2M_Test
		// .vhd files under vhdlPath.
		boolean done = FileUtils.copyFile(ubiduleSourcePath + "M2M_Test", project.getVHDLPath() + "/M2M_Test",
				".svn");

		// &= does not short-circuit, so every step runs even after a failure. The result is true
		// only if all of them succeeded.
		done &= processTemplate("script_gen_xsvf", ""); // 1 template
		done &= FileUtils.copyFile(templatesPath + "part1.tcl", isePath + "part1.tcl"); // verbatim
		// The templates part2 and part5 have no extension, so ".tcl" is appended for
		// concatenateTCLParts to find them. script_gen_xsvf keeps its bare name because
		// M2MClient.generateXSVF runs it by that name.
		done &= processTemplate("part2", ".tcl"); // 1 template

		done &= generateTCL("part3"); // VHDL files -> part3.tcl

		done &= FileUtils.copyFile(templatesPath + "part4.tcl", isePath + "part4.tcl");
		done &= processTemplate("part5", ".tcl");
		done &= FileUtils.copyFile(templatesPath + "part6.tcl", isePath + "part6.tcl");

		// Must run after all six parts exist in isePath.
		done &= concatenateTCLParts();
		done &= FileUtils.copyFile(ubiduleSourcePath + "M2M_Test.ucf", isePath + "M2M_Test.ucf");
		done &= FileUtils.copyFile(ubiduleSourcePath + "PROM2_xcf32p.mcs", isePath + "PROM2_xcf32p.mcs");
		done &= FileUtils.copyFile(ubiduleSourcePath + "batch_test.cmd", isePath + "batch_test.cmd");

		return done;
	}

	/**
	 * Method processTemplate: Processes templates files and replaces some key
	 * words by variables
	 * 
	 * @param tclName
	 *            Name of the source ISE TCL script of the template
	 * @param outputExtension
	 *            Output extension to save destination file
	 * @return True or False if the operation succeeds or not
	 * @function processTemplate
	 */
	private boolean processTemplate(String tclName, String outputExtension) {
		System.out.println("processTemplate" + templatesPath + tclName);

		String newline = System.getProperty("line.separator");
		LinkedList<String> list = new LinkedList<String>();

		// first, we load the template into memory
		try {
			FileInputStream fstream = new FileInputStream(templatesPath + tclName);
			// Get the object of DataInputStream
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			// Read File Line By Line
			while ((strLine = br.readLine()) != null) {
				list.add(strLine);
			}
			// Close the input stream
			in.close();
		} catch (Exception e) {// Catch exception if any
			System.err.println("Error: " + e.getMessage());
			return false;
		}

		// then, we substitute some keywords by real paths
		try {
			String line;
			BufferedWriter output = new BufferedWriter(new FileWriter(isePath + tclName
					+ outputExtension));

			Iterator<String> it = list.iterator();
			while (it.hasNext()) {
				line = it.next();
				// Each placeholder is replaced at every occurrence on the line. A null replacement
				// value throws NullPointerException, which is caught below and makes the template
				// report failure.
				line = line.replace(PROJECT_PATH_TCL, projectPath);
				line = line.replace("<XILINXDIR>", ExternalToolsProperties.getReference().getIsePath());
				line = line.replace("<UBIDULEDIRNAME>", M2MProject.getUbiduleDirName());
				line = line.replace("<XILINXLICENSE>", ExternalToolsProperties.getReference().getXilinxLicense());
				// Lines are rewritten with the platform line separator, whatever the template
				// used.
				output.write(line + newline);
				System.out.println("after: " + line);
			}

			output.close();
		} catch (Exception e) {// Catch exception if any
			System.err.println("Error: " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Method populateVHDL: Populates VHDL file
	 * 
	 * @param dirName
	 *            Source directory
	 * @param list
	 *            Reference on VHDL file list
	 * @function populateVHDL
	 */
	private void populateVHDL(String dirName, LinkedList<String> list) {
		File dir = new File(dirName);
		String[] children = dir.list();
		if (children == null) {
			// Either dir does not exist or is not a directory
		} else {
			for (int i = 0; i < children.length; i++) {
				// Get filename of file or directory
				String filename = children[i];
				// Any name containing ".vhd" is listed, including ".vhdl", and directories are
				// searched too. dirName must end with "/". The order follows File.list, which is
				// unspecified.
				if (filename.contains(".vhd")) {
					list.add(dirName + filename);
				}
				File subdir = new File(dirName + filename); // Creer un object
															// File avec le nom
															// complet (chemin
															// complet) du
															// fichier ou
															// repertoire
				if (subdir.isDirectory()) {
					populateVHDL(dirName + filename + "/", list);
				}
			}
		}
	}

	/**
	 * Method generateTCL: Generates TCL files isntructions to ISE
	 * 
	 * @param tclName
	 *            Source TCL file to read
	 * @return True or False if the operation succeeds or not
	 * @function generateTCL
	 */
	private boolean generateTCL(String tclName) {
		LinkedList<String> listVHDLFiles = new LinkedList<String>();
		String newline = System.getProperty("line.separator");

		populateVHDL(vhdlPath, listVHDLFiles);

		try {
			String line;
			BufferedWriter output = new BufferedWriter(new FileWriter(isePath + tclName + ".tcl"));

			Iterator<String> it = listVHDLFiles.iterator();
			while (it.hasNext()) {
				line = it.next();
				// For vhdlPath "/p/vhdl/" and file a.vhd this writes:    xfile add "/p/vhdl/a.vhd"
				output.write("   xfile add \"" + line + "\"" + newline);
			}

			output.close();
		} catch (Exception e) {// Catch exception if any
			System.err.println("Error: " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Method concatenateTCLParts: Concatenates several pcomponents of the TCL
	 * file
	 * 
	 * @return True or False if the operation succeeds or not
	 * @function concatenateTCLParts
	 */
	private boolean concatenateTCLParts() {
		// The order added here is the order of the parts in M2M_Test.tcl.
		LinkedList<String> partsList = new LinkedList<String>();

		partsList.add(isePath + "part1.tcl");
		partsList.add(isePath + "part2.tcl");
		partsList.add(isePath + "part3.tcl");
		partsList.add(isePath + "part4.tcl");
		partsList.add(isePath + "part5.tcl");
		partsList.add(isePath + "part6.tcl");

		return concatenateTCLParts(partsList);
	}

	/**
	 * Method concatenateTCLParts: Concatenates several pcomponents of the TCL
	 * file
	 * 
	 * @param list
	 *            List of TCL files to concatenate in one file
	 * @return True or False if the operation succeeds or not
	 * @function concatenateTCLParts
	 */
	private boolean concatenateTCLParts(LinkedList<String> list) {
		String newline = System.getProperty("line.separator");
		try {
			String line, strLine;
			BufferedWriter output = new BufferedWriter(new FileWriter(isePath + "M2M_Test.tcl"));

			Iterator<String> it = list.iterator();
			while (it.hasNext()) {
				line = it.next();
				// A missing part throws and returns false, leaving M2M_Test.tcl holding only the
				// parts before it.
				BufferedReader reader = new BufferedReader(new FileReader(line));
				// Read File Line By Line
				while ((strLine = reader.readLine()) != null) {
					output.write(strLine + newline);
				}
				reader.close();
			}

			output.close();
		} catch (Exception e) {// Catch exception if any
			System.err.println("Error: " + e.getMessage());
			return false;
		}
		return true;
	}
	
	
}
