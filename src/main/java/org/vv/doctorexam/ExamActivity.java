/*
 * Shows practice exam questions one at a time. A background thread loads them from XML asset
 * files, and a handler delivers the loaded list to the UI thread. The next, previous, skip-dialog
 * and random actions all change currentPos or the list, then call showNext. showNext redraws the
 * question and its answer widgets and sets which navigation buttons are enabled. The result button
 * reveals the answer, formatted by question type. The options menu either saves the current
 * question to a favorites file or regroups and shuffles the list.
 */
package org.vv.doctorexam;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.vv.business.FavoriteUtils;
import org.vv.data.DataLoader;
import org.vv.vo.Catelog;
import org.vv.vo.Exam;

public class ExamActivity extends AppCompatActivity {

	TextView tvTitle;
	Button btnPrevious;
	Button btnNext;
	Button btnResult;
	RadioGroup rdgOption;
	LinearLayout llOption;
	TextView tvResult;
	Catelog catelog;
	/**
	 * When multiFile is set, these numbers name the files dir/n.xml to load.
	 */
	ArrayList<Integer> subFile = new ArrayList<Integer>();
	boolean multiFile = false;
	Button btnSkip;
	ArrayList<Exam> list = new ArrayList<Exam>();
	/**
	 * Every redraw reads list.get(currentPos), so each writer must keep this within the list
	 * bounds.
	 */
	int currentPos = 0;
	RadioButton[] rbs;
	CheckBox[] cbs;
	/** 开始加载数据 */
	private static final int LOAD_DATA_START = 0x1000;
	/** 加载数据完成 */
	private static final int LOAD_DATA_COMPLETE = 0x1001;
	/** 加载数据出错 */
	private static final int LOAD_DATA_ERROR = 0x1002;
	private static final String[] indexName = { "A", "B", "C", "D", "E", "F",
			"G", "H" };
	float scale;
	/**
	 * This handler is created while the activity is constructed on the UI thread, so its callback
	 * runs there even though the loader thread posts the messages.
	 */
	Handler handler = new Handler(new MyHandlerCallback());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		scale = this.getResources().getDisplayMetrics().density;
		catelog = (Catelog) getIntent().getSerializableExtra("catelog");
		subFile = (ArrayList<Integer>) getIntent().getSerializableExtra(
				"subFile");
		multiFile = getIntent().getBooleanExtra("multiFile", false);
		tvResult = this.findViewById(R.id.tv_result);
		llOption = this.findViewById(R.id.ll_option);
		rdgOption = this.findViewById(R.id.rdg_option);
		tvTitle = this.findViewById(R.id.tv_title);
		btnPrevious = this.findViewById(R.id.btn_previous);
		btnNext = this.findViewById(R.id.btn_next);
		btnSkip = this.findViewById(R.id.btn_skip);
		btnResult = this.findViewById(R.id.btn_result);
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog gets the same list object, so its grid numbering matches the current
				// order, including after random().
				new AlertSkipCard(ExamActivity.this, list)
						.show(new AlertSkipCard.IExamCardListener() {

							@Override
							public void callback(int position) {
								currentPos = position;
								showNext();
							}
						});
			}

		});

		btnResult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvResult.setVisibility(View.VISIBLE);
				Exam exam = list.get(currentPos);
				// Multiple-choice answers are joined with "@@", so "A@@C" is shown as "A、C".
				// True/false answers map "A" to 对 and "B" to 错. Any other type is rendered as
				// HTML.
				if ("单选题".equals(exam.getType())) {
					tvResult.setText(exam.getResult());
				} else if ("多选题".equals(exam.getType())) {
					tvResult.setText(exam.getResult().replaceAll("@@", "、"));
				} else if ("是非题".equals(exam.getType())) {
					tvResult.setText(exam.getResult().replace("A", "对")
							.replace("B", "错"));
				} else {
					tvResult.setText(Html.fromHtml(exam.getResult()));
				}

			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the last question showNext disables this button, which keeps currentPos from
				// running past the end.
				currentPos++;
				showNext();
			}
		});
		btnPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPos--;
				showNext();
			}
		});
		loadData();
	}

	class MyHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// LOAD_DATA_START has no case, so it is consumed with no effect.
			switch (msg.what) {

			case LOAD_DATA_COMPLETE:
				list = (ArrayList<Exam>) msg.obj;
				showNext();
				break;
			case LOAD_DATA_ERROR:
				Toast.makeText(ExamActivity.this, "加载数据出错", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			return true;
		}
	}

	private void showNext() {
		// With 5 questions and currentPos 4, next is disabled and previous is enabled. With a
		// single question, currentPos 0 takes this branch, so both buttons are disabled.
		if (currentPos == list.size() - 1) {
			btnNext.setEnabled(false);
			btnPrevious.setEnabled(currentPos > 0);
		} else if (currentPos == 0) {
			btnPrevious.setEnabled(false);
			btnNext.setEnabled(true);
		} else {
			btnPrevious.setEnabled(true);
			btnNext.setEnabled(true);
		}
		// Hides the answer revealed for the previous question.
		tvResult.setVisibility(View.GONE);
		Exam exam = list.get(currentPos);
		btnSkip.setText((currentPos + 1) + "/" + list.size());
		tvTitle.setText(Html.fromHtml("【" + exam.getType() + "】"
				+ exam.getTitle()));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(40, 20, 0, 20);
		// Single-choice and true/false questions use the radio group, while multiple-choice uses
		// the linear layout. Both are emptied, and the check is cleared, so nothing from the
		// previous question carries over.
		rdgOption.removeAllViews();
		rdgOption.clearCheck();
		llOption.removeAllViews();
		// Fill-in, term-explanation and short-answer questions get no input widgets, only the
		// title and the result button.
		if ("单选题".equals(exam.getType())) {
			// Radio buttons get ids 0 to n-1, and each label gets a letter prefix. For example,
			// index 2 becomes "C、" followed by the option text.
			rbs = new RadioButton[exam.getOptions().length];
			for (int i = 0; i < exam.getOptions().length; i++) {
				String option = exam.getOptions()[i];
				rbs[i] = new RadioButton(this);
				rbs[i].setId(i);
				rbs[i].setPadding(40, 20, 0, 20);
				rbs[i].setText(indexName[i] + "、" + option);
				rbs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				rbs[i].setLayoutParams(params);
				rdgOption.addView(rbs[i]);
			}
		} else if ("多选题".equals(exam.getType())) {
			// Checkbox ids start at 1.
			cbs = new CheckBox[exam.getOptions().length];
			for (int i = 0; i < exam.getOptions().length; i++) {
				String option = exam.getOptions()[i];
				cbs[i] = new CheckBox(this);
				cbs[i].setPadding(40, 20, 0, 20);
				cbs[i].setId(i + 1);
				cbs[i].setText(indexName[i] + "、" + option);
				cbs[i].setTextColor(Color.BLACK);
				cbs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				cbs[i].setLayoutParams(params);
				llOption.addView(cbs[i]);
			}
		} else if ("是非题".equals(exam.getType())) {
			// The true/false labels 对 and 错 match the result text that the result button produces
			// from "A" and "B".
			rbs = new RadioButton[2];
			rbs[0] = new RadioButton(this);
			rbs[0].setId(0);
			rbs[0].setPadding(40, 20, 0, 20);
			rbs[0].setText("对");
			rbs[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbs[0].setLayoutParams(params);
			rbs[1] = new RadioButton(this);
			rbs[1].setId(1);
			rbs[1].setPadding(40, 20, 0, 20);
			rbs[1].setText("错");
			rbs[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbs[1].setLayoutParams(params);
			rdgOption.addView(rbs[0]);
			rdgOption.addView(rbs[1]);
		} else if ("填空题".equals(exam.getType())) {

		} else if ("名词解释".equals(exam.getType())) {

		} else if ("简答题".equals(exam.getType())) {

		}
	}

	public int dip2px(float dpValue) {
		// With a density of 2.0, 10 dp gives 20.5, which truncates to 20. The added 0.5 rounds the
		// value instead of always flooring it.
		return (int) (dpValue * scale + 0.5f);
	}

	private void loadData() {
		handler.sendEmptyMessage(LOAD_DATA_START);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The loader fills its own list, which the handler hands to the UI thread.
				ArrayList<Exam> loaded = new ArrayList<Exam>();
				// Each file is appended in order. A file that throws IOException is skipped, and
				// the rest still load.
				if (multiFile) {
					for (int i = 0; i < subFile.size(); i++) {
						try {
							loaded.addAll(DataLoader.loadExam(getAssets().open(
									catelog.getDir() + "/" + subFile.get(i)
											+ ".xml")));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						// Single-file mode loads the contents of dir/1.xml.
						loaded = DataLoader.loadExam(getAssets().open(
								catelog.getDir() + "/" + 1 + ".xml"));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// When nothing loaded there is no question to show, so the error is sent instead.
				handler.obtainMessage(loaded.isEmpty() ? LOAD_DATA_ERROR : LOAD_DATA_COMPLETE,
						loaded).sendToTarget();
			}
		}).start();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check reacts only to the first press, not to auto-repeats of a held
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exam, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Appends the current question to favorite.xml in the app's internal files directory.
		if (id == R.id.action_favorite) {
			FavoriteUtils favoriteUtils = new FavoriteUtils();
			favoriteUtils.addFavorite(
					new File(this.getFilesDir(), "favorite.xml"),
					list.get(currentPos));
			Toast.makeText(this, "已添加到收藏夹", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (id == R.id.action_random) {
			random();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Groups the questions by type and shuffles each group on its own. The list is then rebuilt in
	 * a fixed type order, from single-choice through short-answer, so the types stay in blocks
	 * while the order inside each block is random. The view then returns to the first question.
	 */
	private void random() {
		ArrayList<Exam> single = new ArrayList<Exam>();
		ArrayList<Exam> multi = new ArrayList<Exam>();
		ArrayList<Exam> trueFalse = new ArrayList<Exam>();
		ArrayList<Exam> filled = new ArrayList<Exam>();
		ArrayList<Exam> explanation = new ArrayList<Exam>();
		ArrayList<Exam> answer = new ArrayList<Exam>();
		for (int i = 0; i < list.size(); i++) {
			Exam exam = list.get(i);
			if ("单选题".equals(exam.getType())) {
				single.add(exam);
			} else if ("多选题".equals(exam.getType())) {
				multi.add(exam);
			} else if ("是非题".equals(exam.getType())) {
				trueFalse.add(exam);
			} else if ("填空题".equals(exam.getType())) {
				filled.add(exam);
			} else if ("名词解释".equals(exam.getType())) {
				explanation.add(exam);
			} else if ("简答题".equals(exam.getType())) {
				answer.add(exam);
			}
		}
		Collections.shuffle(single);
		Collections.shuffle(multi);
		Collections.shuffle(trueFalse);
		Collections.shuffle(filled);
		Collections.shuffle(explanation);
		Collections.shuffle(answer);
		// The list is cleared and refilled in place, so any holder of this list object sees the
		// new order.
		list.clear();
		list.addAll(single);
		list.addAll(multi);
		list.addAll(trueFalse);
		list.addAll(filled);
		list.addAll(explanation);
		list.addAll(answer);
		currentPos = 0;
		showNext();
	}
}
