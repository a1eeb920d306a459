/*
 * Hosts a ReadingPlanFragment set to mode 0 and closes with a slide-right exit animation when back
 * is pressed.
 */
package phone.com.mediapad.act;

import android.os.Bundle;
import android.view.KeyEvent;

import phone.com.mediapad.R;
import phone.com.mediapad.fragment.ReadingPlanFragment;

public class ReadingPlanAct extends CommonAct {
	
	private ReadingPlanFragment planFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);
		planFragment = new ReadingPlanFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, this.planFragment).commit();
		// commit() only schedules the transaction, so setMode runs before the fragment has been
		// attached or has created its views.
		planFragment.setMode(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean changed = false;
		// Same back handling as the other screens: only the first back event closes, and
		// everything else goes to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.stand, R.anim.push_right_out);
			changed = true;
		} else {
			changed = super.onKeyDown(keyCode, event);
		}
		return changed;
	}
}
