/*
 * Reads the tool settings once, on the first getReference call, from the XML file named by the
 * m2m.tools property, and serves them as strings. If reading fails, every field not yet read stays
 * an empty string.
 */
package m2m.backend.project;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import m2m.backend.utils.XMLUtils;

import org.w3c.dom.Element;

/**
 * The settings of the external tools, read from the file named by the system
 * property m2m.tools (default externaltools.xml).
 */
public class ExternalToolsProperties {

	private static ExternalToolsProperties reference;

	private String isePath = "";
	private String xilinxLicense = "";
	private String ubiduleIP = "";

	private ExternalToolsProperties() {
		try {
			// Made absolute so that getParentFile below returns the settings file's folder, even
			// for a bare relative name such as the default.
			File file = new File(System.getProperty("m2m.tools", "externaltools.xml")).getAbsoluteFile();
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getDocumentElement();
			isePath = XMLUtils.getTextValue(root, "isepath", "");
			// A relative tool path is resolved against the settings file's folder, not the working
			// directory. For example, with the settings in /tools/m2m and isepath bin, isePath
			// becomes /tools/m2m/bin.
			if (!new File(isePath).isAbsolute())
				isePath = new File(file.getParentFile(), isePath).getPath();
			xilinxLicense = XMLUtils.getTextValue(root, "xilinxlicense", "");
			ubiduleIP = XMLUtils.getTextValue(root, "ubiduleip", "");
		} catch (Exception e) {
			System.err.println("Can not read the external tools settings: " + e.getMessage());
		}
	}

	public static synchronized ExternalToolsProperties getReference() {
		if (reference == null)
			reference = new ExternalToolsProperties();
		return reference;
	}

	public String getIsePath() {
		return isePath;
	}

	public String getXilinxLicense() {
		return xilinxLicense;
	}

	public String getUbiduleIP() {
		return ubiduleIP;
	}
}
