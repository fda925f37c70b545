/*
 * Stores single values in XML as elements whose only child is a text node. Each reader takes the
 * first element with a given tag below a parent and falls back to a caller-supplied default. Each
 * writer builds such an element in a given document and leaves attaching it to the caller. The
 * writers use text forms that the matching readers parse back.
 */
package m2m.backend.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * <code>XMLUtils</code> is a set of static functions to write and read in XML files.
 */
public class XMLUtils {

	/**
	 * getElementsByTagName searches all descendants, not only direct children, in document order,
	 * and only the first match is read. The default is returned when there is no match or the
	 * match has no child node, as in an empty element.
	 */
	static public String getTextValue(Element ele, String tagName,
			String defaultValue) {
		String textVal = defaultValue;
		NodeList nl = ele.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0) {
			Element el = (Element) nl.item(0);
			if (el != null && el.getFirstChild() != null) {
				textVal = el.getFirstChild().getNodeValue();
			}
		}

		return textVal;
	}

	/**
	 * Any other text, such as "yes" or "1", yields false; the default is used only when the tag is
	 * missing or empty.
	 */
	static public boolean getBoolValue(Element ele, String tagName,
			boolean defaultValue) {
		String textVal = "";
		NodeList nl = ele.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0) {
			Element el = (Element) nl.item(0);
			if (el != null && el.getFirstChild() != null) {
				textVal = el.getFirstChild().getNodeValue();
				if (textVal.equalsIgnoreCase("true")) {
					return true;
				}

				else {
					return false;
				}
			}
		}

		return defaultValue;
	}

	static public int getIntValue(Element ele, String tagName, int defaultValue) {
		try {
			// A missing tag gives "", which parseInt rejects, so the default is returned. parseInt
			// also rejects surrounding spaces, so " 5" gives the default.
			return Integer.parseInt(getTextValue(ele, tagName, ""));
		} catch (NumberFormatException e) {
			return defaultValue;
		}

	}

	static public float getFloatValue(Element ele, String tagName,
			float defaultValue) {
		try {
			// Unlike parseInt, parseFloat ignores surrounding whitespace, so " 2.5 " gives 2.5.
			return Float.parseFloat(getTextValue(ele, tagName, ""));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	static public double getDoubleValue(Element ele, String tagName,
			double defaultValue) {
		try {
			return Double.parseDouble(getTextValue(ele, tagName, ""));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	static public Element createTextElement(Document dom, String tagName,
			String value) {

		// The check only prints a message; creation still goes ahead with the given name.
		if (tagName == null) {
			System.out.println("Error in XML creation. Empty tagname\n");
		} else {
			if (tagName.isEmpty()) {
				System.out.println("Error in XML creation. Empty tagname\n");
			}
		}

		Element El = dom.createElement(tagName);
		Text text;
		// A null value becomes an empty text node, so getTextValue later reads "" rather than its
		// default.
		if (value == null) {
			text = dom.createTextNode("");
		} else {
			text = dom.createTextNode(value);
		}

		El.appendChild(text);
		return El;

	}

	static public Element createIntElement(Document dom, String tagName,
			int value) {

		if (tagName == null) {
			System.out.println("Error in XML creation. Empty tagname\n");
		}
		if (tagName.isEmpty()) {
			System.out.println("Error in XML creation. Empty tagname\n");
		}

		Element El = dom.createElement(tagName);
		String s = "";
		s += value;
		Text text = dom.createTextNode(s);
		El.appendChild(text);
		return El;

	}

	static public Element createFloatElement(Document dom, String tagName,
			float value) {

		if (tagName == null) {
			System.out.println("Error in XML creation. Empty tagname\n");
		}
		if (tagName.isEmpty()) {
			System.out.println("Error in XML creation. Empty tagname\n");
		}

		Element El = dom.createElement(tagName);
		String s = "";
		// Float-to-string conversion can use exponent form, for example 1.0E10, which parseFloat
		// reads back.
		s += value;
		Text text = dom.createTextNode(s);
		El.appendChild(text);
		return El;

	}

	static public Element createDoubleElement(Document dom, String tagName,
			double value) {

		if (tagName == null) {
			System.out.println("Error in XML creation. Empty tagname\n");
		}
		if (tagName.isEmpty()) {
			System.out.println("Error in XML creation. Empty tagname\n");
		}

		Element El = dom.createElement(tagName);
		String s = "";
		s += value;
		Text text = dom.createTextNode(s);
		El.appendChild(text);
		return El;

	}

	static public Element createBoolElement(Document dom, String tagName,
			boolean value) {

		String sValue;
		if (tagName == null) {
			System.out.println("Error in XML creation. Empty tagname\n");
		}
		if (tagName.isEmpty()) {
			System.out.println("Error in XML creation. Empty tagname\n");
		}

		Element El = dom.createElement(tagName);

		if (value == true) {
			sValue = "true";
		} else {
			sValue = "false";
		}

		Text text = dom.createTextNode(sValue);
		El.appendChild(text);
		return El;

	}

}
