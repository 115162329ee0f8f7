/*
 * Parses a question file with a DOM builder into Exam objects, one per exam element in document
 * order. Each takes the type attribute, the text of every option element, and the first title and
 * result texts. Parser setup errors and syntax errors are rethrown as IOException, so callers
 * handle a single exception type.
 */
package org.vv.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.vo.Exam;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads one question file:
 * {@code <exams><exam type="单选题"><title/><option/>...<result/></exam>...</exams>}.
 */
public class DataLoader {

	/** Returns the file's questions in order and closes the stream. */
	public static ArrayList<Exam> loadExam(InputStream in) throws IOException {
		ArrayList<Exam> exams = new ArrayList<Exam>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(in).getElementsByTagName("exam");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element node = (Element) nodes.item(i);
				NodeList optionNodes = node.getElementsByTagName("option");
				String[] options = new String[optionNodes.getLength()];
				for (int j = 0; j < options.length; j++) {
					// getTextContent drops child element tags, so HTML such as <b> survives only
					// when the file stores it escaped or in CDATA.
					options[j] = optionNodes.item(j).getTextContent();
				}
				exams.add(new Exam(node.getAttribute("type"), text(node, "title"), options,
						text(node, "result")));
			}
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
		return exams;
	}

	private static String text(Element node, String tag) {
		NodeList nodes = node.getElementsByTagName(tag);
		// A missing tag yields an empty string rather than null.
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}
}
