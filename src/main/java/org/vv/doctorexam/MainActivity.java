/*
 * Starts ExamActivity on the sample catalogue and finishes itself at once, so Back from the
 * questions leaves the app instead of returning here.
 */
package org.vv.doctorexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.vv.vo.Catelog;

/** The launcher: opens the bundled catalogue in ExamActivity. */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, ExamActivity.class);
		intent.putExtra("catelog", new Catelog("sample"));
		startActivity(intent);
		finish();
	}
}
