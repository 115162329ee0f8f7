/*
 * Shows a dialog with a grid of numbered cells, one per exam in the list it was given, so the user
 * can jump to any question. Each cell's background color depends on the exam's type. Tapping a
 * cell passes that cell's zero-based position to the caller's listener and then closes the dialog.
 * The adapter reads the same list object the caller passed in, so the grid follows the caller's
 * current order.
 */
package org.vv.doctorexam;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.vv.vo.Exam;

public class AlertSkipCard {
	GridView gvCard;
	Context context;
	AlertDialog dialog;
	List<Exam> exams;
	public AlertSkipCard(Context context, List<Exam> exams) {
		this.context = context;
		this.exams = exams;
		System.out.println(exams.size());
	}

	/**
	 * The click listener reads the dialog field, which is only assigned further down. This works
	 * because a tap can only happen once the dialog is on screen.
	 */
	public void show(final IExamCardListener examCardListener) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_page_sel, null);
		gvCard = view.findViewById(R.id.gv_card);
		gvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is zero-based and matches the exam's index in the list.
				// ExamActivity uses it directly as its currentPos.
				examCardListener.callback(position);
				dialog.dismiss();
			}
		});
		MyAdapter adapter = new MyAdapter(context);
		gvCard.setAdapter(adapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择题目");
		builder.setView(view);
		dialog = builder.create();
		dialog.show();

	}

	class MyAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return exams.size();
		}

		@Override
		public Object getItem(int position) {
			return exams.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			Exam exam = exams.get(position);

			// Recycled cells reuse the TextView stored in their tag, so a cell is inflated and
			// looked up only once.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.exam_card_gv_item,
						null, false);
				holder.tvNum = convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The label is one-based, so position 0 shows "1".
			holder.tvNum.setText((position + 1) + "");
			// Single-choice, multiple-choice, true/false, fill-in, term-explanation and
			// short-answer types each get their own color.
			if(exam.getType().equals("单选题")){
				holder.tvNum.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
			}else if(exam.getType().equals("多选题")){
				holder.tvNum.setBackgroundColor(context.getResources().getColor(R.color.light_green));
			}else if(exam.getType().equals("是非题")){
				holder.tvNum.setBackgroundColor(context.getResources().getColor(R.color.light_orange));
			}else if("填空题".equals(exam.getType())){
				holder.tvNum.setBackgroundColor(context.getResources().getColor(R.color.light_purple));
			}else if("名词解释".equals(exam.getType())){
				holder.tvNum.setBackgroundColor(context.getResources().getColor(R.color.light_red));
			}else if("简答题".equals(exam.getType())){
				holder.tvNum.setBackgroundColor(context.getResources().getColor(R.color.light_yellow));
			}
			return convertView;
		}
	}

	static class ViewHolder {

		TextView tvNum;
	}
	public interface IExamCardListener {
		public void callback(int position);
	}
}
