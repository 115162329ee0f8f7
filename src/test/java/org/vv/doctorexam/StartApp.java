/*
 * Runs the same launch as ExamActivityTest and prints the question counter, the title and the text
 * of every option view. Only one of the two option groups is filled for any given question, so one
 * of the loops prints nothing.
 */
package org.vv.doctorexam;

import android.widget.TextView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the app from its launcher entry and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ExamActivity activity = ExamActivityTest.launch();
		System.out.println(activity.btnSkip.getText());
		System.out.println(activity.tvTitle.getText());
		for (ViewGroup options : new ViewGroup[] { activity.rdgOption, activity.llOption }) {
			for (int i = 0; i < options.getChildCount(); i++) {
				System.out.println(((TextView) options.getChildAt(i)).getText());
			}
		}
	}
}
