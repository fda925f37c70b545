/*
 * Loads the block list once, on the first getInstance call, from blocks.xml in the library folder.
 * After that it answers lookups by function name against that list, which StructTreatment uses to
 * pick a block for each operation.
 */
package m2m.backend.buildingblocks;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import m2m.backend.project.M2MProject;
import m2m.backend.utils.XMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <code>BuildingBlocksManager</code> holds the building blocks listed in the
 * library's blocks.xml.
 */
public class BuildingBlocksManager {

	/**
	 * Created lazily by getInstance, whose lock keeps two threads from each building a manager.
	 */
	private static BuildingBlocksManager instance;

	private ArrayList<BuildingBlock> blocks = new ArrayList<BuildingBlock>();

	private BuildingBlocksManager() {
		try {
			NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(M2MProject.getLibPath() + "/blocks.xml")).getElementsByTagName("block");
			for (int i = 0; i < nl.getLength(); i++) {
				Element el = (Element) nl.item(i);
				// A missing child element falls back to its default. A numtype text other than
				// FLOAT32 or FLOAT64 makes valueOf throw, which ends the loop and keeps only the
				// blocks read before it.
				blocks.add(new BuildingBlock(
						BuildingBlock.NumType.valueOf(XMLUtils.getTextValue(el, "numtype", "FLOAT32")),
						XMLUtils.getTextValue(el, "function", ""), XMLUtils.getTextValue(el, "entity", ""),
						XMLUtils.getTextValue(el, "author", ""), XMLUtils.getTextValue(el, "description", "")));
			}
		} catch (Exception e) {
			// Any failure still yields a manager, with a partial or empty list, so getInstance
			// never fails and later lookups just find fewer blocks.
			System.err.println("Can not read the building blocks: " + e.getMessage());
		}
	}

	public static synchronized BuildingBlocksManager getInstance() {
		if (instance == null)
			instance = new BuildingBlocksManager();
		return instance;
	}

	/**
	 * @param name the name of an operation
	 * @return the blocks that implement it
	 */
	public ArrayList<BuildingBlock> blockNamed(String name) {
		// Builds a new list on each call, in file order, so a caller taking the first match gets
		// the earliest listed block; an unknown name gives an empty list.
		ArrayList<BuildingBlock> list = new ArrayList<BuildingBlock>();
		for (BuildingBlock block : blocks)
			if (block.functionName().equals(name))
				list.add(block);
		return list;
	}
}
