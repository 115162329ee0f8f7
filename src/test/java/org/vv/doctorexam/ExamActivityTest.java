package org.vv.doctorexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vv.vo.Catelog;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

	/** Starts the launcher entry of the manifest and follows the Intent it starts. */
	static ExamActivity launch() throws Exception {
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("org.vv.doctorexam");
		assertNotNull(main);
		Class<?> launcher = Class.forName(main.getComponent().getClassName());
		Intent started = shadowOf(Robolectric.buildActivity(launcher.asSubclass(
				android.app.Activity.class), main).setup().get()).getNextStartedActivity();
		return start(started);
	}

	/** Starts ExamActivity with intent and waits for its loader thread to show a question. */
	static ExamActivity start(Intent intent) throws Exception {
		ExamActivity activity = Robolectric.buildActivity(ExamActivity.class, intent).setup()
				.get();
		for (int i = 0; i < 500 && !activity.btnSkip.getText().toString().contains("/"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	static ExamActivity startMultiFile(Integer... files) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				ExamActivity.class);
		intent.putExtra("catelog", new Catelog("sample"));
		intent.putExtra("multiFile", true);
		intent.putExtra("subFile", new ArrayList<Integer>(Arrays.asList(files)));
		return start(intent);
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void launcherOpensFirstFileOfBundledCatalogue() throws Exception {
		ExamActivity activity = launch();
		assertEquals("1/12", text(activity.btnSkip));
		assertEquals("【单选题】正常成人安静时的心率为每分钟", text(activity.tvTitle));
		assertEquals(4, activity.rdgOption.getChildCount());
		assertEquals("B、60～100次", text((TextView) activity.rdgOption.getChildAt(1)));
	}

	@Test
	public void multiFileAppendsListedFilesAndSkipsMissingOnes() throws Exception {
		assertEquals("1/14", text(startMultiFile(1, 2).btnSkip));
		ExamActivity activity = startMultiFile(9, 2);
		assertEquals("1/2", text(activity.btnSkip));
		assertEquals("【单选题】维生素C缺乏可引起", text(activity.tvTitle));
	}
}
