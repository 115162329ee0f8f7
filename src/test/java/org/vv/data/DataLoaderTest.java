/*
 * Checks DataLoader against the bundled sample/1.xml, which is read by a path relative to the
 * project root, and checks that a truncated document fails with IOException.
 */
package org.vv.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.vv.vo.Exam;

public class DataLoaderTest {

	@Test
	public void readsEachTypeWithResultsAsStoredAndHtmlKept() throws IOException {
		ArrayList<Exam> exams = DataLoader.loadExam(new FileInputStream(
				"src/main/assets/sample/1.xml"));
		assertEquals(12, exams.size());
		String[] types = { "单选题", "多选题", "是非题", "填空题", "名词解释", "简答题" };
		for (int i = 0; i < exams.size(); i++) {
			// The file holds two questions per type in the listed order, so question i has type
			// types[i / 2]; for i = 5 that is 是非题.
			assertEquals(types[i / 2], exams.get(i).getType());
		}
		assertEquals("人体最大的器官是<b>哪一个</b>", exams.get(1).getTitle());
		assertArrayEquals(new String[] { "肝脏", "肺", "皮肤" }, exams.get(1).getOptions());
		assertEquals("C", exams.get(1).getResult());
		assertEquals(4, exams.get(2).getOptions().length);
		assertEquals("A@@B@@D", exams.get(2).getResult());
		// A 是非题 has no option elements, and its B result is kept as stored rather than turned into
		// 错.
		assertEquals(0, exams.get(5).getOptions().length);
		assertEquals("B", exams.get(5).getResult());
		assertEquals(0, exams.get(6).getOptions().length);
		assertEquals("<b>26</b>", exams.get(6).getResult());
		assertEquals("1. 胸外按压<br/>2. 开放气道<br/>3. 人工呼吸", exams.get(10).getResult());
	}

	@Test(expected = IOException.class)
	public void fileThatCannotBeParsedEndsInIOException() throws IOException {
		DataLoader.loadExam(new ByteArrayInputStream("<exams><exam>".getBytes("UTF-8")));
	}
}
