/*
 * Drives ExamActivity under Robolectric through the launcher, the multi-file extras, its buttons,
 * its menu items, the card dialog and the back key. It uses the sample catalogue of twelve
 * questions, two per type. Every test goes through start, which waits for the background load to
 * show the first question before any assertion runs.
 */
package org.vv.doctorexam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.vv.data.DataLoader;
import org.vv.vo.Catelog;
import org.vv.vo.Exam;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

	/** Starts the launcher entry of the manifest and follows the Intent it starts. */
	static ExamActivity launch() throws Exception {
		// Resolves the launcher from the manifest instead of naming MainActivity, so the test
		// follows whatever the manifest declares.
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("org.vv.doctorexam");
		assertNotNull(main);
		Class<?> launcher = Class.forName(main.getComponent().getClassName());
		// setup runs the launcher's onCreate; getNextStartedActivity then returns the Intent it
		// passed to startActivity.
		Intent started = shadowOf(Robolectric.buildActivity(launcher.asSubclass(
				android.app.Activity.class), main).setup().get()).getNextStartedActivity();
		return start(started);
	}

	/** Starts ExamActivity with intent and waits for its loader thread to show a question. */
	static ExamActivity start(Intent intent) throws Exception {
		ExamActivity activity = Robolectric.buildActivity(ExamActivity.class, intent).setup()
				.get();
		// Polls up to 500 times at 10 ms, about five seconds, until the counter on btnSkip reads
		// like 1/12 or the activity is finishing after a load error. Idling the main looper runs
		// whatever the loader thread posted.
		for (int i = 0; i < 500 && !activity.isFinishing()
				&& !text(activity.btnSkip).contains("/"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	static ExamActivity startMultiFile(Integer... files) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				ExamActivity.class);
		intent.putExtra("catelog", new Catelog("sample"));
		// multiFile makes the activity load each file number listed in subFile and join their
		// questions.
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

		// A catalogue with no asset folder must end the activity and show the load-error toast.
		Intent missing = new Intent(activity, ExamActivity.class);
		missing.putExtra("catelog", new Catelog("missing"));
		assertTrue(start(missing).isFinishing());
		assertEquals("加载数据出错", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void multiFileAppendsListedFilesAndSkipsMissingOnes() throws Exception {
		// Files 1 and 2 give 14 questions, so file 2 holds two. File 9 does not exist, so 9 and 2
		// give only file 2's two questions, and 9 alone gives nothing, which finishes the
		// activity.
		assertEquals("1/14", text(startMultiFile(1, 2).btnSkip));
		ExamActivity activity = startMultiFile(9, 2);
		assertEquals("1/2", text(activity.btnSkip));
		assertEquals("【单选题】维生素C缺乏可引起", text(activity.tvTitle));
		assertTrue(startMultiFile(9).isFinishing());
	}

	@Test
	public void nextAndPreviousMoveOneQuestionAndRebuildOptions() throws Exception {
		ExamActivity activity = launch();
		assertFalse(activity.btnPrevious.isEnabled());
		assertTrue(activity.btnNext.isEnabled());
		((RadioButton) activity.rdgOption.getChildAt(0)).performClick();
		activity.btnNext.performClick();
		assertEquals("2/12", text(activity.btnSkip));
		assertTrue(activity.btnPrevious.isEnabled() && activity.btnNext.isEnabled());
		assertEquals(3, activity.rdgOption.getChildCount());
		// -1 means no button is checked, so the choice from the previous question did not carry
		// over.
		assertEquals(-1, activity.rdgOption.getCheckedRadioButtonId());
		activity.btnNext.performClick();
		// A 多选题 puts CheckBoxes in llOption and leaves rdgOption empty.
		assertEquals(0, activity.rdgOption.getChildCount());
		assertEquals("D、血压", text((CheckBox) activity.llOption.getChildAt(3)));
		((CheckBox) activity.llOption.getChildAt(0)).performClick();
		activity.btnNext.performClick();
		assertFalse(((CheckBox) activity.llOption.getChildAt(0)).isChecked());
		activity.btnNext.performClick();
		assertEquals(0, activity.llOption.getChildCount());
		assertEquals("对", text((RadioButton) activity.rdgOption.getChildAt(0)));
		assertEquals("错", text((RadioButton) activity.rdgOption.getChildAt(1)));
		activity.btnNext.performClick();
		activity.btnNext.performClick();
		// Question 7, the first 填空题, shows no option views at all.
		assertEquals(0, activity.rdgOption.getChildCount() + activity.llOption.getChildCount());
		while (activity.btnNext.isEnabled()) {
			activity.btnNext.performClick();
		}
		assertEquals("12/12", text(activity.btnSkip));
		activity.btnPrevious.performClick();
		assertEquals("11/12", text(activity.btnSkip));

		// Cutting the list to one question and then reshuffling leaves both buttons disabled,
		// since there is nowhere to move.
		activity.list.subList(1, activity.list.size()).clear();
		shadowOf(activity).clickMenuItem(R.id.action_random);
		assertFalse(activity.btnPrevious.isEnabled() || activity.btnNext.isEnabled());
	}

	@Test
	public void answerIsShownPerTypeAndHiddenOnTheNextMove() throws Exception {
		ExamActivity activity = launch();
		// Holds one entry per question, from the first to the eleventh; null skips the text check.
		// Stored results are shown transformed: A@@B@@D appears as A、B、D, 是非题 A and B appear as 对
		// and 错, and HTML is rendered, so <b>26</b> reads 26 and <br/> becomes a line break.
		String[] results = { "B", null, "A、B、D", null, "对", "错", "26", null, null, null,
				"1. 胸外按压\n2. 开放气道\n3. 人工呼吸" };
		for (String result : results) {
			activity.btnResult.performClick();
			assertEquals(View.VISIBLE, activity.tvResult.getVisibility());
			if (result != null) {
				assertEquals(result, text(activity.tvResult).trim());
			}
			activity.btnNext.performClick();
			assertEquals(View.GONE, activity.tvResult.getVisibility());
		}
	}

	@Test
	public void cardShowsNumberedCellsColouredByTypeAndJumps() throws Exception {
		ExamActivity activity = launch();
		activity.btnSkip.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择题目", shadowOf(dialog).getTitle());
		GridView grid = dialog.findViewById(R.id.gv_card);
		assertEquals(12, grid.getAdapter().getCount());
		int[] colors = { R.color.light_blue, R.color.light_green, R.color.light_orange,
				R.color.light_purple, R.color.light_red, R.color.light_yellow };
		for (int i = 0; i < 12; i++) {
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
			// Cells are numbered from 1 and coloured by type through colours[i / 2], so the two
			// 是非题 cells (i = 4 and 5) both take light_orange.
			assertEquals(String.valueOf(i + 1), text(cell));
			assertEquals(activity.getColor(colors[i / 2]),
					((ColorDrawable) cell.getBackground()).getColor());
		}
		// Clicking position 4 jumps to question 5, the first 是非题, and closes the dialog.
		grid.performItemClick(null, 4, 4);
		assertEquals("5/12", text(activity.btnSkip));
		assertEquals("【是非题】红细胞的主要功能是运输氧气。", text(activity.tvTitle));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void favoriteMenuAppendsTheCurrentQuestion() throws Exception {
		ExamActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_favorite);
		assertEquals("已添加到收藏夹", ShadowToast.getTextOfLatestToast());
		activity.btnNext.performClick();
		shadowOf(activity).clickMenuItem(R.id.action_favorite);
		// The two favourites from questions 1 and 2 are read back from favorite.xml in the
		// activity's files folder. They must match the loaded questions field by field, so
		// FavoriteUtils output round-trips through DataLoader.
		List<Exam> favorites = DataLoader.loadExam(new FileInputStream(new File(
				activity.getFilesDir(), "favorite.xml")));
		assertEquals(2, favorites.size());
		for (int i = 0; i < 2; i++) {
			Exam expected = activity.list.get(i);
			assertEquals(expected.getType(), favorites.get(i).getType());
			assertEquals(expected.getTitle(), favorites.get(i).getTitle());
			assertArrayEquals(expected.getOptions(), favorites.get(i).getOptions());
			assertEquals(expected.getResult(), favorites.get(i).getResult());
		}
	}

	@Test
	public void randomMenuShufflesWithinTypesAndGoesBackToTheFirst() throws Exception {
		ExamActivity activity = startMultiFile(1, 2);
		List<Exam> before = new ArrayList<Exam>(activity.list);
		activity.btnNext.performClick();
		shadowOf(activity).clickMenuItem(R.id.action_random);
		// The shuffle must be a permutation of the same questions that keeps the six types grouped
		// in their fixed order, and it must return to question 1.
		assertEquals(before.size(), activity.list.size());
		assertTrue(activity.list.containsAll(before));
		List<String> order = Arrays.asList("单选题", "多选题", "是非题", "填空题", "名词解释", "简答题");
		for (int i = 1; i < activity.list.size(); i++) {
			assertTrue(order.indexOf(activity.list.get(i - 1).getType())
					<= order.indexOf(activity.list.get(i).getType()));
		}
		assertEquals("1/14", text(activity.btnSkip));
		assertFalse(activity.btnPrevious.isEnabled());
	}

	@Test
	public void backKeyFinishesWithTheSlideRight() throws Exception {
		ExamActivity activity = launch();
		// Back must finish the activity with the right-slide enter and exit animations pending.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.view_move_right_show,
				shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.view_move_right_hide,
				shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}
}
