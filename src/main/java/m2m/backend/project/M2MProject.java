package m2m.backend.project;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.IdentityHashMap;

import m2m.backend.structure.Element;
import m2m.backend.structure.Function;
import m2m.backend.structure.IfThenElse;
import m2m.backend.structure.LoopFor;
import m2m.backend.structure.Operation;
import m2m.backend.structure.StructTreatment;

/**
 * A Math2Mat project: an Octave source file, its structure and the folders
 * of its generated files.
 */
public class M2MProject {

	private File sourceFile;
	private ProjectProperties properties;
	private StructTreatment structTreatment = new StructTreatment();

	/**
	 * Creates the project of an Octave source file and parses it.
	 * 
	 * @param sourceFile the Octave source
	 */
	public M2MProject(File sourceFile) {
		// Made absolute so that getParent is not null for a bare file name. The project folder is
		// the source's folder.
		this.sourceFile = sourceFile.getAbsoluteFile();
		// Ends with '/' because the path getters append folder names to it directly.
		properties = new ProjectProperties(this.sourceFile.getParent() + "/");
		try {
			// A parse failure is only printed. getTop then stays null, which generateTreeDotFile
			// checks.
			structTreatment.parse(this.sourceFile, getOptimisationProperties().getOptimisationDataType());
		} catch (Exception e) {
			System.err.println(this.sourceFile.getName() + ": " + e.getMessage());
		}
	}

	/**
	 * @return the shipped library folder
	 */
	public static String getLibPath() {
		return System.getProperty("m2m.lib", "lib");
	}

	public static String getUbiduleDirName() {
		return "ubidule";
	}

	public ProjectProperties getProperties() {
		return properties;
	}

	public OptimisationProperties getOptimisationProperties() {
		return properties.getOptimisationProperties();
	}

	public StructTreatment getStructTreatment() {
		return structTreatment;
	}

	/**
	 * Creates the folders of the generated files.
	 */
	public void checkFolders() {
		new File(getVHDLPath()).mkdirs();
		new File(getIOFilesPath()).mkdirs();
		new File(properties.getProjectPath() + getUbiduleDirName()).mkdirs();
	}

	public String getVHDLPath() {
		return properties.getProjectPath() + "vhdl";
	}

	public String getIOFilesPath() {
		return properties.getProjectPath() + "iofiles";
	}

	/**
	 * Writes the structure tree as a Graphviz file, the source's path with
	 * _tree.gv instead of its extension.
	 * 
	 * @return false if the source does not parse or the file can't be written
	 */
	public boolean generateTreeDotFile() {
		if (structTreatment.getTop() == null)
			return false;
		String path = sourceFile.getPath();
		// The dot is searched in the name, so a dot in a folder is never cut. For example,
		// /a.b/f.m and /a.b/f both give /a.b/f_tree.gv.
		if (sourceFile.getName().lastIndexOf(".") != -1)
			path = path.substring(0, path.lastIndexOf("."));
		StringBuilder dot = new StringBuilder("digraph tree {\n");
		writeDot(structTreatment.getTop(), dot, new IdentityHashMap<Element, String>());
		dot.append("}\n");
		try (FileWriter writer = new FileWriter(path + "_tree.gv")) {
			writer.write(dot.toString());
		} catch (IOException e) {
			System.err.println(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Writes one node and its edges, and returns the node's id. Ids are keyed by identity, so an
	 * element reached twice, such as a variable read twice, is written once and gets two edges.
	 * Ids count up from n0 for the top.
	 */
	private String writeDot(Element element, StringBuilder dot, IdentityHashMap<Element, String> ids) {
		String id = ids.get(element);
		if (id != null)
			return id;
		id = "n" + ids.size();
		ids.put(element, id);
		// Quotes in the name are escaped so the label stays one dot string.
		dot.append("\t" + id + " [label=\"" + element.getName().replace("\"", "\\\"") + "\"];\n");
		Iterable<? extends Element>[] children;
		// LoopFor must be tested before Function, since it extends Function. Otherwise loops would
		// lose their bounds.
		if (element instanceof LoopFor) {
			LoopFor l = (LoopFor) element;
			children = new Iterable[] { java.util.List.of(l.getIterator(), l.getStart(), l.getIncrement(),
					l.getEnd()), l.getBody() };
		} else if (element instanceof Function) {
			Function f = (Function) element;
			children = new Iterable[] { f.getInput(), f.getBody(), f.getOutput() };
		} else if (element instanceof Operation) {
			children = new Iterable[] { ((Operation) element).getInput(), ((Operation) element).getOutput() };
		} else if (element instanceof IfThenElse) {
			IfThenElse i = (IfThenElse) element;
			children = new Iterable[] { java.util.List.of(i.getCondition()), i.getBody(), i.getElseBody() };
		} else {
			// Variables and other leaves have no children.
			return id;
		}
		for (Iterable<? extends Element> list : children)
			for (Element child : list)
				dot.append("\t" + id + " -> " + writeDot(child, dot, ids) + ";\n");
		return id;
	}
}
