/*
 * Adds one question to a favourites XML file. It reads the whole file through DataLoader, appends
 * the question, and writes every question back with XmlSerializer in the same
 * exams/exam/title/option/result layout. The file is always rewritten in full, never appended to,
 * so its order is the order in which questions were added.
 */
package org.vv.business;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.vv.data.DataLoader;
import org.vv.vo.Exam;
import org.xmlpull.v1.XmlSerializer;

/** Keeps favourite questions in a file of the format that DataLoader reads. */
public class FavoriteUtils {

	/** Appends exam to file, creating the file when it is missing. */
	public void addFavorite(File file, Exam exam) {
		try {
			ArrayList<Exam> exams = new ArrayList<Exam>();
			if (file.exists()) {
				exams = DataLoader.loadExam(new FileInputStream(file));
			}
			exams.add(exam);
			// The output stream is opened only after loading finishes, because FileOutputStream
			// truncates the file; opening it earlier would wipe the questions before they are
			// read.
			OutputStream out = new FileOutputStream(file);
			try {
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(out, "UTF-8");
				serializer.startDocument("UTF-8", null);
				serializer.startTag(null, "exams");
				for (Exam e : exams) {
					serializer.startTag(null, "exam").attribute(null, "type", e.getType());
					write(serializer, "title", e.getTitle());
					for (String option : e.getOptions()) {
						write(serializer, "option", option);
					}
					write(serializer, "result", e.getResult());
					serializer.endTag(null, "exam");
				}
				serializer.endTag(null, "exams");
				serializer.endDocument();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A file that fails to parse lands here before the output stream opens, so the file is
			// left unchanged and the question is not added.
			e.printStackTrace();
		}
	}

	private static void write(XmlSerializer serializer, String tag, String text)
			throws IOException {
		serializer.startTag(null, tag).text(text).endTag(null, tag);
	}
}
